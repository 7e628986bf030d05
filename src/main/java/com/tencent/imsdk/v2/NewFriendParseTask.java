/*
 * Turns friend info results into per-user FriendTask flags and keeps the latest ones in
 * friendInfoList, which getFriendTask searches. addTask appends a result list to taskList and
 * starts the chain if it is idle. runningTask copies the pending lists into a new batch list,
 * records it as currentTaskList, and calls startTask. startTask runs parse for one entry on a new
 * thread. parse reads the custom fields through parseFriendsInfoCustom, updateFriendsInfoMap and
 * updateFriendTag, merges the models into friendInfoList with updateTag, and then starts the next
 * position. When a batch ends, runningTask runs again.
 */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import com.tencent.imsdk.relationship.FriendInfo;
import com.tencent.imsdk.relationship.FriendInfoResult;
import com.tencent.imsdk.relationship.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.media.AppLog;
import app.media.AppUtil2;

import zyxd.ycm.live.utils.AppUtil;

/**
 *好友信息解析任务队列
 */
public class NewFriendParseTask {
    private static final String TAG = "更新标签解析_";
    /**
     * Set while a batch chain is active; addTask uses it to avoid starting a second chain.
     */
    private static boolean isRunning;
    private static NewFriendParseTask ourInstance;
    private static List<List<FriendInfoResult>> taskList = new ArrayList<>();
    /**
     * Identifies the batch in progress by reference; parse drops work from any other list.
     */
    private static List<List<FriendInfoResult>> currentTaskList;
    /**
     * Holds at most one FriendTask per user ID after updateTag merges; it is guarded by its own
     * monitor because the static getFriendTask reads it without the instance lock.
     */
    private static final List<FriendTask> friendInfoList = new ArrayList<>();

    //获取最新的标签值
    public static FriendTask getFriendTask(String mUserId) {
        // Returns null for an empty ID, an empty store or no match, otherwise the first entry with
        // an equal user ID; the search runs on a copy taken under the lock.
        if (TextUtils.isEmpty(mUserId)) {
            return null;
        }

        List<FriendTask> copyList;
        synchronized (friendInfoList) {
            if (friendInfoList.size() == 0) {
                return null;
            }

            copyList = new ArrayList<>(friendInfoList);
        }
        for (FriendTask task : copyList) {
            if (task != null) {
                if (TextUtils.equals(mUserId, task.getUserId())) {
                    return task;
                }
            }
        }
        return null;
    }

    //解析任务
    private synchronized void parse(List<List<FriendInfoResult>> tempTaskList, List<FriendInfoResult> friendInfoResults, int taskPosition) {
        // After recycle sets currentTaskList to null, a parse thread that was already started
        // finds a mismatch and returns without starting the next position, which ends the old
        // chain.
        if (tempTaskList != currentTaskList) {
            return;
        }
        if (friendInfoResults != null && friendInfoResults.size() > 0) {
            List<FriendTask> models = new ArrayList<>();
            // Results with a null entry, an empty user ID or no FriendInfo are skipped. Friend
            // custom info is parsed before user custom info into the same models, so a key present
            // in both ends with the user custom value.
            for (FriendInfoResult o : friendInfoResults) {
                if (o == null) {
                    continue;
                }

                String userId = o.getUserID();
                if (TextUtils.isEmpty(userId)) {
                    continue;
                }

                FriendInfo friendInfo = o.getFriendInfo();
                if (friendInfo == null) {
                    continue;
                }
                HashMap<String, byte[]> friendCustomInfo = friendInfo.getFriendCustomInfo();
                UserInfo userInfo = friendInfo.getUserInfo();
                HashMap<String, byte[]> userInfoCustom = null;
                if (userInfo != null) {
                    userInfo.getNickname();
                    userInfoCustom = userInfo.getCustomUserInfoString();
                }
                if (friendCustomInfo != null && friendCustomInfo.size() > 0) {
                    //会话标签信息
                    parseFriendsInfoCustom(models, friendCustomInfo, userId);
                }

                if (userInfoCustom != null && userInfoCustom.size() > 0) {
                    //会话标签信息
                    parseFriendsInfoCustom(models, userInfoCustom, userId);
                }
            }

            //触发刷新标签
            if (models.size() > 0) {
                //会话存在,刷新标签,刷新界面
                AppLog.logFlow(TAG + "添加刷新会话列表任务");
                updateTag(models);
            }

            // The next position is started whether or not any model was produced.
            startTask(tempTaskList, taskPosition + 1);
        } else {
            startTask(tempTaskList, taskPosition + 1);
        }
    }


