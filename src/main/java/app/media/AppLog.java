/*
 * Sends app log messages to the Mars xlog logger under fixed tags, and drops them unless logging
 * is switched on. Each public method first calls ensureInit. That method reads the on/off flag
 * once through AppUtil2, as soon as ActivityStack can supply the Application; until then every
 * message is discarded. The alias methods at the bottom turn any Object into text and forward to
 * one of the level methods above them. So logInfo, logInfoWithKey and logDev reach Log.i, while
 * logError, logErrorWithKey, logFlow and logPrint reach Log.e.
 */
package app.media;

import android.app.Application;
import android.text.TextUtils;

public abstract class AppLog {
    /**
     * -1 means the flag has not been read yet. ensureInit sets it to 1 once an Application is
     * available, and after that the flag is never read again.
     */
    public static int initState = -1;
    /**
     * Starts false, so nothing is logged before ensureInit finds an Application.
     */
    public static boolean enabled = false;

    /**
     * Null and empty text are skipped; appending an empty string leaves non-null text unchanged.
     */
    public static void logInfo(String text) {
        ensureInit();
        if (enabled) {
            if (!TextUtils.isEmpty(text)) {
                com.tencent.mars.xlog.Log.i("ZyDomestic_", text + "");
            }
        }
    }

    /**
     * Joins tag and text with an underscore, so tag "Pay" and text "ok" give "Pay_ok". Only the
     * text is checked for emptiness, so a null tag prints as "null".
     */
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
     * Runs again on every call while no Application is available, so messages logged that early
     * are lost rather than buffered.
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
     * Flow messages go out at error level, with a fixed prefix added after the tag.
     */
    public static void logFlow(String text) {
        ensureInit();
        if (enabled) {
            if (!TextUtils.isEmpty(text)) {
                com.tencent.mars.xlog.Log.e("ZyDomestic_", "ZyDomestic_流程：" + text);
            }
        }
    }

    /**
     * Info level, but under a different tag from every other method here.
     */
    public static void logDev(String text) {
        ensureInit();
        if (enabled) {
            if (!TextUtils.isEmpty(text)) {
                com.tencent.mars.xlog.Log.i("ZyDomestic_Robin_", text);
            }
        }
    }

    /**
     * Also error level, with a "print：" prefix in the message.
     */
    public static void logPrint(String text) {
        ensureInit();
        if (enabled) {
            if (!TextUtils.isEmpty(text)) {
                com.tencent.mars.xlog.Log.e("ZyDomestic_", "print：" + text);
            }
        }
    }

    /**
     * Triggers the same one-time read, so callers can test the flag before building costly
     * messages.
     */
    public static boolean isEnabled() {
        ensureInit();
        return enabled;
    }

    // The names below are the other spellings that callers use; each goes to one of the levels above.

    private static String text(Object msg) {
        // Keeps null as null, so the level methods' emptiness check drops it instead of logging
        // the word "null".
        return msg == null ? null : String.valueOf(msg);
    }

    /**
     * Unlike text(), this never yields an empty string: a null tag or message becomes "null", so
     * (null, null) gives "null_null". The two-argument aliases that use it therefore always log
     * when logging is on.
     */
    private static String tagged(Object tag, Object msg) {
        return tag + "_" + msg;
    }

    public static void log(Object msg) { logInfo(text(msg)); }

    public static void log(Object tag, Object msg) { logInfo(tagged(tag, msg)); }

    public static void info(Object msg) { logInfo(text(msg)); }

    public static void info(Object tag, Object msg) { logInfo(tagged(tag, msg)); }

    public static void i(Object msg) { logInfo(text(msg)); }

    public static void i(Object tag, Object msg) { logInfo(tagged(tag, msg)); }

    public static void v(Object msg) { logInfo(text(msg)); }

    public static void notice(Object msg) { logInfo(text(msg)); }

    public static void record(Object msg) { logInfo(text(msg)); }

    public static void logEvent(Object msg) { logInfo(text(msg)); }

    public static void logAuth(Object msg) { logInfo(text(msg)); }

    public static void logAvatar(Object msg) { logInfo(text(msg)); }

    public static void logMsg(Object msg) { logInfo(text(msg)); }

    public static void logMessage(Object msg) { logInfo(text(msg)); }

    public static void logVerbose(Object msg) { logInfo(text(msg)); }

    public static void verbose(Object msg) { logInfo(text(msg)); }

    public static void printInfo(Object msg) { logInfo(text(msg)); }

    /**
     * These tag variants convert tag and message separately, so a null message is dropped even
     * when a tag is given. debugWithTag goes to info level here, not to logDev.
     */
    public static void logWithTag(Object tag, Object msg) { logInfoWithKey(text(tag), text(msg)); }

    public static void logTag(Object tag, Object msg) { logInfoWithKey(text(tag), text(msg)); }

    public static void logTagged(Object tag, Object msg) { logInfoWithKey(text(tag), text(msg)); }

    public static void debugWithTag(Object tag, Object msg) { logInfoWithKey(text(tag), text(msg)); }

    /**
     * The debug names go to logDev and its separate tag.
     */
    public static void debug(Object msg) { logDev(text(msg)); }

    public static void debug(Object tag, Object msg) { logDev(tagged(tag, msg)); }

    public static void d(Object msg) { logDev(text(msg)); }

    public static void d(Object tag, Object msg) { logDev(tagged(tag, msg)); }

    public static void logDebug(Object msg) { logDev(text(msg)); }

    public static void printDebug(Object msg) { logDev(text(msg)); }

    public static void logWendy(Object msg) { logDev(text(msg)); }

    /**
     * Trace names go to logFlow, so they log at error level with the flow prefix.
     */
    public static void trace(Object msg) { logFlow(text(msg)); }

    public static void logTrace(Object msg) { logFlow(text(msg)); }

    public static void print(Object msg) { logPrint(text(msg)); }

    public static void e(Object msg) { logError(text(msg)); }

    public static void e(Object tag, Object msg) { logErrorWithKey(text(tag), text(msg)); }

    public static void error(Object msg) { logError(text(msg)); }

    public static void error(Object tag, Object msg) { logErrorWithKey(text(tag), text(msg)); }

    public static void putError(Object msg) { logError(text(msg)); }

    /**
     * Warnings share the error level; there is no separate warning output.
     */
    public static void w(Object msg) { logError(text(msg)); }

    public static void w(Object tag, Object msg) { logErrorWithKey(text(tag), text(msg)); }

    public static void warn(Object msg) { logError(text(msg)); }
}
