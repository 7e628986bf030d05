// Stand-in for PictureSelector (not served): the picker's main colours (unset: 0).
package com.luck.picture.lib.style;

public class SelectMainStyle {
    private int statusBarColor;
    private boolean darkStatusBarBlack;

    public int getStatusBarColor() { return statusBarColor; }
    public boolean isDarkStatusBarBlack() { return darkStatusBarBlack; }
}
