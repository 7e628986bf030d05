/*
 * Handles the result of a request made for a PersonaHomeHelper page. On failure code 1 it shows a
 * two-button dialog with the server message and passes the user's choice to RetryCallback. Any
 * other failure code is posted on EventBus as a MsgSendDealErrorEvent. On success the server
 * message is shown as a toast.
 */
package app.ui2;

import android.app.Activity;

import com.jaltavel.baselibrary.utils.http.RequestBack;

import org.greenrobot.eventbus.EventBus;
import app.dialog3.ConfirmDialogManager;

import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent;
import zyxd.ycm.live.utils.AppUtil;

class ErrorRetryCallback extends RequestBack {
    final PersonaHomeHelper outer;
    final Activity activity;
    /**
     * Kept for RetryCallback, which passes it to the router when the second dialog button is
     * chosen.
     */
    final String message;

    ErrorRetryCallback(PersonaHomeHelper outer, Activity activity, String message) {
        this.outer = outer;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onFail(String errMsg, int code, int codeSub) {
        super.onFail(errMsg, code, codeSub);
        if (code == 1) {
            RetryCallback callback = new RetryCallback(this);
            ConfirmDialogManager.getInstance().showDouble(activity, errMsg, "晚点再测", "去测试", callback);
        } else {
            EventBus.getDefault().post(new MsgSendDealErrorEvent(code, errMsg));
        }
    }

    @Override
    public void onSuccess(Object object, String msg, int code, int codeSub) {
        super.onSuccess(object, msg, code, codeSub);
        AppUtil.showToast(msg);
    }
}
