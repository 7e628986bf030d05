/*
 * Shows the home popup after setting the shared dialog-showing flag. When the popup calls back, it
 * clears that flag and goes on to the daily sign-in dialog; the callback's int value is not used.
 */
package app.chat3;

import android.app.Activity;

import app.media.AppLog;

/**
 * 青少年模式弹窗工具类
 */

public abstract class TeenagerDialogHelper {


    /**
     * 显示青少年模式弹窗
     */
    public static void showTeenagerDialog(final Activity activity) {
        DialogState.homeDynamicDialogShowing = true;
        AppLog.logFlow("HomeDynamicDialogGirl_teenagerModel");
        new HomeDialogManager().showHomePopup(activity, i -> onTeenagerDialogBack(activity, i));
    }

    /**
     * 青少年模式弹窗回调
     */
    private static void onTeenagerDialogBack(Activity activity, int s) {
        DialogState.homeDynamicDialogShowing = false;
        AppLog.logFlow("HomeDynamicDialogGirl_teenagerModel app_back");
        HomeDynamicDialog.showDailySign(activity);
    }
}
