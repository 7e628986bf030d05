/*
 * Wraps a request callback so that a failed like request shows a toast before the wrapped callback
 * hears of the failure. The toast shows the fixed tip when one was given, and the server's message
 * otherwise. Success is passed straight through.
 */
package app.media;

import com.jaltavel.baselibrary.utils.http.RequestBack;

/** 本地包装，用于附加 tip 提示行为 */
public final class LikeCallback extends RequestBack {
    final RequestBack callback;
    final String tip;

    LikeCallback(RequestBack callback, String tip) {
        this.callback = callback;
        this.tip = tip;
    }

    @Override
    public void onFail(String errorMsg, int curTime, int status) {
        super.onFail(errorMsg, curTime, status);
        String msg = tip;
        // tip must not be null. An empty tip, as set for an unknown operation, selects the server
        // message instead.
        boolean useServer = msg.length() == 0;
        ErrorToast.showErrorToast(useServer ? String.valueOf(errorMsg) : msg);
        if (callback != null) {
            callback.onFail(errorMsg, curTime, status);
        }
    }

    @Override
    public void onSuccess(Object t, String msg, int curTime, int status) {
        super.onSuccess(t, msg, curTime, status);
        if (callback != null) {
            callback.onSuccess(t, msg, curTime, status);
        }
    }
}
