/*
 * Builds tip messages for a chat page and either posts them on the default EventBus or hands them
 * to GiftMessageSender. onMessageLoaded runs four checks in a fixed order: intimacy, remaining
 * chat count, free video, ad. Each decides from the ImPageInfo, the LiveAct and the level whether
 * to add its tip. createDefaultMessage builds custom messages whose data is the tip text and whose
 * localCustomData is a JSON IMMsgLocalBean carrying the tip type as mark. The intimacy and ad tips
 * are flagged in CacheStore before sending, so each key shows at most once.
 */
package app.chat

import app.chat.message.MessageTypeTable
import app.chat2.ImLog
import app.chat4.ExtendedResultCallback
import app.media.AppUtil2
import app.media.CacheStore
import app.media.JsonUtils
import app.media.UserConfig
import com.tencent.imsdk.message.Message
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.LiveAct
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.IMMsgLocalBean

/**
 * 系统消息辅助类
 */
object SystemMessageHelper {

    private fun postMessage(message: V2TIMMessage?) {
        EventBus.getDefault().post(message)
    }

    /**
     * 构建系统自定义消息
     */
    private fun createDefaultMessage(text: String?, friendId: String, type: Int): V2TIMMessage? {
        // A null text, as when the content map has no entry, returns null without building a
        // message.
        if (text == null) return null

        val msgBean = IMMsgLocalBean().apply {
            // The tip type is stored as a string in mark; for example, type 17 becomes "17".
            msgType = 55
            extra = text
            mark = type.toString()
            timeStamp = System.currentTimeMillis()
        }

        return try {
            val jsonExtra = JsonUtils.toJsonWithNulls(msgBean)
            // The SDK message body is the raw text bytes, while the JSON bean goes only into
            // localCustomData.
            val message = V2TIMManager.getMessageManager()
                .createCustomMessage(text.toByteArray())

            val iMessage = MessageUtils.getMessage(message)
            // Receiver and C2C type are set on the underlying Message so the tip belongs to the
            // one-to-one chat with friendId.
            iMessage?.receiverUserID = friendId
            iMessage?.messageType = Message.MESSAGE_TYPE_C2C
            message.localCustomData = jsonExtra

            message
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 发送广告提示
     */
    private fun sendAdMessage(pageInfo: ImPageInfo, friendId: String, imLevel: Int) {
        if (pageInfo.h == 0) return
        // The free-video tip needs imLevel exactly 2 and this one needs at least 3, so one load
        // posts at most one of the two.
        if (imLevel < 3) return

        // The key joins the cached server time, a literal "_1" and the friend id, so friend 99
        // gives "<time>_199_ad". The flag is set before posting, so a repeat load with the same
        // key skips both tips.
        val adKey = "${AppUtil2.getCachedServerTime()}_1${friendId}_ad"
        val adShown = CacheStore.getBoolean(adKey, false)

        if (!adShown) {
            CacheStore.putBoolean(adKey, true)

            // Entries 17 and 18 of the content map are posted in that order, each marked with its
            // own key number.
            val text4 = MessageTypeTable.getContentMap()[17] as String?
            postMessage(createDefaultMessage(text4, friendId, 17))

            val text5 = MessageTypeTable.getContentMap()[18] as String?
            postMessage(createDefaultMessage(text5, friendId, 18))
        }
    }

    /**
     * 发送亲密度提示
     */
    private fun sendIntimacyMessage(pageInfo: ImPageInfo, liveUserKey: LiveAct, friendId: String) {
        ImLog.log("消息加载，解锁亲密度需要亲密度：当前亲密度：${liveUserKey.e}_要求：${pageInfo.r1}")
        // A zero value, or one below r1, sends nothing. For example, with r1 100, e 120 sends and
        // e 80 returns.
        if (liveUserKey.e == 0L) return
        if (liveUserKey.e < pageInfo.r1) return

        val intimacyKey = "${AppUtil2.getCachedServerTime()}_${friendId}_intimacy"
        val intimacyShown = CacheStore.getBoolean(intimacyKey, false)
        ImLog.log("消息加载，解锁亲密度需要亲密度：当前亲密度：${intimacyShown}")
        if (!intimacyShown) {
            // The flag is set before the send, so the tip is not retried for this key even if
            // sending fails.
            CacheStore.putBoolean(intimacyKey, true)
            val imText = "恭喜亲密度已达${liveUserKey.e}°C#解锁视频通话啦，试试拨打视频通话看看ta的样子吧~"
            // Unlike the other tips, this one goes through sendLocalMessage with type 15, and its
            // callback posts the resulting message on EventBus.
            GiftMessageSender.getInstance().sendLocalMessage(
                imText,
                friendId,
                15,
                true,
                NoopSendCallback()
            )
        }
    }

    /**
     * 发送剩余聊天次数提示
     */
    private fun sendRemainingChatCountMessage(liveUserKey: LiveAct, friendId: String) {
        ImLog.log("消息加载，剩余聊天次数提醒：${liveUserKey.g}")
        // This tip is not de-duplicated. Every load with mSex 1 and g of at least 0 posts it
        // again, including when g is 0.
        if (UserConfig.mSex == 1 && liveUserKey.g >= 0) {
            ImLog.log("消息加载，消息初始化【剩余聊天次数提醒】")
            val imText = " 剩余聊天次数：${liveUserKey.g}，赠送金币只能和每个女嘉宾发${liveUserKey.h}条消息，充值后无限制聊天,前往充值优惠首充!"
            postMessage(createDefaultMessage(imText, friendId, 0))
        }
    }

    /**
     * 发送免费视频提醒
     */
    private fun sendFreeVideoMessage(pageInfo: ImPageInfo, liveUserKey: LiveAct, friendId: String, imLevel: Int) {
        // All three conditions must hold, and imLevel must be exactly 2, not 2 or more.
        if (AppUtil2.loadGender() == 1 && liveUserKey.i >= pageInfo.e && imLevel == 2) {
            val text3 = "您还有系统赠送的免费视频金币可以使用，试试给她拨打视频看看吧"
            postMessage(createDefaultMessage(text3, friendId, 41))
        }
    }

    /**
     * 消息加载时的额外处理
     */
    fun onMessageLoaded(pageInfo: ImPageInfo?, liveAct: LiveAct, chatUserId: String, imLevel: Int) {
        // A null page info skips all four tips.
        if (pageInfo == null) return

        sendIntimacyMessage(pageInfo, liveAct, chatUserId)
        sendRemainingChatCountMessage(liveAct, chatUserId)
        sendFreeVideoMessage(pageInfo, liveAct, chatUserId, imLevel)
        sendAdMessage(pageInfo, chatUserId, imLevel)
    }

    /**
     * 发送消息回调
     */
    fun sendMessageWithCallback(message: V2TIMMessage?, chatUserId: String, callback: ExtendedResultCallback?) {
        try {
            // localCustomData is overwritten with "37" and the message is flagged as sent by this
            // user before it is stored locally for chatUserId.
            message?.localCustomData = "37"
            val iMessage = MessageUtils.getMessage(message)
            iMessage?.setMessageSender(true)

            GiftMessageSender.getInstance().insertLocalC2CMessage(
                message,
                chatUserId,
                DelegatingSendCallback(callback)
            )
        } catch (e: Exception) {
            // An exception is only printed; the callback is then never called.
            e.printStackTrace()
        }
    }

    /**
     * 发送拉黑提示
     */
    fun sendBlacklistMessage(pageInfo: ImPageInfo?, chatUserId: String) {
        val imText = "你已将对方拉黑，对方可以收到你的消息但无法回复你。点击右上角可以“取消拉黑”"
        // The tip is posted on each call while q is true, and nothing records that it was shown.
        if (pageInfo != null && pageInfo.q) {
            postMessage(createDefaultMessage(imText, chatUserId, 0))
        }
    }

    /**
     * 消息发送结果回调
     */
    private class DelegatingSendCallback(
        private val callback: ExtendedResultCallback?
    ) : ExtendedResultCallback {

        override fun onSuccess(message: V2TIMMessage?) {
            // Only success is forwarded, and a null callback makes this a no-op.
            callback?.onSuccess(message)
        }
    }

    /**
     * 成功后转发消息的回调
     */
    private class NoopSendCallback : ExtendedResultCallback {

        override fun onSuccess(message: V2TIMMessage?) {
            // The message returned by sendLocalMessage goes onto the default EventBus, as the
            // other tips do.
            postMessage(message)
        }
    }
}
