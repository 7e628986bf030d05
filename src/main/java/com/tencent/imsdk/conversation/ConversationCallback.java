/*
 * Callback whose onBack receives the conversation list once a batch update has finished.
 */
package com.tencent.imsdk.conversation;

import java.util.List;

/**
 * 会话批量更新完成的回调。
 */
public interface ConversationCallback {
    void onBack(List<IMConversation> conversations);
}
