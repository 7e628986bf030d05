/*
 * Reports a RecyclerView's total vertical scroll range once, after its next global layout, to the
 * chatHandle of the given ChatMessageLayout, then removes itself from the observer it was
 * registered on.
 */
package zyxd.fish.chat.widget

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

/**
 * 监听RecyclerView滚动范围变化的监听器
 */
internal class ScrollRangeListener(
    private val observer: ViewTreeObserver,
    private val view: RecyclerView,
    private val layout: ChatMessageLayout
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // A ViewTreeObserver that is no longer alive throws IllegalStateException when a listener
        // is removed from it, so this pass returns before reporting anything.
        if (!observer.isAlive) {
            return
        }
        val verticalScrollRange = view.computeVerticalScrollRange()
        layout.chatHandle?.onListHeightDistanceSuccess(verticalScrollRange)
        observer.removeOnGlobalLayoutListener(this)
    }
}
