/*
 * Static entry point for conversation actions and for the call and chat-page flags. setRead and
 * setAllRead pass the read state to IMMessageUtil and set the unread count to zero on the rows in
 * ConversationAppHelper's cache. deleteConversation and setPinned go through MessageUtils; their
 * callbacks update the row and post a ConversationEvent, whose first argument is 1 with the
 * removed row, or 0 with null to ask for a reload. recycle resets the flags and empties the
 * helper's three lists.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.message.IMMessageUtil;
import com.tencent.imsdk.v2.MessageUtils;
import com.tencent.imsdk.v2.IMFriendsInfoManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.media.AppLog;
import eventmodel.ConversationEvent;

/**
 * 会话操作的入口：已读、删除、置顶，以及通话和聊天页的全局状态。
 */
public class IMAgent {

    // 是否正在通话中（拨打或接听页面已打开）
    public static boolean isCalling = false;

    // 当前通话类型：0 无，其它为通话页传入的类型
    public static int callingType = 0;

    // 是否正在聊天页（系统消息页等），在页面内收到的消息直接已读
    public static boolean isChatIng = false;

    /**
     * 设置会话已读
     *
     * @param userId 会话用户 id（系统会话为 administrator、dynamic_tips 等）
     * @param from   调用来源，只用于日志
     */
    public static void setRead(String userId, int from) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        AppLog.logFlow("设置会话已读：" + userId + "_" + from);
        IMMessageUtil.setRead(userId);
        // Only cached rows whose c2c user id equals userId are zeroed, so a system conversation id
        // such as administrator matches a row only when that row stores the same id.
        for (IMConversation conversation : ConversationAppHelper.getCacheData()) {
            if (conversation != null && userId.equals(conversation.getC2cUserID())) {
                conversation.setUnreadCount(0);
            }
        }
    }

    /**
     * 全部会话已读
     */
    public static void setAllRead() {
        // The local rows are zeroed before the SDK call, so the list shows the change without
        // waiting for the SDK.
        for (IMConversation conversation : ConversationAppHelper.getCacheData()) {
            if (conversation != null) {
                conversation.setUnreadCount(0);
            }
        }
        IMMessageUtil.setAllRead();
    }

    /**
     * 删除会话，成功后通知会话列表移除这一行
     */
    public static void deleteConversation(IMConversation conversation) {
        if (conversation == null || conversation.getConversationKey() == null) {
            return;
        }
        List<ConversationKey> keys = new ArrayList<>();
        keys.add(conversation.getConversationKey());
        // MessageUtils counts down on both success and error, so with this single key the callback
        // runs once after the SDK answers, and the row is removed from both lists even when the
        // SDK reported an error.
        MessageUtils.deleteConversation(keys, () -> {
            ConversationAppHelper.INSTANCE.getConversationData().remove(conversation);
            ConversationAppHelper.getCacheData().remove(conversation);
            EventBus.getDefault().post(new ConversationEvent(1, conversation));
        });
    }

    /**
     * 置顶或取消置顶（取反当前状态），完成后会话列表重新加载
     */
    public static void setPinned(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        // The target state is taken before the request, so the callback sets exactly what was
        // asked; for example a pinned row requests false and ends up unpinned.
        boolean pinned = !conversation.isPinned();
        String id = conversation.getC2cUserID();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // onDone runs only when the SDK reports success, so after a failure isPinned keeps its old
        // value and no reload event is posted.
        MessageUtils.pinConversation(id, pinned, () -> {
            conversation.setPinned(pinned);
            EventBus.getDefault().post(new ConversationEvent(0, null));
        });
    }

    /**
     * 退出登录时清空状态
     */
    public static void recycle() {
        // The flags go back to their initial values, so a new login starts with no call and no
        // open chat page.
        isCalling = false;
        callingType = 0;
        isChatIng = false;
        IMFriendsInfoManager.recycle();
        ConversationAppHelper.getCacheData().clear();
        ConversationAppHelper.INSTANCE.getConversationData().clear();
        ConversationAppHelper.INSTANCE.getConversationIdData().clear();
    }
}
