// Stand-in for the Tencent IM SDK (not served, native): what page of history to fetch.
package com.tencent.imsdk.v2;

public class V2TIMMessageListGetOption {
    public static final int V2TIM_GET_CLOUD_OLDER_MSG = 1;
    /**
     * The SDK also defines cloud and local newer-message types; this stub names only the older
     * ones.
     */
    public static final int V2TIM_GET_LOCAL_OLDER_MSG = 3;

    private int getType = V2TIM_GET_CLOUD_OLDER_MSG;
    private int count;
    private String userID;
    private String groupID;
    private V2TIMMessage lastMsg;
    private long lastMsgSeq;

    public int getGetType() { return getType; }
    public void setGetType(int getType) { this.getType = getType; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; }
    public V2TIMMessage getLastMsg() { return lastMsg; }
    public void setLastMsg(V2TIMMessage lastMsg) { this.lastMsg = lastMsg; }
    public long getLastMsgSeq() { return lastMsgSeq; }
    public void setLastMsgSeq(long lastMsgSeq) { this.lastMsgSeq = lastMsgSeq; }
}
