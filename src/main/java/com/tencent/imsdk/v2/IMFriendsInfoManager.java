/*
 * Fetches friend profile data for a list of one-to-one conversations and writes the tags it finds
 * (reply, talk, video, vip, svip) onto those same conversation objects. updateFriendsInfoList
 * starts a run, and startGetFriendsInfo sends the conversations' user IDs to RelationshipManager
 * in batches of at most 50. Each batch's callback applies the results and asks for the next batch.
 * Conversations move from totalConversationList (waiting) to updateConversationList (in flight)
 * and into dataPoolList (done); once nothing is waiting, a copy of the pool goes to the
 * ConversationCallback. All state is static, so a call made while work is pending is queued rather
 * than started.
 */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.ConversationCallback;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.relationship.FriendInfo;
import com.tencent.imsdk.relationship.FriendInfoResult;
import com.tencent.imsdk.relationship.RelationshipManager;
import com.tencent.imsdk.relationship.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.AppLog;
import app.media.AppUtil2;

import zyxd.ycm.live.utils.AppUtil;

/**
 * 查询好友信息，更新到会话中
 */
public class IMFriendsInfoManager {

    // 更新好友信息是否有新的任务过来
    private static boolean hasNewTask = false;

    // 存放已更新的会话
    private static final CopyOnWriteArrayList<IMConversation> dataPoolList = new CopyOnWriteArrayList<>();

    // 当前请求数据
    private static final CopyOnWriteArrayList<IMConversation> totalConversationList = new CopyOnWriteArrayList<>();

    // 新的任务数据
    private static final CopyOnWriteArrayList<IMConversation> nextTaskConversationList = new CopyOnWriteArrayList<>();

    // 正在更新数据
    private static final CopyOnWriteArrayList<IMConversation> updateConversationList = new CopyOnWriteArrayList<>();

    /**
     * Lazily created by initIMCallback and reused for every batch; recycle sets it back to null.
     */
    private static IMCallback<List<FriendInfoResult>> imCallback;
    private static V2TIMValueCallback<List<FriendInfoResult>> v2Callback;
    /**
     * Callback of the most recent updateFriendsInfoList call, even one that was only queued; it
     * receives the finished pool.
     */
    private static ConversationCallback mCallback;

    /**
     * Builds the no-op SDK value callback once; it must exist before initIMCallback, which hands
     * it to the IMCallback constructor.
     */
    private static void initCallBack() {
        if (v2Callback != null) {
            return;
        }
        v2Callback = new V2TIMValueCallback<List<FriendInfoResult>>() {
            @Override
            public void onSuccess(List<FriendInfoResult> friendInfoResults) {

            }

            @Override
            public void onError(int i, String s) {

            }
        };
    }

    private static void initIMCallback() {
        if (imCallback != null) {
            return;
        }
        imCallback = new IMCallback<List<FriendInfoResult>>(v2Callback) {
            @Override
            public void fail(int code, String msg) {
                super.fail(code, msg);
                // Conversations of the failed batch are already in dataPoolList, so they still
                // reach the final callback, just without new tag values.
                startGetFriendsInfo();
            }

            // A successful batch updates the in-flight conversations and then requests the next
            // batch. A failed batch also moves on to the next batch.
            @Override
            public void success(List<FriendInfoResult> friendInfoResults) {
                updateFriendsList(friendInfoResults);
                startGetFriendsInfo();
            }

            @Override
            public void fail(int code, String msg, List<FriendInfoResult> v2TIMFriendOperationResult) {
                super.fail(code, msg, v2TIMFriendOperationResult);
            }
        };
    }

    /**
     * 解析用户好友信息
     *
     * @param userId userId
     * @param key    key
     * @param value  value
     */
    private static void parseFriendsInfo(String userId, String key, String value) {
        // Only the in-flight batch is searched, and only the first conversation with a matching
        // user ID is updated; IDs outside the batch are ignored.
        for (IMConversation conversation : updateConversationList) {
            if (conversation == null) {
                continue;
            }
            if (userId.equals(conversation.getC2cUserID())) {
                updateFriendsInfoMap(conversation, userId, key, value);
                break;
            }
        }
    }

