package eventmodel;

/** The conversation list is to load its next page. */
public class ConversationLoadMoreEvent {
}
