/*
 * Answers app and screen queries, caching the package data and the screen width in static fields
 * that are filled on demand. loadPackageInfo fills the version name, package name, label and
 * version code together, so the first getter called with a non-null context loads all four; a null
 * context leaves them unset, and the getters then return null or -1. getScreenWidth and
 * getScreenHeight query the display on every call, while getCachedScreenWidth loads the width
 * once. The date helpers build a new formatter on each call in the default locale and time zone.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DeviceInfo {
    /**
     * -1 marks the version code as not loaded; getVersionCode retries the load for as long as it
     * stays -1.
     */
    private static long versionCode = -1L;
    private static int screenWidth;
    private static int screenHeight;
    private static String appLabel;
    private static String versionName;
    private static String packageName;

    public static String getPackageName(final Context context) {
        if (TextUtils.isEmpty(DeviceInfo.packageName)) {
            loadPackageInfo(context);
        }
        return DeviceInfo.packageName;
    }


    public static String getAppLabel(final Context context) {
        if (TextUtils.isEmpty(DeviceInfo.appLabel)) {
            loadPackageInfo(context);
        }
        return DeviceInfo.appLabel;
    }

    public static String getVersionName(final Context context) {
        if (TextUtils.isEmpty(DeviceInfo.versionName)) {
            loadPackageInfo(context);
        }
        return DeviceInfo.versionName;
    }

    /**
     * Takes epoch milliseconds; 0 gives 1970-01-01 when the default zone is UTC.
     */
    public static String formatDate(final long milTimes) {

        final Date date = new Date(milTimes);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(date);
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException,
     * which is not caught here.
     */
    public static String formatDateWithPattern(final long milTimes, final String pattern) {

        final Date date = new Date(milTimes);
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }

    /**
     * There is no caching and no null check here, so context must be non-null.
     */
    public static int getScreenHeight(final Context context) {
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        final int heightPixels = outMetrics.heightPixels;// 手机屏幕的高度 像素
        return heightPixels;
    }

    public static int getScreenWidth(final Context context) {
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        final int widthPixels = outMetrics.widthPixels;// 手机屏幕的宽度 像素
        return widthPixels;
    }

    /**
     * A null context returns 1080 without caching it. 0 means the width is not loaded, so if
     * loadScreenMetrics fails the width stays 0, is returned as 0, and the load is retried on the
     * next call.
     */
    public static int getCachedScreenWidth(final Context context) {
        if (context == null) {
            final int width = 1080;
            return width;
        }
        if (DeviceInfo.screenWidth == 0) {
            loadScreenMetrics(context);
        }
        return DeviceInfo.screenWidth;
    }

    public static long getVersionCode(final Context context) {
        if (DeviceInfo.versionCode == -1L) {
            loadPackageInfo(context);
        }
        return DeviceInfo.versionCode;
    }

    /**
     * Joins brand, model and OS release with underscores, in the form Brand_Model_Release.
     */
    public static String getDeviceModel() {
        return android.os.Build.BRAND + "_" + android.os.Build.MODEL + "_"
                + android.os.Build.VERSION.RELEASE;
    }

    private static void loadPackageInfo(final Context context) {
        if (context == null) {
            return;
        }
        final PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            DeviceInfo.versionName = packageInfo.versionName;
            DeviceInfo.packageName = packageInfo.packageName;
            DeviceInfo.appLabel = AppUtil2.getStringById(packageInfo.applicationInfo.labelRes);
            // Android P and later expose the long version code; older versions read the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DeviceInfo.versionCode = packageInfo.getLongVersionCode();
            } else {
                DeviceInfo.versionCode = packageInfo.versionCode;
            }
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void loadScreenMetrics(final Context context) {
        try {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            DeviceInfo.screenWidth = metrics.widthPixels;
            DeviceInfo.screenHeight = metrics.heightPixels;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
