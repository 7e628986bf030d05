/*
 * Runs a self-rescheduling heartbeat on the main handler. Each run stops if the helper's activity
 * is invalid; otherwise it reposts itself notifyIntervalTime seconds ahead and calls
 * pollOnlineStatus. Example: an interval of 30 reposts after 30000 ms.
 */
package zyxd.ycm.live.ui.fragment;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;

import zyxd.ycm.live.data.FHomeFraParentData;

class NotifyPollTask implements Runnable {
    final HomeFraParentHelper parent;

    NotifyPollTask(HomeFraParentHelper c) {
        parent = c;
    }

    @Override
    public void run() {
        if (AppUtil2.isActivityInvalid(parent.activity)) {
            return;
        }
        int notifyIntervalTime = FHomeFraParentData.getInstance().getNotifyIntervalTime();
        AppLog.logPrint("HomeFraParentHelper_上线通知，心跳拉取：" + notifyIntervalTime);
        ActivityStack.mainHandler.postDelayed(this,
                notifyIntervalTime * 1000);
        parent.pollOnlineStatus();
    }
}
