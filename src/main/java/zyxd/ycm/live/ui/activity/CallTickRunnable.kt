/*
 * Runs once per timer run on the UI thread to refresh the call screen: it counts down the balance
 * time, advances the elapsed seconds and shows the call duration. On each run, the elapsed seconds
 * are copied to AppState.sequence and consumeTime, and AppState.isEnabled is set true.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat3.FloatingCallWindow
import app.chat3.VideoFloatWindow
import app.media.AppState
import app.media.AppUtil2
import zyxd.ycm.live.R

/**
 * 通话页面
 * 单次调度
 */
internal class CallTickRunnable(private val activity: ActivityCall) : Runnable {
    override fun run() {
        activity.acceptView()

        VideoFloatWindow.handleResume(activity, 1)
        // The counter is decremented before it is shown, so a balanceTime of 5 displays "4s". Once
        // it reaches 0, both balance views are hidden.
        if (activity.balanceTime > 0) {
            --activity.balanceTime
            // isclosePay picks the compact pay-icon countdown; otherwise the balance panel is
            // shown instead, so only one of the two is visible.
            if (activity.isclosePay) {
                activity.findViewById<TextView>(R.id.call_pay_icon).visibility = View.VISIBLE
                activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility =
                    View.GONE
                activity.findViewById<TextView>(R.id.call_pay_icon)
                    .text = activity.balanceTime.toString() + "s"
            } else {
                activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility =
                    View.VISIBLE
                activity.findViewById<TextView>(R.id.call_pay_icon).visibility = View.GONE
                activity.findViewById<TextView>(R.id.call_balance_time)
                    .setText(activity.balanceTime.toString() + "s")
                // This event is reported on every run while the balance panel is visible, not just
                // once.
                AppUtil2.reportEvent(
                    activity,
                    "pop_bzyfztk_InVedioCall"
                )
            }
        } else {
            activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
            activity.findViewById<TextView>(R.id.call_pay_icon).visibility = View.GONE
        }
        // Incremented before the duration display and the minute check, so the first run already
        // counts 1 second.
        ++activity.second

        AppState.sequence = activity.second
        AppState.isEnabled = true
        activity.consumeTime = activity.second
        // Video types 1 and 3 write to tv_sound_time and may update the floating window; every
        // other type writes to tv_time.
        if (activity.videoType == 1 || activity.videoType == 3) {
            if (activity.showFloat) {
                // 更新悬浮窗通话时长
                FloatingCallWindow.updateTime(activity.second)
            }
            activity.findViewById<TextView>(R.id.tv_sound_time)
                .setText(activity.mGiftUtils.formatTime(activity.second))
        } else {
            activity.findViewById<TextView>(R.id.tv_time)
                .text = activity.mGiftUtils.formatTime(activity.second)
        }
        // True at 60, 120 and so on, so the cost line changes only on whole minutes.
        if (activity.second % 60 == 0) {
            val text: String?
            // 剩余免费时长大于0时按0金币显示
            if (activity.lastFreeTime > 0) {
                text = "视频通话消耗0金币/分钟"
                val callRemindPay = activity.findViewById<TextView>(R.id.call_remind_pay)
                callRemindPay?.text = text
            } else {
                text = "视频通话消耗" + activity.soundnum + "金币/分钟"
                val callRemindPay = activity.findViewById<TextView>(R.id.call_remind_pay)
                callRemindPay?.text = text
            }


        }
    }

}
