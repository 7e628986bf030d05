/*
 * Reports a click as too fast when it falls within the interval since the last accepted click;
 * only accepted clicks move the shared timestamp, as with clicks at 1000 and 1500 ms (fast) and
 * 1900 ms (accepted).
 */
package app.media;

public abstract class ClickThrottle {
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClickWithin(800);
    }

    public static boolean isFastClick(final long intervalMs) {
        return isFastClickWithin(intervalMs);
    }

    public static boolean isFastClickWithin(final long intervalMs) {
        final long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
