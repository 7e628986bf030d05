/*
 * Helpers placed in the SDK's v2 package that reach the Message inside a V2TIMMessage and wrap
 * V2TIMManager calls that delete a message and delete or pin conversations. deleteConversation
 * counts down once per key, plus once for the loop itself, so onDeleted runs a single time after
 * every request has answered, whether with success or error. SDK errors are only logged;
 * pinConversation calls onDone only on success.
 */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.conversation.ConversationKey;
import com.tencent.imsdk.message.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.media.AppLog;
import zyxd.fish.chat.data.bean.IMMsgBean;

/**
 * 放在 SDK 的 v2 包里，用来取 V2TIMMessage 里包着的底层 Message，以及删除消息、删除/置顶会话。
 */
public class MessageUtils {

    /**
     * V2TIMMessage 包着的底层消息，用于改写消息元素和状态
     */
    public static Message getMessage(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage == null) {
            return null;
        }
        return v2TIMMessage.getMessage();
    }

    /**
     * 从本地和云端删除这条聊天消息
     */
    public static void deleteMessages(IMMsgBean bean) {
        // A null bean, or a bean without an SDK message, sends no request; the result is only
        // logged.
        if (bean == null || bean.getImMessage() == null) {
            return;
        }
        List<V2TIMMessage> list = new ArrayList<>();
        list.add(bean.getImMessage());
        V2TIMManager.getMessageManager().deleteMessages(list, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                AppLog.logFlow("删除消息成功");
            }

            @Override
            public void onError(int code, String desc) {
                AppLog.logFlow("删除消息失败：" + code + "_" + desc);
            }
        });
    }

    public static void deleteConversation(List<ConversationKey> keys) {
        deleteConversation(keys, null);
    }

    /**
     * 删除会话（连同消息），全部删完后在主线程之外回调 onDeleted
     */
    public static void deleteConversation(List<ConversationKey> keys, Runnable onDeleted) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        // Starts at size + 1, and the extra count is released after the loop, so answers that
        // arrive during the loop cannot reach zero early; for example two keys start at 3, two
        // answers bring it to 1, and the final decrement brings it to 0.
        AtomicInteger left = new AtomicInteger(keys.size() + 1);
        for (ConversationKey key : keys) {
            if (key == null) {
                // A null key sends no request, so its count is dropped here; when every key is
                // null, the final decrement alone runs onDeleted on the caller's thread.
                left.decrementAndGet();
                continue;
            }
            V2TIMManager.getConversationManager().deleteConversation(conversationId(key), new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onError(int code, String desc) {
                    AppLog.logFlow("删除会话失败：" + key.getConversationID() + "_" + code + "_" + desc);
                    finish();
                }

                private void finish() {
                    // Whichever decrement reaches zero runs onDeleted, so it runs on that
                    // callback's thread or on the caller's thread.
                    if (left.decrementAndGet() == 0 && onDeleted != null) {
                        onDeleted.run();
                    }
                }
            });
        }
        if (left.decrementAndGet() == 0 && onDeleted != null) {
            onDeleted.run();
        }
    }

    /**
     * 置顶或取消置顶一个单聊会话
     */
    public static void pinConversation(String userId, boolean pinned, Runnable onDone) {
        // Only the c2c_ prefix is built here, so this pins single chats only; for example user
        // "42" gives "c2c_42".
        V2TIMManager.getConversationManager().pinConversation("c2c_" + userId, pinned, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onError(int code, String desc) {
                AppLog.logFlow("置顶会话失败：" + userId + "_" + code + "_" + desc);
            }
        });
    }

    /**
     * 会话 key 对应的 V2 会话 id：类型 2 为群（家族），其它为单聊
     */
    private static String conversationId(ConversationKey key) {
        // For example type 2 with id "abc" gives "group_abc", and any other type gives "c2c_abc".
        String prefix = key.getConversationType() == 2 ? "group_" : "c2c_";
        return prefix + key.getConversationID();
    }
}
