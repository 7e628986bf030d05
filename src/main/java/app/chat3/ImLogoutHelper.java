/*
 * Tears down a logged-in session. clearLoginData resets per-account state held in many singletons,
 * the CacheData fields, AppPrefs flags and the preference cache, and logoutAndRelogin runs it
 * before moving to LoginActivity in a cleared task. logoutIm stands apart: it recycles the IM
 * agent and logs out of the IM SDK without reporting the outcome, and clearLoginData never calls
 * it. Steps that need a Context run only when one is passed in or can be obtained from AppUtil.
 */
package app.chat3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.request.BannerCache;
import app.request.NearbyOnlineUserCache;
import app.request.OnlineUserCache;
import app.request.RecentOnlineUserCache;
import app.request.TopTableCache;

import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversationManagerTwo;
import com.tencent.imsdk.conversation.IntimacyTaskManager;
import com.tencent.imsdk.conversation.NewConversationData;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.tencent.imsdk.conversation.NewHoneyFriendManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import app.home.HomeFraParentManager;
import app.home.LocalFraManager;
import app.home.NewcomerHomeManager;
import app.home.RecommendFraManager;

import app.storage.PointStore;

import app.media.AppDataCache;
import app.media.AppPrefs;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.Analytics;
import app.media.AppLog;
import app.media.AudioRecorder;
import app.media.ImageLoader2;
import app.media.PrefsCache;
import app.media.UserConfig;
import app.media.UserPrefs;

import app.ui2.ChatPageManager;
import app.ui2.DressShowManager;
import app.ui2.SecretaryCache;

import call.VideoCallManager;
import anim.SystemMsgStore;
import im.sdk.ImFacade;
import app.push.brand.OfflinePushAgent;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.data.FHomeFraParentData;
import zyxd.ycm.live.data.HomeTopIndexData;
import zyxd.ycm.live.ui.activity.LoginActivity;
import zyxd.ycm.live.ui.activity.LoveStoryEnterData;
import zyxd.ycm.live.ui.activity.LoveStoryUploadPageData;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.FMyUserInfoInit;
import zyxd.ycm.live.utils.HomeInit;

public abstract class ImLogoutHelper {

