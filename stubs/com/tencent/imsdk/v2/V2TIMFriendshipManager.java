// Stand-in for the Tencent IM SDK (not served, native): friends and their remarks, kept per user in memory.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMFriendshipManager {

    private <T> void deliver(final V2TIMValueCallback<T> callback, final T value, final int code, final String desc) {
        if (callback == null) return;
        IMStore.get().post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) callback.onSuccess(value); else callback.onError(code, desc);
            }
        });
    }

    private Map<String, String> myFriends() {
        IMStore.UserData me = IMStore.get().me();
        return me == null ? null : me.friendRemarks;
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        Map<String, String> friends = myFriends();
        if (friends == null) {
            deliver(callback, null, 6014, "not logged in");
            return;
        }
        List<V2TIMFriendInfoResult> out = new ArrayList<>();
        synchronized (IMStore.get()) {
            for (String id : userIDList) {
                V2TIMFriendInfo info = null;
                if (friends.containsKey(id)) {
                    info = new V2TIMFriendInfo();
                    info.setUserID(id);
                    info.setFriendRemark(friends.get(id));
                }
                out.add(new V2TIMFriendInfoResult(info));
            }
        }
        deliver(callback, out, 0, null);
    }

    public void setFriendInfo(V2TIMFriendInfo info, final V2TIMCallback callback) {
        Map<String, String> friends = myFriends();
        int code = 0;
        synchronized (IMStore.get()) {
            if (friends == null) code = 6014;
            else if (info == null || !friends.containsKey(info.getUserID())) code = 30001;
            else friends.put(info.getUserID(), info.getFriendRemark());
        }
        final int result = code;
        if (callback == null) return;
        IMStore.get().post(new Runnable() {
            @Override
            public void run() {
                if (result == 0) callback.onSuccess(); else callback.onError(result, result == 30001 ? "not a friend" : "not logged in");
            }
        });
    }

    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        IMStore store = IMStore.get();
        String me = store.getLoginUser();
        if (me == null) {
            deliver(callback, null, 6014, "not logged in");
            return;
        }
        List<V2TIMFriendCheckResult> out = new ArrayList<>();
        synchronized (store) {
            for (String id : userIDList) {
                boolean mine = store.user(me).friendRemarks.containsKey(id);
                boolean theirs = checkType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH && store.user(id).friendRemarks.containsKey(me);
                int type = mine && theirs ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY
                        : mine ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST
                        : theirs ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST
                        : V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
                out.add(new V2TIMFriendCheckResult(id, type));
            }
        }
        deliver(callback, out, 0, null);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        Map<String, String> friends = myFriends();
        if (friends == null || application == null || application.getUserID() == null) {
            deliver(callback, null, friends == null ? 6014 : 6017, "not logged in or no user id");
            return;
        }
        synchronized (IMStore.get()) {
            friends.put(application.getUserID(), application.getFriendRemark());
        }
        deliver(callback, new V2TIMFriendOperationResult(application.getUserID(), 0, ""), 0, null);
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMStore store = IMStore.get();
        String me = store.getLoginUser();
        if (me == null) {
            deliver(callback, null, 6014, "not logged in");
            return;
        }
        List<V2TIMFriendOperationResult> out = new ArrayList<>();
        synchronized (store) {
            for (String id : userIDList) {
                boolean removed = store.user(me).friendRemarks.containsKey(id);
                store.user(me).friendRemarks.remove(id);
                if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH) store.user(id).friendRemarks.remove(me);
                out.add(new V2TIMFriendOperationResult(id, removed ? 0 : 31704, removed ? "" : "not a friend"));
            }
        }
        deliver(callback, out, 0, null);
    }
}
