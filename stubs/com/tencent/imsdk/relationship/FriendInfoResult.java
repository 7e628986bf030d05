// Stand-in for the Tencent IM SDK (not served, native): the result of a friend lookup for one user.
package com.tencent.imsdk.relationship;

public class FriendInfoResult {
    private final String userID;
    private final FriendInfo friendInfo;

    public FriendInfoResult(String userID, FriendInfo friendInfo) {
        this.userID = userID;
        this.friendInfo = friendInfo;
    }

    public String getUserID() { return userID; }
    public FriendInfo getFriendInfo() { return friendInfo; }
}
