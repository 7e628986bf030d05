/*
 * Walks a batch of chat messages and reports paid messages that have passed their time limit
 * through a callback. It first keeps only messages that were sent successfully and whose type is
 * listed in MessageTypeTable. It then goes through them in list order, remembering the latest own
 * message and the latest message from the other side. Each paid message is checked against the
 * timestamp of the latest opposite-side message, or against the current time if there is none yet.
 * Both remembered messages are cleared at the start of every call and by reset.
 */
package app.chat2

import app.chat.message.MessageTypeTable
import app.util.textOrDefault
import com.tencent.imsdk.v2.V2TIMMessage
import app.media.AppLog
import zyxd.fish.chat.data.bean.IMMsgBean
import java.util.ArrayList

/**
 * 消息处理器，负责处理消息列表
 */
class ChatMessageProcessor {
    
    // 缓存变量
    private var selfMessage: V2TIMMessage? = null
    private var otherMessage: V2TIMMessage? = null
    
    /**
     * 处理消息列表
     *
     * @param list 消息列表
     * @param appendEnabled 为 true 时遇到已超时的消息即停止处理
     * @param lToJoinGroup 消息超时时的回调
     */
    fun processMessages(
        list: List<IMMsgBean>,
        appendEnabled: Boolean = false,
        lToJoinGroup: ((IMMsgBean) -> Unit)? = null
    ) {
        // 重置缓存
        otherMessage = null
        selfMessage = null
        
        // 过滤消息
        val filteredList = ArrayList<IMMsgBean>().apply {
            // List order is kept, so "latest" from each side later means latest in list order.
            list.forEach { msg ->
                val isSendSuccess = msg.imMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC
                if (isSendSuccess && MessageTypeTable.containsType(msg.msgType)) {
                    add(msg)
                }
            }
        }
        
        // 处理过滤后的消息
        filteredList.forEach { msg ->
            val customInfo = msg.msgCustomInfoBean
            
            // 检查是否超时
            if (customInfo.isOutTime && appendEnabled) {
                // This non-local return leaves processMessages and skips the rest of the list, but
                // only when appendEnabled is set and the message is already marked out of time.
                return
            }
            
            // An own message is measured against the last message from the other side, and the
            // reverse for the other side's messages. The reference is read before this message
            // updates the cache.
            val lastMsgBean = selectReferenceMessage(msg.imMessage)
            
            // 有收益的消息检查是否超时
            if (customInfo.income > 0) {
                // The V2TIMMessage timestamp is in seconds and is turned into milliseconds here;
                // for example, 120 becomes 120000.
                val cTime = lastMsgBean?.let { it.timestamp * 1000 } ?: System.currentTimeMillis()
                if (msg.checkOutTime(cTime)) {
                    lToJoinGroup?.invoke(msg)
                }
            }
            
            // 更新缓存
            when {
                // Updated after the check, so the next opposite-side message uses this one as its
                // reference.
                msg.imMessage.isSelf -> selfMessage = msg.imMessage
                else -> otherMessage = msg.imMessage
            }
            
            // 调试日志
            val lastMsg = selfMessage?.textElem?.text.textOrDefault()
            AppLog.logError(
                ">>>>>>>>>>>>>LastMsg:$lastMsg>>>CurrentMsgStr:${msg.imMessage.textElem?.text.textOrDefault()}>>${customInfo}"
            )
        }
    }
    
    /**
     * 选择参考消息
     */
    private fun selectReferenceMessage(message: V2TIMMessage?): V2TIMMessage? {
        return if (message?.isSelf == true) otherMessage else selfMessage
    }
    
    /**
     * 重置缓存
     */
    fun reset() {
        // Clears both references between batches; processMessages also clears them itself on
        // entry.
        otherMessage = null
        selfMessage = null
    }
}
