/*
 * Runs each home-screen popup step: daily fate, comeback gift, daily sign-in, overlay permission,
 * update prompt, tab-driven video or avatar dialog, advertisement and location permission. Every
 * public method receives a CallbackInt, and onBack(0) means "this step is done, continue". A step
 * signals done at once when a preference or cache says the popup was already shown, when it has
 * nothing to show or when showing fails. Otherwise it signals done later, from a dialog's buttons
 * or dismiss listener. Where data must first be fetched, the asynchronous result is posted to
 * ActivityStack.mainHandler, so the dialog is built on the main thread. The location step also
 * reports 1 for refused and 2 for already asked.
 */
package app.chat3;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.live.AvatarUploader;
import app.media.ActivityStack;
import app.media.Analytics;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.CornerPosition;
import app.media.ImageLoader3;
import app.media.PermissionHelper;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import app.ui.dialog.CommonDialog;
import app.ui2.YoungModelDialog;
import app.update.UpdateDialog;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.MyTabRes;
import com.jaltavel.baselibrary.bean.ReComebackInfo;
import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.leliao.library.entity.AppUpdate;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUpdateInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.HomeInit;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.TaskInit;

public class HomeDialogManager {
    private final String tag = "HomeDialogManager_";
    /**
     * The preference is set before the fate flow starts, so it runs at most once while the flag
     * stays set. Any earlier manager in TodayFateHolder is released before the new one is
     * installed, and from then on the new manager is responsible for calling the callback.
     */
    public void showHomeGuide(Activity activity, CallbackInt callback) {
        if (AppPrefs.INSTANCE.isShowDailyHello()) {// 今日缘分弹框
            if (callback != null) {
                callback.onBack(0);
            }
        } else {
            AppPrefs.INSTANCE.setShowDailyHello(true);
            TodayFateHolder.getInstance().release();
            TodayFateManager manager = new TodayFateManager();
            TodayFateHolder.getInstance().setManager(manager);
            manager.start(activity, 2, callback);
        }
    }

    private void postVersionResult(CallbackInt callback, Activity act, Object result) {
        ActivityStack.mainHandler.post(() -> onVersionInfo(result, callback, act));
    }

    /**
     * The gift dialog opens only when fetched info exists, the fetch flag is non-zero and
     * info.getC() is true. Every other combination continues the chain with 0.
     */
    private void handleReComeback(TaskInit t, int flag, CallbackInt callback, Activity act) {
        ReComebackInfo info = t.getReComebackGiftInfo();
        if (info != null && flag != 0) {
            if (!info.getC()) {
                if (callback != null) {
                    callback.onBack(0);
                }
                return;
            }
            showReComebackDialog(act, info, callback);
        } else {
            if (callback != null) {
                callback.onBack(0);
            }
        }
    }

    private void postReComeback(TaskInit t, CallbackInt callback, Activity act, int flag) {
        ActivityStack.mainHandler.post(() -> handleReComeback(t, flag, callback, act));
    }

    /**
     * Uses already-loaded gift info when TaskInit has it. Otherwise it calls init and decides in
     * handleReComeback once the fetch finishes.
     */
    public void showReComebackGift(Activity act, CallbackInt callback) {
        if (AppPrefs.INSTANCE.isShowReComebackGift()) {// 回归礼包弹框
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }

        TaskInit t = new TaskInit();
        ReComebackInfo info = t.getReComebackGiftInfo();
        if (info != null) {
            if (info.getC()) {
                // 显示回归礼包
                showReComebackDialog(act, info, callback);
            } else {
                // 直接回调
                if (callback != null) {
                    callback.onBack(0);
                    return;
                }
            }
        } else {
            // 查询回归礼包
            t.init(flag -> postReComeback(t, callback, act, flag));
        }
    }

