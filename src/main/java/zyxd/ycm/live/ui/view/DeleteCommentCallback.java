/*
 * Handles the result of a direct comment delete started by OptionClickListener, reading the
 * dynamic id, activity, dialog and callback from that listener. Both outcomes show a toast and
 * reload DynamicDetailPageData for the stored user id. Only success closes the options menu and
 * reports 1 to the callback.
 */
package zyxd.ycm.live.ui.view;

import app.media.AppLog;
import app.media.ErrorToast;
import app.request.LoginCallbackAdapter;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;

class DeleteCommentCallback extends LoginCallbackAdapter {
    final OptionClickListener listener;

    /**
     * The user id captured at click time, used by both reload paths.
     */
    final long userId;

    DeleteCommentCallback(OptionClickListener listener, long userId) {
        this.listener = listener;
        this.userId = userId;
    }

    @Override
    public void onFail(String httpUrl, int httpCode, int requestCode) {
        super.onFail(httpUrl, httpCode, requestCode);
        ErrorToast.showErrorToast(httpUrl);
        AppLog.logFlow("删除评论：" + httpUrl);
        // On failure the options menu stays open and the callback is not called.
        DynamicDetailPageData.getInstance().load(userId, listener.dynamicId);
    }

    @Override
    public void onSuccess(Object obj, String httpUrl, int httpCode, int requestCode) {
        super.onSuccess(obj, httpUrl, httpCode, requestCode);
        AppLog.logFlow("删除评论：" + "成功" + httpUrl);
        ErrorToast.showErrorToast("删除成功");
        listener.owner.dismissDialog(listener.activity,listener.dialog);
        DynamicDetailPageData.getInstance().load(userId, listener.dynamicId);
        if (listener.callback != null) listener.callback.onBack(1);
    }
}
