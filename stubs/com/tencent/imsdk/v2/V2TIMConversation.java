// Stand-in for the Tencent IM SDK (not served, native): a conversation as the V2 API shows it.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.conversation.Conversation;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    private final Conversation conversation;

    V2TIMConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public int getUnreadCount() {
        return (int) conversation.getUnreadMessageCount();
    }

    /** Remark, else nickname, else the peer's (or group's) id. */
    public String getShowName() {
        String[] names = {conversation.getC2cRemark(), conversation.getC2cNickname(), conversation.getGroupName(),
                conversation.getC2cUserID(), conversation.getGroupID()};
        for (String n : names) {
            if (n != null && !n.isEmpty()) return n;
        }
        return "";
    }
}