    /**
     * Accepts a null context and falls back to AppUtil.getContext(); if that is also null, only
     * the guarded block below is skipped and every other reset still runs.
     */
    public static void clearLoginData(Context context) {
        ChatPageManager.getInstance().reset();
        AppDataCache.INSTANCE.setFamilyGroupEntrance(null);
        IMConversationManagerTwo.setDynamicUnReadCallback(null);
        InAppPushManager.getInstance().cancelHideTask();
        HomeInit.getInstance().setHasInit(false);
        HomeFraParentManager.getInstance().onDestroy();
        Analytics.signOutProfile();
        HomeInit.getInstance().setShowIndex(0);
        IntimacyTaskManager.getInstance().loginOut();
        NewConversationTask.getInstance().loginOut();
        AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊2");
        FBannerInitData.getInstance().loginOut();
        FMyUserInfoInit.getInstance().recycle();
        FHomeFraParentData.getInstance().recycle();
        HomeTopIndexData.getInstance().recycle();
        SessionCleaner.clear();
        LoveStoryEnterData.getInstance().recycle();
        // Static AppState flags return to their defaults: login type 0, and the cache and download
        // flags false.
        AppState.loginType = 0;
        AppState.isCached = false;
        AppState.isDownloading = false;

        StartupManager.INSTANCE.reset();
        DataUtil.setCloseRecommendState();
        AppUtil2.resetCache();
        ConversationAppHelper.loadLastFamilyMessage = false;
        ConversationAppHelper.groupConversation.clear();
        ConversationAppHelper.resetFiltrate();
        IMAgent.recycle();
        UserPrefs.INSTANCE.setLoginState(false);
        AppState.isOffline = false;
        FriendRemindManager.getInstance().reset();
        SiftDialog.reset();

        // Resets the cached account to logged-out values: -1 for verify states, verify type, login
        // type and sex, empty strings for account, phone and invite fields, and zero for counters
        // and times.
        CacheData data = CacheData.INSTANCE;
        data.setAccost_num(0);
        data.setAccost_msg("");
        data.setLoginstate(0);
        data.setAccount("");
        data.setVideoVerifyState(-1);
        data.setRealNameVerifyState(-1);
        data.setShowVerifyGirlDialog(true);
        data.setVerifyType(-1);
        data.setLoginType(-1);
        data.setLoginNumber("");
        data.setUserPhoneNumber("");
        data.setUnReadMsg(0L);
        data.setShowGetMoneyDialog(false);
        data.setMSex(-1);
        data.setMInviteUserId("");
        AppState.isFollowing = false;
        data.setLogin(false);
        data.setRgTime(0L);
        data.setActivityQiXiValue(0L);
        data.setShowHomeOnlineNotify(false);
        data.setVideoTime(0);
        UserConfig.INSTANCE.setWeekBean("");
        VideoCallManager.logoutCleanup();

        AppPrefs appPrefs = AppPrefs.INSTANCE;
        appPrefs.setCheckAgreement(false);

        if (context == null) {
            context = AppUtil.getContext();
        }

        // Everything needing a non-null context sits here: recording cleanup, the saved nickname
        // and money, the user-list, tab and banner caches, the preference cache and the point
        // store.
        if (null != context) {
            new AudioRecorder().deleteRecordings(context);
            DataUtil.cacheNickName(context, null);
            AppUtil2.saveMyMoney(context, 0L);
            PrefsCache.getInstance().putBoolean("outLoginPage", false);
            TopTableCache.getInstance().clearTabs();
            OnlineUserCache.getInstance().clear();
            NearbyOnlineUserCache.getInstance().clear();
            RecentOnlineUserCache.getInstance().clear();
            BannerCache.getInstance().clearBanners();
            // the remind flags survive the wipe of the cached prefs
            boolean showRemindTab = PrefsCache.getInstance().getBoolean("showRemindTab", false);
            boolean showRemindDialog = PrefsCache.getInstance().getBoolean("showRemindDialog", false);
            // Both flags were read above with false as the default, so an unset flag is written
            // back as false instead of staying absent.
            PrefsCache.getInstance().clearAll();
            PrefsCache.getInstance().putBoolean("showRemindTab", showRemindTab);
            PrefsCache.getInstance().putBoolean("showRemindDialog", showRemindDialog);
            PointStore.getInstance(context).clear();
        }
        LocalFraManager.getInstance().onDestroy();
        NewcomerHomeManager.getInstance().release();
        LoveStoryUploadPageData.getInstance().recycle();

        AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊1");

        // Turns off each AppPrefs show flag and the static DialogState flags, and empties the
        // stored home config, so none of them carries over to the next login.
        appPrefs.setShowUpdateApp(false);
        appPrefs.setShowDailyHello(false);
        appPrefs.setShowDailySign(false);
        appPrefs.setShowReComebackGift(false);
        appPrefs.setShowNewComerGift(false);
        DialogState.homeBoyDialogShowing = false;
        DialogState.homeDynamicDialogShowing = false;
        appPrefs.setHomeInitConfig("");
        appPrefs.setVerifyRealSuccessOld(false);
        RecommendFraManager.getInstance().onDestroy();

        ImageLoader2.getInstance().reset();
        appPrefs.setLogonHome(false);
        SystemMsgStore.INSTANCE.clear();
        ImFacade.release();
        NewHoneyFriendManager.recycle();
        NewConversationData.recycleData();
        TaskInfoHolder.resetTaskFlag();
        DressShowManager.getInstance().clearCurrentIconBgId();
        TodayFateHolder.getInstance().release();
        AppUtil2.resetVideoFlag();
        AppUtil2.resetIosKeyState();
        // Second-login state goes back to false and -1, the same -1 used here for the iOS key
        // check and for unknown states in CacheData.
        appPrefs.setSecondLogin(false);
        appPrefs.setNeedSecondLoginState(-1);
        AppUtil2.saveCheckIosKey(-1);
        AppUtil2.saveHuaweiBaseUrl(context, "");
        SecretaryCache.getInstance().clear();
        appPrefs.setDailyBoyHello("");
        OfflinePushAgent.getInstance().prepare(context);
        TodayFateHolder.getInstance().release();
        data.setHasUnreadReport(false);
        PersonaHomePageData.getInstance().loginOut();
        DialogState.homeDialogFlag = false;
    }

    /**
     * Clears login data first, then navigates. Navigation is skipped only when the activity is
     * already a live LoginActivity. With a null activity, toLoginPage returns
     * without navigating.
     */
    public static void logoutAndRelogin(Activity activity, int loginType) {
        AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊1");
        clearLoginData(activity);
        // Navigation is also skipped inside toLoginPage when the activity's local class name
        // contains its tag, even if it is not a LoginActivity.
        if (activity == null || activity.isFinishing() || !(activity instanceof LoginActivity)) {
            toLoginPage(activity);
        }
    }

    /**
     * Recycles the IM agent before the SDK logout; it performs none of the other resets in
     * clearLoginData.
     */
    public static void logoutIm() {
        IMAgent.recycle();
        // Both callbacks are empty, so neither success nor failure of the SDK logout reaches the
        // caller.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * A null activity returns at once, and any exception while starting the page is printed and
     * swallowed, so a failed navigation leaves the already-cleared session where it is.
     */
    private static void toLoginPage(Activity context) {
        if (context == null) return;
        try {
            String loginPageTAG = "LoginPageNew";
            if (context.getLocalClassName().contains(loginPageTAG)) return;
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK starts the login page as the root of a fresh task, removing
            // the activities that were in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppUtil.startLoginActivity(context, intent, true, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
