package eventmodel;

/** The message filter was reset. */
public class FiltrateResetEvent {
}
