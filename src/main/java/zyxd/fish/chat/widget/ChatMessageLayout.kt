/*
 * Hosts the chat message list: a RecyclerView inside a SmartRefreshLayout, fed by a MessageAdapter
 * that setupAdapter creates and that the other methods read or change through its data list.
 * Incoming messages pass a type filter before they are set, appended or merged. setMessages stores
 * the filtered list as JSON in CacheStore under a per-user key, and setupAdapter loads that cache
 * into each new adapter. A pull-down refresh asks chatHandle for older messages;
 * addHistoryMessages merges them at the top and replaces duplicates by msgID in place.
 * setupAdapter must run before the query and scroll methods, since adapter and layoutManager stay
 * null until then.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.chat.holder.MessageAdapter

import app.chat4.ChatPanelListener
import app.chat4.GiftListener

import recycler.LayoutManagerFactory

import log.AppSettings
import app.media.CacheStore
import log.ChatConstants
import app.media.JsonUtils
import app.media.AppLog
import app.chat.message.MessageTypeTable
import zyxd.fish.chat.data.bean.MsgCustomInfoBean

import app.chat2.ChatMessageProcessor

import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

/**
 * 聊天消息布局
 * 
 * 聊天消息列表的主布局容器，负责：
 * - 消息列表的显示
 * - 加载更多消息
 * - 消息数据管理
 * - 消息缓存管理
 */
