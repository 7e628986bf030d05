/*
 * The interface has no default methods, so every implementer must handle all six callbacks, sync
 * and unread changes included.
 */
package listener;

import com.tencent.imsdk.conversation.Conversation;

import java.util.List;

/**
 * IM 会话事件（同步、新会话、会话变化、未读总数变化）。
 */
public interface ConversationEventListener {
    void onSyncServerStart();

    void onSyncServerFinish();

    void onSyncServerFailed();

    void onNewConversation(List<Conversation> conversationList);

    void onConversationChanged(List<Conversation> conversationList);

    void onTotalUnreadMessageCountChanged(long totalUnreadCount);
}
