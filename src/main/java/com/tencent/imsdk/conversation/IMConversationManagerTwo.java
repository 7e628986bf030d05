/*
 * Sits between the native ConversationManager and one outer ConversationListener. init() installs
 * an internal listener with the native layer; that listener forwards every event to whichever
 * outer listener is set at the time the event arrives. Before forwarding, new and changed
 * conversations are passed to InAppPushManager, and changed ones named "dynamic_tips" report their
 * unread count to a static LongConsumer. The lookup methods call the native layer only once
 * BaseManager reports it is initialized, and otherwise fail with code 6013. init() must run for
 * events to flow, while setConversationListener may be called before or after it.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;
import java.util.function.LongConsumer;

import app.chat3.InAppPushManager;
import app.media.AppLog;

public class IMConversationManagerTwo {

    private static final String TAG = "FConversationManager";
    /**
     * Read at each event rather than captured, so replacing it takes effect on the next event;
     * while null, events are not forwarded.
     */
    private ConversationListener mConversationListener;
    // 动态互动通知会话（dynamic_tips）的未读数回调
    private static LongConsumer dynamicUnReadCallback;

    /**
     * Static, so one callback is shared across the process; a later call overwrites it and null
     * turns the report off.
     */
    public static void setDynamicUnReadCallback(LongConsumer callback) {
        dynamicUnReadCallback = callback;
    }

    public static IMConversationManagerTwo getInstance() {
        return ConversationManagerHolder.conversationManager;
    }

    private static class ConversationManagerHolder {
        private static final IMConversationManagerTwo conversationManager = new IMConversationManagerTwo();
    }

    /**
     * Built once by initInternalConversationListener; it holds the pre-processing that runs before
     * events reach the outer listener.
     */
    private ConversationListener mInternalConversationListener;


    private void initInternalConversationListener() {
        if (mInternalConversationListener == null) {
            mInternalConversationListener = new ConversationListener() {
                @Override
                public void onSyncServerStart() {
                    if (mConversationListener != null) {
                        mConversationListener.onSyncServerStart();
                    }
                }

                @Override
                public void onSyncServerFinish() {
                    if (mConversationListener != null) {
                        mConversationListener.onSyncServerFinish();
                    }
                }

                @Override
                public void onSyncServerFailed() {
                    if (mConversationListener != null) {
                        mConversationListener.onSyncServerFailed();
                    }
                }

                @Override
                public void onNewConversation(List<Conversation> conversationList) {
                    // A new message shows the in-app banner.
                    for (Conversation conversation : conversationList) {
                        InAppPushManager.getInstance().onNewConversation(conversation);
                    }
                    if (mConversationListener != null) {
                        mConversationListener.onNewConversation(conversationList);
                    }
                }

                @Override
                public void onConversationChanged(List<Conversation> conversationList) {
                    // Changed conversations are handed to InAppPushManager through the same
                    // onNewConversation entry point as new ones.
                    for (Conversation conversation : conversationList) {
                        InAppPushManager.getInstance().onNewConversation(conversation);
                    }
                    // Copies the static field into a local so that a concurrent change between the
                    // null check and accept() cannot swap in a different value or null.
                    LongConsumer dynamicCallback = dynamicUnReadCallback;
                    if (dynamicCallback != null && conversationList != null) {
                        for (Conversation conversation : conversationList) {
                            // The constant is on the left, so a null C2C user ID just fails the
                            // match. Every match calls accept; for example a list holding one
                            // "dynamic_tips" conversation with 3 unread calls accept(3).
                            if ("dynamic_tips".equals(conversation.getC2cUserID())) {
                                dynamicCallback.accept(conversation.getUnreadMessageCount());
                            }
                        }
                    }
                    if (mConversationListener != null) {
                        mConversationListener.onConversationChanged(conversationList);
                    }
                }

                @Override
                public void onUnreadMessageCountChanged(UnreadMessageCountResult unreadMessageCountResult) {
                    if (mConversationListener != null) {
                        // The full result object is passed on unchanged; the bridge above reduces
                        // it to the total count.
                        mConversationListener.onUnreadMessageCountChanged(unreadMessageCountResult);
                    }
                }
            };
        }
        ConversationManager.getInstance().nativeSetConversationListener(mInternalConversationListener);
    }


    public void getConversation(String conversationID, IMCallback<Conversation> callback) {
        // When not initialized, the native layer is not called and the callback fails at once with
        // 6013 "sdk not init"; a null callback gets nothing.
        if (BaseManager.getInstance().isInited()) {
            ConversationManager.getInstance().nativeGetConversationInfo(getConversationKey(conversationID), callback);
        } else {
            if (callback != null) {
                callback.fail(6013, "sdk not init");
            }
        }
    }

    /**
     * A null or empty ID yields a default key with neither type nor ID set. Otherwise, for example
     * "abc" becomes type 2 with ID "abc".
     */
    protected ConversationKey getConversationKey(String conversationID) {
        ConversationKey key = new ConversationKey();
        if (TextUtils.isEmpty(conversationID)) {
            return key;
        }
        key.setConversationType(2);
        key.setConversationID(conversationID);
        return key;
    }


    public void getConversationList(long nextSeq, int count, IMCallback<ConversationResult> callback) {
        // Same initialization guard as getConversation; nextSeq and count go to the native call
        // unchanged.
        if (BaseManager.getInstance().isInited()) {
            ConversationManager.getInstance().nativeGetConversationList(nextSeq, count, callback);
        } else {
            if (callback != null) {
                callback.fail(6013, "sdk not init");
            }
        }
    }


    // Only logs the result; the callback is not invoked
    public void getConversationV2(long nextSeq, final int count, final IMCallback<ConversationResult>  callback) {
        // Goes through V2TIMManager instead of the native ConversationManager and checks no
        // initialization first.
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                Log.i("imsdk", "success nextSeq:" + v2TIMConversationResult.getNextSeq() + ", isFinish:" + v2TIMConversationResult.isFinished());
                // One log line per returned conversation, after one line with the next sequence
                // and finished flag.
                for (V2TIMConversation item : v2TIMConversationResult.getConversationList()) {
                    Log.i("imsdk", "success showName:" + item.getShowName());
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.i("imsdk", "failure, code:" + i + ", desc:" + s);
            }
        });
    }

    /**
     * Must run before any conversation event reaches the outer listener; repeat calls reinstall
     * the same internal listener object.
     */
    public void init() {
        AppLog.logFlow("获取会话消息成功 init");
        initInternalConversationListener();
    }
    /**
     * Only stored here; the native layer always holds the internal listener, which forwards to
     * this one.
     */
    public void setConversationListener(ConversationListener listener) {
        mConversationListener = listener;
    }



}
