/*
 * Keeps the current activity only through a weak reference, so getTopActivity returns null when
 * none was stored, it was collected, or it is finishing.
 */
package app.chat3;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ActivityTracker {
    private static WeakReference activityRef;

    public static Activity getTopActivity() {
        Reference r = activityRef;
        if (r != null) {
            Activity activity = (Activity) r.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
