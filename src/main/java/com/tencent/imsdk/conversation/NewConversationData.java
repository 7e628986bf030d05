/*
 * Empties the shared conversation lists in ConversationAppHelper and NewConversationTask, and sets
 * loadLastFamilyMessage back to false. Unlike NewConversationTask.loginOut, it leaves taggedUsers
 * filled.
 */
package com.tencent.imsdk.conversation;

/**
 * 会话列表的内存数据（会话、会话 id、家族会话），退出登录或退出应用时清空。
 */
public class NewConversationData {

    public static void recycleData() {
        ConversationAppHelper helper = ConversationAppHelper.INSTANCE;
        helper.getConversationData().clear();
        helper.getConversationIdData().clear();
        ConversationAppHelper.getCacheData().clear();
        ConversationAppHelper.groupConversation.clear();
        ConversationAppHelper.loadLastFamilyMessage = false;
        NewConversationTask.getInstance().getConversationList().clear();
    }
}
