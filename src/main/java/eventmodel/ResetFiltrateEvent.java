package eventmodel;

/** The chat filter was reset. */
public class ResetFiltrateEvent {
}
