// Stand-in for the Tencent IM SDK (not served, native): the entry point; login state (with the sync of unread conversations) and the sub-managers.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** How long after a login the stand-in's "server" sync arrives. */
    private static final long SYNC_DELAY_MS = 500;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();
    private static final V2TIMSignalingManager SIGNALING_MANAGER = new V2TIMSignalingManager();

    public static V2TIMManager getInstance() { return INSTANCE; }
    public static V2TIMMessageManager getMessageManager() { return MESSAGE_MANAGER; }
    public static V2TIMConversationManager getConversationManager() { return CONVERSATION_MANAGER; }
    public static V2TIMFriendshipManager getFriendshipManager() { return FRIENDSHIP_MANAGER; }
    public static V2TIMOfflinePushManager getOfflinePushManager() { return OFFLINE_PUSH_MANAGER; }
    public static V2TIMSignalingManager getSignalingManager() { return SIGNALING_MANAGER; }

    /** Any non-empty user id with a non-empty signature logs in; the in-memory store keeps that user's data. */
    public void login(String userID, String userSig, final V2TIMCallback callback) {
        final IMStore store = IMStore.get();
        final boolean ok = userID != null && !userID.isEmpty() && userSig != null && !userSig.isEmpty();
        if (ok) store.setLoginUser(userID);
        store.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (ok) callback.onSuccess(); else callback.onError(70001, "invalid userID or userSig");
                }
            }
        });
        if (ok) {
            // As a moment after a login on a device: conversations with messages that came meanwhile are synced.
            store.postDelayed(new Runnable() {
                @Override
                public void run() {
                    store.syncUnread();
                }
            }, SYNC_DELAY_MS);
        }
    }

    public void logout(final V2TIMCallback callback) {
        IMStore store = IMStore.get();
        store.setLoginUser(null);
        if (callback == null) return;
        store.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private boolean inited;

    /** Marks the SDK started for this app id; the in-memory store needs no setup. */
    public boolean initSDK(android.content.Context context, int sdkAppID, V2TIMSDKConfig config) {
        inited = context != null;
        return inited;
    }

    /** Stops the SDK: the signed-in user is signed out. */
    public void unInitSDK() {
        inited = false;
        IMStore.get().setLoginUser(null);
    }

    public int getLoginStatus() {
        return IMStore.get().getLoginUser() != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public String getLoginUser() {
        return IMStore.get().getLoginUser();
    }
}
