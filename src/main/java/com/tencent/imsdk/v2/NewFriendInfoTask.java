/*
 * Queues batches of conversations, fetches friend info for their C2C user IDs one batch at a time,
 * and hands each result list to NewFriendParseTask. addTask wraps a list in a ConversationTask and
 * appends it to taskList, starting the chain if it is idle. runningTask moves all pending tasks
 * into tempTaskList, and startTask runs the task at taskPosition on a new thread through doTask.
 * The request callback then calls doNextTask, which advances taskPosition and calls startTask
 * again. The static lists, taskPosition and isRunning are shared state, and recycle resets all of
 * them.
 */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationTask;
import com.tencent.imsdk.relationship.FriendInfoResult;
import com.tencent.imsdk.relationship.RelationshipManager;

import java.util.ArrayList;
import java.util.List;

import app.media.AppLog;
import app.media.AppUtil2;

/**
 *获取好友信息任务队列
 */
public class NewFriendInfoTask {
    private static final String TAG = "更新标签_";
    /**
     * Pending tasks added since the current batch began; runningTask drains them into
     * tempTaskList.
     */
    private static final List<ConversationTask> taskList = new ArrayList<>();
    /**
     * The batch being worked through, indexed by taskPosition.
     */
    private static final List<ConversationTask> tempTaskList = new ArrayList<>();
    private static NewFriendInfoTask ourInstance;
    private static int taskPosition;//当前任务执行的角标
    /**
     * Stays true from the first addTask until runningTask finds nothing pending or recycle runs,
     * so a second chain is never started while one is active.
     */
    private static boolean isRunning;//是否正在执行任务

    private V2TIMValueCallback<List<FriendInfoResult>> v2Callback = new V2TIMValueCallback<List<FriendInfoResult>>() {
        @Override
        public void onError(int i, String s) {
            AppLog.logFlow(TAG + "v2callback fail");
        }

        @Override
        public void onSuccess(List<FriendInfoResult> o) {
            AppLog.logFlow(TAG + "v2callback success");
        }
    };

    /**
     * Every outcome calls doNextTask after the base handling, so the chain advances whether the
     * fetch succeeds or fails; only success queues the results for parsing.
     */
    private IMCallback<List<FriendInfoResult>> imCallback = new IMCallback<List<FriendInfoResult>>(v2Callback) {
        @Override
        public void fail(int i, String s) {
            super.fail(i, s);
            AppLog.logFlow(TAG + "imCallback fail");
            doNextTask();
        }

        @Override
        public void success(List<FriendInfoResult> o) {
            super.success(o);
            AppLog.logFlow(TAG + "imCallback success:" + Thread.currentThread().getName());
            //标签解析任务,
            NewFriendParseTask.getInstance().addTask(o);
            //执行下一个任务
            doNextTask();
        }

        @Override
        public void fail(int i, String s, List<FriendInfoResult> o) {
            super.fail(i, s, o);
            AppLog.logFlow(TAG + "imCallback fail");
            doNextTask();
        }
    };

    private NewFriendInfoTask() {
    }

    //执行下一个任务
    private synchronized void doNextTask() {
        taskPosition += 1;
        startTask();
    }

    //开始异步任务
    private synchronized void doTask(ConversationTask task) {
        // Runs on the worker thread from startTask; an empty list skips straight to the next task.
        List<Conversation> inSet = task.getDataList();

        if (inSet.size() == 0) {
            AppLog.logFlow(TAG + "当前任务数据为null");
            doNextTask();
            return;
        }

        List<String> outSet = new ArrayList<>();
        for (Conversation conversation : inSet) {
            String c2cUserId = conversation.getC2cUserID();
            // An ID whose parsed value is 0 is dropped, so a conversation with ID "0" is never
            // requested.
            long l = AppUtil2.parseLongSafe(c2cUserId);
            if (l != 0) {
                outSet.add(c2cUserId);
            }
        }

        if (outSet.size() > 0) {
            //异步拉取好友信息
            AppLog.logFlow(TAG + "开始请求");
            RelationshipManager.getInstance().getFriendsInfo(outSet, imCallback);
        } else {
            AppLog.logFlow(TAG + "当前没有任务数据不请求");
            // The chain must still advance when no request is sent, otherwise no callback fires
            // and isRunning would stay true.
            doNextTask();
        }

    }

    public static NewFriendInfoTask getInstance() {
        if (ourInstance == null) {
            synchronized (NewFriendInfoTask.class) {
                if (ourInstance == null) {
                    ourInstance = new NewFriendInfoTask();
                }
            }
        }
        return ourInstance;
    }

    //获取任务队列
    private synchronized List<ConversationTask> getTaskList() {
        synchronized (NewFriendInfoTask.class) {
            return taskList;
        }
    }

    //执行任务
    private synchronized void runningTask() {
        // Called on the first add and again at each batch end; it either starts a new batch or
        // marks the chain idle.
        isRunning = true;
        if (getTaskList().size() == 0) {
            taskPosition = 0;
            isRunning = false;
            AppLog.logFlow(TAG + "任务结束");
            return;
        }
        taskPosition = 0;
        tempTaskList.clear();
        // Pending tasks are copied and then cleared, so tasks added while this batch runs are
        // collected for the following batch.
        tempTaskList.addAll(getTaskList());
        getTaskList().clear();
        startTask();
    }

    //开始任务
    private synchronized void startTask() {
        // With 2 tasks, positions 0 and 1 run, and at position 2 the batch ends and runningTask
        // takes any tasks that arrived in the meantime.
        if (taskPosition >= tempTaskList.size()) {
            AppLog.logFlow(TAG + "执行完成最后结束");
            tempTaskList.clear();
            runningTask();
            return;
        }
        ConversationTask task = tempTaskList.get(taskPosition);
        //创建一个异步线程任务.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AppLog.logFlow(TAG + "任务开始");
                doTask(task);
            }
        };
        // startTask returns at once, and the next task is started only from the callback, so tasks
        // still run one after another.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    //手动触发添加一个任务
    public synchronized void addTask(List<Conversation> value) {
        // An empty list creates no task and does not start the chain.
        if (value.size() == 0) {
            return;
        }
        AppLog.logFlow(TAG + "添加任务，任务大小[" + value.size() + "]" + ",isRunning:" + isRunning);
        //添加最新任务
        ConversationTask task = new ConversationTask();
        task.setDataList(value);
        getTaskList().add(task);

        //未在执行时开始执行
        if (!isRunning) {
            // When a chain is already active, the new task just waits in taskList until the
            // current batch finishes.
            isRunning = true;
            taskPosition = 0;
            synchronized (NewFriendInfoTask.class) {
                AppLog.logFlow(TAG + "开始执行任务");
                runningTask();
            }
        }

    }

    //清空所有任务
    public synchronized void recycle() {
        // Also clears the parse queue and the stored tags through NewFriendParseTask.recycle.
        isRunning = false;
        tempTaskList.clear();
        taskPosition = 0;
        taskList.clear();
        NewFriendParseTask.getInstance().recycle();
    }

}
