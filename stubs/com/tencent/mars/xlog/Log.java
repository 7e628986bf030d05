// Stand-in for Tencent Mars xlog (not served, native): writes to the platform log.
package com.tencent.mars.xlog;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    /** Flushes and closes the log file; the platform log has none. */
    public static void appenderClose() {
    }
}
