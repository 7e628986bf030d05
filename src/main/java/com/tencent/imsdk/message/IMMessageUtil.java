/*
 * Marks instant-messaging conversations as read and reports the outcome through the app log. Each
 * public method hands the messaging SDK a callback built by getCallback and wrapped by
 * getIMCallback. On failure the callback only logs; on success it logs and then passes the user or
 * group ID to an optional StringCallback.
 */
package com.tencent.imsdk.message;

import android.text.TextUtils;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.v2.V2TIMCallback;

import org.greenrobot.eventbus.EventBus;
import app.media.AppLog;

import callback.StringCallback;
import eventmodel.ConversationEvent;

/**
 * im消息相关
 */
public class IMMessageUtil {

    /**
     * On success it logs twice and then passes userID to callback when one is given; onError never
     * reaches callback.
     */
    private static V2TIMCallback getCallback(final String userID, final StringCallback callback) {
        return new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                AppLog.logFlow("设置消息已读状态 失败："+i+" "+s+"_"+userID);
            }

            @Override
            public void onSuccess() {
                AppLog.logFlow("设置消息已读状态 成功:" + userID);
                AppLog.logFlow("设置消息已读状态 更新会话消息 成功:" + userID);
                if (callback != null) {
                    callback.onCallback(userID);
                }
            }
        };
    }

    private static IMCallback<V2TIMCallback> getIMCallback(String userID, StringCallback callback) {
        return new IMCallback<V2TIMCallback>(getCallback(userID, callback)) {
        };
    }

    /**
     * 设置所有已读
     */
    public static void setAllRead() {
        // Passes an empty ID, so the StringCallback ignores its argument; after the SDK reports
        // success it only posts ConversationEvent(2, null) on the default EventBus.
        ConversationManager.getInstance().clearUnreadMessage(true, false,
                getIMCallback("", userID -> EventBus.getDefault().post(new ConversationEvent(2, null))));
    }

    /**
     * 设置已读
     *
     * @param userID id
     */
    public static void setRead(String userID) {
        // A null or empty ID returns before anything is logged or sent.
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        AppLog.logFlow("设置消息已读状态 开始："+userID);
        MessageCenter.getInstance().setC2CMessageRead(userID,0, getIMCallback(userID, null));
    }

    /**
     * 设置家族已读状态
     *
     * @param userId userId
     */
    public static void setReadGroup(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        AppLog.logFlow("设置家族消息已读状态 开始："+userId);
        MessageCenter.getInstance().setGroupMessageRead(userId,0, getIMCallback(userId, null));
    }

    /**
     * Same as the single-argument form, but forwards the caller's sequence instead of 0.
     */
    public static void setReadGroup(String userId,long sequence) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        AppLog.logFlow("设置家族消息已读状态 开始："+userId);
        MessageCenter.getInstance().setGroupMessageRead(userId,sequence, getIMCallback(userId, null));
    }

}
