package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.leliao.library.entity.AppUpdate;

import app.media.AppLog;

/**
 * The app update prompt, in the layout the AppUpdate names: shows the new version and its notes;
 * "update" opens the download URL, "later" (only when the update is not forced) closes it. A forced update cannot be closed. The
 * callback gets 0 when the prompt closes, so the home dialog chain goes on.
 */
public class UpdateDialog {

    public void show(Activity activity, AppUpdate update, CallbackInt callback) {
        if (activity == null || activity.isFinishing() || update == null) {
            if (callback != null) callback.onBack(0);
            return;
        }
        boolean force = update.getForceUpdate() == 1;
        try {
            View view = LayoutInflater.from(activity).inflate(update.getUpdateResourceId(), null);
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(view);
            dialog.setCancelable(!force);
            if (!TextUtils.isEmpty(update.getUpdateInfo())) {
                ((TextView) view.findViewById(R.id.title)).setText("新版本：" + update.getUpdateInfo());
            }
            ((TextView) view.findViewById(R.id.content)).setText(update.getNewVersionCode());
            // A forced update keeps the prompt up: the button only opens the download.
            view.findViewById(R.id.tagConfirm).setOnClickListener(v -> {
                openDownload(activity, update.getNewVersionUrl());
                if (!force) dialog.dismiss();
            });
            View cancel = view.findViewById(R.id.tagCancel);
            cancel.setVisibility(force ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(v -> dialog.dismiss());
            dialog.setOnDismissListener(d -> {
                if (callback != null) callback.onBack(0);
            });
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
