/*
 * Shows the youth-mode prompt dialog once. show() returns early when the feature is off, when
 * preferences say the dialog was already shown, while it is showing, or when the activity is gone.
 * Each of its three buttons dismisses the dialog through dismissDialog, which clears isShowing,
 * and calls back with 0; the open button also starts FYoungModelPage. isShowing lives only in
 * memory, while the already-shown flag is stored in AppPrefs.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.AppPrefs;
import app.media.AppLog;
import app.ui.dialog.CommonDialog;

import zyxd.ycm.live.page.FYoungModelPage;
import zyxd.ycm.live.utils.AppInit;

/**
 * 文件描述：青少年模式 弹窗辅助类
 */
public class YoungModelDialog {
    // 是否正在展示
    private boolean isShowing = false;

    private static YoungModelDialog sInstance;

    private YoungModelDialog() {
    }

    public static YoungModelDialog getInstance() {
        if (sInstance == null) {
            synchronized (YoungModelDialog.class) {
                sInstance = new YoungModelDialog();
            }
        }
        return sInstance;
    }

    public void show(final Activity activity, CallbackInt cb) {
        // 业务逻辑中的显示逻辑
        final boolean wxControl = AppInit.getInstance().checkAppAudit();

        final AppPrefs prefs = AppPrefs.INSTANCE;
        // The dialog is skipped only when both the young-home preference and the audit check are
        // false.
        if (!prefs.getYoungHome() && !wxControl) {
            AppLog.logFlow("青少年模式首页 关闭");
            if (cb != null) {
                cb.onBack(0);
            }
            return;
        }

        // 是否已经展示过
        if (prefs.getYoungHomeShow()) {
            AppLog.logFlow("青少年模式首页 已展示");
            if (cb != null) {
                cb.onBack(0);
            }
            return;
        }

        // 正在展示
        if (isShowing) {
            AppLog.logFlow("青少年模式首页 展示中");
            // This return and the one for a missing or finishing activity do not call cb.
            return;
        }

        // 活动是否为空
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // 弹窗显示
        final Dialog dialogGift = new CommonDialog.CustomDialogBuilder(activity)
                .setLayout(R.layout.fjsl_dialog_young_model_layout)
                .setCancelable(false)
                .build();

        try {
            AppLog.logFlow("青少年模式首页 开始展示");
            // The dialog is built non-cancelable, so only its buttons dismiss it and reset
            // isShowing.
            dialogGift.show();
            // Set only after show() succeeds. If show() throws, neither flag changes and a later
            // call tries again.
            isShowing = true;
            bindCloseButton(dialogGift, cb);
            bindOpenButton(activity, dialogGift, cb);
            bindKnowButton(dialogGift, cb);
            prefs.setYoungHomeShow(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindCloseButton(final Dialog dialogGift, final CallbackInt cb) {
        final LinearLayout ivClose = dialogGift.findViewById(R.id.youngModelClose);
        ivClose.setOnClickListener(view -> onCloseClick(dialogGift, cb, view));
    }

    /**
     * 取消
     */
    private void onCloseClick(Dialog dialogGift, CallbackInt cb, View v) {
        dismissDialog(dialogGift);
        if (cb != null) {
            cb.onBack(0);
        }
    }

    private void dismissDialog(Dialog dialogGift) {
        try {
            // Cleared before dismiss(), so the flag resets even if dismiss() throws.
            isShowing = false;
            dialogGift.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindOpenButton(final Activity activity, final Dialog dialogGift, final CallbackInt cb) {
        final TextView ivOpen = dialogGift.findViewById(R.id.youngModelOpen);
        ivOpen.setOnClickListener(view -> onOpenClick(dialogGift, activity, cb, view));
    }

    /**
     * 立即开启
     */
    private void onOpenClick(Dialog dialogGift, Activity activity, CallbackInt cb, View v) {
        dismissDialog(dialogGift);
        // cb is called after the page is started.
        activity.startActivity(new Intent(activity, FYoungModelPage.class));
        if (cb != null) {
            cb.onBack(0);
        }
    }

    private void bindKnowButton(final Dialog dialogGift, final CallbackInt cb) {
        final TextView btnKnow = dialogGift.findViewById(R.id.youngModelIKnow);
        // Unlike the other buttons, this one calls cb from the listener rather than from its click
        // handler, with the same result.
        btnKnow.setOnClickListener(view -> {
            onKnowClick(dialogGift, view);
            if (cb != null) {
                cb.onBack(0);
            }
        });
    }

    /**
     * 我知道了
     */
    private void onKnowClick(Dialog dialogGift, View v) {
        dismissDialog(dialogGift);
    }
}
