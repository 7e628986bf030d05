/*
 * Maps the IM SDK login status to the app's own codes 1, 2 or 3.
 */
package im.sdk;

import com.tencent.imsdk.v2.V2TIMManager;

/**
 * IM 登录状态。
 */
public class ImLogin {

    /**
     * 1 已登录，2 登录中，3 未登录
     */
    public static int getLoginStatus() {
        int status = V2TIMManager.getInstance().getLoginStatus();
        if (status == V2TIMManager.V2TIM_STATUS_LOGINED) {
            return 1;
        }
        if (status == V2TIMManager.V2TIM_STATUS_LOGINING) {
            return 2;
        }
        // Any other SDK status, logged out included, maps to 3.
        return 3;
    }
}
