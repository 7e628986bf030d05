/*
 * Keeps an in-memory map of intimacy level info per C2C user, seeded from ContentCache and
 * refreshed from the server in batches. addTask splits conversations into batches of up to 50 user
 * ids and runs them one at a time on worker threads. Each response is merged into the map and
 * persisted before the next batch starts. When no batch is pending, or after a 30-second timeout,
 * the stored callback is invoked. update sends a one-off request outside the batch queue, the
 * getters read the map only once loading has finished, and loginOut clears all state so the next
 * addTask starts over.
 */
package com.tencent.imsdk.conversation;

import android.content.Context;
import android.text.TextUtils;

import app.request.LoginCallbackAdapter;
import app.request.ApiRequests;

import com.tencent.imsdk.message.Message;
import com.jaltavel.baselibrary.bean.IntimacyInfoRespond;
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;
import com.jaltavel.baselibrary.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.media.AppDataCache;
import app.media.AppUtil2;
import app.media.ActivityStack;
import app.media.ContentCache;
import app.media.ApplicationHolder;
import app.media.CacheStore;
import app.media.AppLog;

import zyxd.ycm.live.utils.NetUtil;

public class IntimacyTaskManager {
    private static volatile IntimacyTaskManager ourInstance;
    /**
     * Queue of request batches: state 0 means pending and state 1 means already taken by
     * executeTask, whether or not its request succeeded. It is a synchronized list because
     * addTask, the worker threads and removeFinishTask all touch it from different threads.
     */
    private List<IntimacyTaskInfo> taskInfoList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Start time of the current single refresh in update, used to treat an isUpdateIng flag older
     * than 3 seconds as stale; 0 means none.
     */
    private long startUpdateTime;
    //单人刷新
    private AtomicBoolean isUpdateIng = new AtomicBoolean(false);
    /**
     * True while the batch chain runs; prepareTask will not start a second chain, and update and
     * removeFinishTask back off while it is set.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Level info keyed by the string form of getA(); every read and write locks on this map
     * itself.
     */
    private HashMap<String, IntimacyLevelInfo> dataMap = new HashMap<>();
    /**
     * -1 before loading, 0 while the persisted map is being loaded, 1 once ready; the getters
     * return null, and isReply returns true, until it is 1.
     */
    private int initState = -1;
    /**
     * Callback of the latest startRequest, shared by the batch chain and the timeout task.
     */
    private Callback initCallback;
    /**
     * Set by the timeout task so that the next response drops the remaining batches; only loginOut
     * clears it again.
     */
    private boolean stopInit = false;
    /**
     * Pending 30-second timeout posted on the main handler, or null when none is armed.
     */
    private Runnable checkTask;

