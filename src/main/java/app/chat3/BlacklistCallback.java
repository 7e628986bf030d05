/*
 * Turns the server's answer to a blacklist request sent by UserActionHelper into a toast. The
 * shared AppState.retryCount flag says whether the request added the user (0) or removed them.
 */
package app.chat3;

import app.media.AppState;
import app.request.LoginCallbackAdapter;

import zyxd.ycm.live.utils.AppUtil;

/**
 * 添加/移除黑名单回调
 */
class BlacklistCallback extends LoginCallbackAdapter {

    final UserActionHelper owner;

    BlacklistCallback(UserActionHelper owner) {
        this.owner = owner;
    }
    @Override
    public void onFail(String hashTag, int weatherUnit, int serverDate) {
        super.onFail(hashTag, weatherUnit, serverDate);
        if (AppState.retryCount == 0) {
            AppUtil.showToast("加黑名单失败");
        } else {
            AppUtil.showToast("解除黑名单失败");
        }
    }

    @Override
    public void onSuccess(Object object, String hashTag, int weatherUnit, int serverDate) {

        super.onSuccess(object, hashTag, weatherUnit, serverDate);
        // Only a success flips the flag. After a failure, the next request repeats the same add or
        // removal.
        if (AppState.retryCount == 0) {
            AppState.retryCount = 1;
            AppUtil.showToast("已成功加入黑名单");
        } else {
            AppState.retryCount = 0;
            AppUtil.showToast("已解除黑名单");
        }
    }
}
