/*
 * Shows the daily sign dialog and then the teenager-model popup. homeDynamicDialogShowing is true
 * while each one is up and is cleared when its callback fires.
 */
package app.chat3;

import android.app.Activity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.AppLog;

public abstract class HomeDynamicDialog {

    /**
     * Last step, so the flag is cleared and nothing follows, whatever the result.
     */
    private static void onTeenagerModelBack(int it1) {
        DialogState.homeDynamicDialogShowing = false;
        AppLog.logFlow("HomeDynamicDialogBoy_teenagerModel app_back");
    }

    public static void showTeenagerModel(Activity activity) {
        DialogState.homeDynamicDialogShowing = true;
        AppLog.logFlow("HomeDynamicDialogBoy_teenagerModel");
        CallbackInt callback = HomeDynamicDialog::onTeenagerModelBack;

        new HomeDialogManager().showHomePopup(activity, callback);
    }

    private static void onDailySignBack(Activity activity, int it1) {
        DialogState.homeDynamicDialogShowing = false;
        AppLog.logFlow("HomeDynamicDialogBoy_showDailySign app_back");
        // The teenager-model popup always follows, whatever the sign result.
        showTeenagerModel(activity);
    }

    public static void showDailySign(Activity activity) {
        DialogState.homeDynamicDialogShowing = true;
        AppLog.logFlow("HomeDynamicDialogBoy_showDailySign");
        CallbackInt callback = result -> onDailySignBack(activity, result);

        new HomeDialogManager().showDailySignDialog(activity, callback);
    }
}
