/*
 * Removes the one statically held Runnable, when set, from the main handler's queue and forgets
 * it.
 */
package app.chat3;

import app.media.ActivityStack;

public abstract class PendingTaskCanceller {

    private static Runnable pendingRunnable = null;

    public static void cancel() {
        if (pendingRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }
}