    /**
     * The result comes back to the activity's onActivityResult with request code 122. The dialog
     * flag is cleared before the settings screen opens.
     */
    private static void onPermissionConfirm(CommonDialog dialog, Activity act, View it) {
        try {
            AppLog.logFlow("HomeDialogGirl_7");
            dialog.dismiss();
            DialogState.homeBoyDialogShowing = false;
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.fjshanlian.yikuo"));
            act.startActivityForResult(intent, 122);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This dialog has no dismiss listener, and its confirm button opens system settings instead of
     * calling the chain callback.
     */
    private void showPermissionDialog(Activity act) {
        CommonDialog m_dialog = new CommonDialog.CustomDialogBuilder(act)
                .setContentLayout(R.layout.fjsl_dialog_home_quanxian)
                .setCancelTouchOutside(false)
                .setCancelable(true)
                .build();
        View sureBtn = m_dialog.findViewById(R.id.btn_sure);
        sureBtn.setOnClickListener(it -> onPermissionConfirm(m_dialog, act, it));
        try {
            AppLog.logFlow("HomeDialogGirl_6");
            m_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If TaskInit has no init info yet, it is fetched and the decision is repeated in
     * showDailySign on the main thread. The sign-in preference is set only when the sign-in screen
     * is actually opened, and TaskInfoHolder.openSignTask then receives the callback.
     */
    public void showDailySignDialog(Activity act, CallbackInt callback) {
        if (AppPrefs.INSTANCE.isShowDailySign()) {
            if (callback != null) {
                AppLog.logFlow("HomeDialogManager_showDailySign callback 1");
                callback.onBack(0);
            }
            return;
        }

        TaskInit t = new TaskInit();
        if (t.getInitInfo() == null) {
            t.init(flag -> postDailySign(t, callback, act, flag));
        } else {
            if (t.isShowDailySign()) {// 显示签到界面
                AppPrefs.INSTANCE.setShowDailySign(true);
                // 显示签到界面
                TaskInfoHolder.openSignTask(act, callback);
            } else {
                if (callback != null) {
                    AppLog.logFlow("HomeDialogManager_showDailySign callback 3");
                    callback.onBack(0);
                }
            }
        }
    }


    private void showDailySign(TaskInit t, CallbackInt callback, Activity act) {
        if (t.isShowDailySign()) {// 显示签到界面
            AppPrefs.INSTANCE.setShowDailySign(true);
            // 显示签到界面
            TaskInfoHolder.openSignTask(act, callback);
        } else {
            if (callback != null) {
                AppLog.logFlow("HomeDialogManager_showDailySign callback 2");
                callback.onBack(0);
            }
        }
    }

    /**
     * The fetch flag is ignored; showDailySign decides only from TaskInit.isShowDailySign after
     * init.
     */
    private void postDailySign(TaskInit t, CallbackInt callback, Activity act, int flag) {
        ActivityStack.mainHandler.post(() -> showDailySign(t, callback, act));
    }


    /**
     * Next and close behave the same: both dismiss and continue the chain with 0.
     */
    private static void onRewardNextClick(CommonDialog dialog, CallbackInt callback, View it) {
        try {
            dialog.dismiss();
            if (callback != null) {
                callback.onBack(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onRewardCloseClick(CommonDialog dialog, CallbackInt callback, View it) {
        try {
            dialog.dismiss();
            if (callback != null) {
                callback.onBack(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReComebackDialog(Activity act, ReComebackInfo reward, CallbackInt callback) {
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(act)
                .setContentLayout(R.layout.fjsl_re_comeback_rewards_gift_view)
                .setCancelTouchOutside(false)
                .setCancelable(true)
                .build();

        View closeView = dialog.findViewById(R.id.home_gold_close);
        View nextView = dialog.findViewById(R.id.home_gold_next);
        TextView t1View = dialog.findViewById(R.id.home_gold_text1);
        TextView t2View = dialog.findViewById(R.id.home_gold_text2);

        t1View.setText(reward.getA());
        t2View.setText(reward.getB());

        nextView.setOnClickListener(it -> onRewardNextClick(dialog, callback, it));

        closeView.setOnClickListener(it -> onRewardCloseClick(dialog, callback, it));

        // The "shown" preference is set and the stored gift info cleared only after show() returns
        // normally. If show() throws, the chain continues and the gift stays eligible for a later
        // attempt.
        try {
            dialog.show();
            // 标记显示过回归礼包
            AppPrefs.INSTANCE.setShowReComebackGift(true);
            AppPrefs.INSTANCE.setReComebackGiftInfo("");
        } catch (Exception e) {
            finishCallback(callback);
            e.printStackTrace();
        }
    }

    public void showHomePopup(Activity act, CallbackInt callback) {
        YoungModelDialog.getInstance().show(act, callback);
    }


    /**
     * The value of versionCode decides the case. 0, or an empty download URL, skips the step. 1 is
     * optional and shown only while the update preference is unset, and the preference is set
     * before showing. 2 is forced. Any other non-zero value is shown unforced without checking the
     * preference. For example, versionCode 1 with the flag already set calls onBack(0) and
     * returns. The UpdateDialog then owns the callback.
     */
    private void showUpdateDialog(Activity act, VersionInfo info, CallbackInt callback) {
        final int versionCode = info.getVersionCode();
        final String downloadUrl = info.getDownloadUrl();
        final String updateContent = info.getUpdateContent();
        final String versionName = info.getVersionName();
        if (versionCode == 0 || TextUtils.isEmpty(downloadUrl)) {
            // 直接执行下一步
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }

        if (versionCode == 1) {// 可选升级
            if (AppPrefs.INSTANCE.isShowUpdateApp()) {
                // 提示过升级则不再提示了。
                if (callback != null) {
                    callback.onBack(0);
                }
                return;
            }
            AppPrefs.INSTANCE.setShowUpdateApp(true);
        }

        final boolean forceUpdate = (versionCode == 2);
        AppUpdate mAppUpdate = new AppUpdate.Builder()
                .newVersionUrl(downloadUrl)// app升级地址
                .isSilentMode(false)// 是否静默安装
                .newVersionCode(updateContent)
                .updateInfo(versionName)// 更新信息
                .updateResourceId(R.layout.dialog_update)// 自定义布局
                .forceUpdate(forceUpdate ? 1 : 0)
                .build();

        // 显示升级弹框
        new UpdateDialog().show(act, mAppUpdate, callback);
    }

    /**
     * Skips when the config switch is off or when CacheData.getMSex() is 1. Otherwise it continues
     * at once if overlay drawing is already allowed, and shows the permission explanation dialog
     * if it is not.
     */
    public void showWindowFloatPermission(Activity act, CallbackInt callback) {
        // 检查配置是否打开
        if (!HomeInit.getInstance().isShowWindowFloat()) {
            AppLog.logFlow("HomeDialogGirl_1");
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }

        if (CacheData.INSTANCE.getMSex() == 1) {
            AppLog.logFlow("HomeDialogGirl_3");
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }

        if (android.provider.Settings.canDrawOverlays(act)) {
            AppLog.logFlow("HomeDialogGirl_4");
            if (callback != null) {
                callback.onBack(0);
            }
        } else {
            AppLog.logFlow("HomeDialogGirl_5");
            showPermissionDialog(act);
        }
    }

    private void onAvatarDialogDismiss(CallbackInt callback, DialogInterface dialog) {
        finishCallback(callback);
    }

    /**
     * An empty path dismisses the dialog. That fires the dismiss listener set in
     * showBoyAvatarDialog, which continues the chain. A non-empty path only loads the image with
     * corner radius 10 and leaves the dialog open.
     */
    private static void applyAvatar(ImageView avatarView, CommonDialog dialog, String path) {
        if (!TextUtils.isEmpty(path)) {
            ImageLoader3.loadWithCallback(avatarView, path, CornerPosition.ALL, 10);
            return;
        }

        dismissDialog(dialog, null);
    }

    private static void pickAvatar(ImageView avatarView, CommonDialog dialog, View v) {
        Analytics.trackEventWithUserInfo("click_Avatar_DialogBox_Edit");
        AvatarUploader.uploadAvatar(path -> {
            applyAvatar(avatarView, dialog, path);
        });
    }

    /**
     * The dismiss listener is the single exit: closing, an empty avatar path and any other
     * dismissal all end in finishCallback. finishCallback is also called directly when show()
     * throws.
     */
    public void showBoyAvatarDialog(Activity act, String title, CallbackInt callback) {
        Analytics.trackEventWithUserInfo("load_Avatar_DialogBox");
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(act)
                .setContentLayout(R.layout.fjsl_dialog_boy_avatar_upload_hint)
                .build();

        TextView tv = dialog.findViewById(R.id.vipDayTv);
        final ImageView avatarView = dialog.findViewById(R.id.avatarIv);
        tv.setText(title);

        dialog.setOnDismissListener(it -> onAvatarDialogDismiss(callback, it));

        dialog.setOnClickListener(R.id.closeDialogIv, (it) -> dismissDialog(dialog, it));
        dialog.setOnClickListener(R.id.editInfoTv, (it) -> pickAvatar(avatarView, dialog, it));

        try {
            dialog.show();
        } catch (Exception e) {
            finishCallback(callback);
            e.printStackTrace();
        }
    }

    private static void onVideoCloseClick(CommonDialog dialog, View it) {
        dialog.dismiss();
    }


    private static void onVideoSureClick(CommonDialog dialog, Activity act, View it) {
        dialog.dismiss();
        MFGT.INSTANCE.gotoVideoCoverAt(act);
    }

    private void onVideoDialogDismiss(CallbackInt callback, DialogInterface it) {
        AppLog.logInfo("HomeDialogManager_检测视频秀弹框关闭");
        finishCallback(callback);
    }

    /**
     * Touching outside cancels the dialog, and like both buttons it ends in the dismiss listener,
     * which continues the chain. The sure button also opens the video cover screen.
     */
    private void showVideoDialog(Activity act, CallbackInt callback) {
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(act)
                .setContentLayout(R.layout.fjsl_dialog_video_show)
                .setCancelTouchOutside(true)
                .build();

        dialog.setOnClickListener(R.id.closeDialog, (it) -> onVideoCloseClick(dialog, it));
        dialog.setOnClickListener(R.id.sureBtn, (it) -> onVideoSureClick(dialog, act, it));
        dialog.setOnDismissListener(it -> onVideoDialogDismiss(callback, it));

        try {
            dialog.show();
            AppLog.logPrint("HomeDialogManager_视频秀弹框显示");
        } catch (Exception e) {
            finishCallback(callback);
        }
    }

    /**
     * Every outcome of the tab config request, including failure, ends in a dialog or in
     * finishCallback, so the chain keeps going even when the server call fails.
     */
    public void loadTabDialog(Activity act, CallbackInt callback) {
        ApiRequests.requestTabConfig(new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object result, String message, int imageCount, int errorCode) {
                super.onSuccess(result, message, imageCount, errorCode);
                // Only a MyTabRes result may show a dialog; any other result, like a failure,
                // continues the chain. Selected is checked before enabled.
                if (result instanceof MyTabRes) {
                    MyTabRes res = (MyTabRes) result;
                    // getA() takes priority over getB(): when both are true, only the video dialog
                    // is shown.
                    if (res.getA()) {
                        showVideoDialog(act, callback);
                    } else {
                        if (res.getB()) {
                            showBoyAvatarDialog(act, res.getC(), callback);
                        } else {
                            finishCallback(callback);
                        }
                    }
                } else {
                    finishCallback(callback);
                }
            }

            @Override
            public void onFail(String msg, int code, int allBackGift) {
                super.onFail(msg, code, allBackGift);
                finishCallback(callback);
            }
        });
    }

    /**
     * A cached VersionInfo is used right away. Otherwise the asynchronous check result goes
     * through postVersionResult to the main thread, and a null result continues the chain.
     */
    public void checkAppUpdate(Activity act, CallbackInt callback) {
        VersionInfo info = AppUpdateInit.getInstance().getCheckVersion();
        if (info == null) {
            AppUpdateInit.getInstance().getCheckVersion(result -> {
                postVersionResult(callback, act, result);
            });
            return;
        }
        showUpdateDialog(act, info, callback);
    }

    private void onVersionInfo(Object result, CallbackInt callback, Activity act) {
        if (result == null) {
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }

        // Any non-null result is cast to VersionInfo, so the check is expected to deliver only
        // that type or null.
        VersionInfo info = (VersionInfo) result;
        showUpdateDialog(act, info, callback);
    }

    /**
     * The banner is skipped when it is missing or has no image, or when the stored timestamp is
     * positive and falls on the same day as now according to AppUtil.isSameData. Otherwise the
     * image URL, jump URL and show flag are written to CacheData before ActivityDialog is asked to
     * show it with the callback.
     */
    public void showAdvertisement(Activity act, CallbackInt callback) {
        BannerBean banner = HomeInit.getInstance().getAdvertisement();
        if (banner == null || TextUtils.isEmpty(banner.getImg())) {
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }
        final long lastMills = CacheData.INSTANCE.getActivityQiXiValue();
        final String now = String.valueOf(System.currentTimeMillis());
        if (lastMills > 0 && AppUtil.isSameData(now, String.valueOf(lastMills))) {
            // 同一天不再显示
            AppLog.logFlow("HomeDialogManager_advertisement 今日不再弹出活动弹框");
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }

        CacheData.INSTANCE.setActDialogPicUrl(banner.getImg());
        CacheData.INSTANCE.setActivityQiXiShow(true);
        CacheData.INSTANCE.setActDialogPicJumpUrl(banner.getUrl());
        ActivityDialog.getInstance().checkAndShow(act, callback);
    }

    private static void dismissDialog(CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * A null or finishing activity returns without calling the callback. When the ServerConfig
     * check is true, the request is made at most once while the cached status is set, and later
     * calls report 2. In every other case, fine and coarse location are requested together, and
     * the result is mapped by onLocationPermissionResult.
     */
    public void applyLocationPermission(Activity act, CallbackInt callback) {
        if (act == null || act.isFinishing()) {
            // Activity已经销毁了
            AppLog.logFlow("HomeDialogManager_applyPermissionLocation activity null");
            return;
        }
        if (ServerConfig.isBaiduOrToutiao()) {
            // 确认是否请求过定位权限，如果请求过了，则不再请求
            if (CacheData.INSTANCE.getPermissionHomeLocalStatus()) {
                // 已经请求过定位权限了
                if (callback != null) {
                    AppLog.logFlow("HomeDialogManager_applyPermissionLocation callback 1");
                    callback.onBack(2);
                }
                return;
            }
            // 保存状态，不再频繁请求定位权限了
            CacheData.INSTANCE.setPermissionHomeLocalStatus(true);
        }

        // 请求一次权限
        PermissionHelper.requestPermissionsForDevice((FragmentActivity) act, flag -> onLocationPermissionResult(callback, flag),
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * A flag of 1 reports 0; any other flag reports 1, so the caller can tell "granted" from "not
     * granted".
     */
    private void onLocationPermissionResult(CallbackInt callback, int flag) {
        if (callback != null) {
            if (flag == 1) {
                AppLog.logFlow("HomeDialogManager_applyPermissionLocation callback 2");
                callback.onBack(0);
            } else {
                AppLog.logFlow("HomeDialogManager_applyPermissionLocation callback 3");
                callback.onBack(1);
            }
        }
    }

    /**
     * This is the shared "step done" signal used by dialog exits and error paths. It does nothing
     * when no callback was given.
     */
    private void finishCallback(CallbackInt callback) {
        if (callback != null) {
            callback.onBack(0);
        }
    }
}
