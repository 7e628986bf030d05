/*
 * Sends a call heartbeat to the server every 5000 ms and ends the call when the server says so.
 * setCallInfo must run first: it stores the call id, call type and cached user id in static
 * fields, and sendHeartbeat skips while either id is 0. startHeartbeat posts a self-reposting
 * runnable on the main handler, and each tick calls heartbeat1v1. Results come back on the main
 * thread: the balance is cached, and code 1 hangs up, shows a toast, stops the heartbeat and posts
 * an FEventCalling. All state is static and there is one runnable, so only one heartbeat chain
 * runs at a time.
 */
package call;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.CallBilling;
import com.jaltavel.baselibrary.bean.VideoCall;
import com.jaltavel.baselibrary.eventbus.FEventCalling;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import app.media.ActivityStack;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.ImageOptions;
import app.media.AppLog;
import app.chat3.VideoFloatWindow;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 功能 : 通话过程中的心跳
 */
public abstract class CallHeartbeat {
    /**
     * These fields are read on every tick; stopHeartbeat resets callId to 0, which makes later
     * sendHeartbeat calls return early until setCallInfo runs again.
     */
    private static int callType;
    private static long callId;
    private static long userId;

    private static boolean busy;
    /**
     * Checked at the start of every tick, as a second guard beside removeCallbacks in
     * stopHeartbeat.
     */
    private static boolean stopped;

    private static final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                ActivityStack.mainHandler.removeCallbacks(heartbeatRunnable);
                return;
            }
            sendHeartbeat();
            AppLog.logFlow("通话心跳哒哒哒:开始");
            // The runnable reschedules itself, so the chain ends only when stopped is set or its
            // callbacks are removed.
            ActivityStack.mainHandler.postDelayed(this, 5000);
        }
    };

    private static void onHeartbeatResult(HttpResult response) {
        handleHeartbeatResult(response);
    }

    private static void onHeartbeatError(Throwable throwable) {

    }

    public static void setCallInfo(long callId, int callType) {
        CallHeartbeat.callType = callType;
        CallHeartbeat.userId = CacheData.INSTANCE.getMUserId();
        CallHeartbeat.callId = callId;
    }

    /**
     * 处理心跳的结果
     *
     * @param response 返回的结果
     */
    private static void handleHeartbeatResult(HttpResult response) {
        AppLog.logFlow("视频通话流程_通话心跳");
        if (response == null) {
            return;
        }
        int code = response.getCode();
        AppLog.logFlow("视频通话流程_通话心跳，code:" + code);
        // Codes 0 and 1 both carry billing data, so the balance is saved even on the call-ending
        // code 1.
        if (code == 0 || code == 1) {
            CallBilling data = (CallBilling) response.getData();
            if (data != null) {
                long userBalance = data.getB();
                CacheData.INSTANCE.setMUserBalance(userBalance);
                AppUtil2.saveMyMoney(ActivityStack.getCurrentActivity(), userBalance);
            }
        }
        if (code == 1) {
            VideoFloatWindow.close();
            // This must run before stopHeartbeat below, which zeroes callId; otherwise the hang-up
            // would be sent for "0".
            App.companion.getBridgeManager().hangUp(String.valueOf(callId), AppState.sequence, callType);
            int msgCode = response.getMsgCode();
            // The low-balance branch, which opens the recharge screen, applies only when msgCode
            // is 5 and the stored user is still the logged-in user; every other case shows the
            // server's message.
            if (msgCode == 5 && userId == AppState.userId.longValue()) {
                FragmentActivity activity = ActivityStack.getCurrentActivity();
                if (activity != null) {
                    MFGT.INSTANCE.gotoEtcActivity(activity);
                }
                ToastUtil.showToast("余额不足，请充值后再续缘分");
            } else {
                ToastUtil.showToast(response.getMsg());
            }
            AppLog.logFlow("视频通话流程_后台挂断");
            CallHeartbeat.stopHeartbeat();

            // 发送异常挂断事件
            AppLog.logError(">>>>>>>>>>>>异常挂断TEST 心跳");
            FEventCalling fEventCalling = new FEventCalling();
            // Subscribers to FEventCalling get action type 6 after a server-ended call.
            fEventCalling.setActionType(6);
            org.greenrobot.eventbus.EventBus.getDefault().post(fEventCalling);
        }
    }

    public static void setCallFlag(boolean isCalling) {
        AppState.isShowingHome = isCalling;
    }

    public static void sendHeartbeat() {
        // Nothing is sent before setCallInfo, after stopHeartbeat, or while the cache holds no
        // user id.
        if (userId == 0 || callId == 0) {
            return;
        }
        ImageOptions.heartbeatSent = true;
        VideoCall para = new VideoCall(userId, callId, callType, "");
        AppLog.logFlow("通话心跳" + para.toString());
        // ioToMain runs the request off the main thread and delivers the result on it, so
        // handleHeartbeatResult may touch the UI; failed requests are retried through
        // RetryWithDelay before reaching onHeartbeatError.
        RetrofitHelper.INSTANCE.service().heartbeat1v1(para)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(CallHeartbeat::onHeartbeatResult, CallHeartbeat::onHeartbeatError);
    }

    /**
     * Starts the heartbeat of the call setCallInfo named: one at once, then one every 5000 ms until
     * stopHeartbeat.
     */
    public static void startHeartbeat() {
        stopped = false;
        busy = true;
        // Removing pending posts first keeps a repeated start from creating a second chain; post
        // then runs the first tick at once.
        ActivityStack.mainHandler.removeCallbacks(heartbeatRunnable);
        ActivityStack.mainHandler.post(heartbeatRunnable);
    }

    public static void stopHeartbeat() {
        stopped = true;
        busy = false;
        AppState.isShowingHome = false;
        CallHeartbeat.callId = 0;
        ActivityStack.mainHandler.removeCallbacks(heartbeatRunnable);
        AppLog.logFlow("通话心跳哒哒哒:停止");
    }
}
