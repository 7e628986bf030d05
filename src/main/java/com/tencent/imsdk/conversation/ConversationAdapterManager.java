/*
 * Gives the summary text for a conversation row: an empty string for a null conversation or when
 * ConversationUtil has no last content, otherwise that content.
 */
package com.tencent.imsdk.conversation;

/**
 * 列表中显示的会话摘要文字。
 */
public class ConversationAdapterManager {

    /**
     * 会话最后一条消息的摘要，没有会话时为空串
     */
    public static String loadContent(IMConversation conversation) {
        if (conversation == null) {
            return "";
        }
        String content = ConversationUtil.getConversationLastContent(conversation);
        return content == null ? "" : content;
    }
}
