/*
 * Starts native WeChat payments and handles their results. startWxPayV1 and startWxPayV2 reset
 * state, then send the user to H5PayManager when its failure count has reached the server
 * threshold; otherwise they create an order, retrying up to six times, parse its payment
 * parameters and launch the WeChat SDK request. onPayResult receives the outcome: success reports
 * the recharge and notifies the registered callback, while any other code raises the H5 failure
 * count and sends the stored order id to the server. The order, callback and retry count are
 * static and shared across calls, so only one payment should be in progress at a time.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;

import app.model.RechargeSuccessEvent;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import callback.ResultCallback;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.jaltavel.baselibrary.bean.OrderResponds;
import com.jaltavel.baselibrary.bean.WxPayInfo;
import com.jaltavel.baselibrary.track.TrackAgent;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.ErrorToast;

import eventmodel.OrderIdHolder;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public abstract class WxPayManager {
    /**
     * Set before a payment and cleared after every result, so it must be registered again for each
     * payment.
     */
    private static ResultCallback rechargeCallback;
    /**
     * The last order created successfully; onPayResult and reportRecharge read it, and it is
     * cleared only by resetState.
     */
    private static OrderResponds order;

    /**
     * Shared by both order-creation paths; it is incremented before each request and checked on
     * failure to stop after six attempts.
     */
    private static int failCount;

    /**
     * Calls ApiRequests.cancelOrder with the id, and posts an OrderIdHolder on the event bus only
     * when that call succeeds.
     */
    private static void reportOrderPaid(String orderId) {
        ApiRequests.cancelOrder(orderId, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int retcode, int event) {
                super.onSuccess(obj, msg, retcode, event);
                EventBus.getDefault().post(new OrderIdHolder(orderId));
            }
        });
    }

    private static WxPayInfo parseWxPayInfo(String data) {
        if (TextUtils.isEmpty(data)) return null;
        // Turns a map-style string into JSON: "{prepayid=abc, noncestr=xyz}" becomes
        // {"prepayid":"abc","noncestr":"xyz"}, which Gson then maps onto WxPayInfo.
        data = data.replace("{", "").replace("}", "");
        String[] result = data.split(",");
        JSONObject jsonObject = new JSONObject();

        if (result.length <= 0) return null;

        try {
            for (String s : result) {
                String[] itemData = s.split("=");
                // A piece with no "=" or with more than one is skipped, so a value containing "="
                // or "," is dropped or cut short.
                if (itemData.length == 2) {
                    jsonObject.put(itemData[0].trim(), itemData[1].trim());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonObject.toString(), WxPayInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected static void resetState() {
        failCount = 0;
        order = null;
    }

    protected static void startWxPayV1(final Activity activity, final int price, final long prodId) {
        resetState();
        int h5_pay = H5PayManager.getFailCount();
        int h5Show = PayOrderRetry.getServerRetryCount();
        AppLog.logFlow("微信支付失败次数：" + h5_pay +
                " 失败多少次启用h5：" + h5Show);

        // A threshold of -1 turns the H5 switch off; with a threshold of 2, two earlier failures
        // send this payment to the browser path.
        if (h5Show != -1) {
            if (h5_pay >= h5Show) {
                AppLog.logFlow("微信支付 h5");
                H5PayManager.startH5Pay(activity, price, prodId);
                return;
            }
        }
        AppLog.logFlow("微信支付 原生");
        createOrderWithRetry(activity, CacheData.INSTANCE.getMUserId(), price, 11, prodId);
    }

    protected static void startWxPayV2(final Activity activity, final int price, final long prodId) {
        resetState();
        int h5_pay = H5PayManager.getFailCount();
        int h5Show = PayOrderRetry.getServerRetryCount();
        AppLog.logFlow("微信支付失败次数：" + h5_pay +
                " 失败多少次启用h5：" + h5Show);

        if (h5Show != -1) {
            if (h5_pay >= h5Show) {
                AppLog.logFlow("微信支付 h5");
                H5PayManager.startH5Pay(activity, price, prodId);
                return;
            }
        }
        AppLog.logFlow("微信支付 原生");
        createSimpleOrderWithRetry(activity, CacheData.INSTANCE.getMUserId(), price, 11);
    }

    public static void onPayResult(int errCode) {
        // Only code 0 counts as success; -1, -2 and every other code raise the H5 failure count,
        // which can move later payments to the browser.
        switch (errCode) {
            case 0:
                ErrorToast.showErrorToast("充值成功");
                checkAndReportRecharge();
                if (rechargeCallback != null) {
                    rechargeCallback.onResult(1);
                }
                break;
            case -1:
                H5PayManager.incrementFailCount();
                ErrorToast.showErrorToast("充值异常");
                break;
            case -2:
                H5PayManager.incrementFailCount();
                ErrorToast.showErrorToast("充值取消");
                break;
            default:
                H5PayManager.incrementFailCount();
                ErrorToast.showErrorToast("充值失败");
                break;
        }
        // 非成功 上报向服务端
        if (errCode != 0) {
            if (order != null) {
                reportOrderPaid(String.valueOf(order.getB()));
            }
        }

        // Cleared on every result, so a second result for the same payment reaches no callback.
        rechargeCallback = null;

        AppLog.logFlow("微信支付 回调：" + errCode);
    }

    protected static void setRechargeCallback(ResultCallback paybackCall) {
        rechargeCallback = paybackCall;
    }

    private static void createOrderWithRetry(final Activity activity, final long userId,
                                             final int type, final int payMoney,
                                             final long prodId) {
        failCount++;
        ApiRequests.requestOrderInfo(userId, type, payMoney, prodId, null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String toast, int retCode, int event) {
                super.onFail(toast, retCode, event);
                // failCount is incremented before each request, so six requests go out one second
                // apart before the toast is shown.
                if (failCount > 5) {
                    ErrorToast.showErrorToast(toast);
                } else {
                    ActivityStack.mainHandler.postDelayed(() -> createOrderWithRetry(activity, userId, type, payMoney, prodId), 1000);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int retcode, int event) {
                super.onSuccess(obj, msg, retcode, event);
                order = ((OrderResponds) obj);

                AppLog.logFlow("微信支付订单成功");

                boolean b = order.getE();
                CacheData.INSTANCE.setUploadRecharge(b);
                AppLog.logFlow("是否进行付费上报：" + b);

                AppLog.logFlow("是否进行付费上报：" + order.toString());
                launchWxPay(activity, order);
            }
        });
    }

    private static void createSimpleOrderWithRetry(final Activity activity, final long userId, final int type, final int payMoney) {
        failCount++;
        ApiRequests.saveGiftOrder(userId, type, payMoney, null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String toast, int retCode, int event) {
                super.onFail(toast, retCode, event);
                if (failCount > 5) {
                    ErrorToast.showErrorToast(toast);
                } else {
                    ActivityStack.mainHandler.postDelayed(() -> createSimpleOrderWithRetry(activity, userId, type, payMoney), 1000);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int retcode, int event) {
                super.onSuccess(obj, msg, retcode, event);
                order = ((OrderResponds) obj);

                AppLog.logFlow("微信支付 订单成功：");

                boolean b = order.getE();
                CacheData.INSTANCE.setUploadRecharge(b);
                AppLog.logFlow("是否进行付费上报：" + b);
                launchWxPay(activity, order);
            }
        });
    }

    private static void reportRecharge() {
        if (order != null) {
            float orderPrice = order.getD();
            TrackAgent.setPayment(AppUtil.toString(order.getA()), "weixinpay", "CNY", orderPrice);

            EventBus.getDefault().post(new RechargeSuccessEvent());
        }
    }

    private static void launchWxPay(Activity activity, OrderResponds result) {
        // The payload's toString is parsed; if no WxPayInfo can be built, the SDK is never called
        // and no result or toast follows.
        WxPayInfo wxPayInfoJsonObj = parseWxPayInfo(result.getC().toString());
        if (wxPayInfoJsonObj == null) return;

        AppLog.logFlow("微信支付 调起");
        PayReq payReq = new PayReq();
        payReq.appId = ServerConfig.getAppKey();
        payReq.partnerId = wxPayInfoJsonObj.getPartnerid();
        payReq.prepayId = wxPayInfoJsonObj.getPrepayid();
        payReq.nonceStr = wxPayInfoJsonObj.getNoncestr();
        payReq.timeStamp = wxPayInfoJsonObj.getTimestamp();
        payReq.sign = wxPayInfoJsonObj.getSign();
        payReq.packageValue = "Sign=WXPay";

        WxApiHelper.sendPayRequest(activity, payReq);
    }

    private static void checkAndReportRecharge() {
        // When ServerConfig.isToutiaoChannel() is true, the recharge is reported only if the last
        // order response allowed it; in every other case it is always reported.
        if (ServerConfig.isToutiaoChannel()) {
            if (CacheData.INSTANCE.getUploadRecharge()) {
                reportRecharge();
            }
        } else {
            reportRecharge();
        }
    }


}
