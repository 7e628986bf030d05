/*
 * Declares the conversation service: adding and removing listeners for conversation events, and
 * fetching one conversation by id, whose result arrives through the callback.
 */
package service;

import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import listener.ConversationEventListener;

/**
 * 会话服务：注册会话事件监听、按 id 取会话。
 */
public interface IMConversationManager2 {
    void addConversationListener(ConversationEventListener listener);

    void removeConversationListener(ConversationEventListener listener);

    void getConversation(String conversationID, V2TIMValueCallback<Conversation> callback);
}
