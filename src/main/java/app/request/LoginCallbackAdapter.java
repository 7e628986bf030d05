/*
 * Base RequestCallback that routes each result to at most one delegate, checked in the order
 * codeCallback, selectCallback, uploadCallback. Failures with code 2 or 7 go to
 * ForbidDialogManager instead and reach no delegate.
 */
package app.request;

import app.chat3.ForbidDialogManager;

import app.media.AppLog;

import callback.CodeCallback;
import com.jaltavel.baselibrary.utils.http.RequestCallback;
import callback.SelectCallback;
import callback.UploadCallback;

public abstract class LoginCallbackAdapter implements RequestCallback {
    private CodeCallback codeCallback;
    private SelectCallback selectCallback;
    private UploadCallback uploadCallback;

    @Override
    public void onFail(String msg, int code, int allBackGift) {
        AppLog.logInfo("当前登录返回信息:" + code + " msg:" + msg);
        // For example, onFail(msg, 7, 0) shows the forbid message, while onFail(msg, 3, 0) goes to
        // the first non-null delegate.
        if (code == 2 || code == 7) {
            ForbidDialogManager.getInstance().showMessage(msg, code);
        } else {
            if (codeCallback != null) {
                codeCallback.onCallback(code, msg);
            } else if (selectCallback != null) {
                selectCallback.onCallback(msg, code, allBackGift);
            } else {
                if (uploadCallback != null) {
                    // The upload delegate gets null data on failure and the response data on
                    // success.
                    uploadCallback.onCallback(null, msg, code, allBackGift);
                }
            }
        }
    }

    @Override
    public void onSuccess(Object data, String msg, int code, int allBackGift) {
        if (codeCallback != null) {
            codeCallback.onCallback(code, msg);
        } else if (selectCallback != null) {
            selectCallback.onCallback(msg, code, allBackGift);
        } else {
            if (uploadCallback != null) {
                uploadCallback.onCallback(data, msg, code, allBackGift);
            }
        }
    }
}
