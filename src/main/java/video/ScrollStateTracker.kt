/*
 * Turns RecyclerView scroll-state callbacks into start, fling and stop events for a listener,
 * keeping the last handled state and a count of state-2 updates. A stop that follows a run with
 * more than one state-2 update is held for 1000 ms and dropped if a new scroll starts first; other
 * stops fire at once.
 */
package video

import androidx.recyclerview.widget.RecyclerView
import app.media.AppLog
import app.util.runDelayed
class ScrollStateTracker(private val listener: ScrollStateListener) {

    private var lastState: Int = 0
    private var settleCount = 0 // 滑屏状态持续次数
    /**
     * True while a delayed stop is pending; clearing it cancels that stop, since the delayed block
     * checks it before firing.
     */
    private var delaying = false

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        AppLog.logInfoWithKey("ScrollState","ScrollState = " + newState)
        if (1 == newState && lastState == 0) { // 手指按下并开始滚动
            delaying = false
            lastState = newState
            listener.onScrollStarted(recyclerView, newState)
        } else if (newState == 0) { // 停止滑屏
            // Example: states 1, 2, 2, 0 give settleCount 2 and a delayed stop, while states 1, 2,
            // 0 give settleCount 1 and an immediate stop.
            if (2 == lastState && settleCount > 1) { // 快滑时中途停顿的回调，需要延迟短暂时间后再回调，间隔时间以内如果没有新值进入该队列，则回调滑动停止
                if (!delaying) {
                    delaying = true
                    runDelayed(1000L) {
                        if (delaying) {
                            settleCount = 0
                            delaying = false
                            AppLog.logInfoWithKey("ScrollState","DelayFastScroll onScrollStateChangedStopScroll")
                            listener.onScrollStopped(recyclerView, newState)
                        }
                    }
                }
            } else {
                settleCount = 0
                delaying = false
                AppLog.logInfoWithKey("ScrollState","IMM onScrollStateChangedStopScroll")
                listener.onScrollStopped(recyclerView, newState)
            }
            lastState = newState
        } else if (1 == lastState && 2 == newState) { // 慢滑
            settleCount += 1
            delaying = false
            lastState = newState
            listener.onScrollFling(recyclerView, newState)
        } else if (2 == lastState && 2 == newState) { // 快滑中途
            settleCount += 1
        }
    }

    interface ScrollStateListener {
        fun onScrollStopped(recyclerView: RecyclerView, newState: Int)
        fun onScrollFling(recyclerView: RecyclerView, newState: Int)
        fun onScrollStarted(recyclerView: RecyclerView, newState: Int)
    }
}
