package eventmodel;

/** The friend list is to reload. */
public class FriendRefreshEvent {
}