    private NewFriendParseTask() {
    }

    public static NewFriendParseTask getInstance() {
        if (ourInstance == null) {
            synchronized (NewFriendParseTask.class) {
                if (ourInstance == null) {
                    ourInstance = new NewFriendParseTask();
                }
            }
        }
        return ourInstance;
    }

    //获取任务队列
    private synchronized List<List<FriendInfoResult>> getTaskList() {
        synchronized (NewFriendParseTask.class) {
            return taskList;
        }
    }

    //解析标签，存储信息处理完成
    private synchronized void parseFriendsInfoCustom(List<FriendTask> models, HashMap<String, byte[]> friendCustomInfo, String str_userId) {
        // Each non-null value is decoded with the platform default charset before it is matched on
        // its key.
        Set<String> strings = friendCustomInfo.keySet();
        for (String key : strings) {
            byte[] bytes = friendCustomInfo.get(key);
            if (bytes != null) {
                String str_value = new String(bytes);
                updateFriendsInfoMap(models, str_userId, key, str_value);
                AppLog.logFlow(TAG + "加载会话信息 标签信息：" + str_userId + "_key:" + key + "_value:" + str_value);
            }
        }
    }

    //执行任务
    private synchronized void runningTask() {
        isRunning = true;
        if (getTaskList().size() == 0) {
            isRunning = false;
            return;
        }

        // The pending lists are copied into a fresh list and then cleared; the fresh list's
        // identity is what parse checks against currentTaskList.
        final List<List<FriendInfoResult>> tempTaskList = new ArrayList<>(getTaskList());
        currentTaskList = tempTaskList;
        getTaskList().clear();
        startTask(tempTaskList, 0);
    }

