/*
 * Runs the home screen's permission and advertisement dialogs as a chain of callbacks. The
 * location request comes first, then the floating-window request, and then the advertisement. The
 * advertisement is shown again each time its callback returns 1. DialogState.homeBoyDialogShowing
 * is set to true before each dialog opens and back to false when its callback fires. Each step
 * creates its own HomeDialogManager.
 */
package app.chat3;

import android.app.Activity;

import app.request.LocationManager2;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.AppLog;
import zyxd.ycm.live.utils.HomeInit;

public abstract class HomeDialogChain {

    /**
     * Private: the floating-window callback reaches it, and so does its own callback when it
     * loops.
     */
    private static void showAdvertisement(Activity activity) {
        DialogState.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogGirl_advertisement");
        CallbackInt callback = result -> onAdvertisementBack(activity, result);
        HomeDialogManager dialogManager = new HomeDialogManager();
        dialogManager.showAdvertisement(activity, callback);
    }

    public static void showLocationDialog(Activity activity) {
        DialogState.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogGirl_地理位置");
        CallbackInt callback = result -> onLocationBack(activity, result);
        HomeDialogManager dialogManager = new HomeDialogManager();
        dialogManager.applyLocationPermission(activity, callback);
    }

    public static void showFloatWindow(Activity activity) {
        DialogState.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogGirl_悬浮窗");
        CallbackInt callback = result -> onFloatWindowBack(activity, result);
        HomeDialogManager dialogManager = new HomeDialogManager();
        dialogManager.showWindowFloatPermission(activity, callback);
    }

    private static void onAdvertisementBack(Activity activity, int event) {
        DialogState.homeBoyDialogShowing = false;
        AppLog.logFlow("HomeDialogGirl_advertisement app_back");
        // On 1, setShowIndex is called and the advertisement is shown again; any other result ends
        // the chain with the flag left false.
        if (event == 1) {
            HomeInit.getInstance().setShowIndex();
            showAdvertisement(activity);
        }
    }

    private static void onLocationBack(Activity activity, int event) {
        DialogState.homeBoyDialogShowing = false;
        AppLog.logFlow("HomeDialogGirl_地理位置 app_back");
        // Location updates start only on 0, but the floating-window step follows whatever the
        // result.
        if (event == 0) {
            LocationManager2 locationManager = new LocationManager2();
            locationManager.start();
        }
        showFloatWindow(activity);
    }

    private static void onFloatWindowBack(Activity activity, int event) {
        DialogState.homeBoyDialogShowing = false;
        AppLog.logFlow("HomeDialogGirl_悬浮窗 app_back");
        showAdvertisement(activity);
    }
}