class ChatMessageLayout @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    /** 消息列表适配器 */
    private var adapter: MessageAdapter? = null
    
    /** 布局管理器 */
    private var layoutManager: LinearLayoutManager? = null
    
    /** 聊天处理回调 */
    internal var chatHandle: ChatPanelListener? = null
        /**
         * Only this class assigns it, through setOnIChatHandle; ScrollRangeListener in the same
         * module reads it to report the scroll range.
         */
        private set
    
    /** 消息分发器 */
    private val messageDispatcher = ChatMessageProcessor()
    
    init {
        // Attaching to this layout (third argument true) makes the inflated views its children, so
        // the findViewById lookups below can find the refresh layout and the list.
        LayoutInflater.from(context).inflate(R.layout.fjsl_chat_layout_message, this, true)
    }
    
    /**
     * 生成缓存键
     * 
     * @return 缓存键
     */
    private fun getCacheKey(): String {
        // The user id makes the cache per user, e.g. user 42 gets key_cache_chat_message42
        // followed by CACHE_SUFFIX. saveCache and loadCachedMessages must both build their key
        // here so that they address the same entry.
        return "key_cache_chat_message" + 
               AppSettings.getUserId() + 
               ChatConstants.CACHE_SUFFIX
    }
    
    /**
     * 获取刷新布局
     * 
     * @return SmartRefreshLayout 实例
     */
    fun getRefreshLayout(): SmartRefreshLayout? {
        return findViewById(R.id.mRefreshLayout)
    }
    
    /**
     * 获取消息列表
     * 
     * @return RecyclerView 实例
     */
    private fun getMessageList(): RecyclerView? {
        return findViewById(R.id.messageList)
    }
    
    /**
     * 获取消息适配器
     * 
     * @return MessageAdapter 实例
     */
    fun getAdapter(): MessageAdapter? {
        return adapter
    }
    
    /**
     * 获取消息数量
     * 
     * @return 消息数量
     */
    fun getMessageCount(): Int {
        // Needs setupAdapter to have run, because adapter!! throws while the field is null;
        // getLastIndex instead falls back to a size of zero.
        return adapter!!.data.size
    }
    
    /**
     * 获取最后一条消息的索引
     * 
     * @return 最后一条消息索引，如果为空则返回-1
     */
    fun getLastIndex(): Int {
        // Gives -1 both for an empty list and before any adapter exists; scrollToLast passes this
        // value straight to scrollToPosition.
        return (adapter?.data?.size ?: 0) - 1
    }
    
    /**
     * 获取最后一条消息
     * 
     * @return 最后一条消息，如果为空则返回null
     */
    fun getLastMessage(): IMMsgBean? {
        return if (adapter?.data?.isNotEmpty() == true) {
            adapter?.data?.last()
        } else {
            null
        }
    }
    
    /**
     * 设置消息列表
     * 
     * @param messages 消息列表
     * @param callback 消息回调
     */
    fun setMessages(messages: List<IMMsgBean>?, callback: GiftListener) {
        // setupAdapter fills the new adapter from the cache, and setList then replaces that with
        // the filtered messages at once; the same filtered list is then written back as the new
        // cache.
        setupAdapter(callback)
        val validMessages = filterValidMessages(messages)
        adapter?.setList(validMessages)
        scrollToLast()
        // A null messages list filters to null, so nothing is saved and the previous cache entry
        // stays.
        saveCache(validMessages)
    }
    
    /**
     * 设置适配器和布局
     * 
     * @param callback 消息回调
     */
    fun setupAdapter(callback: GiftListener) {
        // Each call makes a new adapter and adds another VisibilityListener to the list's
        // observer, so calling it twice leaves two listeners until each has removed itself.
        adapter = MessageAdapter(callback)
        val messageList = getMessageList()
        messageList?.apply {
            itemAnimator = DefaultItemAnimator().apply {
                // A zero change duration means notifyItemChanged redraws rows without the default
                // cross-fade.
                changeDuration = 0
                moveDuration = 100
            }
            
            // The created manager is also kept in the field, because isAtBottom and highlightItem
            // query it directly.
            this@ChatMessageLayout.layoutManager = LayoutManagerFactory.create(context)
            layoutManager = this@ChatMessageLayout.layoutManager
            adapter = this@ChatMessageLayout.adapter
            
            // 设置可见性监听
            viewTreeObserver.addOnGlobalLayoutListener(
                VisibilityListener(this, callback)
            )
        }
        
        // 设置加载更多监听
        getRefreshLayout()?.apply {
            // Only the pull-down gesture is used, and it asks chatHandle for older messages;
            // load-more at the bottom stays off. Nothing in this method finishes the refresh
            // animation.
            setEnableLoadMore(false)
            setOnRefreshListener {
                chatHandle?.onMoreMessageLoad()
            }
        }
        
        // 加载缓存的消息
        loadCachedMessages()
    }
    
    /**
     * 设置聊天处理回调
     * 
     * @param chatHandle 聊天处理回调
     */
    fun setOnIChatHandle(chatHandle: ChatPanelListener) {
        this.chatHandle = chatHandle
    }
    
    /**
     * 追加消息到列表
     * 
     * @param message 消息
     */
    fun appendMessage(message: IMMsgBean?) {
        // A message is appended only if its localCustomInt is one of the ids in MessageTypeTable's
        // list.
        if (!isValidMessage(message)) {
            return
        }
        
        message?.apply {
            // This is read before addData, because once the new item is added it is the last row
            // and the list would no longer count as being at the bottom.
            val shouldScroll = isAtBottom()
            
            adapter?.addData(this)
            
            if (imMessage.isSelf) {
                // 自己发送的消息总是滚动到底部
                scrollToLast()
            } else if (!isFamilyMsg) {
                // 非家族消息总是滚动到底部
                scrollToLast()
            } else if (shouldScroll) {
                // 家族消息只在列表已处于底部时滚动
                scrollToLast()
            }
        }
    }
    
    /**
     * 加载更多消息
     * 
     * @param messages 更多消息列表
     */
    fun addHistoryMessages(messages: List<IMMsgBean>?) {
        // Only the filtered list reaches mergeNewMessages; a null input filters to null, so
        // nothing is merged.
        val validMessages = filterValidMessages(messages)
        validMessages?.let { mergeNewMessages(it) }
    }
    
    /**
     * 刷新消息适配器
     */
    fun refreshAdapter() {
        // Redraws every row and then jumps to the newest message.
        adapter?.notifyDataSetChanged()
        scrollToLast()
    }
    
    /**
     * 滚动到最后一条消息
     */
    fun scrollToLast() {
        scrollToPosition(getLastIndex())
    }
    
    /**
     * 滚动到底部，并在短时间内屏蔽列表的触摸事件
     */
    fun scrollToBottomDelayed() {
        val messageList = getMessageList()
        // The listener returns true, so every touch is consumed and the user cannot drag the list
        // while the jump settles. After 500 ms the listener is cleared and touches reach the list
        // again.
        messageList?.setOnTouchListener { _, _ -> true }
        messageList?.scrollToPosition(getLastIndex())
        
        // 延迟清除触摸监听
        this.postDelayed({
            messageList?.setOnTouchListener(null)
        }, 500L)
    }
    
    /**
     * 滚动到指定位置
     * 
     * @param position 目标位置
     */
    fun scrollToPosition(position: Int) {
        getMessageList()?.scrollToPosition(position)
    }
    
    /**
     * 滚动到指定消息并高亮显示
     * 
     * @param position 目标位置
     */
    fun scrollToMessage(position: Int) {
        // If the target row already has a view, it is highlighted at once. Otherwise a one-shot
        // layout listener is registered first and the scroll comes after it, so the highlight runs
        // on the layout pass that the scroll triggers.
        if (highlightItem(position).not()) {
            
            getMessageList()?.apply {
                viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        highlightItem(position)
                        // The listener is removed after the first pass whether or not
                        // highlightItem succeeded, so a row that still has no view after the
                        // scroll stays unhighlighted.
                        viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                })
            }
            
            getMessageList()?.scrollToPosition(position)
        }
    }
    
    /**
     * 高亮显示指定项
     * 
     * @param position 目标位置
     * @return 是否成功高亮
     */
    private fun highlightItem(position: Int): Boolean {
        // findViewByPosition returns null for rows that are not currently laid out, and that null
        // is what makes this method return false.
        val targetView = layoutManager?.findViewByPosition(position)
        
        return if (targetView != null) {
            // Fades from 30% to full opacity over 800 ms; a repeatCount of 2 plays it three times,
            // 2400 ms in all.
            val animation = AlphaAnimation(0.3f, 1.0f).apply {
                duration = 800L
                repeatCount = 2
                repeatMode = Animation.RESTART
            }
            
            targetView.animation = animation
            animation.setAnimationListener(
                HighlightAnimationListener(targetView)
            )
            animation.startNow()
            
            // 滚动到合适位置
            val scrollPosition = if (position > 2) position - 2 else position
            layoutManager?.scrollToPositionWithOffset(scrollPosition, 2)
            true
        } else {
            false
        }
    }
    
    /**
     * 刷新指定消息
     * 
     * @param message 要刷新的消息
     */
    fun refreshMessage(message: IMMsgBean?) {
        // Matches rows by msgID, so a different bean instance for the same message still finds its
        // row, unlike refreshMessageItem, which relies on equals.
        val messageId = message?.imMessage?.msgID
        val position = findMessageIndex(messageId)
        
        if (position >= 0) {
            adapter?.notifyItemChanged(position)
        }
    }
    
    /**
     * 刷新消息项
     * 
     * @param message 消息
     */
    fun refreshMessageItem(message: IMMsgBean?) {
        adapter?.let { currentAdapter ->
            val position = currentAdapter.data.indexOf(message)
            // indexOf uses IMMsgBean.equals; a message that is not in the list gives -1 and is
            // skipped.
            if (position >= 0) {
                currentAdapter.notifyItemChanged(position)
            }
        }
    }
    
    /**
     * 消息较少时逐项刷新
     */
    fun refreshVisibleItems() {
        adapter?.let { currentAdapter ->
            // 仅在少于5条消息时刷新，跳过类型为3的消息
            if (currentAdapter.data.size < 5) {
                currentAdapter.data.forEachIndexed { index, message ->
                    if (message.msgType != 3) {
                        adapter?.notifyItemChanged(index)
                    }
                }
            }
        }
    }
    
    /**
     * 重新加载消息
     */
    fun reloadMessages() {
        if (adapter == null) return
        
        messageDispatcher.reset()
        messageDispatcher.processMessages(
            adapter!!.data.toList(),
            true
        ) { element ->
            refreshMessageItem(element)
        }
    }
    
    /**
     * 获取列表高度距离，通过回调返回列表的纵向滚动范围
     */
    fun getListHeightDistance() {
        // Registers a one-shot ScrollRangeListener that reports the list's vertical scroll range
        // to chatHandle after the next layout pass. A missing list view throws on !!, and the
        // catch only prints it.
        try {
            val messageList = getMessageList()!!
            val vto: ViewTreeObserver = messageList.viewTreeObserver
            val listener: ViewTreeObserver.OnGlobalLayoutListener = ScrollRangeListener(vto, messageList, this)
            vto.addOnGlobalLayoutListener(listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 检查最后一项是否可见
     * 
     * @return 是否处于底部
     */
    fun isAtBottom(): Boolean {
        val lastVisible = layoutManager?.findLastVisibleItemPosition()
        val totalItems = layoutManager?.itemCount
        // findLastVisibleItemPosition gives NO_POSITION (-1) when no rows are shown, so an empty
        // list with itemCount 0 counts as at bottom (-1 == -1). With no layoutManager, both sides
        // are null and the result is true as well.
        return lastVisible == totalItems?.minus(1)
    }
    
    /**
     * 添加滚动监听
     * 
     * @param listener 滚动监听器
     */
    fun addScrollListener(listener: RecyclerView.OnScrollListener) {
        // Listeners accumulate on the list; nothing in this class removes them.
        getMessageList()?.addOnScrollListener(listener)
    }
    
    /**
     * 根据消息ID查找消息
     * 
     * @param messageId 消息ID
     * @return 找到的消息，如果未找到则返回null
     */
    fun findMessageById(messageId: String?): IMMsgBean? {
        // Linear scan that returns the first match; null when there is no adapter or no match.
        return adapter?.data?.firstOrNull { 
            it.imMessage.msgID == messageId 
        }
    }
    
    /**
     * 根据reply message ID查找所有相关消息
     * 
     * @param messageId 被回复的消息ID
     * @return 所有相关消息的列表
     */
    fun findMessagesByReplyId(messageId: String?): List<IMMsgBean> {
        // Parses every message's cloudCustomData on each call and keeps those whose
        // replayData.messageId equals the given id. A null messageId also matches every message
        // that has no reply data, since null equals null.
        return adapter?.data?.filter { message ->
            // The live bean does not read the reply part; the older info bean reads it from the
            // same cloud data.
            val replyId = JsonUtils.fromJson(message.imMessage.cloudCustomData, MsgCustomInfoBean::class.java)?.replayData?.messageId
            replyId == messageId
        } ?: emptyList()
    }
    
    /**
     * 在指定位置查找消息
     * 
     * @param position 位置索引
     * @return 消息，如果位置无效则返回null
     */
    fun getMessageAt(position: Int): IMMsgBean? {
        // getOrNull returns null for out-of-range positions, negative ones included, instead of
        // throwing.
        return adapter?.data?.getOrNull(position)
    }
    
    /**
     * 从列表中移除消息
     * 
     * @param message 要移除的消息
     */
    fun removeMessage(message: IMMsgBean?) {
        message?.let {
            adapter?.remove(it)
        }
    }
    
    /**
     * 保存消息到缓存
     * 
     * @param messages 消息列表
     */
    private fun saveCache(messages: List<IMMsgBean>?) {
        messages?.let {
            // The whole list is stored as one JSON string, which loadCachedMessages reads back
            // with a List<IMMsgBean> type token.
            CacheStore.putString(getCacheKey(), JsonUtils.toJson(it))
        }
    }
    
    /**
     * 检查消息是否有效
     * 
     * @param message 消息
     * @return 是否有效
     */
    private fun isValidMessage(message: IMMsgBean?): Boolean {
        val localId = message?.imMessage?.localCustomInt
        return MessageTypeTable.getTypeList().contains(localId)
    }
    
    /**
     * 合并新消息到现有列表
     * 
     * @param newMessages 新消息列表
     */
    private fun mergeNewMessages(newMessages: List<IMMsgBean>) {
        try {
            if (adapter == null) return
            
            val toInsert = ArrayList(newMessages)
            val duplicates = mutableListOf<IMMsgBean>()
            
            // For every existing row, each incoming message with the same msgID hands over its
            // imMessage, so the existing bean keeps its row but shows the newer data, and the
            // incoming copy is marked as a duplicate. E.g. existing ids [a, b] and incoming [x, a]
            // update row a and then insert only x.
            adapter?.data?.forEach { existingMessage ->
                val iterator = toInsert.iterator()
                while (iterator.hasNext()) {
                    val newMessage = iterator.next()
                    if (existingMessage.imMessage.msgID == newMessage.imMessage.msgID) {
                        existingMessage.imMessage = newMessage.imMessage
                        duplicates.add(newMessage)
                    }
                }
            }
            
            AppLog.info(">>>>>>移除" + duplicates.size + "条重复数据")
            // The duplicates were taken from toInsert itself, so removeAll finds each of them.
            toInsert.removeAll(duplicates.toSet())
            
            if (duplicates.isNotEmpty()) {
                // Redraws all current rows, because any of them may have taken on new imMessage
                // data.
                adapter?.notifyItemRangeChanged(0, adapter?.data?.size ?: 0)
            }
            
            // The remaining messages are inserted at index 0 in their given order, above all
            // existing rows.
            adapter?.addData(0, toInsert)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 过滤有效的消息
     * 
     * @param messages 原始消息列表
     * @return 过滤后的消息列表
     */
    private fun filterValidMessages(messages: List<IMMsgBean>?): List<IMMsgBean>? {
        // Returns a new list even when every message passes; a null input gives null.
        return messages?.let { msgList ->
            msgList.filter { isValidMessage(it) }.toList()
        }
    }
    
    /**
     * 查找消息的位置
     * 
     * @param messageId 消息ID
     * @return 消息位置，如果未找到则返回-1
     */
    private fun findMessageIndex(messageId: String?): Int {
        adapter?.data?.forEachIndexed { index, message ->
            if (message.imMessage.msgID == messageId) {
                // The return inside forEachIndexed is a non-local return, so the whole function
                // exits with the first matching index.
                return index
            }
        }
        return -1
    }
    
    /**
     * 从缓存加载消息
     */
    private fun loadCachedMessages() {
        val cachedData = CacheStore.getString(getCacheKey())
        
        // Nothing is loaded for a missing or empty entry. A parse failure is printed and leaves
        // the adapter as it is, and a result that is not a List becomes null before it reaches
        // setList.
        if (!cachedData.isNullOrEmpty()) {
            try {
                val typeToken = object : TypeToken<List<IMMsgBean>>() {}.type
                val messages = JsonUtils.fromJson(cachedData, typeToken) as? List<IMMsgBean>
                adapter?.setList(messages)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