    /**
     * 解析好友的标签数据
     *
     * @param map    map
     * @param userId userId
     */
    private static void parseFriendsInfoCustom(HashMap<String, byte[]> map, String userId, String nickname) {
        // Null values are skipped; each other value is decoded with the platform default charset
        // and applied under its own key.
        for (Map.Entry<String, byte[]> entry : map.entrySet()) {
            byte[] b = entry.getValue();
            if (b != null) {
                parseFriendsInfo(userId, entry.getKey(), new String(b));
            }
        }
    }

    /**
     * Drops all queued, in-flight and finished conversations and both SDK callbacks, so the next
     * updateFriendsInfoList starts from scratch and rebuilds the callbacks.
     */
    public static void recycle() {
        hasNewTask = false;
        imCallback = null;
        v2Callback = null;
        dataPoolList.clear();
        totalConversationList.clear();
        nextTaskConversationList.clear();
        updateConversationList.clear();
    }

    private static void startGetFriendsInfo() {
        // 有新任务过来
        if (hasNewTask) {
            // A queued list replaces the current run. The waiting and in-flight lists are emptied,
            // and updateFriendsInfoList restarts with the queued conversations. That restart also
            // clears dataPoolList, so results gathered for the old run are never delivered.
            if (nextTaskConversationList.size() > 0) {
                // 重新请求新的任务
                AppLog.logFlow("更新好友信息 重新更新");
                totalConversationList.clear();
                updateConversationList.clear();
                updateFriendsInfoList(nextTaskConversationList, mCallback);
                return;
            }
        }
        // Cleared only after success has applied the previous batch's results, then refilled with
        // the next batch.
        updateConversationList.clear();
        int total = totalConversationList.size();
        if (total <= 0) {
            AppLog.logFlow("更新好友信息完毕");
            if (dataPoolList.size() > 0) {
                // A copy is delivered and the pool cleared, so the next run starts with an empty
                // pool without touching the list handed to the callback.
                CopyOnWriteArrayList<IMConversation> allList = new CopyOnWriteArrayList<>(dataPoolList);
                dataPoolList.clear();
                AppLog.logFlow("更新好友信息完毕:" + allList.size());
                if (mCallback != null) {
                    mCallback.onBack(allList);
                }
            }
            return;
        }
        List<String> taskList = new ArrayList<>();
        // Takes at most the first 50 waiting conversations; the size check guards against the list
        // shrinking between reads.
        for (int i = 0; i < total; i++) {
            if (i < 50) {
                if (i >= totalConversationList.size()) {
                    break;
                }
                try {
                    IMConversation conversation = totalConversationList.get(i);
                    taskList.add(conversation.getC2cUserID());
                    updateConversationList.add(conversation);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    AppLog.logFlow("IMFriendsInfoManager 索引越界啦");
                }
            } else {
                break;
            }
        }
        // 更新的数据
        if (updateConversationList.size() > 0) {
            // 加入到总池子中
            dataPoolList.addAll(updateConversationList);
        }
        int taskSize = taskList.size();
        // 没有任务返回了
        if (taskSize <= 0) {
            return;
        }
        // Example: 120 waiting conversations go out as 50, 50 and 20. The batch of 20 is under 50
        // and empties the list, so the next callback finds nothing waiting and delivers all 120.
        // With exactly 50 left, the head-removal branch empties the list instead.
        if (taskSize < 50) {
            // 小于50个，说明没有其他任务
            totalConversationList.clear();
        } else {
            // 达到50个，删除已经消耗的任务数量
            for (int i = 0; i < taskSize; i++) {
                // Removes the sent conversations from the head one at a time, never more than were
                // waiting when the batch was taken.
                if (i < total) {
                    try {
                        if (i < totalConversationList.size()) {
                            totalConversationList.remove(0);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Callbacks are created on first use, or again after recycle.
        initCallBack();
        initIMCallback();
        AppLog.logFlow("更新好友信息 更新：" + taskSize);
        // The reply arrives through imCallback, which applies it and calls this method again to
        // send the next batch.
        RelationshipManager.getInstance().getFriendsInfo(taskList, imCallback);
    }

    /**
     * 更新好友信息
     *
     * @param conversationList 需要更新的会话
     */
    public static void updateFriendsInfoList(CopyOnWriteArrayList<IMConversation> conversationList,
                                             ConversationCallback callback) {
        // The callback is replaced even when the new list is only queued, so the queued run's
        // result goes to this caller.
        mCallback = callback;
        int total = conversationList.size();
        if (total <= 0) {
            return;
        }
        AppLog.logFlow("更新好友信息 开始：" + total);
        int s = totalConversationList.size();
        // Busy while conversations wait or a batch is in flight. In that case the new list is
        // copied into the queue, replacing any list queued earlier, and startGetFriendsInfo picks
        // it up after the current batch returns.
        if (s > 0 || updateConversationList.size() > 0) {
            // 如果有，则加上新的任务，如果此时正在更新，则在更新完毕后，在去更新新的数据
            hasNewTask = true;
            nextTaskConversationList.clear();
            nextTaskConversationList.addAll(conversationList);
        } else {
            hasNewTask = false;
            dataPoolList.clear();
            totalConversationList.addAll(conversationList);
            nextTaskConversationList.clear();
            // On the main thread the first batch is built and sent from a new thread; otherwise it
            // runs on the caller's thread.
            if (AppUtil2.isMainThread()) {
                new Thread(() -> {
                    AppLog.logFlow("开始获取标签");
                    startGetFriendsInfo();
                }).start();
            } else {
                startGetFriendsInfo();
            }
        }
    }

    /**
     * 更新好友信息
     *
     * @param key   key
     * @param value value
     */
    private static void updateFriendsInfoMap(IMConversation conversation, String userId, String key, String value) {
        // Reply, Talk and Video are read as booleans by AppUtil.toBoolean; keys other than these
        // three and the two time keys leave the conversation unchanged.
        if ("Reply".equals(key)) {
            conversation.setHasReply(AppUtil.toBoolean(value));
            AppLog.logFlow("更新好友信息 Reply：" + conversation.getC2cNickname() + "_" + value);
            return;
        }
        if ("Talk".equals(key)) {
            conversation.setHasTalk(AppUtil.toBoolean(value));
            AppLog.logFlow("更新好友信息 Talk：" + userId + "_" + conversation.getC2cNickname() + "_" + value);
            return;
        }
        if ("Video".equals(key)) {
            conversation.setHasVideo(AppUtil.toBoolean(value));
            AppLog.logFlow("更新好友信息 Video：" + userId + "_" + conversation.getC2cNickname() + "_" + value);
            return;
        }
        // VipTime and SvipTime hold expiry times: the flag is true only while the parsed value is
        // greater than the server timestamp, so a value equal to it gives false.
        if ("VipTime".equals(key)) {
            long vip = AppUtil2.parseLongSafe(value);
            AppLog.logFlow("更新好友信息 vip：" + vip + "_" + conversation.getC2cNickname());
            if (vip > AppUtil.getServerTimeStamp()) {
                conversation.setVip(true);
            } else {
                conversation.setVip(false);
            }
            return;
        }
        if ("SvipTime".equals(key)) {
            long vip = AppUtil2.parseLongSafe(value);
            AppLog.logFlow("更新好友信息 sVip：" + vip + "_" + conversation.getC2cNickname());
            if (vip > AppUtil.getServerTimeStamp()) {
                conversation.setSVip(true);
            } else {
                conversation.setSVip(false);
            }
        }
    }

    /**
     * 更新好友列表
     *
     * @param list list
     */
    private static void updateFriendsList(List<FriendInfoResult> list) {
        // Entries without a user ID or friend info are skipped, and nothing here signals which
        // conversations got no data.
        if (list == null || list.size() <= 0) {
            return;
        }
        for (FriendInfoResult friendInfoResult : list) {
            if (friendInfoResult == null) {
                continue;
            }
            String userId = friendInfoResult.getUserID();
            if (TextUtils.isEmpty(userId)) {
                continue;
            }
            FriendInfo friendInfo = friendInfoResult.getFriendInfo();
            if (friendInfo == null) {
                continue;
            }
            HashMap<String, byte[]> customFriendsMap = friendInfo.getFriendCustomInfo();
            UserInfo userInfo = friendInfo.getUserInfo();
            HashMap<String, byte[]> customUserMap = null;
            String nickName = "";
            if (userInfo != null) {
                nickName = userInfo.getNickname();
                customUserMap = userInfo.getCustomUserInfoString();
            }
            // Friend-level custom fields are applied before profile custom fields, so a key
            // present in both ends with the profile value.
            if (customFriendsMap != null) {
                if (customFriendsMap.size() > 0) {
                    parseFriendsInfoCustom(customFriendsMap, userId, nickName);
                }
            }
            if (customUserMap != null) {
                if (customUserMap.size() > 0) {
                    parseFriendsInfoCustom(customUserMap, userId, nickName);
                }
            }
        }
    }
}
