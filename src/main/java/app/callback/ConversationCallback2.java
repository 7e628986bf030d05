package app.callback;

import java.util.List;

/** Receives the conversations a background load kept, on the main thread. */
public interface ConversationCallback2 {
    void onCallback(List conversations);
}
