/*
 * Creates chat text messages through the IM SDK's message manager and wraps each one in an
 * IMMsgBean flagged as family group chat or single chat.
 */
package app.chat

import com.tencent.imsdk.v2.V2TIMManager
import zyxd.fish.chat.data.bean.IMMsgBean

/**
 * 聊天消息的创建入口。
 */
object ImMessageSender {

    val factory = MessageFactory()

    class MessageFactory {
        /**
         * 文本消息（单聊或家族群聊）
         */
        fun createTextMessage(text: String?, isFamily: Boolean): IMMsgBean? {
            // Null or empty text, or a null SDK message, gives null instead of a bean.
            if (text.isNullOrEmpty()) return null
            val message = V2TIMManager.getMessageManager().createTextMessage(text) ?: return null
            return IMMsgBean.createMsg(message, isFamily)
        }

        /**
         * 单聊文本消息
         */
        fun createTextMessage2(text: String?): IMMsgBean? = createTextMessage(text, false)
    }
}
