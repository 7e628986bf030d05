// Stand-in for the Tencent IM SDK (not served, native): a one-to-one or group conversation kept in memory.
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.Message;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    public static final int CONVERSATION_TYPE_C2C = 1;
    public static final int CONVERSATION_TYPE_GROUP = 2;

    private final ConversationKey conversationKey = new ConversationKey();
    private String c2cUserID;
    private String c2cNickname;
    private String c2cRemark;
    private String c2cFaceUrl;
    private String groupID;
    private String groupName;
    private String groupFaceUrl;
    private Message lastMessage;
    private long unreadMessageCount;
    private boolean pinned;
    private final List<ConversationAtInfo> conversationAtInfoList = new ArrayList<>();

    public Conversation(int type, String id) {
        conversationKey.setConversationType(type);
        conversationKey.setConversationID(id);
        if (type == CONVERSATION_TYPE_GROUP) {
            groupID = id;
            // A group conversation has no peer: its user id is empty, as the SDK gives it.
            c2cUserID = "";
        } else {
            c2cUserID = id;
        }
    }

    public ConversationKey getConversationKey() { return conversationKey; }
    public String getC2cUserID() { return c2cUserID; }
    public String getC2cNickname() { return c2cNickname; }
    public void setC2cNickname(String c2cNickname) { this.c2cNickname = c2cNickname; }
    public String getC2cRemark() { return c2cRemark; }
    public void setC2cRemark(String c2cRemark) { this.c2cRemark = c2cRemark; }
    public String getC2cFaceUrl() { return c2cFaceUrl; }
    public void setC2cFaceUrl(String c2cFaceUrl) { this.c2cFaceUrl = c2cFaceUrl; }
    public String getGroupID() { return groupID; }
    public String getGroupName() { return groupName; }
    public String getGroupFaceUrl() { return groupFaceUrl; }
    public Message getLastMessage() { return lastMessage; }
    public void setLastMessage(Message lastMessage) { this.lastMessage = lastMessage; }
    public long getUnreadMessageCount() { return unreadMessageCount; }
    public void setUnreadMessageCount(long unreadMessageCount) { this.unreadMessageCount = unreadMessageCount; }
    public boolean isPinned() { return pinned; }
    public void setPinned(boolean pinned) { this.pinned = pinned; }
    public List<ConversationAtInfo> getConversationAtInfoList() { return conversationAtInfoList; }
}
