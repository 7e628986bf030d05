package callback;

import event.BackClickEvent;

/** Told which part of a page's title bar (or scroll state) the user acted on. */
public interface ActionCallback {
    void callback(BackClickEvent event);
}
