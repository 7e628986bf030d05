/*
 * Runs the browser-based payment fallback: startH5Pay requests an order from the server, retrying
 * on failure, and when the response carries a URL string it stores the amount and order id and
 * opens that URL in an external browser. After the user comes back, checkH5PayResult must be
 * called; it acts only once per successful browser launch, asks the server for the order state and
 * reports the payment to TrackAgent when the order is marked paid. The static failure counter is
 * shared with WxPayManager, which raises it after native payment failures and reads it to decide
 * when to switch to this path.
 */
package app.chat3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.OrderResponds;
import com.jaltavel.baselibrary.bean.OrderStateRespond;
import com.jaltavel.baselibrary.track.TrackAgent;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.ErrorToast;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public abstract class H5PayManager {
    /**
     * Raised by incrementFailCount after each non-success native payment result, and compared by
     * WxPayManager against the server threshold to choose this path.
     */
    private static int failCount;
    /**
     * Request attempts for the current order; startH5Pay zeroes it and each requestH5Order call
     * adds one before sending.
     */
    private static int retryCount;
    private static float payAmount;
    private static String orderId;
    /**
     * Set only once the browser has actually been started, so checkH5PayResult knows there is an
     * order to verify.
     */
    private static boolean h5Checked;

    public static void checkH5PayResult() {
        AppLog.logFlow("请求h5支付 checkResult:" + h5Checked);
        // The flag is cleared before querying, so repeated calls after one browser launch send
        // only one state query; payAmount and orderId stay set but are not used again until a new
        // launch.
        if (!h5Checked) return;
        h5Checked = false;
        AppLog.logFlow("请求h5支付 checkResult:" + payAmount + " " + orderId);
        if (payAmount > 0 && !TextUtils.isEmpty(orderId)) {
            queryH5OrderAndReport(payAmount, orderId);
        }
    }

    protected static int getFailCount() {
        return failCount;
    }

    protected static void startH5Pay(final Activity activity, final int price, final long prodId) {
        // Both must be reset here because they are static and would otherwise carry over from an
        // earlier payment attempt.
        retryCount = 0;
        h5Checked = false;
        requestH5Order(activity, CacheData.INSTANCE.getMUserId(), price, prodId);
    }

    protected static void resetFailCount() {
        failCount = 0;
    }

    protected static void incrementFailCount() {
        failCount++;
    }

    private static void openBrowser(final Activity activity, final String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            // Placed after startActivity so that a failed launch leaves the flag false and no
            // order query follows.
            h5Checked = true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow("请求h5支付,starBrow");
        }
    }

    private static void handleOrderResponse(Activity activity, OrderResponds orderResponds, int type) {
        if (orderResponds.getC() == null) return;

        boolean shouldReportPay = orderResponds.getE();
        CacheData.INSTANCE.setUploadRecharge(shouldReportPay);
        AppLog.logFlow("是否进行付费上报：" + shouldReportPay);

        try {
            Object data = orderResponds.getC();
            // Only a String payload is treated as the payment URL; any other type leaves the
            // stored amount and order id unchanged and opens nothing.
            if (data instanceof String) {
                String url = data.toString();
                payAmount = orderResponds.getD();
                orderId = AppUtil.toString(orderResponds.getB());
                openBrowser(activity, url);
                AppLog.logFlow("请求h5支付：");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow("请求h5支付,异常：");
        }
    }

    private static void requestH5Order(final Activity activity, final long userId,
                                       final int price, final long prodId) {
        retryCount++;
        ApiRequests.requestOrderInfo(userId, price, 16, prodId, null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String toast, int retCode, int event) {
                super.onFail(toast, retCode, event);
                AppLog.logFlow("请求h5支付：失败：" + toast);
                // retryCount is already incremented when this runs, so requests are sent at counts
                // 1 to 6, one second apart; only a failure of the sixth shows the toast and stops.
                if (retryCount > 5) {
                    ErrorToast.showErrorToast(toast);
                } else {
                    ActivityStack.mainHandler.postDelayed(() ->
                        requestH5Order(activity, userId, price, prodId), 1000);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int retcode, int event) {
                super.onSuccess(obj, msg, retcode, event);
                AppLog.logFlow("请求h5支付：成功：" + obj.toString());
                handleOrderResponse(activity, (OrderResponds) obj, price);
            }
        });
    }

    private static void reportH5Payment(float amount, String orderId) {
        TrackAgent.setPayment(orderId, "weixinpay", "CNY", amount);
    }

    public static void queryH5OrderAndReport(float amount, String orderId) {
        AppLog.logFlow("请求h5支付:" + amount + " orderId:" + orderId);
        if (!TextUtils.isEmpty(orderId)) {
            ApiRequests.queryOrderState(orderId, null, new LoginCallbackAdapter() {
                @Override
                public void onFail(String toast, int retCode, int event) {
                    super.onFail(toast, retCode, event);
                    AppLog.logFlow("请求h5支付 订单支付异常：" + toast + " code:" + retCode);
                }

                @Override
                public void onSuccess(Object obj, String msg, int retcode, int event) {
                    super.onSuccess(obj, msg, retcode, event);
                    OrderStateRespond respond = (OrderStateRespond) obj;
                    AppLog.logFlow("请求h5支付 订单支付成功：" + respond.toString());
                    // Only when the order state's flag is true is the payment reported; a false
                    // flag or a failed query reports nothing.
                    if (respond.getB()) {
                        reportH5Payment(amount, orderId);
                    }
                }
            });
        }
    }


}
