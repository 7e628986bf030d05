// Stand-in for PictureSelector (not served): the picker's title bar colours (unset: 0).
package com.luck.picture.lib.style;

public class TitleBarStyle {
    private int titleTextColor;

    public int getTitleTextColor() { return titleTextColor; }
}
