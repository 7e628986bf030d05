/*
 * Detects OPPO and vivo devices from the build brand and manufacturer strings.
 */
package app.push.brand;

import android.os.Build;
import android.text.TextUtils;

import app.media.AppLog;

/**
 * 厂商辅助类
 */
public abstract class BrandUtil {


    /**
     * Brand and manufacturer are read once when the class loads, and every check reuses them.
     */
    private final static String brand = Build.BRAND;

    private final static String manufacturer = Build.MANUFACTURER;

    /**
     * 是否是OPPO
     *
     * @return true：是
     */
    public static boolean isOppo() {
        String brand = BrandUtil.brand;
        String manufacturer = BrandUtil.manufacturer;
        AppLog.logFlow("PushOffLineAgent_" + "brand:" + brand + "_" + manufacturer);
        // Case-insensitive substring match, brand first and then manufacturer; for example a BRAND
        // of "OPPO" lowercases to "oppo" and returns true without checking the manufacturer. An
        // empty or null value counts as no match.
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo")) {
            return true;
        }
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("oppo");
    }

    /**
     * 是否是vivo
     *
     * @return true：是
     */
    public static boolean isVivo() {
        String brand = BrandUtil.brand;
        String manufacturer = BrandUtil.manufacturer;
        AppLog.logFlow("PushOffLineAgent_" + "brand:" + brand + "_" + manufacturer);
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("vivo")) {
            return true;
        }
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("vivo");
    }
}
