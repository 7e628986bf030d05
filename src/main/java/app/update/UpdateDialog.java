package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.leliao.library.entity.AppUpdate;

import app.media.AppLog;

/**
 * The app update prompt: shows the new version and its notes; "update" opens the download URL,
 * "later" (only when the update is not forced) closes it. A forced update cannot be closed. The
 * callback gets 0 when the prompt closes, so the home dialog chain goes on.
 */
public class UpdateDialog {

    public void show(Activity activity, AppUpdate update, CallbackInt callback) {
        if (activity == null || activity.isFinishing() || update == null) {
            if (callback != null) callback.onBack(0);
            return;
        }
        boolean force = update.getForceUpdate() == 1;
        String message = TextUtils.isEmpty(update.getUpdateInfo()) ? "" : "新版本：" + update.getUpdateInfo();
        if (!TextUtils.isEmpty(update.getNewVersionCode())) {
            message = message + (message.isEmpty() ? "" : "\n") + update.getNewVersionCode();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(message)
                .setCancelable(!force)
                .setPositiveButton("立即更新", (d, w) -> openDownload(activity, update.getNewVersionUrl()));
        if (!force) {
            builder.setNegativeButton("以后再说", (d, w) -> d.dismiss());
        }
        AlertDialog dialog = builder.create();
        if (force) {
            // A forced update keeps the prompt up: the button only opens the download.
            dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(v -> openDownload(activity, update.getNewVersionUrl())));
        }
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.onBack(0);
        });
        try {
            dialog.show();
        } catch (Exception e) {
            AppLog.logInfo("UpdateDialog show failed: " + e);
            if (callback != null) callback.onBack(0);
        }
    }

    private static void openDownload(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AppLog.logInfo("UpdateDialog no browser for " + url);
        }
    }
}
