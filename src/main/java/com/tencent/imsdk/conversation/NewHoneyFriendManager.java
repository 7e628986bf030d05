/*
 * Recycles the three friend-info holders, IMFriendsInfoManager, IMFriendsInfoManager2 and
 * NewFriendInfoTask, in that order; the class keeps no state of its own.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.v2.IMFriendsInfoManager;
import com.tencent.imsdk.v2.IMFriendsInfoManager2;
import com.tencent.imsdk.v2.NewFriendInfoTask;

/**
 * 亲密好友（会员、回复、聊天、视频标签）的查询状态，退出登录或退出应用时清空。
 */
public class NewHoneyFriendManager {

    public static void recycle() {
        IMFriendsInfoManager.recycle();
        IMFriendsInfoManager2.recycle();
        NewFriendInfoTask.getInstance().recycle();
    }
}
