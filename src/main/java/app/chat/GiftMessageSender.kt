/*
 * Sends chat, custom and gift messages through the Tencent IM SDK, or inserts notice messages into
 * the local C2C store only. A one-to-one chat message is held in pending under its uuid while the
 * server check runs. The caller's callback runs only if that entry is still there when the answer
 * returns, and the caller then decides whether to send. Family and custom-ext messages skip the
 * check. Custom and gift messages both end in sendMessageWithPush, which picks the family group or
 * the user as the target.
 */
package app.chat

import android.text.TextUtils
import app.chat4.ExtendedResultCallback
import app.chat4.ImRequestManager
import app.chat4.ResultCallback
import app.media.AppLog
import app.media.JsonUtils
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.sendImMessageRequest
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.json.JSONObject
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.ycm.live.data.CacheData
import java.util.concurrent.ConcurrentHashMap

/**
 * 把聊天消息、礼物消息、自定义消息交给 IM 发送，或只插入本地会话。
 * 单聊消息先交服务端检查（事件 3，sendImMessageV2），检查结果回到调用方后再真正发送。
 */
object GiftMessageSender {

    /**
     * Both this field and getInstance return the object itself, so Java callers can reach it
     * either way.
     */
    @JvmField
    val instance: GiftMessageSender = this

    // 已交服务端检查、还没有发出的消息，按 uuid
    private val pending = ConcurrentHashMap<String, V2TIMMessage>()

    @JvmStatic
    fun getInstance(): GiftMessageSender = this

    /**
     * 清空等待发送的消息
     */
    fun clearAll() {
        pending.clear()
    }

    /**
     * 发送一条聊天消息：单聊先交服务端检查，结果交给 callback（其中决定是否真正发送）；
     * 家族消息没有服务端检查，直接交给 callback；IM 未登录时只把消息留在本地，交给 plainCallback。
     */
    fun sendMessageWithCallbacks(
        userExt: ImPageInfo?,
        userId: String,
        content: String?,
        msg: V2TIMMessage?,
        giftType: Int,
        msgUuid: String,
        isTop: Boolean,
        callback: IMRequestBack2,
        plainCallback: ExtendedResultCallback,
        customExt: String?,
        groupId: Long
    ) {
        // A null message returns at once, and neither callback hears about it.
        if (msg == null) return
        // Any login status other than 1 keeps the message local.
        if (im.sdk.ImLogin.getLoginStatus() != 1) {
            AppLog.logFlow("发送消息：IM未登录，消息留在本地 $msgUuid")
            // The message is marked as failed before plainCallback gets it, so it shows as unsent
            // in the chat.
            com.tencent.imsdk.v2.MessageUtils.getMessage(msg)?.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL
            plainCallback.onSuccess(msg)
            return
        }
        pending[msgUuid] = msg
        // Either a nonzero group id or any non-empty customExt skips the server check. For
        // example, groupId 0 with customExt null goes to the check, while groupId 42 is answered
        // at once.
        if (groupId != 0L || !TextUtils.isEmpty(customExt)) {
            // The entry is removed again right away, so a message that skips the check never stays
            // in pending.
            pending.remove(msgUuid)
            // The immediate answer has no data, an empty description, code 0 and type 3.
            callback.onBack(null, "", 0, 3)
            return
        }
        // The request carries the current user's id and the receiver's id. A userId that is not a
        // number is sent as 0, null content is sent as "", and a top message is marked "top".
        val request = sendImMessageRequest(
            CacheData.mUserId,
            userId.toLongOrNull() ?: 0L,
            content ?: "",
            if (isTop) "top" else null,
            giftType,
            ""
        )
        ImRequestManager.sendWithData(3, request, object : IMRequestBack2 {
            override fun onBack(data: Any?, des: String?, code: Int, type: Int) {
                // The pending entry is dropped once the check is back; a cleared queue drops the send.
                if (pending.remove(msgUuid) == null) return
                callback.onBack(data, des, code, type)
            }
        })
    }

