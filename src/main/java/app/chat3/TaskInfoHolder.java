/*
 * Caches the latest task response in a static field and answers two boolean questions from its
 * nested sign info. fetchTaskInfo requests the task data, stores the result when it is a
 * TaskResponds and reports 1 or 0 to the listener; setTaskResponds replaces the cache directly.
 * taskFlag is a public static switch that resetTaskFlag clears, and openSignTask passes the sign
 * dialog on to DailySignDialog.
 */
package app.chat3;

import android.app.Activity;

import app.media.AppLog;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.SignInfo;
import com.jaltavel.baselibrary.bean.TaskResponds;
import com.jaltavel.baselibrary.callback.CallbackInt;

import callback.ResultCallback;

/**
 * 类说明：任务信息缓存
 */
public abstract class TaskInfoHolder {
    private static TaskResponds taskResponds;

    public static TaskResponds getTaskResponds() {
        return taskResponds;
    }

    public static boolean taskFlag = false;

    /**
     * Returns the sign info's getA value, or false when no response is cached or the response
     * carries no sign info.
     */
    public static boolean hasSignedIn() {
        TaskResponds r = getTaskResponds();
        if (r != null) {
            SignInfo si = r.getB();
            if (si != null) {
                return si.getA();
            }
        }
        return false;
    }

    /**
     * Uses the same lookup as hasSignedIn but reads getD, also defaulting to false.
     */
    public static boolean canSign() {
        TaskResponds r = getTaskResponds();
        if (r != null) {
            SignInfo si = r.getB();
            if (si != null) {
                return si.getD();
            }
        }
        return false;
    }

    public static void resetTaskFlag() {
        taskFlag = false;
    }

    public static void fetchTaskInfo(ResultCallback listener) {
        ApiRequests.requestTask2(new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int errorCode, int totalSize) {
                super.onFail(msg, errorCode, totalSize);
                // A failure reports 0 but keeps any earlier cached response.
                AppLog.logDebug("任务信息数据--失败--code= " + errorCode + "--msg= " + msg);
                if (listener != null) {
                    listener.onResult(0);
                }
            }

            @Override
            public void onSuccess(Object data, String message, int errorCode, int totalSize) {
                super.onSuccess(data, message, errorCode, totalSize);
                AppLog.logDebug("任务信息数据--成功= " + data);
                // Data of another type leaves the cache unchanged, so the listener still gets 1 if
                // an earlier response was cached.
                if (data instanceof TaskResponds) {
                    taskResponds = (TaskResponds) data;
                }
                if (listener != null) {
                    if (taskResponds != null) {
                        listener.onResult(1);
                    } else {
                        listener.onResult(0);
                    }
                }
            }
        });
    }

    public static void setTaskResponds(TaskResponds taskResponds) {
        TaskInfoHolder.taskResponds = taskResponds;
    }

    public static void openSignTask(Activity context, CallbackInt c) {
        DailySignDialog.showSignDialog(context, c);
    }
}
