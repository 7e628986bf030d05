/*
 * After the list's next global layout, reports the first and last fully visible adapter positions
 * to a GiftListener once, then unregisters. setupAdapter adds a new one each time it installs an
 * adapter, and the log line only records whether the list is visible with a nonzero size.
 */
package zyxd.fish.chat.widget

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat4.GiftListener
import zyxd.fish.chat.R

class VisibleItemsListener(
    private val recyclerView: RecyclerView,
    private val callback: GiftListener
) : ViewTreeObserver.OnGlobalLayoutListener {
    
    override fun onGlobalLayout() {
        // 找不到消息列表时直接返回
        if (recyclerView.findViewById<RecyclerView>(R.id.messageList) == null) return
        
        // 记录日志
        Log.d("ChatMessageLayout", "RecyclerView is visible: ${recyclerView.findViewById<RecyclerView>(R.id.messageList)
            .visibility == View.VISIBLE && recyclerView.findViewById<RecyclerView>(R.id.messageList).height > 0 && recyclerView.findViewById<RecyclerView>(R.id.messageList).width > 0}")
        
        // 触发可见项变化回调
        (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            callback.onGiftPanelScroll(
                layoutManager.findFirstCompletelyVisibleItemPosition(),
                layoutManager.findLastCompletelyVisibleItemPosition()

            )
        }
        
        // 移除监听器，避免重复触发
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
