// Stand-in for the Tencent IM SDK (not served, native): the key of a conversation (type and peer or group id).
package com.tencent.imsdk.conversation;

public class ConversationKey {
    private int conversationType;
    private String conversationID;

    public int getConversationType() { return conversationType; }
    public void setConversationType(int conversationType) { this.conversationType = conversationType; }
    public String getConversationID() { return conversationID; }
    public void setConversationID(String conversationID) { this.conversationID = conversationID; }
}
