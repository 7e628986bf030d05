package zyxd.ycm.live.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.jaltavel.baselibrary.callback.CallbackInt;

/**
 * Small home-screen helpers.
 */
public class FUtils {

    /**
     * Asks the user who presses back on the home screen whether to leave. The callback runs
     * (with 0) only when the user confirms; cancelling keeps the user in the app.
     */
    public static void retentionUser(Activity activity, CallbackInt callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出吗？")
                .setNegativeButton("再看看", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("退出", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onBack(0);
                    }
                })
                .show();
    }
}
