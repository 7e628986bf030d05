package zyxd.ycm.live.ui.activity

import java.util.TimerTask

/** Timer task that posts AnswerActivity's per-second tick to the UI thread. */
class AnswerActivityTimerTask(internal val host: AnswerActivity) :
    TimerTask() {
    public override fun run() {
        // TimerTask runs on the Timer thread; views are touched only on the UI thread.
        this.host.runOnUiThread(AnswerActivityTimerRunnable(this.host))
    }
}
