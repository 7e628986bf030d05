package app.dialog3;

import android.app.Activity;
import android.app.AlertDialog;

import com.jaltavel.baselibrary.callback.CallbackInt;

/**
 * Explains why a permission is needed before the system asks for it: the callback gets 1 when
 * the user agrees to go on and 0 when the user declines (or no dialog can be shown).
 */
public class PermissionRequester {
    private static final PermissionRequester INSTANCE = new PermissionRequester();

    public static PermissionRequester instance() {
        return INSTANCE;
    }

    public static PermissionRequester getRequester() {
        return INSTANCE;
    }

    public void showRationale(Activity activity, String rationale, CallbackInt callback) {
        if (activity == null || activity.isFinishing()) {
            callback.onBack(0);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限说明")
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    dialog.dismiss();
                    callback.onBack(1);
                })
                .setNegativeButton("拒绝", (dialog, which) -> {
                    dialog.dismiss();
                    callback.onBack(0);
                })
                .show();
    }

    public void requestWithRationale(Activity activity, String rationale, CallbackInt callback) {
        showRationale(activity, rationale, callback);
    }
}
