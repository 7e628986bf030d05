/*
 * Queues outgoing chat messages and sends them one at a time from a single background thread.
 * enqueue adds to the queue and then calls ensureStarted. ensureStarted starts the thread if it is
 * not alive. Unless forceLogin is set, it also issues a request and shows a toast when the IM
 * login status is not 1. The thread polls the queue and hands each message to GiftMessageSender
 * with two callbacks. MessageResultCallback fills the message's custom data from the returned
 * result and then asks for the push send, whose outcome SendResultCallback reports. Results end as
 * SendMessageCallback events on the default EventBus.
 */
package app.chat

import app.chat4.ExtendedResultCallback
import app.chat4.ImRequestManager
import app.chat4.ResultCallback
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.JsonUtils
import com.tencent.imsdk.message.TextElement
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.LiveAct
import com.jaltavel.baselibrary.callback.IMRequestBack2
import im.sdk.ImLogin
import java.util.ArrayDeque
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMMsgCustomInfoBean
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.data.bean.SendMessageCallback

/**
 * 消息发送器 - 支持队列管理和自定义发送
 */
object MessageSender {

    // Filled on the main thread and drained by the send thread, so a concurrent queue: the send
    // thread sees each message added.
    private val queue = java.util.concurrent.ConcurrentLinkedQueue<SendMessageBean>()
    private var sendThread: Thread? = null

    /**
     * 启动发送器
     */
    fun ensureStarted(forceLogin: Boolean = false) {
        // The thread check runs before the login check, so a message queued while logged out stays
        // in the queue. Login state is not checked again before sending here.
        if (sendThread?.isAlive != true) {
            start()
        }
        val isLogin = ImLogin.getLoginStatus() == 1
        if (!isLogin && !forceLogin) {
            // When not logged in and not forced, a request goes through ImRequestManager and a
            // toast says login is being retried. The queue is left as it is.
            ImRequestManager.sendRequestInternal(33)
            ErrorToast.showErrorToast("IM 未登录，重新登录中，如多次尝试无效请重启APP尝试。")
        }
    }

    /**
     * 清空队列
     */
    fun clearQueue() {
        queue.clear()
        // Pending messages held by GiftMessageSender are dropped too, not only those still waiting
        // in this queue.
        GiftMessageSender.getInstance().clearAll()
    }

    /**
     * 加入发送队列
     */
    fun enqueue(sendMessageBean: SendMessageBean) {
        // The message is added before ensureStarted, so a thread started by that call finds it at
        // its first poll.
        queue.add(sendMessageBean)
        ensureStarted()
    }

    private fun start() {
        try {
            synchronized(this) {
                // The lock keeps two callers from both starting a thread. When
                // allowClickInterval(1000) returns false, no thread is started and queued messages
                // wait for a later ensureStarted call.
                if (AppUtil2.allowClickInterval(1000) && sendThread?.isAlive != true) {
                    sendThread = Thread { sendThreadTask() }.apply { start() }
                }
            }
        } catch (e: Exception) {
            ErrorToast.showErrorToast("消息发送线程创建失败，请重启APP尝试")
            e.printStackTrace()
        }
    }

    /**
     * 发送线程主循环
     */
    private fun sendThreadTask() {
        // Nothing ends this loop. An exception thrown out of sendImMessage ends the thread, after
        // which isAlive is false and the next ensureStarted starts a new one.
        while (true) {
            if (queue.isNotEmpty()) {
                // poll can still return null if clearQueue emptied the queue after the isNotEmpty
                // check, which is why the null test follows.
                val messageBean = queue.poll()
                if (messageBean != null) {
                    // Fields are renamed on the way: the bean's groupId is passed as customExt and
                    // its familyGroupId as groupId.
                    sendImMessage(
                        imMessage = messageBean.imMessage,
                        friendId = messageBean.userId,
                        toUserInfo = messageBean.userBaseInfo,
                        customText = messageBean.content,
                        giftType = messageBean.msgType,
                        customExt = messageBean.groupId,
                        groupId = messageBean.familyGroupId
                    )
                }
            }
            // The 200 ms pause follows each poll, spacing consecutive sends at least that far
            // apart; an empty queue is looked at again after it too.
            Thread.sleep(200)
        }
    }

    /**
     * 发送消息到IM
     */
    private fun sendImMessage(
        imMessage: IMMsgBean?,
        friendId: Long,
        toUserInfo: ImPageInfo?,
        customText: String?,
        giftType: Int,
        customExt: String?,
        groupId: Long
    ) {
        // A fresh UUID is made for each send. MessageResultCallback writes the same value into the
        // custom info, so GiftMessageSender and the cloud custom data carry one id.
        val msgUuid = createMessageUuid()
        val originalMessage = imMessage?.imMessage
        // A missing IMMsgBean or missing custom info counts as not top.
        val isTopMessage = imMessage?.msgCustomInfoBean?.isTop ?: false

        // The MessageResultCallback receives the IMRequestBack2 result and leads to the real send.
        // The PlainSendCallback gets a message back through onSuccess.
        GiftMessageSender.getInstance().sendMessageWithCallbacks(
            userExt = toUserInfo,
            userId = friendId.toString(),
            content = customText,
            msg = originalMessage,
            giftType,
            msgUuid,
            isTopMessage,
            MessageResultCallback(
                imMessage = imMessage,
                groupId = groupId,
                top = isTopMessage,
                uuid = msgUuid,
                originalMsg = originalMessage,
                friendId = friendId,
                customExt = customExt,
                customText = customText
            ),
            PlainSendCallback(imMessage),
            customExt,
            groupId
        )
    }

