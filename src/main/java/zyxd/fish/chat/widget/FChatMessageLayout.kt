/*
 * Hosts a chat message list: it inflates a layout holding a RecyclerView (messageList) and a
 * SmartRefreshLayout, and keeps a MessageAdapter and LinearLayoutManager that setupAdapter
 * creates. Until setupAdapter runs, adapter and layoutManager are null, so calls that go through
 * them do nothing. Incoming messages pass a type filter backed by MessageTypeTable before they are
 * appended or prepended. Most updates find a message in adapter.data, by msgID or by indexOf, and
 * notify only that row. Pull-to-refresh is forwarded to the ChatPanelListener set by
 * setOnIChatHandle, and one-shot global layout listeners report list height and visible range
 * after layout.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat.message.MessageTypeTable
import app.chat.holder.MessageAdapter
import app.chat2.ChatMessageProcessor
import app.chat4.ChatPanelListener
import app.chat4.GiftListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

class FChatMessageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Replaced by every setupAdapter call; its data list is what every lookup, index and scroll
     * method here reads.
     */
    var adapter: MessageAdapter? = null
        private set
    /**
     * Assigned in setupAdapter and read by highlightItem and isAtBottom; null before that.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Receives load-more requests from the refresh layout and, through ListHeightDistanceListener,
     * the measured list height; internal so that listener can read it.
     */
    internal var chatHandle: ChatPanelListener? = null
        private set
    /**
     * Maps a view id to the view found the first time; ids that are not found are not stored, so
     * they are searched again on the next call.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Reused by every reloadMessages call, which resets it before each run.
     */
    private val messageLoader = ChatMessageProcessor()

    init {
        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // findViewById on this layout reaches messageList and mRefreshLayout.
        LayoutInflater.from(context).inflate(R.layout.fjsl_chat_layout_message, this, true)

    }

    /**
     * 用于检测IMMsgBean是否属于本地自定义消息
     */
    private fun isLocalCustomMessage(bean: IMMsgBean?): Boolean {
        // A message is kept only if its localCustomInt is in the type list; a null bean or null
        // imMessage passes null to contains.
        return MessageTypeTable.getTypeList().contains(bean?.imMessage?.localCustomInt)
    }

    private fun filterLocalMessages(list: List<IMMsgBean>?): List<IMMsgBean>? {
        // Null input gives null; otherwise the result is a new mutable list, separate from the
        // caller's list.
        return list?.filter { isLocalCustomMessage(it) }?.toMutableList()
    }

    // 查找message在adapter中的索引
    private fun indexOfMessage(msgId: String?): Int {
        // Yields -1 when there is no adapter or no message with that msgID.
        return adapter?.data?.indexOfFirst { it.imMessage.msgID == msgId } ?: -1
    }

    // 执行实际的高亮动画
    private fun highlightItem(position: Int): Boolean {
        // findViewByPosition returns null for rows not currently laid out, so only an on-screen
        // row can be highlighted; scrollToMessage uses the false result to retry after layout.
        val targetView = layoutManager?.findViewByPosition(position)
        if (targetView != null) {
            // Fades from 30% to full opacity over 800 ms; repeatCount 2 adds two repeats, so the
            // flash plays three times, about 2.4 s in all.
            val animation = AlphaAnimation(0.3f, 1.0f).apply {
                duration = 800
                repeatCount = 2
                repeatMode = Animation.RESTART
            }
            targetView.animation = animation
            animation.setAnimationListener(HighlightAnimationListener(targetView))

            animation.startNow()

            // Leaves two rows above the target where possible: position 10 scrolls row 8 to 2 px
            // from the top, while positions 0 to 2 scroll to themselves.
            val targetPosition = if (position > 2) position - 2 else position
            layoutManager?.scrollToPositionWithOffset(targetPosition, 2)

            return true
        }
        return false
    }

    fun scrollToLatest() {
        // A touch listener returning true consumes every touch, so the user cannot drag during the
        // jump; 500 ms later the listener is cleared and touches reach the list again.
        findCachedView<RecyclerView>(R.id.messageList)?.setOnTouchListener { v, event -> true }//消息列表不允许滑动
        findCachedView<RecyclerView>(R.id.messageList)?.scrollToPosition(getLastIndex())
        postDelayed({
            findCachedView<RecyclerView>(R.id.messageList)?.setOnTouchListener(null)
        }, 500)//可滑动
    }

    fun scrollToPosition(position: Int) {
        findCachedView<RecyclerView>(R.id.messageList)?.scrollToPosition(position)
    }

    fun refreshMessage(bean: IMMsgBean?) {
        // Matches by msgID, so a different instance of the same message still refreshes its row,
        // unlike updateMessage, which uses indexOf.
        val index = indexOfMessage(bean?.imMessage?.msgID)
        if (index >= 0) {
            adapter?.notifyItemChanged(index)
        }
    }

    // 按 id 缓存查找到的 View
    private fun <T : View> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast to T is unchecked, so a caller asking for the wrong view type gets a
        // ClassCastException where the result is used, not here.
        return view as T?
    }

    fun addMessage(bean: IMMsgBean?) {
        // A message sent or received on this page has no type written yet: it takes the derived
        // one, as MessageHistoryLoader writes it onto loaded messages.
        bean?.imMessage?.let { if (it.localCustomInt == 0) it.localCustomInt = bean.msgType }
        // Messages whose type is not in the table are dropped with no change to the list.
        if (!isLocalCustomMessage(bean)) return
        bean?.let {
            // Read before addData, because once the new row is appended the last visible position
            // no longer equals the final index.
            val wasAtBottom = isAtBottom()
            adapter?.addData(it)
            // Own messages and all other non-family messages always jump to the bottom; only
            // family messages keep the reader's position when they are scrolled up.
            if (it.imMessage.isSelf) {
                scrollToBottom()
            } else if (it.isFamilyMsg) {
                // 家族消息仅在已位于底部时滚动
                if (wasAtBottom) {
                    scrollToBottom()
                }
            } else {
                scrollToBottom()
            }
        }
    }

    fun getLastIndex(): Int {
        // Gives -1 for an empty list or a missing adapter, and callers pass that straight to
        // scrollToPosition.
        return (adapter?.data?.size ?: 0) - 1
    }

    /**
     * 获取最后一条信息
     */
    fun getLastMessage(): IMMsgBean? {
        adapter?.data?.let {
            if (it.isNotEmpty()) {
                return it.last()
            }
        }
        return null
    }

    /**
     * 用于获取RecyclerView传递数据高度
     */
    fun getListHeightDistance() {
        // Any exception, including the !! when messageList is missing, is printed and swallowed,
        // so the height callback never fires in that case.
        try {
            val recyclerView = findCachedView<RecyclerView>(R.id.messageList)!!
            val observer = recyclerView.viewTreeObserver
            // The listener removes itself after the first layout, so each call reports the height
            // at most once.
            observer.addOnGlobalLayoutListener(
                ListHeightDistanceListener(
                    observer,
                    recyclerView,
                    this@FChatMessageLayout
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getRefreshLayout(): SmartRefreshLayout? {
        return findCachedView<SmartRefreshLayout>(R.id.mRefreshLayout)
    }


    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        findCachedView<RecyclerView>(R.id.messageList)?.addOnScrollListener(listener)
    }

    // 重新处理当前全部消息，并逐条刷新
    fun reloadMessages() {
        // Returns before resetting the processor when no adapter is set.
        val currentMessages = adapter?.data ?: return
        messageLoader.reset()
        // A copy of the list is processed, and each result goes to updateMessage, which refreshes
        // that message's row by index.
        messageLoader.processMessages(currentMessages.toMutableList(), true) { updateMessage(it) }
    }

    fun findMessageById(messageId: String?): IMMsgBean? {
        // First match by msgID; null when none matches or there is no adapter.
        return adapter?.data?.find { it.imMessage.msgID == messageId }
    }

    fun getMessageAt(position: Int): IMMsgBean? {
        // getOrNull gives null for any out-of-range position, including negatives.
        return adapter?.data?.getOrNull(position)
    }


    fun setMessages(messages: List<IMMsgBean>?, callback: GiftListener) {
        // Each call builds a new adapter and registers another VisibleItemsListener, replacing
        // whatever the list showed before.
        setupAdapter(callback)
        adapter?.setList(filterLocalMessages(messages))
        scrollToBottom()
    }

    fun setupAdapter(callback: GiftListener) {
        adapter = MessageAdapter(callback)

        findCachedView<RecyclerView>(R.id.messageList)?.let { recyclerView ->
            // 设置动画
            val animator = DefaultItemAnimator().apply {
                // With a zero change duration, notifyItemChanged rebinds a row in place instead of
                // cross-fading old and new contents.
                changeDuration = 0  // 关键：禁用 change 动画
            }
            recyclerView.itemAnimator = animator
            layoutManager = LayoutManagers.createVerticalLayoutManager(recyclerView.context)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter

            // 布局完成后通知可见项范围
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
                VisibleItemsListener(
                    recyclerView, callback
                )
            )
        }
        findCachedView<SmartRefreshLayout>(R.id.mRefreshLayout)?.let {
            // Only pull-down refresh stays enabled; a pull asks chatHandle for older messages and
            // does nothing while chatHandle is null.
            it.setEnableLoadMore(false)
            it.setOnRefreshListener {
                chatHandle?.onMoreMessageLoad()
            }
        }

    }


    fun prependMessages(messages: List<IMMsgBean>?) {
        val filtered = filterLocalMessages(messages)
        // Inserted at index 0 so older messages sit above the current ones; no scroll is done, so
        // existing positions shift down by the count added.
        filtered?.let { adapter?.addData(0, it) }
    }


    /**
     * 滚动到指定位置的消息
     * @param position 目标消息的idx
     */
    fun scrollToMessage(position: Int) {
        // 执行高亮
        if (highlightItem(position)) return

        // 添加布局监听器，布局完成后再执行高亮
        findCachedView<RecyclerView>(R.id.messageList)?.let { recyclerView ->
            recyclerView.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // If the row is still not laid out this second attempt returns false, and the
                    // listener is removed anyway, so there is no further retry.
                    highlightItem(position)
                    // 移除监听器避免重复执行
                    findCachedView<RecyclerView>(R.id.messageList)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
        }

        // 执行滚动
        findCachedView<RecyclerView>(R.id.messageList)?.scrollToPosition(position)
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        this.chatHandle = oIChatHandle
    }

    fun refreshAdapter() {
        // Rebinds every row, then jumps to the last one.
        adapter?.notifyDataSetChanged()
        scrollToBottom()
    }

    fun updateSystemMessage() {
        var message: IMMsgBean? = null
        adapter?.data?.let {
            for (i in it) {
                // Only the first message whose msgType is 11 is refreshed; without one nothing is
                // notified or scrolled.
                if (i.msgType == 11) {
                    message = i
                    break
                }
            }
        }
        if (message != null) {
            adapter?.data?.indexOf(message)?.let { adapter?.notifyItemChanged(it) }
            scrollToBottom()
        }
    }

    fun updateMessage(bean: IMMsgBean?) {
        adapter?.data?.let {
            // Lookup by indexOf, so the bean must equal an entry in the list; otherwise nothing is
            // notified.
            val index = it.indexOf(bean)
            if (index >= 0) {
                adapter?.notifyItemChanged(index)
            }
        }

    }

    fun isAtBottom(): Boolean {
        // Without a layout manager both values are null and null == null returns true; for an
        // empty list the last visible position is -1, which equals 0 - 1, also true.
        val lastVisivle = layoutManager?.findLastVisibleItemPosition()
        val totalCount = layoutManager?.itemCount
        return lastVisivle == (totalCount?.minus(1))
    }

    fun removeMessage(message: IMMsgBean?) {
        message?.let {
            adapter?.remove(it)
        }
    }

    fun scrollToBottom() {
        // For an empty list this passes -1.
        scrollToPosition(getLastIndex())
    }
}
