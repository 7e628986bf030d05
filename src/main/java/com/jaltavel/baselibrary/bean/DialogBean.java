/*
 * Mutable configuration for a custom dialog: layout, theme, view ids for title, content and
 * buttons, their texts, and the Dialog instance itself. Setters store values without checks and
 * getters return them as set, except getTheme, which resolves a style from two flags and an
 * explicit id. Unset int ids read 0 and unset texts read null.
 */
package com.jaltavel.baselibrary.bean;

import android.app.Dialog;

import com.jaltavel.baselibrary.R;

public class DialogBean {

    /**
     * Four distinct action codes, 0 to 3; nothing in this class reads them.
     */
    public final static int CLOSE = 0;
    public final static int CANCEL = 1;
    public final static int CONFIRM = 2;
    public final static int DISMISS = 3;

    /**
     * 点击取消是否可关闭，默认可关闭
     */
    private Boolean cancelable = true;
    /**
     * Dialog Layout
     */
    private int layoutId;
    /**
     * Dialog
     */
    private Dialog dialog;
    /**
     * 是否使用深色主题
     */
    private boolean themeDark = false;
    /**
     * 是否使用浅色主题
     */
    private boolean themeLight = false;
    /**
     * theme
     */
    private int theme;
    /**
     * 关闭id
     */
    private int closeId;
    /**
     * 内容id
     */
    private int contentId;
    /**
     * 确认id
     */
    private int confirmId;
    /**
     * 取消id
     */
    private int cancelId;
    /**
     * 标题id
     */
    private int titleId;
    /**
     * 标题描述
     */
    private String titleDesc;
    /**
     * 内容描述
     */
    private String contentDesc;
    /**
     * 确认描述
     */
    private String confirmDesc;
    /**
     * 取消描述
     */
    private String cancelDesc;
    /**
     * 点击确定 Dismiss dialog
     */
    private boolean clickConfirmDismiss = true;

    public String getCancelDesc() {
        return cancelDesc;
    }

    public int getCancelId() {
        return cancelId;
    }

    /**
     * Boxed Boolean that defaults to true, but setCancelable(null) stores null and it is returned
     * as is, so unboxing the result would throw NullPointerException.
     */
    public Boolean getCancelable() {
        return cancelable;
    }

    public int getCloseId() {
        return closeId;
    }

    public String getConfirmDesc() {
        return confirmDesc;
    }

    public int getConfirmId() {
        return confirmId;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public int getContentId() {
        return contentId;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Resolution order: themeDark wins, then themeLight, then an explicit theme, with 0 meaning
     * unset. Dark picks theme_dialog2; light and unset both fall back to theme_dialog. Example:
     * setThemeLight(true) plus setTheme(5) returns theme_dialog, because the flag is checked
     * first; with neither flag set and theme 5, it returns 5.
     */
    public int getTheme() {
        if (themeDark) {
            return R.style.theme_dialog2;
        }
        if (themeLight) {
            return R.style.theme_dialog;
        }
        if (theme == 0) {
            return R.style.theme_dialog;
        } else {
            return theme;
        }
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * Defaults to true; this class only stores the flag.
     */
    public boolean isClickConfirmDismiss() {
        return clickConfirmDismiss;
    }

    public void setCancelDesc(String cancelDesc) {
        this.cancelDesc = cancelDesc;
    }

    public void setCancelId(int cancelId) {
        this.cancelId = cancelId;
    }

    public void setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setClickConfirmDismiss(boolean clickConfirmDismiss) {
        this.clickConfirmDismiss = clickConfirmDismiss;
    }

    public void setCloseId(int closeId) {
        this.closeId = closeId;
    }

    public void setConfirmDesc(String confirmDesc) {
        this.confirmDesc = confirmDesc;
    }

    public void setConfirmId(int confirmId) {
        this.confirmId = confirmId;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 0 is reserved as unset, so a style id of 0 can never be selected; getTheme maps it to
     * theme_dialog.
     */
    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * Setting both flags leaves dark in effect, since getTheme checks it first.
     */
    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    public void setThemeLight(boolean themeLight) {
        this.themeLight = themeLight;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

}
