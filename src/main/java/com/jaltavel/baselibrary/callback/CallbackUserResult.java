package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.bean.OnlineUserInfo;

import java.util.List;

/**
 * Hands back the users that are left after a check.
 */
public interface CallbackUserResult {
    void onBack(List<OnlineUserInfo> list);
}
