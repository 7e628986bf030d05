/*
 * Wraps PermissionHelper for Java callers; requestPermission and requestPermissions both forward
 * to request, which does all the work.
 */
package permission;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.media.PermissionHelper;
import callback.PermissionCallback;

/** Asks for permissions and runs the callback once all of them are granted. */
public abstract class PermissionUtils {

    public static void request(Activity activity, PermissionCallback onGranted, String... permissions) {
        // A context that is not a FragmentActivity returns at once: no request is made and the
        // callback never runs.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        PermissionHelper.requestPermissions((FragmentActivity) activity, result -> {
            // Only a result of 1 runs onGranted; any other result, or a null callback, leads to no
            // call at all.
            if (result == 1 && onGranted != null) {
                onGranted.onGranted();
            }
        }, permissions);
    }

    public static void requestPermission(Activity activity, PermissionCallback onGranted, String... permissions) {
        request(activity, onGranted, permissions);
    }

    public static void requestPermissions(Activity activity, PermissionCallback onGranted, String... permissions) {
        request(activity, onGranted, permissions);
    }

}