    //开始任务
    private synchronized void startTask(List<List<FriendInfoResult>> tempTaskList, final int taskPosition) {
        // Past the last entry the batch is cleared, and runningTask either takes newly added lists
        // or marks the chain idle.
        if (taskPosition >= tempTaskList.size()) {
            tempTaskList.clear();
            runningTask();
            return;
        }

        final List<FriendInfoResult> friendInfoResults = tempTaskList.get(taskPosition);
        //创建一个异步线程任务.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AppLog.logFlow(TAG + "任务开始");
                parse(tempTaskList, friendInfoResults, taskPosition);
            }
        };
        // Each entry runs on its own thread, but the next one starts only from inside parse, so
        // entries are processed in order.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    //刷新该标签的值,可以使用标志，来做区分
    private synchronized void updateFriendTag(List<FriendTask> models, int type, boolean isTrue, String str_userId) {
        // Reuses the model for the user in this parse's list (the last match if there are several)
        // or creates one. Type 0 sets reply, 1 chat, 2 video, 3 VIP and 4 SVIP; any other type
        // only makes sure the model exists.
        FriendTask model = null;
        if (models.size() > 0) {
            //存在寻找是否存在当前数据
            for (FriendTask task : models) {
                String mUserId = task.getUserId();
                if (TextUtils.equals(str_userId, mUserId)) {
                    model = task;
                }
            }

        }

        if (model == null) {
            model = new FriendTask();
            model.setUserId(str_userId);
            models.add(model);
        }

        switch (type) {
            case 0:
                model.setHasReply(isTrue);
                break;
            case 1:
                model.setHasChat(isTrue);
                break;
            case 2:
                model.setHasVideo(isTrue);
                break;
            case 3:
                model.setVip(isTrue);
                break;
            case 4:
                model.setSVip(isTrue);
                break;
        }
    }

    private synchronized void updateFriendsInfoMap(List<FriendTask> models, String userId, String key, String value) {
        // Keys are matched exactly, and unknown keys are ignored.
        if ("Reply".equals(key)) {
            boolean online = AppUtil.toBoolean(value);
            updateFriendTag(models, 0, online, userId);
        } else if ("Talk".equals(key)) {
            boolean canTalk = AppUtil.toBoolean(value);
            updateFriendTag(models, 1, canTalk, userId);
        } else if ("Video".equals(key)) {
            boolean haveVideo = AppUtil.toBoolean(value);
            updateFriendTag(models, 2, haveVideo, userId);
        } else if ("SvipTime".equals(key)) {
            long aLong = AppUtil2.parseLongSafe(value);
            AppLog.logInfo(TAG + "--svip当前时间= " + aLong + "--svip系统时间= " + AppUtil.getServerTimeStamp());
            // An expiry is active only if it is strictly later than the server timestamp: 1700
            // against 1600 gives true, and an equal value gives false.
            if (aLong > AppUtil.getServerTimeStamp()) {
                updateFriendTag(models, 4, true, userId);
            } else {
                updateFriendTag(models, 4, false, userId);
            }
        } else if ("VipTime".equals(key)) {
            long aLong = AppUtil2.parseLongSafe(value);
            AppLog.logInfo(TAG + "--vip当前时间= " + aLong + "--vip系统时间= " + AppUtil.getServerTimeStamp());
            if (aLong > AppUtil.getServerTimeStamp()) {
                updateFriendTag(models, 3, true, userId);
            } else {
                updateFriendTag(models, 3, false, userId);
            }
        }
    }


    /**
     * 更新标签
     *
     * @param value 本次解析出的标签数据
     */
    private synchronized void updateTag(List<FriendTask> value) {
        // A matching user ID replaces the stored FriendTask as a whole, so flags on the earlier
        // entry are not carried over.
        if (value == null || value.size() == 0) {
            return;
        }

        synchronized (friendInfoList) {
            // With an empty store the models are added directly, since each parse yields one model
            // per user.
            if (friendInfoList.size() == 0) {
                friendInfoList.addAll(value);
                return;
            }


            List<FriendTask> addTask = new ArrayList<>();
            AppLog.logFlow("更新标签_" + "刷新标签人数：" + value.size());
            for (FriendTask task : value) {
                String userId = task.getUserId();
                boolean isAdd = true;
                for (int i = 0; i < friendInfoList.size(); i++) {
                    FriendTask baseTask = friendInfoList.get(i);
                    if (TextUtils.equals(userId, baseTask.getUserId())) {
                        //T存在,替换数据
                        isAdd = false;
                        friendInfoList.set(i, task);
                        break;
                    }
                }

                // New IDs are collected and appended after the loop, so the inner search scans
                // only entries that already existed.
                if (isAdd) {
                    addTask.add(task);
                }
            }

            //添加用户新进来的不存在列表数据的
            if (addTask.size() > 0) {
                friendInfoList.addAll(addTask);
                addTask.clear();
            }
        }
    }


    //手动触发添加一个任务
    public synchronized void addTask(List<FriendInfoResult> value) {
        //添加最新任务
        getTaskList().add(value);

        //未在执行时开始执行
        if (!isRunning) {
            // Only an add made while idle starts a chain; otherwise the list waits in taskList for
            // the next batch.
            isRunning = true;
            synchronized (NewFriendInfoTask.class) {
                runningTask();
            }
        }
    }

    public synchronized void recycle() {
        isRunning = false;
        // Nulling the batch identity makes any parse still running stop at its stale check.
        currentTaskList = null;
        synchronized (friendInfoList) {
            friendInfoList.clear();
        }
        taskList.clear();
    }
}
