/*
 * Sets DialogState.homeDialogFlag while the home tab dialog loaded by HomeDialogManager is
 * pending, clearing it and logging when its callback fires.
 */
package app.chat3;

import android.app.Activity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.AppLog;

public abstract class GirlVideoDialog {
    private static void onVideoDialogDismissed(int i) {
        DialogState.homeDialogFlag = false;
        AppLog.logFlow("HomeMineDialogGirl_videoShowDialog app_back");
    }

    public static void showVideoDialog(Activity activity) {
        DialogState.homeDialogFlag = true;
        AppLog.logFlow("HomeMineDialogGirl_videoShowDialog");
        CallbackInt callbackInt = i -> onVideoDialogDismissed(i);
        new HomeDialogManager().loadTabDialog(activity, callbackInt);
    }
}
