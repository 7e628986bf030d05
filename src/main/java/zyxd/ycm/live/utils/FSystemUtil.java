/*
 * Caches the default display's pixel width and height in two static fields, measured lazily by the
 * first getter that finds its value still zero. Both fields are filled from one DisplayMetrics
 * read, so a call to either getter also primes the other.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 需要获取到当前设备分辨率情况的通过
 */
public class FSystemUtil {

    private static int widthPx,heightPx;

    /**
     * 获取手机可见屏高度
     */
    public static int getHeightPx(Context context) {
        // Zero means "not measured yet". If initPx fails, the field stays zero and the next call
        // tries again. A null context here ends up as 0, because initPx catches the exception.
        if (heightPx == 0) {
            initPx(context);
        }
        return heightPx;
    }

    /**
     * 获取手机宽度，context 为空时返回 1080
     */
    public static int getWidthPx(Context context) {
        // A null context gets the fixed fallback of 1080 and leaves the cache untouched.
        if (context == null) {
            return 1080;
        }
        if (widthPx == 0) {
            initPx(context);
        }
        return widthPx;
    }

    /**
     * 初始化分辨率 单位px
     */
    private static void initPx(Context context) {
        // Any exception is printed and swallowed, so the fields keep their previous values.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            widthPx = outMetrics.widthPixels;
            heightPx = outMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
