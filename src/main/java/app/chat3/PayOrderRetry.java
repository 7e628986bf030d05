/*
 * Requests recharge order information for the current user and retries once a second after each
 * failure. The caller's callback receives the result, or null after the last failed attempt. On
 * success, the server's retry count (getE) is stored for getServerRetryCount.
 */
package app.chat3;

import app.request.ApiRequests;

import com.jaltavel.baselibrary.bean.RechargeInfo;

import app.media.ActivityStack;
import app.media.AppLog;
import network.ApiCallback;

import zyxd.ycm.live.data.CacheData;

import app.request.LoginCallbackAdapter;

public abstract class PayOrderRetry {
    /**
     * Incremented on each request; onFail gives up once it is above 5.
     */
    private static int attemptCount = 0;
    /**
     * -1 until an order request succeeds; reset to -1 by each requestPay.
     */
    private static int serverRetryCount = -1;

    /**
     * Setting 10 makes the next failure report null instead of scheduling a retry; a retry that is
     * already posted still sends its request.
     */
    public static void resetAttempts() {
        attemptCount = 10;
    }

    public static int getServerRetryCount() {
        return serverRetryCount;
    }

    public static void requestPay(ApiCallback callback, int payType) {
        serverRetryCount = -1;
        attemptCount = 0;
        long userId = CacheData.INSTANCE.getMUserId();
        requestOrder(callback, userId, payType);
    }

    private static void requestOrder(ApiCallback callback, long userId, int payType) {
        attemptCount++;
        ApiRequests.requestRechargeInfo(userId, null, payType, new LoginCallbackAdapter() {
            private static void retryOrder(ApiCallback callback, long userId, int payType) {
                PayOrderRetry.requestOrder(callback, userId, payType);
            }


            @Override
            public void onFail(String msg, int code, int allBackGift) {
                super.onFail(msg, code, allBackGift);
                // Trace: failures on attempts 1 to 5 each schedule a retry, and a failure on
                // attempt 6 returns null, so at most six requests are sent.
                if (attemptCount > 5){
                    if (callback != null){
                        callback.onResult(null);
                    }
                } else {
                    ActivityStack.mainHandler.postDelayed(() -> retryOrder(callback, userId, payType), 1000);
                }
            }

            @Override
            public void onSuccess(Object t, String flag, int type, int status) {
                super.onSuccess(t, flag, type, status);
                // Assumes a successful payload is always a RechargeInfo.
                RechargeInfo rechargeInfo = (RechargeInfo) t;
                AppLog.logFlow("微信支付 重试次数：" + rechargeInfo.getE());
                serverRetryCount = rechargeInfo.getE();
                if (callback != null) {
                    callback.onResult(t);
                }
            }
        });
    }
}
