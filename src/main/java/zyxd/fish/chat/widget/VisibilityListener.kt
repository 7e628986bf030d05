/*
 * Runs on the first global layout in which the list can be found. It logs whether the list is
 * shown with a nonzero size, then passes the first and last completely visible item positions to
 * the GiftListener and removes itself. ChatMessageLayout.setupAdapter registers a new instance
 * each time it runs.
 */
package zyxd.fish.chat.widget

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat4.GiftListener
import zyxd.fish.chat.R

/**
 * 监听RecyclerView可见性变化的监听器
 */
internal class VisibilityListener(
    private val recyclerView: RecyclerView,
    private val callback: GiftListener
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // View.findViewById also checks the view itself, so this finds the list when recyclerView
        // itself carries the messageList id. If it does not, the method returns early and the
        // listener stays registered for later passes.
        if (recyclerView.findViewById<RecyclerView>(R.id.messageList) == null) {
            return
        }

        // 检查是否可见
        val isVisible = recyclerView.findViewById<RecyclerView>(R.id.messageList)!!.visibility == View.VISIBLE &&
                recyclerView.findViewById<RecyclerView>(R.id.messageList)!!.height > 0 &&
                recyclerView.findViewById<RecyclerView>(R.id.messageList)!!.width > 0
        // The visibility result is only logged; the callback below runs whether or not the list is
        // visible.
        Log.d("ChatMessageLayout", "RecyclerView is visible: $isVisible")

        // 获取当前可见项并通知回调
        (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            callback.onGiftPanelScroll(
                layoutManager.findFirstCompletelyVisibleItemPosition(),
                layoutManager.findLastCompletelyVisibleItemPosition()
            )
        }
        // Removed after the first pass that gets this far, so later layouts are not reported.
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
