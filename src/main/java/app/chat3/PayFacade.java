/*
 * Routes payment requests to AliPayManager for pay type 15 and to WxPayManager for 11, storing the
 * given callback in the chosen manager before starting. Other pay types do nothing and keep no
 * callback. The page hooks reset H5PayManager's fail count on create and check an H5 result on
 * resume. On destroy they clear both managers' callbacks and retry state.
 */
package app.chat3;

import android.app.Activity;

import app.media.AppLog;
import callback.ResultCallback;

public abstract class PayFacade {
    public static void resetPayState() {
        WxPayManager.resetState();
        AliPayManager.resetRetryCount();
        AliPayManager.setPayCallback(null);
        WxPayManager.setRechargeCallback(null);
    }

    public static void releasePay() {
        H5PayManager.resetFailCount();
    }

    public static void onResumePay() {
        AppLog.logFlow("请求h5支付 onResume");
        H5PayManager.checkH5PayResult();
    }

    /**
     * A null activity returns before any callback is stored.
     */
    public static void payByType(Activity activity, int mGoodId, int payType, long productId, ResultCallback callback) {
        if (activity == null) {
            return;
        }
        switch (payType) {
            case 15:
                AliPayManager.setPayCallback(callback);
                AliPayManager.payOrder(activity, mGoodId, productId);
                break;
            case 11:
                WxPayManager.setRechargeCallback(callback);
                WxPayManager.startWxPayV1(activity, mGoodId, productId);
                break;
        }
    }

    public static void payByTypeDefault(Activity activity, int mGoodId, int payType, ResultCallback callback) {
        // productId 0 still takes the order request with a productId and startWxPayV1, unlike
        // payByTypeNoTime.
        payByType(activity, mGoodId, payType, 0, callback);
    }

    /**
     * Here the Alipay path uses saveGiftOrder with no productId, and the WxPayManager path uses
     * startWxPayV2 with 0.
     */
    public static void payByTypeNoTime(Activity activity, int mGoodId, int payType, ResultCallback callback) {
        if (activity == null) {
            return;
        }
        switch (payType) {
            case 15:
                AliPayManager.setPayCallback(callback);
                AliPayManager.payOrderDefault(activity, mGoodId);
                break;
            case 11:
                WxPayManager.setRechargeCallback(callback);
                WxPayManager.startWxPayV2(activity, mGoodId, 0);
                break;
        }
    }

    /** A pay result callback under the name the web pages use; onPayResult gets the result. */
    public interface PayStartCallback extends ResultCallback {
        void onPayResult(int resultState);

        /**
         * AliPayManager calls onResult(1) on success. This default forwards the result, so
         * implementers only write onPayResult.
         */
        @Override
        default void onResult(int result) {
            onPayResult(result);
        }
    }

    /** Web pages pay without a productId, as payByTypeNoTime. */
    public static void startPay(Activity activity, int mGoodId, int payType, ResultCallback callback) {
        payByTypeNoTime(activity, mGoodId, payType, callback);
    }

    public static void payNoTime(Activity activity, int mGoodId, int payType, ResultCallback callback) {
        payByTypeNoTime(activity, mGoodId, payType, callback);
    }

    /** Page lifecycle of a paying page: create releases, resume checks an H5 payment, destroy resets. */
    public static void onPageCreate() {
        releasePay();
    }

    public static void onPageResume() {
        onResumePay();
    }

    public static void onPageDestroy() {
        resetPayState();
    }
}
