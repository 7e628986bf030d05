// Stand-in for the Umeng common SDK (not served): device identifiers read from the platform.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Apps cannot read the device id; an empty string, as the SDK gives without the permission. */
    public static String getDeviceId(Context context) {
        return "";
    }

    public static String getImei(Context context) {
        return null;
    }

    public static String getImeiNew(Context context) {
        return null;
    }
}
