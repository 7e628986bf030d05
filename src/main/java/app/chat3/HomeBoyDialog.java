/*
 * Shows the home-screen dialogs one after another through HomeDialogManager. Each step sets
 * DialogState.homeBoyDialogShowing to true before showing and back to false in its callback.
 * checkLocationPermission starts the chain: a result of 1 leads to the location permission dialog,
 * and any other result goes to the re-comeback gift. From there the chain runs gift, daily hello,
 * advertisement. The advertisement repeats after HomeInit.setShowIndex for as long as its callback
 * returns 1.
 */
package app.chat3;

import android.app.Activity;

import app.request.LocationManager2;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.AppLog;

import zyxd.ycm.live.utils.HomeInit;

public abstract class HomeBoyDialog {

    /**
     * A result of 1 moves the show index and shows the advertisement again; any other value ends
     * the chain.
     */
    private static void onAdvertisementBack(Activity activity, int it1) {
        DialogState.homeBoyDialogShowing = false;
        AppLog.logFlow("HomeDialogBoy_advertisement app_back");

        if (it1 == 1) {
            HomeInit.getInstance().setShowIndex();
            showAdvertisement(activity);
        }
    }

    private static void showAdvertisement(Activity activity) {
        DialogState.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogBoy_advertisement");
        CallbackInt callback = result -> onAdvertisementBack(activity, result);

        new HomeDialogManager().showAdvertisement(activity, callback);
    }

    private static void onLocationPermissionBack(Activity activity, int it1) {
        DialogState.homeBoyDialogShowing = false;
        AppLog.logFlow("HomeDialogBoy_applyPermissionLocation app_back");
        // Location tracking starts only on result 0. The chain goes on to the gift dialog whatever
        // the result.
        if (it1 == 0) {
            new LocationManager2().start();
        }

        showReComebackGift(activity);
    }

    public static void showLocationPermission(Activity activity) {
        DialogState.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogBoy_applyPermissionLocation");
        CallbackInt callback = result -> onLocationPermissionBack(activity, result);

        new HomeDialogManager().applyLocationPermission(activity, callback);
    }

    private static void onDailyHelloBack(Activity activity, int it1) {
        DialogState.homeBoyDialogShowing = false;
        AppLog.logFlow("HomeDialogBoy_showDailyHello app_back");
        // The daily hello result is ignored; the advertisement always follows.
        showAdvertisement(activity);
    }

    public static void showDailyHello(Activity activity) {
        DialogState.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogBoy_showDailyHello");
        CallbackInt callback = result -> onDailyHelloBack(activity, result);

        new HomeDialogManager().showHomeGuide(activity, callback);
    }

    private static void onLocationPermissionResult(Activity activity, int it) {
        AppLog.logFlow("HomeDialogBoy_位置权限返回提示：" + it);
        // Stops the chain when the activity has gone away during the recommend dialog.
        if (activity == null || activity.isFinishing()) return;
        if (it == 1) {
            showLocationPermission(activity);
        } else {
            showReComebackGift(activity);
        }
    }

    public static void checkLocationPermission(Activity activity) {
        HuaweiAuthHelper.showRecommendDialog(activity, it -> onLocationPermissionResult(activity, it));
    }

    private static void onReComebackGiftBack(Activity activity, int it1) {
        DialogState.homeBoyDialogShowing = false;
        AppLog.logFlow("HomeDialogBoy_showReComebackGift app_back");
        showDailyHello(activity);
    }

    public static void showReComebackGift(Activity activity) {
        DialogState.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogBoy_showReComebackGift");
        CallbackInt callback = result -> onReComebackGiftBack(activity, result);

        new HomeDialogManager().showReComebackGift(activity, callback);
    }
}
