/*
 * Chooses which startup dialog to show on the home, dynamic and mine screens. The home and dynamic
 * paths first run HomeDialogManager.checkAppUpdate, then pick the next dialog by CacheData's sex
 * value and the channel once it calls back. Each path returns early while its DialogState flag
 * says a dialog is already showing.
 */
package app.chat3;

import android.app.Activity;

import app.media.AppLog;
import app.media.AppPrefs;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppInit;

public abstract class HomeDialogs {
    public static void showHomeDialog(Activity activity) {
        if (DialogState.homeBoyDialogShowing) {
            AppLog.logFlow("HomeDialog_正在展示");
            return;
        }
        // A push-permission state of 0 is moved to 2 and nothing is shown this time; the next call
        // passes this check and continues.
        if (AppPrefs.INSTANCE.getApplyPushPermissionState() == 0) {
            AppLog.logFlow("HomeDialog_正在申请推送权限");
            AppPrefs.INSTANCE.setApplyPushPermissionState(2);
            return;
        }
        new HomeDialogManager().checkAppUpdate(activity, i -> showSexDialogs(activity, i));
    }

    private static void showSexDialogs(Activity activity, int updateCode) {
        // Sex 0 goes to HomeDialogChain's location dialog. Otherwise, Huawei builds with
        // SplashManager enabled show the comeback gift and skip the location check.
        if (CacheData.INSTANCE.getMSex() == 0) {
            HomeDialogChain.showLocationDialog(activity);
        } else {
            if (ServerConfig.isHuaweiChannel()) {
                if (SplashManager.getInstance().isEnabled()) {
                    AppLog.logFlow("首页地理位置弹框不显示");
                    HomeBoyDialog.showReComebackGift(activity);
                } else {
                    AppLog.logFlow("首页地理位置弹框显示");
                    HomeBoyDialog.checkLocationPermission(activity);
                }
            } else {
                HomeBoyDialog.showLocationPermission(activity);
            }
        }
    }

    public static void showAuditDialog(Activity activity) {
        if (DialogState.homeDynamicDialogShowing) {
            AppLog.logFlow("HomeDialog_正在展示--缘分");
            return;
        }
        // When checkAppAudit returns true, the teenager dialog is shown instead and no update
        // check runs.
        boolean youthMode = AppInit.getInstance().checkAppAudit();
        if (youthMode) {
            TeenagerDialogHelper.showTeenagerDialog(activity);
            return;
        }
        new HomeDialogManager().checkAppUpdate(activity, i -> showEdgeDialogs(activity, i));
    }

    private static void showEdgeDialogs(Activity activity, int updateCode) {
        AppLog.logFlow("HomeDialog_准备展示--缘分");
        if (CacheData.INSTANCE.getMSex() == 0) {
            TeenagerDialogHelper.showTeenagerDialog(activity);
        }else {
            HomeDynamicDialog.showDailySign(activity);
        }
    }

    public static void showMineDialog(Activity activity) {
        if (DialogState.homeDialogFlag) {
            AppLog.logFlow("HomeDialog_正在展示--我的");
            return;
        }
        AppLog.logFlow("HomeDialog_准备展示--我的--性别= " + CacheData.INSTANCE.getMSex());
        GirlVideoDialog.showVideoDialog(activity);
    }
}
