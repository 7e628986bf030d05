/*
 * Wraps the IM SDK lifecycle in static calls. initSdk must succeed before login. The static inited
 * flag holds the SDK init result, and release clears it, so a later initSdk initializes again.
 * login takes the user id and signature from CacheData, and each result comes back through
 * StatusCallback as an int code.
 */
package im.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import app.chat3.ChannelConfig;
import app.media.AppLog;
import app.media.AppUtil2;
import zyxd.ycm.live.data.CacheData;

/**
 * IM SDK 的初始化、登录、登出。
 */
public class ImFacade {

    public interface StatusCallback {
        void onStatus(int status);
    }

    /**
     * Shared by initSdk and release. It stays false after a failed init, so the next initSdk tries
     * again.
     */
    private static boolean inited = false;

    /**
     * 初始化 SDK。回调 1：已有登录签名，可以直接登录；0：还没有签名，需要先取签名；-1：初始化失败
     */
    public static void initSdk(Context context, StatusCallback callback) {
        if (!inited) {
            int appId = AppUtil2.parseIntSafe(ChannelConfig.getImAppId());
            inited = V2TIMManager.getInstance().initSDK(context, appId, new V2TIMSDKConfig());
            AppLog.logFlow("IM初始化流程_初始化SDK：" + inited);
        }
        // Init runs even without a callback; a null callback only skips the status report.
        if (callback == null) {
            return;
        }
        if (!inited) {
            callback.onStatus(-1);
        } else if (TextUtils.isEmpty(CacheData.INSTANCE.getMSig())) {
            callback.onStatus(0);
        } else {
            callback.onStatus(1);
        }
    }

    /**
     * 用当前用户和签名登录。回调 1 为成功，否则为 SDK 的错误码（6206、70001 为签名过期）
     */
    public static void login(StatusCallback callback) {
        String userId = String.valueOf(CacheData.INSTANCE.getMUserId());
        V2TIMManager manager = V2TIMManager.getInstance();
        // If the SDK already has this same user logged in, 1 is reported at once. A different
        // logged-in user falls through to a fresh login.
        if (manager.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED
                && TextUtils.equals(userId, manager.getLoginUser())) {
            if (callback != null) {
                callback.onStatus(1);
            }
            return;
        }
        // The SDK answers later, so login returns before the result. onError passes the SDK code
        // straight to the callback.
        manager.login(userId, CacheData.INSTANCE.getMSig(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                AppLog.logFlow("IM初始化流程_登录成功：" + userId);
                if (callback != null) {
                    callback.onStatus(1);
                }
            }

            @Override
            public void onError(int code, String desc) {
                AppLog.logFlow("IM初始化流程_登录失败：" + code + "_" + desc);
                if (callback != null) {
                    callback.onStatus(code);
                }
            }
        });
    }

    public static void logout() {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                AppLog.logFlow("IM退出登录成功");
            }

            @Override
            public void onError(int code, String desc) {
                AppLog.logFlow("IM退出登录失败：" + code + "_" + desc);
            }
        });
    }

    /**
     * 退出登录并反初始化 SDK
     */
    public static void release() {
        // Logout is requested first. unInitSDK and the flag reset happen only when init had
        // succeeded.
        logout();
        if (inited) {
            V2TIMManager.getInstance().unInitSDK();
            inited = false;
        }
    }
}
