package app.media

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Holds a list of views and reports whether a touch falls outside all of them. Callers add views,
 * test each event with isOutsideTouch, then call dismissKeyboard to hide the soft input and run
 * the optional callback. reset clears both the list and the callback.
 */
class OutsideTouchHelper {
    private var callback: (() -> Unit)? = null
    private val views = ArrayList<View>()

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    fun addViews(vararg views: View) {
        this.views.addAll(views)
    }

    fun clearViews() {
        views.clear()
    }

    fun dismissKeyboard(context: Activity) {
        KeyboardUtils.hideSoftInput(context)
        callback?.invoke()
    }

    // 是否触摸在指定view外面
    fun isOutsideTouch(event: MotionEvent): Boolean {
        views.forEach {
            // 得到当前控件相对窗口的位置
            val location = intArrayOf(0, 0)
            // Positions are window coordinates, but they are compared directly with event.x and
            // event.y, so the event's coordinates must be in the same frame.
            it.getLocationInWindow(location)

            val top = location[1]
            val bottom = top + it.height

            val left = location[0]
            val right = left + it.width

            // The comparisons are strict, so a touch exactly on an edge counts as outside. An
            // empty list always returns true.
            if (event.x > left && event.x < right && event.y > top && event.y < bottom) {
                return false
            }
        }
        return true
    }

    fun reset() {
        clearViews()
        callback = null
    }
}