    /**
     * 发出一条消息：有群 id 时发到家族群，否则发给 receiverId
     */
    fun sendMessageWithPush(msg: V2TIMMessage?, receiverId: String?, groupId: String?, callback: ResultCallback?) {
        if (msg == null) {
            callback?.onFail(-1, "消息为空")
            return
        }
        // A non-empty group id wins, and an empty one counts as none. For example, groupId "" with
        // receiverId "123" is sent to user 123, while groupId "g1" goes to the group and the
        // receiver is ignored.
        val toGroup = if (TextUtils.isEmpty(groupId)) null else groupId
        val toUser = if (toGroup != null) null else receiverId
        // Sent with priority 0, not limited to online users, and with no offline push info.
        V2TIMManager.getMessageManager().sendMessage(
            msg, toUser, toGroup, 0, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}

                override fun onSuccess(message: V2TIMMessage?) {
                    // If the SDK hands back no message, the caller gets the one it passed in.
                    callback?.onSuccess(message ?: msg)
                }

                override fun onError(code: Int, desc: String?) {
                    AppLog.logFlow("发送消息失败：$code $desc")
                    callback?.onFail(code, desc ?: "")
                }
            })
    }

    /**
     * 发送一条自定义消息（JSON）给 userId
     */
    @JvmStatic
    fun sendCustomMessage(json: String, userId: String, groupId: String?, callback: ResultCallback?) {
        // Kotlin's toByteArray encodes the JSON as UTF-8.
        val msg = V2TIMManager.getMessageManager().createCustomMessage(json.toByteArray())
        sendMessageWithPush(msg, userId, groupId, callback)
    }

    /**
     * 在本地会话中插入一条提示消息（type 为提示类型），不发给对方
     */
    fun sendLocalMessage(text: String, friendId: String, type: Int, isSelf: Boolean, callback: ExtendedResultCallback?) {
        // The same JSON becomes both the message body and its localCustomData, with the mark
        // holding the type as a string (type 2 becomes "2").
        val json = JSONObject()
        json.put("msgType", 55)
        json.put("extra", text)
        json.put("mark", type.toString())
        json.put("timeStamp", System.currentTimeMillis())
        val msg = V2TIMManager.getMessageManager().createCustomMessage(json.toString().toByteArray())
        msg.localCustomData = json.toString()
        // The sender decides which side the notice appears on: the current user when isSelf,
        // otherwise the friend.
        val sender = if (isSelf) CacheData.mUserId.toString() else friendId
        insertLocal(msg, friendId, sender, callback)
    }

    /**
     * 把已建好的消息插入与 chatUserId 的本地会话
     */
    fun insertLocalC2CMessage(message: V2TIMMessage?, chatUserId: String, callback: ExtendedResultCallback?) {
        if (message == null) return
        insertLocal(message, chatUserId, CacheData.mUserId.toString(), callback)
    }

    private fun insertLocal(message: V2TIMMessage, userId: String, sender: String, callback: ExtendedResultCallback?) {
        // Only the local IM store is written, so the other side never receives this message.
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(message, userId, sender,
            object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(result: V2TIMMessage?) {
                    callback?.onSuccess(result ?: message)
                }

                override fun onError(code: Int, desc: String?) {
                    AppLog.logFlow("插入本地消息失败：$code $desc")
                    callback?.onFail(code, desc ?: "")
                }
            })
    }

    /**
     * 礼物赠送成功后发礼物消息：有群 id 时发到家族群，否则发给 targetUserId
     */
    @JvmStatic
    fun sendGiftToFamily(
        gold: Gold,
        gift: Gift,
        count: Int,
        targetUserId: String?,
        groupId: String?,
        targetName: String?,
        callback: ResultCallback?
    ) {
        // The sender fields come from CacheData, and the levels and send type are fixed at 0. The
        // key is the current time in milliseconds, and the user list is copied into a new mutable
        // list.
        val giftMsg = GiftMsg(
            giftId = gift.a,
            giftName = gift.c ?: "",
            giftNum = count,
            senderId = CacheData.mUserId.toString(),
            senderLog = CacheData.mAvatar,
            groupId = groupId,
            userId = targetUserId,
            senderName = CacheData.mNick,
            giftType = gold.type,
            giftUrl = gift.f ?: "",
            userLv = 0,
            userAvatarLv = 0,
            key = System.currentTimeMillis().toString(),
            userInLiveType = 0,
            sendtype = 0,
            giftPrice = gift.b ?: "",
            aimsName = targetName ?: "",
            earnings = "",
            isMoHoo = gift.isMoHoo,
            isProp = gift.isProp,
            avatar = CacheData.mAvatar,
            sendGiftUserList = gold.sendGiftUserList?.toMutableList()
        )
        val json = JSONObject()
        json.put("businessID", "chatGift")
        // action 8: MessageTypeMatcher reads "chatGift_8" as the gift row (GiftMessageHolder); it
        // reads the message as IMTipsBean, whose videoGift is text
        json.put("action", 8)
        // videoGift holds a JSON text, not an object, wrapping the gift under "data", for example
        // "{\"data\":{\"giftNum\":3,...}}".
        json.put("videoGift", JSONObject().put("data", JSONObject(Gson().toJson(giftMsg))).toString())
        val msg = V2TIMManager.getMessageManager().createCustomMessage(json.toString().toByteArray())
        // 和文字消息一样带上发送者的资料（昵称、年龄等），对方的礼物行由它显示
        msg.cloudCustomData = JsonUtils.toJsonWithNulls(IMMsgBean.createInfoBean())
        // A null targetUserId becomes "", which still reaches the group when groupId is set.
        sendMessageWithPush(msg, targetUserId ?: "", groupId, callback)
    }
}
