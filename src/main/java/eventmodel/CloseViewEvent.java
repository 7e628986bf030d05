package eventmodel;

/** The login page is to close. */
public class CloseViewEvent {
}
