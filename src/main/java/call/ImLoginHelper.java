/*
 * Logs the cached user into the IM SDK and then calls VideoCallManager.initSignaling. If the SDK
 * already reports that same user as logged in, it skips the login and initialises signaling at
 * once. A failed login is only logged, so signaling stays uninitialised.
 */
package call;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import app.media.AppLog;
import zyxd.ycm.live.data.CacheData;

/**
 * 功能 : 登录IM
 */
public abstract class ImLoginHelper {
    /**
     * True only when the SDK status is logged-in and its login user equals the given id string.
     */
    private static boolean isLoggedInAs(String targetUserId) {
        int loginStatus = V2TIMManager.getInstance().getLoginStatus();
        AppLog.logError("IM初始化流程_在线状态：" + loginStatus);
        if (loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
            String loginUser = V2TIMManager.getInstance().getLoginUser();
            AppLog.logError("IM初始化流程_在线用户:" + loginUser);
            if (TextUtils.equals(targetUserId, loginUser)) {
                AppLog.logError("IM初始化流程_已经登录");
                return true;
            }
        }
        return false;
    }

    /**
     * 登录IM
     */
    public static void loginIm() {
        CacheData cacheData = CacheData.INSTANCE;
        // The numeric id becomes a string so it can be compared with the SDK's login user and
        // passed to login.
        String userId = String.valueOf(cacheData.getMUserId());
        AppLog.logFlow("IM初始化流程_Home onResume 登录用户：" + userId);
        if (isLoggedInAs(userId)) {
            VideoCallManager.initSignaling();
            return;
        }

        AppLog.logError("IM初始化流程_开始登录");
        V2TIMManager.getInstance().login(userId, cacheData.getMSig(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                AppLog.logError("IM初始化流程_登录成功");
                VideoCallManager.initSignaling();
            }

            @Override
            public void onError(int code, String msg) {
                AppLog.logError("IM初始化流程_登录失败，onError，code:" + code + "_msg:" + msg);
            }
        });
    }
}
