// Stand-in for the Tencent IM SDK (not served, native): a request to add a friend.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    private String userID;
    private String friendRemark;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public void setUserID(String userID) { this.userID = userID; }
    public void setFriendRemark(String friendRemark) { this.friendRemark = friendRemark; }
    String getUserID() { return userID; }
    String getFriendRemark() { return friendRemark; }
}
