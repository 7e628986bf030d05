/*
 * Fetches friend profile data for a list of user IDs and caches the resulting tags per user in
 * friendsInfoMap as IMFriendsInfo objects, which getFriendInfo reads. getFriendsInfoList starts a
 * run, and startGetFriendsInfo sends IDs to RelationshipManager in batches of at most 50. Each
 * batch's callback stores the results and sends the next batch. A list passed while IDs are still
 * waiting is queued; it replaces the rest of the current run once the in-flight batch returns.
 * Nothing is delivered at the end, so results are read only through getFriendInfo.
 */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.relationship.FriendInfo;
import com.tencent.imsdk.relationship.FriendInfoResult;
import com.tencent.imsdk.relationship.RelationshipManager;
import com.tencent.imsdk.relationship.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.AppLog;
import app.media.AppUtil2;

import zyxd.ycm.live.utils.AppUtil;

/**
 * 查询好友信息，存到缓存中
 */
public class IMFriendsInfoManager2 {

    // 缓存用户信息
    private static Map<String, IMFriendsInfo> friendsInfoMap = new HashMap<>();

    // 更新好友信息是否有新的任务过来
    private static boolean hasNewTask = false;

    // 当前请求数据
    private static CopyOnWriteArrayList<String> totalFriendUserIdList = new CopyOnWriteArrayList<>();

    // 新的任务数据
    private static CopyOnWriteArrayList<String> newTaskFriendUserIdList = new CopyOnWriteArrayList<>();

    // 正在更新数据
    private static CopyOnWriteArrayList<String> updateFriendsUserIdList = new CopyOnWriteArrayList<>();

    /**
     * Created lazily and reused across batches; recycle resets both to null.
     */
    private static IMCallback<List<FriendInfoResult>> imCallback;
    private static V2TIMValueCallback<List<FriendInfoResult>> v2Callback;

