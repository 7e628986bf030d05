// Stand-in for PictureSelector (not served): whether a style value was set.
package com.luck.picture.lib.utils;

public class StyleUtils {
    public static boolean checkStyleValidity(int value) {
        return value != 0;
    }
}
