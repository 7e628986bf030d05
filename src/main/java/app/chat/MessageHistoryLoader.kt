/*
 * Loads chat history from the Tencent IM SDK page by page and turns each V2TIMMessage into an
 * IMMsgBean. The fetch methods save the listener and a start time, then pass this object to the
 * SDK as its callback; onSuccess hands the result to onMessagesLoaded. That method stores the last
 * message as the cursor for the next page, converts the batch, runs it through messageStore, and
 * delivers it. Only one listener is held at a time, so a new fetch replaces the previous one.
 * Lookups by sequence number use MessageListCallback instead and leave the cursor and listener
 * untouched.
 */
package app.chat

import app.chat2.ChatMessageProcessor
import app.chat4.MessageBackListener
import app.media.AppUtil2
import app.media.JsonUtils
import app.media.AppLog
import app.util.isNotEmptyOrNull
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.bean.ImPageInfo
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMMsgLocalBean

/**
 * 消息历史加载帮助类
 * 负责从腾讯IM拉取历史消息
 */
class MessageHistoryLoader(val groupChat: Boolean) : V2TIMValueCallback<List<V2TIMMessage>> {

    companion object

    /**
     * Every batch that reaches onMessagesLoaded is passed through this processor before the
     * listener receives it.
     */
    private val messageStore = ChatMessageProcessor()

    /**
     * Paging cursor: it starts as null so the first page is fetched, then each loaded batch or
     * setLastMessage overwrites it.
     */
    private var lastMessage: V2TIMMessage? = null

    private var callback: MessageBackListener? = null

    fun buildLocalCustomData(imMsg: ImPageInfo?, type: Long): String {
        val msgBean = IMMsgLocalBean()
        msgBean.msgType = 11
        return try {
            // The mark is stored as a decimal string, so 5L becomes "5"; if anything in the try
            // block throws, an empty string is returned.
            msgBean.mark = type.toString()
            msgBean.setImUserInfo(imMsg)
            JsonUtils.toJsonWithNulls(msgBean)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    /**
     * 拉取群组历史消息（返回数据接口）
     */
    fun fetchGroupHistory(groupId: String?, count: Int, listener: MessageBackListener?, timeLine: V2TIMMessage? = null) {
        // This overwrites any earlier listener, so results from an older request still in flight
        // go to the newest listener.
        callback = listener
        mCurrentTime = System.currentTimeMillis()
        V2TIMManager.getMessageManager()
            .getGroupHistoryMessageList(groupId, count, timeLine, this)
    }

    fun loadGroupHistory(groupId: String?, listener: MessageBackListener?) {
        // Fetches the next 20 group messages after the saved cursor; on the first call the cursor
        // is null.
        fetchGroupHistory(groupId, 20, listener, lastMessage)
    }


    /**
     * 拉取单聊或群聊历史消息（返回数据接口）
     */
    fun fetchHistory(userId: String? = null, groupId: String? = null, listener: MessageBackListener?,count:Int = 20,type:Int = 1) {
        callback = listener
        mCurrentTime = System.currentTimeMillis()
        val option = V2TIMMessageListGetOption().apply {
            getType = type
            this.count = count
            // A non-empty groupId sets groupID and userId is ignored; a null or empty groupId
            // falls back to userID.
            groupId?.takeIf { it.isNotEmptyOrNull() }?.let { this.groupID = it } ?: run { this.userID = userId }
            lastMsg = lastMessage
        }
        V2TIMManager.getMessageManager().getHistoryMessageList(option, this)
    }

    private var mCurrentTime: Long = 0
    private var mIsMsgSend = false


    fun createLocalMsg(userInfo: ImPageInfo?, marker: Long): IMMsgBean? {
        // Returns null when AppUtil2.isActionAllowedC(1000) is false, or when a message has
        // already been created, so each loader produces at most one message here.
        return if (AppUtil2.isActionAllowedC(1000)) {
            if (mIsMsgSend) return null
            val message = V2TIMMessage()
            message.localCustomData = buildLocalCustomData(userInfo, marker)
            message.localCustomInt = 11
            mIsMsgSend = true
            IMMsgBean.createMsg(message, false, true)
        } else {
            null
        }
    }

    /**
     * 根据序列号查询历史消息
     */
    fun fetchMessageBySeq(groupId: String?, seq: Long, callback: V2TIMValueCallback<List<IMMsgBean>>?) {
        // A negative seq returns at once and never calls the callback.
        if (seq < 0) return
        val v2TIMMessageListGetOption = V2TIMMessageListGetOption()
        v2TIMMessageListGetOption.count = 1
        v2TIMMessageListGetOption.getType = V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
        v2TIMMessageListGetOption.lastMsgSeq = seq
        v2TIMMessageListGetOption.groupID = groupId

        V2TIMManager.getMessageManager()
            .getHistoryMessageList(v2TIMMessageListGetOption, MessageListCallback(callback, this))
    }


    /**
     * 处理加载到的消息
     */
    fun onMessagesLoaded(messages: List<V2TIMMessage>?) {
        val items = mutableListOf<IMMsgBean>()

        messages?.takeIf { it.isNotEmpty() }?.let {
            // The last element of the batch becomes the cursor for the next fetch.
            lastMessage = it[it.size - 1]
        }

        messages?.forEach { msg ->
            val bean = IMMsgBean.createMsg(msg, groupChat, true)
            // The converted msgType is written back into the SDK message's localCustomInt.
            msg.localCustomInt = bean.msgType
            items.add(bean)
        }

        messageStore.processMessages(items)
        val costTime = System.currentTimeMillis() - mCurrentTime
        AppLog.d("TMessageLoadHelper", "聊天记录加载耗时$costTime  总计：${messages?.size}条")

        (callback ?: return).onMessageBack(items)
    }


    fun clearCallback() {
        callback = null
    }

    // 供外部设置 lastMessage
    fun setLastMessage(msg: V2TIMMessage?) {
        this.lastMessage = msg
    }

    override fun onError(code: Int, desc: String?) {
        // An SDK failure reaches the listener as a null list, with no code or description.
        callback?.onMessageBack(null)
    }

    override fun onSuccess(data: List<V2TIMMessage>?) {
        onMessagesLoaded(data)
    }


    /**
     * 消息列表获取回调内部类
     */
    class MessageListCallback(
        private val callback: V2TIMValueCallback<List<IMMsgBean>>?,
        private val loader: MessageHistoryLoader
    ) : V2TIMValueCallback<List<V2TIMMessage>> {

        private fun convertAndDeliver(data: List<V2TIMMessage>?) {
            // A null result is reported as onError(-1, "") rather than as an empty success.
            if (data == null) {
                callback?.onError(-1, "")
                return
            }
            val list = mutableListOf<IMMsgBean>()
            data.forEach { msg ->
                val bean =
                    IMMsgBean.createMsg(msg, loader.groupChat)
                msg.localCustomInt = bean.msgType
                list.add(bean)
            }
            callback?.onSuccess(list)
        }

        override fun onError(code: Int, desc: String?) {
            callback?.onError(code, desc)
        }

        override fun onSuccess(data: List<V2TIMMessage>?) {
            convertAndDeliver(data)
        }
    }
}
