// Stand-in for the Tencent IM SDK (not served, native): a friend entry.
package com.tencent.imsdk.relationship;

import java.util.HashMap;

public class FriendInfo {
    private final UserInfo userInfo;
    private final HashMap<String, byte[]> friendCustomInfo = new HashMap<>();

    public FriendInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() { return userInfo; }
    public HashMap<String, byte[]> getFriendCustomInfo() { return friendCustomInfo; }
}
