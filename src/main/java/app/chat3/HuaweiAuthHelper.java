/*
 * Asks a user whose cached sex is not 0 to agree to being recommended, sends the answer to the
 * server and records it locally. showRecommendDialog shows the first prompt unless a check skips
 * it; its answer goes to onHuaweiAuthResult, which sends consent, sends a refusal, or first opens
 * a confirmation dialog handled by dismissAuthDialog. Sending goes through
 * ApiRequests.sendHuaweiAuth, and the choice is saved into a comma-separated per-user cache and
 * the message-auth setting only when the request succeeds. The CallbackInt receives 1 for consent
 * or a skipped prompt and 0 for refusal.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;

import app.media.AppLog;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.callback.CallbackInt;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.ui.view.RemindDialog;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 类说明：华为授权
 */
public abstract class HuaweiAuthHelper {

    static void saveHuaweiAuthState(int type) {
        updateHuaweiAuthCache(type);
    }

    /**
     * The cache holds uid_type entries separated by commas; this user's _0 and _1 entries are
     * dropped and the new one is appended. For example, 7_0,9_1 with uid 7 and type 1 becomes
     * 9_1,7_1. If every entry belonged to this user, the result starts with a comma, as in ,7_1.
     */
    private static void updateHuaweiAuthCache(int type) {
        CacheData cd = CacheData.INSTANCE;
        long uid = cd.getMUserId();
        String spStr = cd.getShowHuaWeiAuthorInfo();
        String cacheValue;
        if (!TextUtils.isEmpty(spStr)) {
            String otherStr = "";
            String[] entries = spStr.split(",");
            for (String s : entries) {
                if (!TextUtils.isEmpty(s) && !s.equals(uid + "_1") && !s.equals(uid + "_0")) {
                    if (TextUtils.isEmpty(otherStr)) otherStr = s;
                    else otherStr += "," + s;
                }
            }
            cacheValue = otherStr + "," + uid + "_" + type;
        } else {
            cacheValue = uid + "_" + type;
        }
        AppLog.logFlow("华为授权状态,缓存：" + cacheValue);
        CacheData.INSTANCE.setShowHuaWeiAuthorInfo(cacheValue);
    }

    /**
     * True when the cached list holds an entry for this uid, whatever type is stored with it.
     */
    private static boolean hasHuaweiAuth() {
        CacheData cd = CacheData.INSTANCE;
        String spStr = cd.getShowHuaWeiAuthorInfo();
        if (TextUtils.isEmpty(spStr)) return false;
        // The trailing underscore keeps uid 7 from matching an entry of uid 77.
        String prefix = cd.getMUserId() + "_";
        for (String s : spStr.split(",")) {
            if (s.startsWith(prefix)) return true;
        }
        return false;
    }

    private static void onHuaweiAuthResult(CallbackInt c, RemindDialog rd, Activity activity, int type) {
        AppLog.logFlow("h华为授权：" + type);
        // A listener value of 2 counts as consent: the callback gets 1 at once and type 1 is sent;
        // the dialog closes only once the request succeeds.
        if (type == 2) {
            if (null != c) c.onBack(1);
            sendMsgAuthAndDismiss(1, rd);
        } else {
            // Any other value is a refusal, sent directly when the server config says so,
            // otherwise confirmed first in a second dialog.
            if (ServerConfig.isDirectRefuse()) {
                if (null != c) c.onBack(0);
                sendMsgAuthAndDismiss(0, rd);
            } else showCancelRecommendDialog(activity, rd, c);
        }
    }

    private static void dismissAuthDialog(RemindDialog rd, CallbackInt c, BaseDialog bd, int type) {
        // In the confirmation dialog, value 2 only closes that dialog and leaves the first prompt
        // open for another choice; if that dismiss throws, control falls through to the refusal
        // below.
        if (type == 2) {
            try {
                rd.dismiss();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any other value confirms the refusal: the callback gets 0, type 0 is sent, and the first
        // prompt closes once the request succeeds.
        try {
            rd.dismiss();
            if (null != c) c.onBack(0);
            sendMsgAuthAndDismiss(0, bd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the choice without a dialog, then on success saves it like the dialog path and shows
     * one toast for type 1 and another for any other type.
     */
    public static void sendMsgAuth(final int type) {
        ApiRequests.sendHuaweiAuth(type, null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String message, int errorCode, int totalSize) {
                super.onFail(message, errorCode, totalSize);
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object data, String message, int errorCode, int totalSize) {
                super.onSuccess(data, message, errorCode, totalSize);
                saveHuaweiAuthState(type);
                CacheData.INSTANCE.setMsgAuth(type);
                if (type == 1) {
                    ToastUtil.showToast("系统已将你推荐给女用户");
                } else {
                    ToastUtil.showToast("系统将不再把你推荐给女用户");
                }
            }
        });
    }

    /**
     * On failure only a toast appears and the dialog stays open, so the user can answer again.
     */
    private static void sendMsgAuthAndDismiss(final int type, final BaseDialog baseDialog) {
        ApiRequests.sendHuaweiAuth(type, null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String message, int errorCode, int totalSize) {
                super.onFail(message, errorCode, totalSize);
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object data, String message, int errorCode, int totalSize) {
                super.onSuccess(data, message, errorCode, totalSize);
                try {
                    saveHuaweiAuthState(type);
                    CacheData.INSTANCE.setMsgAuth(type);
                    baseDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showRecommendDialog(Activity activity, CallbackInt c) {
        // The prompt is skipped while the location-auth flow is enabled; this is the only exit
        // that never calls the callback.
        if (ServerConfig.isLocationAuthEnabled() && SplashManager.getInstance().isEnabled()) {
            AppLog.logFlow("首页地理位置授权弹框不显示");
            return;
        }
        // Users with sex 0, a disabled server switch or an existing cache entry skip the prompt
        // and are reported as 1.
        if (CacheData.INSTANCE.getMSex() == 0) {
            if (null != c) c.onBack(1);
            return;
        }
        if (!ServerConfig.isRecommendAuthEnabled()) {
            if (null != c) c.onBack(1);
            return;
        }
        if (hasHuaweiAuth()) {
            if (null != c) c.onBack(1);
            return;
        }
        RemindDialog rd = new RemindDialog(activity);
        rd.bindData("欢迎来到附近闪恋", "系统会把你推荐给女用户\n你将获得更多曝光，交友成功率可提高300%", "不同意", "同意", false);
        rd.show();
        // The listener's value is passed on unchanged as the answer.
        rd.setListener(it -> {
            onHuaweiAuthResult(c, rd, activity, it);
        });
    }

    public static void showCancelRecommendDialog(final Activity activity, final BaseDialog baseDialog, CallbackInt c) {
        RemindDialog rd = new RemindDialog(activity);
        rd.bindData("温馨提示", "确定不要系统把你推荐给女用户吗？\n你将不会出现在女用户的推荐列表中，不利于你交友哦", "确定", "取消", false);
        // Opens from the bottom over the first prompt, which it closes only when the refusal is
        // confirmed.
        rd.fromBottom();
        rd.show();
        rd.setListener(it -> {
            dismissAuthDialog(rd, c, baseDialog, it);
        });
    }
}
