/*
 * Keeps the current user's single-chat rows, leaving out header rows, and sends each user's IM
 * conversation to NewFriendInfoTask at most once per login. setConversationList replaces the list
 * as a whole and sends only users not yet recorded in taggedUsers. loginOut clears the list and
 * the set and recycles the tag task. taggedUsers is a plain HashSet, so calls that touch it are
 * not synchronized with each other.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.NewFriendInfoTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 当前登录用户已加载的单聊会话（按会话列表的顺序），并把新会话交给好友标签任务去查询会员、回复等标签。
 */
public class NewConversationTask {

    private static final NewConversationTask instance = new NewConversationTask();

    private final CopyOnWriteArrayList<IMConversation> conversationList = new CopyOnWriteArrayList<>();
    // 已交给好友标签任务的会话用户
    private final Set<String> taggedUsers = new HashSet<>();

    public static NewConversationTask getInstance() {
        return instance;
    }

    public List<IMConversation> getConversationList() {
        return conversationList;
    }

    /**
     * 会话列表加载或排序后整体替换，并为其中新出现的会话查询好友标签
     */
    public void setConversationList(List<IMConversation> list) {
        // Because the list is cleared before it is refilled, a reader that iterates it in the
        // meantime can see it empty or only partly filled.
        conversationList.clear();
        List<Conversation> imList = new ArrayList<>();
        for (IMConversation conversation : list) {
            if (conversation == null || conversation.getHeadType() != null) {
                continue;
            }
            conversationList.add(conversation);
            // A row without an IM conversation is not recorded and can still be sent once it is
            // bound. String.valueOf turns a null id into "null", so only the first row without an
            // id is sent.
            if (conversation.getConversation() != null && taggedUsers.add(String.valueOf(conversation.getC2cUserID()))) {
                imList.add(conversation.getConversation());
            }
        }
        if (!imList.isEmpty()) {
            NewFriendInfoTask.getInstance().addTask(imList);
        }
    }

    /**
     * 最后一条消息是对方发来、还没有回复的单聊会话
     */
    public List<IMConversation> getUnReplyConversation() {
        List<IMConversation> result = new ArrayList<>();
        for (IMConversation conversation : conversationList) {
            Message lastMessage = conversation.getLastMessage();
            // A last message sent by the current user skips the row; ConversationUtil.isSelfSend
            // applies a second check to the row itself.
            if (lastMessage == null || lastMessage.isMessageSender()) {
                continue;
            }
            if (ConversationUtil.isSelfSend(conversation)) {
                continue;
            }
            result.add(conversation);
        }
        return result;
    }

    public void loginOut() {
        conversationList.clear();
        // Clearing the set lets every user be sent again after the next login.
        taggedUsers.clear();
        NewFriendInfoTask.getInstance().recycle();
    }
}
