/*
 * Shows the online members of a family in a RecyclerView that can hide itself after a delay.
 * updateList compares incoming members with the shown ones by userId and keeps the signed-in user
 * first; tapping an item opens that member's home page. showWithAutoHide and each touch on the
 * list restart a single hide timer on the main thread, and show, showWithAutoHide and hide report
 * the new visibility through showListener.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.task.UserHelper
import app.chat2.AppRouter
import com.jaltavel.baselibrary.bean.FamilyOnlineItem
import decoration2.SpaceItemDecoration
import recycler.LayoutManagerFactory
import log.AppSettings
import app.media.AppLog
import qd.FamilyOnlineAdapter
import zyxd.fish.chat.R

class ChatFamilyOnlineLayout @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * Posts to the main looper so hide runs on the UI thread; hideRunnable is one shared instance,
     * so removeCallbacks cancels exactly the pending hide.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { hide() }
    var recyclerView: RecyclerView
    var onlineAdapter = FamilyOnlineAdapter()

    /**
     * 自动隐藏的延迟，单位为秒
     */
    var hideDelayMillis:Int = 30

    // 显示或隐藏时回调当前是否可见
    var showListener : ((Boolean) -> Unit)? = null

    init {
        recyclerView = LayoutInflater.from(context)
            .inflate(R.layout.fjsl_chat_family_online_layout, this, true)
            .findViewById(R.id.rvOnlineList)
        val layoutManager = LayoutManagerFactory.create(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SpaceItemDecoration(ViewUtils.dpToPx(8), 0))
        recyclerView.adapter = onlineAdapter

        // The signed-in user opens their own home page; any other member opens that member's page.
        onlineAdapter.setOnItemClickListener { _, _, position ->
            // 处理列表点击事件
            val item = onlineAdapter.data.getOrNull(position)
            if(item is FamilyOnlineItem){
                if(UserHelper.isCurrentUser(item.userId)){
                    AppRouter.openOwnPersonaHome(item.userId)
                }else{
                    AppRouter.openPersonaHome(item.userId)
                }
            }
        }

        // Returning false leaves the touch unconsumed, so the list still scrolls; every touch
        // event restarts the countdown, which keeps the panel open while the user interacts with
        // it.
        recyclerView.setOnTouchListener { _, _ ->
            scheduleHide()
            false
        }

    }


    /**
     * 更新家族在线列表数据
     */
    fun updateList(newData: List<FamilyOnlineItem>) {
        // 首次赋值
        if (onlineAdapter.data.isNullOrEmpty()) {
            // The first fill keeps the incoming entries and their order, including any userId 0,
            // because the filter below is not applied here.
            onlineAdapter.setList(moveSelfToTop(newData.toMutableList()))
            return
        }

        // Any exception in the merge is only printed and is not rethrown.
        try {
            val old = onlineAdapter.data
                .filterIsInstance<FamilyOnlineItem>()
                .toMutableList()

            // Example: shown [A, B, C] and new [B, D] give toRemove A and C and toAdd D, so the
            // result is [B, D] before the self entry moves first; surviving items keep their old
            // order and new ones go to the end.
            val newUserIds = newData.map(FamilyOnlineItem::userId).toSet()
            val oldUserIds = old.map(FamilyOnlineItem::userId).toSet()

            // 需要添加的元素
            val toAdd = newData.filter { it.userId != 0L && it.userId !in oldUserIds }

            // 需要移除的元素
            val toRemove = old.filter { it.userId !in newUserIds }

            AppLog.info(">>>>>>添加 ${toAdd.size} 个，移除 ${toRemove.size} 个")

            old.removeAll(toRemove)
            old.addAll(toAdd)

            // 最终结果
            onlineAdapter.setList(moveSelfToTop(old))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The list is changed in place; the self entry is moved to the top.
     */
    private fun moveSelfToTop(list: MutableList<FamilyOnlineItem>): MutableList<FamilyOnlineItem> {
        // Only the first entry with the signed-in user's id is moved; if none matches, the order
        // is unchanged.
        val selfItem = list.firstOrNull { it.userId == AppSettings.selfUserId() }
        if (selfItem != null) {
            list.remove(selfItem)
            list.add(0, selfItem)
        }
        return list
    }

    /**
     * Unlike showWithAutoHide, this arms no hide timer.
     */
    fun show(){
        visibility = VISIBLE
        showListener?.invoke(true)
    }

    fun showWithAutoHide(){
        visibility = VISIBLE
        scheduleHide()
        showListener?.invoke(true)
    }

    /**
     * Cancels the timer so a pending hide does not fire later and notify showListener a second
     * time.
     */
    fun hide(){
        visibility = GONE
        cancelScheduledHide()
        showListener?.invoke(false)
    }

    /**
     * Removes the pending hide so it cannot run on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelScheduledHide()
    }

    private fun cancelScheduledHide() {
        mainHandler.removeCallbacks(hideRunnable)
    }

    private fun scheduleHide() {
        cancelScheduledHide()
        // hideDelayMillis is multiplied by 1000, so the default of 30 gives a delay of 30,000 ms.
        mainHandler.postDelayed(hideRunnable, hideDelayMillis * 1000L)
    }
}