    private IntimacyTaskManager() {}

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * threads that skip the lock.
     */
    public static IntimacyTaskManager getInstance() {
        if (ourInstance == null) {
            synchronized (IntimacyTaskManager.class) {
                if (ourInstance == null) {
                    ourInstance = new IntimacyTaskManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Ends a run by cancelling the timeout and reporting to the stored callback, falling back to
     * the one passed in only when none is stored.
     */
    private void callbackResult(Callback callback) {
        AppLog.logFlow("亲密信息获取 回调入口");
        removeCheckTask();
        if (initCallback == null) {
            initCallback = callback;
        }
        if (initCallback != null) {
            startCallbackResult(initCallback);
        } else {
            AppLog.logFlow("亲密信息获取 回调入口 callback null");
        }
    }

    /**
     * Runs one batch per call and chains itself: after each response it waits 100 ms on the main
     * handler, then continues on a new thread. Example: batches of 50, 50 and 20 ids give three
     * requests, then a fourth call finds nothing pending and reports.
     */
    private void executeTask(Callback callback) {
        isRunning.set(true);
        if (taskInfoList.size() <= 0) {
            isRunning.set(false);
            AppLog.logFlow("亲密信息获取，执行，任务完成");
            callbackResult(callback);
            return;
        }
        // Iterates a snapshot so batches added by other threads do not disturb the loop; the first
        // pending batch is claimed by setting its state to 1.
        List<IntimacyTaskInfo> list = new ArrayList<>(taskInfoList);
        IntimacyTaskInfo taskInfo = null;
        int i = -1;
        for (IntimacyTaskInfo info : list) {
            i++;
            if (info.getTaskState() != 0) {
                continue;
            }
            info.setTaskState(1);
            taskInfo = info;
            // The index comes from the snapshot, so it is checked against the live list in case
            // that list shrank meanwhile.
            if (i < taskInfoList.size()) {
                taskInfoList.set(i, info);
            }
            break;
        }
        if (taskInfo == null) {
            isRunning.set(false);
            AppLog.logFlow("亲密信息获取，执行，任务完成2");
            callbackResult(callback);
            return;
        }
        List<String> userIdList = taskInfo.getUserIdList();
        // A batch without ids is skipped by moving straight on to the next one.
        if (userIdList == null || userIdList.size() == 0) {
            executeTask(callback);
            return;
        }
        AppLog.logFlow("亲密信息获取，执行开始：" + userIdList.size());
        ApiRequests.getIntimacyInfoList(userIdList, null, 0, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int retCode, int unionID) {
                super.onFail(msg, retCode, unionID);
                AppLog.logFlow("亲密信息获取，执行失败,stopInit：" + stopInit);
                // A failed batch keeps state 1, so the chain moves on to the next pending batch
                // instead of retrying it.
                isRunning.set(true);
                // Once the timeout has fired, the remaining batches are discarded and the callback
                // is run again.
                if (stopInit) {
                    isRunning.set(false);
                    taskInfoList.clear();
                    callbackResult(callback);
                    return;
                }
                ActivityStack.mainHandler.postDelayed(() -> new Thread(() -> {
                    isRunning.set(true);
                    executeTask(callback);
                }).start(), 100);
            }

            @Override
            public void onSuccess(Object data, String msg, int retCode, int unionID) {
                super.onSuccess(data, msg, retCode, unionID);
                AppLog.logFlow("亲密信息获取，执行成功,stopInit：" + stopInit);
                isRunning.set(true);
                if (stopInit) {
                    isRunning.set(false);
                    taskInfoList.clear();
                    callbackResult(callback);
                    return;
                }
                // Parsing runs on the new thread, off the main thread, and finishes before the
                // next batch is claimed.
                ActivityStack.mainHandler.postDelayed(() -> new Thread(() -> {
                    isRunning.set(true);
                    parser(data);
                    executeTask(callback);
                }).start(), 100);
            }
        });
    }

    /**
     * Seeds the map from the persisted relation map, but only while the map is still empty, so
     * server data already merged is not overwritten.
     */
    private void init() {
        try {
            if (dataMap == null || dataMap.size() == 0) {
                HashMap<String, IntimacyLevelInfo> map = ContentCache.getRelationMap();
                if (map != null && map.size() > 0) {
                    synchronized (dataMap) {
                        dataMap.putAll(map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms one 30-second timeout per run; a second startRequest while it is pending keeps the
     * original deadline. When it fires, it reports to the callback even if batches are still in
     * flight.
     */
    private void initCheckTask() {
        if (checkTask != null) return;
        checkTask = () ->{
            stopInit = true;
            AppLog.logFlow("亲密信息获取，执行 校验初始化状态");
            removeCheckTask();
            callbackResult(initCallback);
        };
        ActivityStack.mainHandler.postDelayed(checkTask, 30 * 1000);
    }

    /**
     * Appends batches of at most 50 user ids to the queue, leaving out null conversations and ids
     * that parse to 0. Example: 120 usable ids make batches of 50, 50 and 20, the last one flushed
     * after the loop.
     */
    private void packTask(List<Conversation> list) {
        if (list == null || list.size() <= 0) return;
        AppLog.logFlow("亲密信息获取，执行 数据大小：" + list.size());
        List<String> userIdList = new ArrayList<>();
        for (Conversation conversation : list) {
            if (conversation == null) continue;
            String flag = conversation.getC2cUserID();
            if (AppUtil2.parseLongSafe(flag) == 0) continue;
            userIdList.add(flag);
            if (userIdList.size() >= 50) {
                // Each batch gets its own copy because userIdList is cleared and reused for the
                // next batch.
                List<String> temp = new ArrayList<>(userIdList);
                IntimacyTaskInfo taskInfo = new IntimacyTaskInfo();
                taskInfo.setTaskState(0);
                taskInfo.setUserIdList(temp);
                userIdList.clear();
                taskInfoList.add(taskInfo);
            }
        }
        if (userIdList.size() > 0) {
            List<String> temp = new ArrayList<>(userIdList);
            IntimacyTaskInfo taskInfo = new IntimacyTaskInfo();
            taskInfo.setTaskState(0);
            taskInfo.setUserIdList(temp);
            userIdList.clear();
            taskInfoList.add(taskInfo);
        }
    }

    /**
     * Merges a response into the map, also storing each entry in CacheStore under a key built from
     * the same getA() value, then persists the whole map. Anything other than an
     * IntimacyInfoRespond with a non-empty list is ignored.
     */
    private void parser(Object data) {
        if (!(data instanceof IntimacyInfoRespond)) return;
        IntimacyInfoRespond indo = (IntimacyInfoRespond) data;
        List<IntimacyLevelInfo> temp = indo.getLevelList();
        if (temp == null || temp.size() == 0) return;
        try {
            synchronized (dataMap) {
                for (IntimacyLevelInfo info : temp) {
                    if (info == null) continue;
                    CacheStore.INSTANCE.put(AppDataCache.INSTANCE.buildKey("key_intimacy_cache_", info.getA()), info);
                    dataMap.put(String.valueOf(info.getA()), info);
                }
                AppLog.logFlow("亲密信息获取，缓存大小：" + dataMap.size());
                ContentCache.cacheRelationMap(dataMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the batch chain on a worker thread unless one is already running; in that case the
     * running chain picks up the batches this call packed.
     */
    private void prepareTask(Callback callback) {
        AppLog.logFlow("亲密信息获取,isRunning:" + isRunning);
        if (isRunning.get()) return;
        isRunning.set(true);
        new Thread(() -> {
            isRunning.set(true);
            executeTask(callback);
        }).start();
    }

    /**
     * Must run before re-arming, because initCheckTask does nothing while checkTask is still set.
     */
    private void removeCheckTask() {
        if (checkTask != null){
            ActivityStack.mainHandler.removeCallbacks(checkTask);
            checkTask = null;
        }
    }

    /**
     * Drops claimed batches from earlier runs so the queue holds only new work. It is skipped
     * while a chain runs, because that chain is still claiming its batches.
     */
    private void removeFinishTask() {
        if (isRunning.get()) return;
        if (taskInfoList.size() > 0) {
            List<IntimacyTaskInfo> temp = new ArrayList<>(taskInfoList);
            for (IntimacyTaskInfo info : temp) {
                if (info.getTaskState() == 1) {
                    taskInfoList.remove(info);
                }
            }
        }
    }

    /**
     * Off the main thread the callback runs inline and the stored callback is cleared afterwards.
     * On the main thread, for example from the timeout task, it runs on a new thread instead.
     */
    private void startCallbackResult(Callback callback) {
        if (callback == null) return;
        if (!AppUtil2.isMainThread()) {
            try {
                AppLog.logFlow("亲密信息获取 回调成功2");
                callback.callback();
                initCallback = null;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return;
        }
        new Thread(() -> {
            try {
                AppLog.logFlow("亲密信息获取 回调成功1");
                callback.callback();
            } catch (NullPointerException e) {
                e.printStackTrace();
                initCallback = null;
            }
        }).start();
    }

    /**
     * Without network it reports at once and queues nothing. Otherwise the order matters: arm the
     * timeout, clear finished batches, pack the new ones, then start the chain.
     */
    private void startRequest(List<Conversation> data, Callback initCallback) {
        this.initCallback = initCallback;
        Context context = ApplicationHolder.Companion.getContextProperty();
        boolean connect = NetUtil.isConnect(context);
        //用户无网络时，不做处理
        if (!connect) {
            callbackResult(initCallback);
            return;
        }
        initCheckTask();
        removeFinishTask();
        packTask(data);
        prepareTask(initCallback);
    }

    /**
     * The first call loads the persisted map on a new thread and only then requests. Calls made
     * while that load runs, with state 0, are dropped, and later calls request directly.
     */
    public synchronized void addTask(List<Conversation> conversationList, Callback initCallback) {
        synchronized (IntimacyTaskManager.class) {
            if (initState == -1) {
                initState = 0;
                new Thread(() -> {
                    init();
                    initState = 1;
                    startRequest(conversationList, initCallback);
                }).start();
            } else if (initState == 1) {
                startRequest(conversationList, initCallback);
            }
        }
    }

    /**
     * Returns the cached entry, or null when loading has not finished, the id is empty or nothing
     * is cached for it.
     */
    public IntimacyLevelInfo getIntimacy(String userId) {
        AppLog.logPrint("获取当前用户的亲密度：" + userId + "_initState:" + initState);
        if (initState != 1) return null;
        if (TextUtils.isEmpty(userId)) return null;
        try {
            synchronized (dataMap) {
                return dataMap.get(userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the cached entry only when getB() is positive or getC() is non-empty, otherwise
     * null.
     */
    public IntimacyLevelInfo getMedalInfo(String userId) {
        if (initState != 1) return null;
        if (TextUtils.isEmpty(userId)) return null;
        try {
            IntimacyLevelInfo info;
            synchronized (dataMap) {
                info = dataMap.get(userId);
            }
            if (info != null) {
                if (info.getB() > 0) {
                    return info;
                }
                if (!TextUtils.isEmpty(info.getC())) {
                    return info;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Defaults to true whenever it cannot decide: on the main thread, before loading finishes, for
     * a null conversation or empty id, with no cached entry, or on an exception. With an entry it
     * is true when getG() is set; otherwise it depends on the age of the last message, and it is
     * false when there is none.
     */
    public boolean isReply(Conversation conversation, int click) {
        if (AppUtil2.isMainThread()) return true;
        if (initState != 1) return true;
        if (conversation == null) {
            return true;
        }
        String userId = conversation.getC2cUserID();
        if (TextUtils.isEmpty(userId)) {
            return true;
        }
        try {
            AppLog.logFlow("当前未回复过滤查询：" + Thread.currentThread().getName() + "入口标签：" + click);
            IntimacyLevelInfo info;
            synchronized (dataMap) {
                info = dataMap.get(userId);
            }
            if (info != null) {
                boolean result = info.getG();
                if (result) return true;
                Message message = conversation.getLastMessage();
                if (message != null) {
                    long timeStamp = message.getTimestamp();
                    long time = System.currentTimeMillis();
                    // a 10-digit timestamp is in seconds
                    if (String.valueOf(timeStamp).length() == 10) {
                        time = time / 1000;
                    }
                    // Example in seconds: a timestamp 50000 behind now gives 50000 < 86400, so
                    // true; 90000 behind gives false. Timestamps of other lengths are compared in
                    // milliseconds against the same 86400 limit.
                    long timeDur = time - timeStamp;
                    return timeDur < 86400;
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Resets every field to its starting state so the next addTask reloads the persisted map and
     * starts a fresh run; the stored callback is dropped without being invoked.
     */
    public void loginOut() {
        initState = -1;
        initCallback = null;
        removeCheckTask();
        stopInit = false;
        isRunning.set(false);
        synchronized (dataMap) {
            dataMap.clear();
        }
        taskInfoList.clear();
        startUpdateTime = 0;
    }

    /**
     * Refreshes the given users with one request outside the batch queue. Example: if isUpdateIng
     * is set and started 1000 ms ago, the call returns; at 5000 ms the flag is treated as stale
     * and cleared. It also returns while the batch chain runs.
     */
    public void update(List<Conversation> conversationList) {
        AppLog.logFlow("亲密信息获取，执行 单人入口:" + isUpdateIng.get());
        if (isUpdateIng.get()) {
            if (startUpdateTime > 0 && (System.currentTimeMillis() - startUpdateTime < 3000)) {
                AppLog.logFlow("亲密信息获取，执行 单人updateIng");
                return;
            }
            isUpdateIng.set(false);
        }
        if (isRunning.get()) {
            AppLog.logFlow("亲密信息获取，执行 单人initIng");
            return;
        }
        if (conversationList == null || conversationList.size() == 0) {
            AppLog.logFlow("亲密信息获取，执行 size=0");
            return;
        }
        List<String> id = new ArrayList<>();
        for (Conversation con : conversationList) {
            if (con == null) continue;
            String flag = con.getC2cUserID();
            if (AppUtil2.parseLongSafe(flag) == 0) continue;
            id.add(flag);
            AppLog.logFlow("亲密信息获取，执行 单人更新用户：" + flag);
        }
        if (id.size() <= 0) {
            AppLog.logFlow("亲密信息获取，执行 id null");
            return;
        }
        // The flag and start time are set before the request, so a second call within 3 seconds is
        // ignored.
        isUpdateIng.set(true);
        startUpdateTime = System.currentTimeMillis();
        ApiRequests.getIntimacyInfoList(id, null, 0, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int retCode, int unionID) {
                super.onFail(msg, retCode, unionID);
                isUpdateIng.set(false);
            }

            @Override
            public void onSuccess(Object data, String msg, int retCode, int unionID) {
                super.onSuccess(data, msg, retCode, unionID);
                isUpdateIng.set(false);
                // The response is parsed only when no batch chain runs, checked again on the
                // worker thread; otherwise it is dropped.
                if (!isRunning.get()) {
                    new Thread(() -> {
                        if (!isRunning.get()) {
                            AppLog.logFlow("亲密信息获取，执行 单人刷新");
                            parser(data);
                        }
                    }).start();
                }
            }
        });
    }
}
