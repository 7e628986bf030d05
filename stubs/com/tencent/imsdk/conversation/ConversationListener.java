// Stand-in for the Tencent IM SDK (not served, native): the SDK-internal conversation event listener.
package com.tencent.imsdk.conversation;

import java.util.List;

public interface ConversationListener {
    void onSyncServerStart();
    void onSyncServerFinish();
    void onSyncServerFailed();
    void onNewConversation(List<Conversation> conversationList);
    void onConversationChanged(List<Conversation> conversationList);
    void onUnreadMessageCountChanged(UnreadMessageCountResult unreadMessageCountResult);
}
