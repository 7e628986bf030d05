// Stand-in for the Umeng common SDK (not served): initialisation state; it has no OAID to give.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean isInit;
    private static boolean logEnabled;
    private static boolean processEvent;

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        isInit = context != null && appKey != null && !appKey.isEmpty();
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        // Answers null at once on the calling thread, with no OAID lookup as the SDK makes.
        if (listener != null) listener.onGetOaid(null);
    }
}
