// Stand-in for the vivo push SDK (not served): the device does not support the service, so nothing registers.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    public interface IPushActionListener {
        void onStateChanged(int state);
    }

    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
    }

    public boolean isSupport() {
        return false;
    }

    /** State 0 is success; the stand-in answers 101 (service unavailable). */
    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(101);
    }

    public String getRegId() {
        return null;
    }
}
