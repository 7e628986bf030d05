package eventmodel;

/** A page asks the open pages to close. */
public class CloseEvent {
}
