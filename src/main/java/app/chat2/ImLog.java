/*
 * Logs each IM message at error level under one fixed tag; null is written as "null".
 */
package app.chat2;

import com.tencent.mars.xlog.Log;

public abstract class ImLog {
    public static void log(String tag) {
        Log.e("IMLogInfo_", "" + tag);
    }
}
