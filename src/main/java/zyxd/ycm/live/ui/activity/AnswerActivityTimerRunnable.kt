/*
 * Advances AnswerActivity's call clock by one second per run and refreshes the call screen from
 * it. Each tick counts balanceTime down, choosing between the pay-icon and balance-layout
 * countdowns by isclosePay. It then writes the elapsed time to the sound or video time label
 * according to callType and copies the count into consumeTime and AppState. On every sixtieth
 * second it rewrites the per-minute cost reminder. Because it reads and writes the activity's
 * views and fields directly, it must run on the UI thread, which AnswerActivityTimerTask arranges.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.audio.ActivityTracker
import app.chat3.FloatingCallWindow
import app.chat3.VideoFloatWindow
import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import zyxd.ycm.live.R

/** Per-second tick of a running call in AnswerActivity, run on the UI thread. */
internal class AnswerActivityTimerRunnable(internal val host: AnswerActivity) :
    Runnable {
    public override fun run() {
        val activity = this.host
        activity.second += 1
        // The countdown shows only while balance remains; for example, balanceTime 5 is
        // decremented and displayed as "4s", and at 0 both countdown views are hidden.
        if (activity.balanceTime > 0) {
            activity.balanceTime--
            if (activity.isclosePay) {
                val call_pay_icon = R.id.call_pay_icon
                activity.findViewById<TextView>(call_pay_icon).visibility = View.VISIBLE
                activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
                activity.findViewById<TextView>(call_pay_icon).setText(
                    StringBuilder().append(activity.balanceTime).append("s").toString()
                )
            } else {
                activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.call_pay_icon).visibility = View.GONE
                activity.findViewById<TextView>(R.id.call_balance_time).setText(
                    StringBuilder().append(activity.balanceTime).append("s").toString()
                )
                // This event is reported on every tick while the balance layout is showing, not
                // just once.
                AppUtil2.reportEvent(activity, "pop_bzyfztk_InVedioCall")
            }
        } else {
            activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
            activity.findViewById<TextView>(R.id.call_pay_icon).visibility = View.GONE
        }
        VideoFloatWindow.handleResume(activity, 2)
        val logSb = StringBuilder().append("正在通话中：").append(activity.second)
        logSb.append("_").append(ActivityTracker.isAppForeground())
        AppLog.logFlow(logSb.toString())
        // This is set to true on every tick; AnswerActivityBack1 sets it back to false.
        AppState.isEnabled = true
        activity.consumeTime = activity.second
        AppState.sequence = activity.second
        // callType 1 or 3 updates tv_sound_time and, when showFloat is set, the floating call
        // window; any other type updates tv_time.
        if (activity.callType == 1 || activity.callType == 3) {
            if (activity.showFloat) {
                FloatingCallWindow.updateTime(activity.second)
            }
            activity.findViewById<TextView>(R.id.tv_sound_time).setText(
                activity.mGiftUtils.formatTime(activity.second)
            )
        } else {
            activity.findViewById<TextView>(R.id.tv_time).setText(
                activity.mGiftUtils.formatTime(activity.second)
            )
        }
        // This runs once per full minute of elapsed time (second 60, 120, …). Remaining free time
        // shows the zero-coin rate, otherwise payMoney per minute is shown, and a missing view is
        // skipped.
        if (activity.second % 60 == 0) {
            if (activity.lastFreeTime > 0) {
                val view: TextView? = activity.findViewById(R.id.connect_pay_remind)
                if (view != null) {
                    view.setText("视频通话消耗0金币/分钟")
                }
            } else {
                val sb2 = StringBuilder().append("视频通话消耗").append(activity.payMoney)
                sb2.append("金币/分钟")
                val payTip = sb2.toString()
                val view2: TextView? = activity.findViewById(R.id.connect_pay_remind)
                if (view2 != null) {
                    view2.setText(payTip)
                }
            }
        }
    }
}
