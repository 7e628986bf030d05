/*
 * Maps a page code to a screen and starts it. The four public entry points all pass into open and
 * differ only in the flag and the showSkip and fromActivity extras they hand on. Codes 0, 6 and 9
 * go to AppUtil helpers, which receive finishSelf and flag themselves. The other known codes build
 * an explicit Intent here. The callback is kept in a static field, so the value from the last
 * setVerifyCallback call is shared by every caller.
 */
package app.chat3;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.media.AppLog;
import callback.ActionCallback;

import zyxd.ycm.live.ui.activity.ChangePhoneActivity;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.activity.RealNameVerifyActivity;
import zyxd.ycm.live.ui.activity.RealPersonVerifyActivity;
import zyxd.ycm.live.ui.activity.VideoVerifyActivity;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Opens the login, profile and verification pages by page code: 0 base info, 1 phone binding,
 * 2 real name, 3, 13 and 15 real person, 4 video, 6 home, 7 phone login, 9 login.
 */
public class VerifyRouter {

    private static ActionCallback verifyCallback;

    /**
     * Takes the login actions (WeChat, phone, agreements) that a verify page hands back to the
     * login page.
     */
    public static void setVerifyCallback(ActionCallback callback) {
        verifyCallback = callback;
    }

    public static void openVerifyPage(Activity activity, int page, boolean finishSelf) {
        open(activity, page, finishSelf, 0, false, null);
    }

    public static void openVerifyPageWithFlag(Activity activity, int page, boolean finishSelf, int flag) {
        open(activity, page, finishSelf, flag, false, null);
    }

    /**
     * fromActivity names the page the verification was started from; it goes along as the
     * "fromActivity" extra, with showSkip.
     */
    public static void openVerifyPageWithExtra(Activity activity, int page, boolean finishSelf, boolean showSkip, String fromActivity) {
        open(activity, page, finishSelf, 0, showSkip, fromActivity);
    }

    public static void startHome(Activity activity, int page, boolean finishSelf, int flag) {
        open(activity, page, finishSelf, flag, false, null);
    }

    /**
     * A null activity returns before anything is logged. The flag reaches only the AppUtil helpers
     * and the log line; pages opened by Intent never receive it.
     */
    private static void open(Activity activity, int page, boolean finishSelf, int flag, boolean showSkip, String fromActivity) {
        if (activity == null) return;
        AppLog.logFlow("VerifyRouter 打开页面：" + page + " 入口：" + flag);
        Class<?> target;
        // Several codes can share a target: 3, 13 and 15 all open RealPersonVerifyActivity with
        // identical extras.
        switch (page) {
            case 0:
                AppUtil.startRegisterActivity(activity, finishSelf, flag);
                // The return skips the Intent code below, so finishSelf is handled only by the
                // helper it is passed to.
                return;
            case 6:
                AppUtil.startHomeActivity(activity, null, finishSelf, flag);
                return;
            case 9:
                AppUtil.startLoginActivity(activity, null, finishSelf, flag);
                return;
            case 1:
                target = ChangePhoneActivity.class;
                break;
            case 2:
                target = RealNameVerifyActivity.class;
                break;
            case 3:
            case 13:
            case 15:
                target = RealPersonVerifyActivity.class;
                break;
            case 4:
                target = VideoVerifyActivity.class;
                break;
            case 7:
                target = LoginByPhoneActivity.class;
                break;
            // An unknown code, such as 5, is logged and then nothing opens, and the calling
            // activity is not finished even when finishSelf is true.
            default:
                return;
        }
        Intent intent = new Intent(activity, target);
        if (!TextUtils.isEmpty(fromActivity)) {
            intent.putExtra("fromActivity", fromActivity);
        }
        // Always put, so the target page finds the extra. It is false from every entry point
        // except openVerifyPageWithExtra.
        intent.putExtra("showSkip", showSkip);
        activity.startActivity(intent);
        // The page finishes only after startActivity, so the new page is launched while the caller
        // is still alive.
        if (finishSelf) {
            activity.finish();
        }
    }
}