    /**
     * Searches a copy of the cache by linear scan. Returns null for an unknown ID, and also for an
     * ID whose lookup returned no custom data, since updateFriendsList stores null for those.
     */
    public static IMFriendsInfo getFriendInfo(String userId) {
        Map<String, IMFriendsInfo> map = new HashMap<>();
        map.putAll(friendsInfoMap);
        for (Map.Entry<String, IMFriendsInfo> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            if (entry.getKey().equals(userId)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * 更新好友信息
     *
     * @param conversationList 需要更新的好友 id
     */
    public static void getFriendsInfoList(CopyOnWriteArrayList<String> conversationList) {
        int total = conversationList.size();
        if (total <= 0) {
            return;
        }
        AppLog.logFlow("更新好友信息 开始：" + total);
        int s = totalFriendUserIdList.size();
        // Only waiting IDs count as busy: once the last batch has been sent the waiting list is
        // empty, so a new call starts right away instead of queueing.
        if (s > 0) {
            // 如果有，则加上新的任务，如果此时正在更新，则在更新完毕后，在去更新新的数据
            hasNewTask = true;
            newTaskFriendUserIdList.clear();
            newTaskFriendUserIdList.addAll(conversationList);
        } else {
            hasNewTask = false;
            // IDs are copied before the queue is cleared, which matters when startGetFriendsInfo
            // passes the queue itself in as the argument.
            totalFriendUserIdList.addAll(conversationList);
            newTaskFriendUserIdList.clear();
            // Runs on the caller's thread; the first batch is built and sent before this method
            // returns.
            startGetFriendsInfo();
        }
    }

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
                // The failed batch's IDs were already removed from the waiting list, so they are
                // not requested again, and their cache entries stay as they were.
                startGetFriendsInfo();
            }

            @Override
            public void success(List<FriendInfoResult> friendInfoResults) {
                // Each successful batch fills the cache and then requests the next batch. A failed
                // batch also moves on to the next one.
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
        // Cached entries are matched by key; a user not yet cached gets a new IMFriendsInfo, which
        // updateFriendsInfoMap stores.
        boolean isExist = false;
        for (Map.Entry<String, IMFriendsInfo> entry : friendsInfoMap.entrySet()) {
            if (entry.getKey().equals(userId)) {
                updateFriendsInfoMap(entry.getValue(), userId, key, value);
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            IMFriendsInfo imFriendsInfo = new IMFriendsInfo();
            updateFriendsInfoMap(imFriendsInfo, userId, key, value);
        }
    }

    /**
     * 解析好友的标签数据
     *
     * @param map    map
     * @param userId userId
     */
    private static void parseFriendsInfoCustom(HashMap<String, byte[]> map, String userId) {
        // Each key is logged, then its non-null value is decoded with the platform default charset
        // and applied.
        for (Map.Entry<String, byte[]> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            // userid:Talk value
            AppLog.logFlow("更新好友信息 标签：" + userId + "_" + entry.getKey());
            byte[] b = entry.getValue();
            if (b != null) {
                parseFriendsInfo(userId, entry.getKey(), new String(b));
            }
        }
    }

    /**
     * Clears the cache and all queues and drops both callbacks, so getFriendInfo returns null for
     * everyone until a new run fills it.
     */
    public static void recycle() {
        friendsInfoMap.clear();
        hasNewTask = false;
        imCallback = null;
        v2Callback = null;
        totalFriendUserIdList.clear();
        newTaskFriendUserIdList.clear();
        updateFriendsUserIdList.clear();
    }

    private static void startGetFriendsInfo() {
        // 有新任务过来
        if (hasNewTask) {
            // A queued list supersedes whatever is still waiting: the waiting list is emptied and
            // getFriendsInfoList restarts with the queued IDs, while entries already cached are
            // kept.
            if (newTaskFriendUserIdList.size() > 0) {
                // 重新请求新的任务
                AppLog.logFlow("更新好友信息 重新更新");
                totalFriendUserIdList.clear();
                getFriendsInfoList(newTaskFriendUserIdList);
                return;
            }
        }

        // The in-flight list is the same list handed to the SDK below, so it is rebuilt here for
        // each batch.
        updateFriendsUserIdList.clear();
        int total = totalFriendUserIdList.size();
        if (total <= 0) {
            AppLog.logFlow("更新好友信息完毕");
            return;
        }
        // Takes at most the first 50 waiting IDs. For 75 IDs, 50 are sent and removed from the
        // head, then the remaining 25 are sent and the list is cleared.
        for (int i = 0; i < total; i++) {
            if (i < 50) {
                updateFriendsUserIdList.add(totalFriendUserIdList.get(i));
            } else {
                break;
            }
        }
        int s = updateFriendsUserIdList.size();
        if (s <= 0) {
            return;
        }
        if (s < 50) {
            // 小于50个，说明没有其他任务
            totalFriendUserIdList.clear();
        } else {
            // 达到50个，删除已经消耗的任务数量
            for (int i = 0; i < s; i++) {
                if (i < total) {
                    totalFriendUserIdList.remove(0);
                }
            }
        }
        initCallBack();
        initIMCallback();
        AppLog.logFlow("更新好友信息 更新：" + s);
        // The reply reaches imCallback, whose success and fail(code, msg) both call this method
        // again for the next batch.
        RelationshipManager.getInstance().getFriendsInfo(updateFriendsUserIdList, imCallback);
    }

    /**
     * 更新好友信息
     *
     * @param friendsInfo friendsInfo
     * @param key         key
     * @param value       value
     */
    private static void updateFriendsInfoMap(IMFriendsInfo friendsInfo, String userId, String key, String value) {
        // 映射好友信息的对象
        IMFriendsInfo info = friendsInfo;
        // A null here comes from a brand-new user or from a cache entry that updateFriendsList set
        // to null, so a fresh object replaces it.
        if (info == null) {
            info = new IMFriendsInfo();
        }
        // The entry is stored before the key is checked, so any key, even one not handled below
        // such as Reply, leaves the user with a cached object.
        friendsInfoMap.put(userId, info);
        if ("Talk".equals(key)) {
            info.setHasTalk(AppUtil.toBoolean(value));
            friendsInfoMap.put(userId, info);
            return;
        }
        if ("Video".equals(key)) {
            info.setHasVideo(AppUtil.toBoolean(value));
            AppLog.logFlow("更新好友信息 video：" + userId);
            return;
        }
        // The flag is true only while the parsed expiry value is greater than the server
        // timestamp.
        if ("VipTime".equals(key)) {
            long vip = AppUtil2.parseLongSafe(value);
            AppLog.logFlow("更新好友信息 vip：" + vip);
            if (vip > AppUtil.getServerTimeStamp()) {
                info.setVip(true);
            } else {
                info.setVip(false);
            }
            return;
        }
        if ("SvipTime".equals(key)) {
            long vip = AppUtil2.parseLongSafe(value);
            AppLog.logFlow("更新好友信息 sVip：" + vip);
            if (vip > AppUtil.getServerTimeStamp()) {
                info.setSVip(true);
            } else {
                info.setSVip(false);
            }
        }
    }

    /**
     * 更新好友列表
     *
     * @param list list
     */
    private static void updateFriendsList(List<FriendInfoResult> list) {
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
            if (userInfo != null) {
                customUserMap = userInfo.getCustomUserInfoString();
            }
            // A user with neither custom map is cached as null, which getFriendInfo returns just
            // as it does for an unknown ID.
            if (customFriendsMap == null && customUserMap == null) {
                // 都为null
                friendsInfoMap.put(userId, null);
                continue;
            }
            // Friend-level fields are applied first, then profile fields, so a key present in both
            // ends with the profile value.
            if (customFriendsMap != null) {
                if (customFriendsMap.size() > 0) {
                    parseFriendsInfoCustom(customFriendsMap, userId);
                }
            }
            if (customUserMap != null) {
                if (customUserMap.size() > 0) {
                    parseFriendsInfoCustom(customUserMap, userId);
                }
            }
        }
    }
}
