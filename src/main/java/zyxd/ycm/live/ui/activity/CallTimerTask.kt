/*
 * On each Timer run, posts a fresh CallTickRunnable onto the call activity's UI thread.
 */
package zyxd.ycm.live.ui.activity

import java.util.TimerTask

/**
 * 通话页面
 * 定时任务
 * 绑定通话页面 实现循环
 */
class CallTimerTask(private val activity: ActivityCall) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(CallTickRunnable(activity))
    }
}
