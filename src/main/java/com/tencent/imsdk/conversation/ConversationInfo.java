/*
 * Holds the cached conversation list; getImConversations returns the field as is, so it is null
 * until something sets it.
 */
package com.tencent.imsdk.conversation;

import java.util.List;

/**
 * 本地缓存的会话列表（JSON 形式存放）。
 */
public class ConversationInfo {

    private List<IMConversation> imConversations;

    public List<IMConversation> getImConversations() {
        return imConversations;
    }
}
