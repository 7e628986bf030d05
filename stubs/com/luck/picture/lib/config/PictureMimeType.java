// Stand-in for PictureSelector (not served): mime-type tests on paths and urls.
package com.luck.picture.lib.config;

import java.util.Locale;

/**
 * Judges only by the string's prefix or, ignoring case, its file extension.
 */
public final class PictureMimeType {
    public static String ofGIF() { return "image/gif"; }
    public static String ofWEBP() { return "image/webp"; }
    public static String ofBMP() { return "image/bmp"; }

    public static boolean isHasHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public static boolean isUrlHasGif(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    public static boolean isUrlHasImage(String url) {
        if (url == null) return false;
        String u = url.toLowerCase(Locale.ROOT);
        for (String ext : new String[]{".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp", ".heic"}) {
            if (u.endsWith(ext)) return true;
        }
        return false;
    }
}
