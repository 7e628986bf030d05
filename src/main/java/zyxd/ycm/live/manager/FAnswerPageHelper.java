/*
 * Reports an incoming video call and turns the server's reply into dialogs. All dialogs go through
 * one shared DialogBuilder, so each new dialog first dismisses the one before. A non-empty reply
 * message opens a tip dialog: confirming passes CONFIRM to the caller's callback, while cancelling
 * opens a second dialog asking whether to hang up, and only that dialog's CANCEL result reaches
 * the callback. The showing flag lets at most one warning dialog stand at a time.
 */
package zyxd.ycm.live.manager;

import android.text.TextUtils;

import app.callback.ChatView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.VideoComeReportRes;

import app.request.LoginCallbackAdapter;
import app.request.ApiRequests;
import io.reactivex.disposables.Disposable;

import app.ui.dialog.DialogCallback;
import app.ui.dialog.DialogResult;
import app.ui.dialog.DialogBuilder;

import zyxd.ycm.live.base.BasePresenter2;

public class FAnswerPageHelper extends BasePresenter2<ChatView> {

    /**
     * True only while the warning from showWarning is up. The tip and hang-up dialogs clear it
     * because they dismiss that warning.
     */
    private boolean showing = false;
    private final DialogBuilder builder = new DialogBuilder();

    private void setActive(DialogResult which) {
        // Whatever result arrives clears the flag, so the next warning can show.
        showing = false;
    }

    private static void invoke(DialogCallback callback, DialogResult b) {
        // Any other result from the hang-up dialog closes it without telling the caller.
        if (b == DialogResult.CANCEL && callback != null) {
            callback.onClick(b);
        }
    }

    private void perform(DialogCallback with, DialogResult type) {
        switch (type) {
            case CANCEL:
                showDialogDelayHangup(with);
                break;
            case CONFIRM:
                if (with != null) {
                    with.onClick(DialogResult.CONFIRM);
                }
                break;
        }
    }

    private void showDialogDelayHangup(DialogCallback callback) {
        builder.dismiss();
        showing = false;
        DialogCallback listener = which -> invoke(callback, which);
        builder.setCancelable(false);
        builder.setAutoDismiss(true);
        builder.setCallback(listener);
        builder.show(R.layout.fjsl_dialog_style_9_layout, "", "缘分不易，确定要挂断吗？", "留下", "去意已决");
    }

    private void showTipDialog(VideoComeReportRes info, DialogCallback callback) {
        if (info == null) return;
        builder.dismiss();
        showing = false;
        String message = info.getA();
        // The builder has already been dismissed at this point, so a reply with an empty message
        // still closes any open dialog, a warning included.
        if (TextUtils.isEmpty(message)) return;
        DialogCallback listener = which -> perform(callback, which);
        builder.setCancelable(false);
        builder.setAutoDismiss(true);
        builder.setShowTitle(true);
        builder.setCallback(listener);
        builder.show(R.layout.fjsl_dialog_style_8_layout, "温馨提示", message, "确定", "取消");
    }

    @Override
    public void detachView() {
        super.detachView();
        // Closes whatever dialog is still up so it does not outlive the view.
        builder.dismiss();
    }

    public void requestReport(long uid, int type, DialogCallback callback) {
        Disposable d = ApiRequests.reportVideoCome(uid, type, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int id) {
                super.onFail(msg, code, id);
            }

            @Override
            public void onSuccess(Object responseObj, String msg, int code, int id) {
                super.onSuccess(responseObj, msg, code, id);
                // A reply of another type, or any failure, shows nothing and leaves the callback
                // uncalled.
                if (responseObj instanceof VideoComeReportRes) {
                    showTipDialog((VideoComeReportRes) responseObj, callback);
                }
            }
        });
        if (d != null) {
            addRequest(d);
        }
    }

    //警告弹窗
    public void showWarning(String message) {
        // A second warning that arrives while one is up is dropped, not queued.
        if (showing) return;
        if (TextUtils.isEmpty(message)) return;
        builder.dismiss();
        showing = true;
        DialogCallback listener = this::setActive;
        builder.setCallback(listener);
        builder.show(R.layout.fjsl_dialog_style_10_layout, "警告", message, "我知道了", "");
    }
}
