/*
 * Reports a click as too fast when it repeats the previous click type within an interval. The
 * timing state is static, so the singleton and the static method share it.
 */
package app.media;

import android.util.Log;

/**
 * 快速点击检测
 */
public final class FastClickChecker {
    public static final FastClickChecker INSTANCE = new FastClickChecker();

    private static final long interval = 1000L;
    private static int lastType = -1;
    private static long lastClickTime = 0L;

    private FastClickChecker() {
    }

    public final boolean isFastClick(int clickType) {
        return isFastDoubleClick(clickType, interval);
    }

    /**
     * Example with itl 1000: type 2 at 5000 ms is recorded and returns false. Type 2 at 5600
     * returns true without updating the time, so a click at 6100 is accepted again. A different
     * type is always accepted and replaces the stored type.
     */
    public static final boolean isFastDoubleClick(int clickType, long itl) {
        long time = System.currentTimeMillis();
        long timeD = lastClickTime;
        if (lastType == clickType && timeD > 0 && time - timeD < itl) {
            Log.v("isFastDoubleClick", "isFastDoubleClick");
            return true;
        } else {
            lastClickTime = time;
            lastType = clickType;
            return false;
        }
    }
}
