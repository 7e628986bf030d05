/*
 * brandIs compares Build.BRAND and Build.MANUFACTURER, ignoring case, against each given name. A
 * null field counts as an empty string.
 */
package zyxd.ycm.live.utils;

import android.os.Build;

/**
 * Tells the phone's maker, for the vendor push channel and vendor-specific settings.
 */
public class FIMFunc {

    private static boolean brandIs(String... names) {
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        for (String name : names) {
            if (brand.equalsIgnoreCase(name) || maker.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrandHuawei() {
        // A device whose brand is honor counts only as Honor, even when its manufacturer is
        // huawei.
        return brandIs("huawei") && !isBrandHonor();
    }

    public static boolean isBrandHonor() {
        // Only BRAND is checked here, not MANUFACTURER.
        return Build.BRAND != null && Build.BRAND.equalsIgnoreCase("honor");
    }

    public static boolean isBrandXiaoMi() {
        return brandIs("xiaomi", "redmi");
    }

    public static boolean isBrandVivo() {
        return brandIs("vivo");
    }

    public static boolean isBrandOppo() {
        return brandIs("oppo", "realme", "oneplus");
    }
}
