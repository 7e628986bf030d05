package eventmodel;

/** The user signed in. */
public class LoginSuccessEvent {
}
