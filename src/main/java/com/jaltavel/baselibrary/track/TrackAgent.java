package com.jaltavel.baselibrary.track;

import android.util.Log;

/**
 * Stand-in for the install-attribution SDK (registration, login and payment events, the SDK's
 * device ids): the SDK can't be had, so init and the events are logged, and
 * the SDK's own ids are empty, which sends the callers to their other sources.
 */
public final class TrackAgent {

    private static final String TAG = "TrackAgent";
    private static String channel;

    private TrackAgent() {
    }

    public static void init(String appKey, String channelId) {
        channel = channelId;
        record("init " + appKey + " " + channelId);
    }

    public static void setRegisterWithAccountID(long accountId) {
        record("register " + accountId);
    }

    public static void setLoginSuccessBusiness(long accountId) {
        record("login " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        record("payment " + transactionId + " " + paymentType + " " + amount + " " + currency);
    }

    /** The SDK's device id; empty, as no SDK is present. */
    public static String getId() {
        return "";
    }

    public static String getAndroidId() {
        return "";
    }

    public static String getImei() {
        return "";
    }

    private static void record(String event) {
        Log.i(TAG, event + (channel != null ? " [" + channel + "]" : ""));
    }
}
