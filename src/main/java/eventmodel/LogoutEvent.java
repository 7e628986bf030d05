package eventmodel;

/** The user signed out. */
public class LogoutEvent {
}
