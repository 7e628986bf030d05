/*
 * Starts an Alipay payment for a goods id. It asks the server for an order, then hands the order
 * string to the Alipay SDK's PayTask on a worker thread, and maps the returned status to a toast.
 * On status 9000 it reports the payment and calls the stored callback with 1. On any other status
 * it asks the server to cancel the order. Both fields are static, so one payment flow is tracked
 * at a time, and the callback must be set before payOrder or payOrderDefault runs.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.ErrorToast;
import app.model.RechargeSuccessEvent;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.alipay.sdk.app.PayTask;
import com.jaltavel.baselibrary.bean.OrderResponds;
import com.jaltavel.baselibrary.track.TrackAgent;

import eventmodel.OrderIdHolder;
import org.greenrobot.eventbus.EventBus;
import callback.ResultCallback;

import java.util.Map;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.PayResult;

public abstract class AliPayManager {
    /**
     * Counts order requests: each request and each retry adds one, and a failed request is retried
     * only while the count is at most 5.
     */
    private static int retryCount;
    /**
     * Called once with 1 on status 9000, then cleared. handlePayResult also clears it after any
     * non-empty result, so each later payment needs a new callback.
     */
    private static ResultCallback payCallback;

    protected static void resetRetryCount() {
        retryCount = 10;
    }

    protected static void setPayCallback(ResultCallback callback) {
        payCallback = callback;
    }

    protected static void payOrder(Activity activity, int mGoodId, long productId) {
        resetRetryCount();
        // 15 is the pay type PayFacade routes to this class. Unlike payOrderDefault, this path
        // sends productId with the order request.
        requestOrderInfo(activity, CacheData.INSTANCE.getMUserId(), mGoodId, 15, productId);
    }

    protected static void payOrderDefault(Activity activity, int mGoodId) {
        resetRetryCount();
        requestOrderInfoSimple(activity, CacheData.INSTANCE.getMUserId(), mGoodId, 15);
    }

    private static void requestOrderInfo(Activity activity, long userId, int giftType, int payType, long productId) {
        retryCount++;
        ApiRequests.requestOrderInfo(userId, giftType, payType, productId,null, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String s, int w, int within) {
                super.onSuccess(obj, s, w, within);
                OrderResponds orderResponds = (OrderResponds) obj;
                startAlipay(activity, orderResponds);
            }

            @Override
            public void onFail(String mess, int w, int within) {
                super.onFail(mess, w, within);
                // A retry is posted to the main handler after 1000 ms and re-enters
                // requestOrderInfo, which bumps retryCount again. Once the count passes 5, the
                // server message is shown instead.
                if (retryCount > 5) {
                    ErrorToast.showErrorToast(mess);
                } else {
                    ActivityStack.mainHandler.postDelayed(() -> {
                        retryOrderInfo(activity, userId, giftType, payType, productId);
                    }, 1000L);
                }
            }

            private void retryOrderInfo(Activity activity, long userId, int giftType, int payType, long productId) {
                requestOrderInfo(activity, userId, giftType, payType, productId);
            }
        });
    }

    private static void requestOrderInfoSimple(Activity activity, long userId, int giftType, int payType) {
        retryCount++;
        ApiRequests.saveGiftOrder(userId, giftType, payType,null, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String s, int w, int within) {
                super.onSuccess(obj, s, w, within);
                OrderResponds orderResponds = (OrderResponds) obj;
                startAlipay(activity, orderResponds);
            }

            @Override
            public void onFail(String mess, int w, int within) {
                super.onFail(mess, w, within);
                if (retryCount > 5) {
                    // Unlike requestOrderInfo, this shows a fixed network-error text rather than
                    // the server message.
                    ErrorToast.showErrorToast("网络异常，请稍后重试！");
                } else {
                    ActivityStack.mainHandler.postDelayed(() -> retrySimpleOrder(activity, userId, giftType, payType), 1000L);
                }
            }
        });
    }

    private static void retrySimpleOrder(Activity activity, long userId, int giftType, int payType) {
        requestOrderInfoSimple(activity, userId, giftType, payType);
    }

    /**
     * getC is the order string passed to payV2. Without it the flow stops silently, and the
     * callback is neither called nor cleared. getE is cached in CacheData so reportPaymentIfNeeded
     * can read it after payment.
     */
    private static void startAlipay(Activity activity, OrderResponds orderResponds) {
        Object obj = orderResponds.getC();
        if (obj == null) {
            return;
        }
        boolean isUpload = orderResponds.getE();
        CacheData.INSTANCE.setUploadRecharge(isUpload);
        AppLog.logFlow("是否进行付费上报：" + isUpload);
        // payV2 blocks until the Alipay screen returns, so it runs on its own thread, and
        // handlePayResult therefore runs off the main thread as well.
        new Thread(() -> payWithAlipay(activity, obj, orderResponds)).start();
    }

    private static void payWithAlipay(Activity activity, Object obj, OrderResponds orderResponds) {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(obj.toString(), true);
        handlePayResult(result, orderResponds);
    }

    private static void handlePayResult(Map<String, String> result, OrderResponds orderResponds) {
        // A null or empty result returns here, before payCallback is cleared and before any
        // cancel.
        if (result == null || result.size() <= 0) {
            return;
        }
        PayResult payResult = new PayResult(result);
        String str = payResult.getResult();
        String code = payResult.getResultStatus();
        // 9000 is the only status treated as paid. Each other known code has its own toast: 8000
        // order processing, 4000 failed, 5000 duplicate payment, 6001 cancelled, 6002 network
        // error and 6004 network delay. Any other code gets a generic error.
        if (TextUtils.equals(code, "9000")) {
            reportPaymentIfNeeded(orderResponds);
            ErrorToast.showErrorToast("支付成功");
            if (payCallback != null) {
                payCallback.onResult(1);
                payCallback = null;
            }
        } else {
            if (TextUtils.equals(code, "8000")) {
                ErrorToast.showErrorToast("订单处理中");
            } else if (TextUtils.equals(code, "4000")) {
                ErrorToast.showErrorToast("支付失败");
            } else if (TextUtils.equals(code, "5000")) {
                ErrorToast.showErrorToast("请勿重复支付");
            } else if (TextUtils.equals(code, "6001")) {
                ErrorToast.showErrorToast("支付取消");
            } else if (TextUtils.equals(code, "6002")) {
                ErrorToast.showErrorToast("网络异常");
            } else if (TextUtils.equals(code, "6004")) {
                ErrorToast.showErrorToast("网络延迟，稍后查询");
            } else {
                ErrorToast.showErrorToast("支付异常");
            }
        }
        // Every non-9000 status, 8000 included, cancels the order by the id from getB.
        if (!TextUtils.equals(code, "9000")) {
            if (orderResponds != null) {
                Object id = orderResponds.getB();
                cancelOrder(String.valueOf(id));
            }
        }
        payCallback = null;
        AppLog.logFlow("支付宝订单状态：" + str + " code:" + code);
    }

    /**
     * OrderIdHolder is posted only when the server accepts the cancel.
     */
    private static void cancelOrder(String orderId) {
        ApiRequests.cancelOrder(orderId, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String s, int w, int within) {
                super.onSuccess(obj, s, w, within);
                EventBus.getDefault().post(new OrderIdHolder(orderId));
            }
        });
    }

    private static void reportPaymentIfNeeded(OrderResponds orderResponds) {
        // On the Toutiao channel, the report depends on the flag that startAlipay cached from
        // getE; every other channel always reports.
        if (ServerConfig.isToutiaoChannel()) {
            boolean isNeed = CacheData.INSTANCE.getUploadRecharge();
            if (isNeed) {
                reportPayment(orderResponds);
            }
        } else {
            reportPayment(orderResponds);
        }
    }

    private static void reportPayment(OrderResponds orderResponds) {
        if (orderResponds != null) {
            // getA becomes the id string and getD the amount, reported as CNY with the alipay
            // method.
            long obj = orderResponds.getA();
            float price = orderResponds.getD();
            TrackAgent.setPayment(AppUtil.toString(obj), "alipay", "CNY", price);
            EventBus.getDefault().post(new RechargeSuccessEvent());
        }
    }
}
