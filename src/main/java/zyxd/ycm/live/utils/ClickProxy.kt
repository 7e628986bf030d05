/*
 * Debounces clicks by wrapping a listener: onClick forwards a click only when at least timeMs has
 * passed since the last forwarded click, and otherwise calls the optional IAgain. ClickFilter
 * installs a proxy around a view's existing click listener by reflection, so setOnClickListener
 * must already have been called.
 */
package zyxd.ycm.live.utils

import android.view.View

import app.media.AppLog

open class ClickProxy : View.OnClickListener {
    /**
     * Starts at 0, so the first click always passes.
     */
    private var lastClick: Long = 0
    private var timeMs: Long = 0
    private var origin: View.OnClickListener? = null
    private var mIAgain: IAgain? = null

    object ClickFilter {
        // Wraps the view's current click listener in a ClickProxy via reflection
        fun setFilter(view: View) {
            try {
                val mListenerInfo = View::class.java.getDeclaredField("mListenerInfo")
                mListenerInfo.isAccessible = true
                val viewInfo: Class<*> = mListenerInfo.type
                val infoObj = mListenerInfo[view]
                val listener = viewInfo.getField("mOnClickListener")
                val originClick = listener[infoObj] as View.OnClickListener?
                listener[infoObj] = ClickProxy(originClick!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    constructor(origin: View.OnClickListener) {
        this.origin = origin
        // The default window is 1000 ms.
        timeMs = (1 * 1000).toLong()
        AppLog.logInfo("点击事件orgin--$origin")
    }

    constructor(origin: View.OnClickListener, timeMs: Long, again: IAgain) {
        this.origin = origin
        this.mIAgain = again
        this.timeMs = timeMs
        AppLog.logInfo("点击事件参数--orgin--" + origin + "--时间--" + timeMs + "--")
    }

    constructor(origin: View.OnClickListener, timeMs: Long) {
        this.origin = origin
        this.timeMs = timeMs
        AppLog.logInfo("点击事件参数--orgin--" + origin + "--时间--" + timeMs + "--")
    }

    interface IAgain {
        fun onAgain(view: View?)
    }

    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastClick >= timeMs) {
            AppLog.logInfo("时间内可以点击处理")
            if (origin != null) origin!!.onClick(v)
            // The time is taken after the wrapped handler returns, so the window starts when
            // handling ends. Example: a click at 0 ms is forwarded, a click at 500 ms goes to
            // onAgain, and a click at 1000 ms is forwarded.
            lastClick = System.currentTimeMillis()
        } else {
            AppLog.logInfo("不可以点击处理回调 $origin") //如果两次间隔时间小于阀值，返回
            if (mIAgain != null) mIAgain!!.onAgain(v)
        }
    }
}
