package app.media;

import android.app.Application;
import android.text.TextUtils;

public abstract class AppLog {
    /**
     * -1 means not yet resolved. Until an Application is available, every call retries and logging
     * stays off. After that, enabled is fixed for the rest of the process.
     */
    public static int initState = -1;
    public static boolean enabled = false;

    /**
     * Every log method drops null or empty text, and drops everything while logging is disabled.
     */
    public static void logInfo(String text) {
        ensureInit();
        if (enabled) {
            if (!TextUtils.isEmpty(text)) {
                com.tencent.mars.xlog.Log.i("ZyDomestic_", text + "");
            }
        }
    }

    public static void logInfoWithKey(String tag, String text) {
        ensureInit();
        if (enabled) {
            if (!TextUtils.isEmpty(text)) {
                com.tencent.mars.xlog.Log.i("ZyDomestic_", tag + "_" + text);
            }
        }
    }

    public static void logError(String text) {
        ensureInit();
        if (!enabled) {
            return;
        }
        String defTag = "ZyDomestic_";
        if (!TextUtils.isEmpty(text)) {
            com.tencent.mars.xlog.Log.e(defTag, text + "");
        }
    }

    public static void logErrorWithKey(String tag, String text) {
        ensureInit();
        if (enabled) {
            if (!TextUtils.isEmpty(text)) {
                com.tencent.mars.xlog.Log.e("ZyDomestic_", tag + "_" + text);
            }
        }
    }

    /**
     * Sets initState only once an Application is found, so an early call does not lock logging
     * off.
     */
    private static void ensureInit() {
        if (initState == -1) {
            Application application = ActivityStack.getApplication();
            if (application != null) {
                initState = 1;//已初始化
                enabled = AppUtil2.isFishLogEnabled(application);//是否显示日志
            }
        }
    }

    /**
     * Flow messages are written at error level with a prefix, so they appear alongside real
     * errors.
     */
    public static void logFlow(String text) {
        ensureInit();
        if (enabled) {
            if (!TextUtils.isEmpty(text)) {
                com.tencent.mars.xlog.Log.e("ZyDomestic_", "ZyDomestic_流程：" + text);
            }
        }
    }

    public static void logDev(String text) {
        ensureInit();
        if (enabled) {
            if (!TextUtils.isEmpty(text)) {
                com.tencent.mars.xlog.Log.i("ZyDomestic_Robin_", text);
            }
        }
    }

    public static void logPrint(String text) {
        ensureInit();
        if (enabled) {
            if (!TextUtils.isEmpty(text)) {
                com.tencent.mars.xlog.Log.e("ZyDomestic_", "print：" + text);
            }
        }
    }

    public static boolean isEnabled() {
        ensureInit();
        return enabled;
    }
}
