package app.callback;

/** Told when a post's interaction state (like, comment) changes at a position in the list. */
public interface DynamicActionListener {
    void onUpdate(Long momentId, String id, int position);
}
