/*
 * Reports the RecyclerView's total content height to the layout's chatHandle once, after the next
 * global layout, then unregisters from the observer.
 */
package zyxd.fish.chat.widget

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

class ListHeightDistanceListener(
    private val observer: ViewTreeObserver,
    private val recyclerView: RecyclerView,
    private val chatMessageLayout: FChatMessageLayout
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // ViewTreeObserver calls throw on an observer that is no longer alive, so the listener
        // returns without reporting or removing itself.
        if (!observer.isAlive) return
        val height = recyclerView.computeVerticalScrollRange()
        chatMessageLayout.chatHandle?.onListHeightDistanceSuccess(height)
        observer.removeOnGlobalLayoutListener(this)
    }
}