    /**
     * 消息发送结果回调
     */
    private class MessageResultCallback(
        private val imMessage: IMMsgBean?,
        private val groupId: Long,
        private val top: Boolean,
        private val uuid: String,
        private val originalMsg: V2TIMMessage?,
        private val friendId: Long,
        private val customExt: String?,
        private val customText: String?
    ) : IMRequestBack2 {

        override fun onBack(data: Any?, msg: String?, code: Int, type: Int) {
            val imLiveAct = data as? LiveAct
            // Existing custom info is edited in place when present; otherwise a new bean is
            // filled. groupId, isTop and uuid are overwritten on every result.
            val customInfo = imMessage?.msgCustomInfoBean ?: IMMsgCustomInfoBean()
            customInfo.groupId = groupId
            customInfo.isTop = top
            customInfo.uuid = uuid

            // Fields are copied only when data is a LiveAct. Any other data leaves the earlier
            // custom-info values in place.
            if (imLiveAct != null) {
                customInfo.intimacy = imLiveAct.e
                customInfo.income = imLiveAct.n
                customInfo.incomeUserId = imLiveAct.m
                customInfo.timeout = imLiveAct.timeout
                customInfo.c = imLiveAct.c
                // When t is set, the message's elements are replaced by one TextElement holding u,
                // so the text sent is u rather than the typed text. violationContent keeps the
                // typed text only when u1 is false.
                if (imLiveAct.t) {
                    if (!imLiveAct.u1) {
                        customInfo.violationContent = customText
                    }
                    val iMessage = MessageUtils.getMessage(originalMsg)
                    val textElement = TextElement().apply {
                        setTextContent(imLiveAct.u)
                    }
                    iMessage?.messageBaseElements?.clear()
                    iMessage?.messageBaseElements?.add(textElement)
                }
            }

            // Serialization happens once, after every field is set and with nulls included, so
            // later changes to customInfo do not reach cloudCustomData.
            val customInfoJson = JsonUtils.toJsonWithNulls(customInfo)
            originalMsg?.cloudCustomData = customInfoJson
            imMessage?.setMsgCustomInfoBean(customInfo)

            // A message with group @ users gets a null receiver. Otherwise, including when
            // originalMsg is null, the friend id is used.
            val receiverId = if (originalMsg?.getGroupAtUserList().isNullOrEmpty()) {
                friendId.toString()
            } else null

            // code == 0 goes on to the real send with push. Any other value marks the SDK message as
            // failed locally and posts a failure event without sending.
            if (code == 0) {
                GiftMessageSender.getInstance().sendMessageWithPush(
                    originalMsg,
                    receiverId,
                    customExt,
                    SendResultCallback(imMessage)
                )
            } else {
                val iMessage = MessageUtils.getMessage(originalMsg)
                // Only the local status is set to failed; nothing here resends the message.
                iMessage?.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL
                notifySendResult(imMessage, false)
            }
        }
    }

    /**
     * 消息发送结果回调
     */
    private class SendResultCallback(private val imMessage: IMMsgBean?) : ResultCallback {

        override fun onFail(code: Int, message: String) {
            // Code 10007 gets a fixed text; any other failure shows the message passed in.
            val errorMsg = if (code == 10007) "消息发送失败，当前用户已退出家族" else message
            ErrorToast.showErrorToast(errorMsg)
            notifySendResult(imMessage, false)
        }

        override fun onSuccess(msg: V2TIMMessage?) {
            // The returned message replaces the stored one, so listeners get the sent copy. A null
            // message keeps the old one.
            msg?.let { imMessage?.imMessage = it }
            notifySendResult(imMessage, true)
        }
    }

    /**
     * 消息发送结果回调
     */
    private class PlainSendCallback(private val imMessage: IMMsgBean?) : ExtendedResultCallback {

        override fun onSuccess(msg: V2TIMMessage?) {
            msg?.let { imMessage?.imMessage = it }
            notifySendResult(imMessage, false)
        }
    }

    /**
     * 通知发送结果
     */
    private fun notifySendResult(imMessage: IMMsgBean?, isSuccess: Boolean) {
        EventBus.getDefault().post(SendMessageCallback(imMessage, isSuccess))
    }

    /**
     * 生成消息UUID
     */
    private fun createMessageUuid(): String = UUID.randomUUID()?.toString() ?: ""
}
