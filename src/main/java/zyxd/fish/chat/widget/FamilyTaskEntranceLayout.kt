/*
 * Chat-panel strip with a family task button and an unread mention badge. setUnreadCount toggles
 * and fills the badge. setOnIChatHandle wires both areas to a ChatPanelListener through click
 * listeners that drop repeat taps within 800 ms. Child views are fetched through findCachedView,
 * which stores each found view in viewCache.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat4.ChatPanelListener
import app.util.ViewUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import zyxd.fish.chat.R

class FamilyTaskEntranceLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attributeSet, defStyle) {

    private val viewCache = mutableMapOf<Int, View?>()

    init {
        View.inflate(context, R.layout.chat_layout_task_entrace, this)
    }

    // Finds a child view by id and caches it for later lookups
    fun <T : View> findCachedView(viewId: Int): T? {
        if (viewCache[viewId] == null) {
            val view = findViewById<T>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return viewCache[viewId] as? T
    }

    /**
     * The badge container and its count text become visible only when i > 0, but the text is
     * written in every case, so i = 0 hides the badge while still setting it to "0". The !! throws
     * if the layout has no tv_mention_num.
     */
    fun setUnreadCount(i: Int) {
        ViewUtils.switchVisible(
            findCachedView<RoundLinearLayout>(R.id.layout_unread_num),
            i > 0
        )
        ViewUtils.switchVisible(findCachedView<TextView>(R.id.tv_mention_num), i > 0)
        findCachedView<TextView>(R.id.tv_mention_num)!!.setText(i.toString())
    }

    /**
     * Replaces any earlier listeners on both areas. Last-click times are read and written per
     * clicked view through ViewUtils, so the two areas throttle independently.
     */
    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        findCachedView<RoundLinearLayout>(R.id.layout_family_task)!!.setOnClickListener(
            TaskEntranceClickListener(
                findCachedView<RoundLinearLayout>(R.id.layout_family_task)!!,
                800,
                oIChatHandle
            )
        )
        findCachedView<RoundLinearLayout>(R.id.layout_unread_num)!!.setOnClickListener(
            UnreadMentionClickListener(
                findCachedView<RoundLinearLayout>(R.id.layout_unread_num)!!,
                800,
                oIChatHandle
            )
        )
    }

    private class TaskEntranceClickListener(
        private val oClickView: View,
        private val duration: Long,
        private val oIChatHandle: ChatPanelListener
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val current = System.currentTimeMillis()
            // A tap passes when more than duration ms have passed since the stored time. For
            // example, with 1000 stored, a tap at 1900 passes (900 > 800) and a tap at 1700 is
            // dropped. A Checkable view skips the check.
            if (current - ViewUtils.getViewTimestamp(oClickView) > duration || oClickView is Checkable) {
                // The time is stored before the handler runs, so a handler that throws still
                // starts a new 800 ms window.
                ViewUtils.setViewTimestamp(oClickView, current)
                // A failed cast or an exception from the listener is caught here and logged under
                // the tag singleClick instead of reaching click dispatch.
                runCatching {
                    (oClickView as RoundLinearLayout).let {
                        oIChatHandle.onTaskEntranceClick()
                    }
                }.onFailure {
                    LogUtils.d("singleClick", it, false)
                }
            }
        }
    }

    private class UnreadMentionClickListener(
        private val oClickView: View,
        private val duration: Long,
        private val oIChatHandle: ChatPanelListener
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val current = System.currentTimeMillis()
            // Same throttle and logging as TaskEntranceClickListener, but this one calls
            // onUnreadMentionClick.
            if (current - ViewUtils.getViewTimestamp(oClickView) > duration || oClickView is Checkable) {
                ViewUtils.setViewTimestamp(oClickView, current)
                runCatching {
                    (oClickView as RoundLinearLayout).let {
                        oIChatHandle.onUnreadMentionClick()
                    }
                }.onFailure {
                    LogUtils.d("singleClick", it, false)
                }
            }
        }
    }
}
