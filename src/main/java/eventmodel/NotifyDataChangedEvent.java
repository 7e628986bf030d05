package eventmodel;

/** The conversation list data changed. */
public class NotifyDataChangedEvent {
}
