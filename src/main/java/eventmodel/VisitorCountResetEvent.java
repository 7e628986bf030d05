package eventmodel;

/** The visitor count was reset. */
public class VisitorCountResetEvent {
}
