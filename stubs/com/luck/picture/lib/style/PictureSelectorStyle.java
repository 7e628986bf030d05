// Stand-in for PictureSelector (not served): the picker's look.
package com.luck.picture.lib.style;

public class PictureSelectorStyle {
    private final SelectMainStyle selectMainStyle = new SelectMainStyle();
    private final TitleBarStyle titleBarStyle = new TitleBarStyle();

    public SelectMainStyle getSelectMainStyle() { return selectMainStyle; }
    public TitleBarStyle getTitleBarStyle() { return titleBarStyle; }
}
