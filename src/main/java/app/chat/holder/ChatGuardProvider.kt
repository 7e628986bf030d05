/*
 * Renders a chat item for tips parsed by IMBeanParser.parseTips, with a description built from the
 * message-type text and the day count, a gold amount, and two buttons. The confirm button sends
 * request 9 with the message, the page info and the sender ID, and DeleteMessageCallback then
 * deletes the message once a V2TIMMessage comes back. The cancel button sends text request 32 to
 * the sender; its callback deletes the message and sends a custom JSON message, and
 * SendMessageCallback2 posts the result to EventBus. convert only calls bindMessage, so both entry
 * points bind the item the same way.
 */
package app.chat.holder

import android.view.View
import android.widget.TextView
import app.chat.GiftMessageSender
import app.chat.message.IMBeanParser
import app.chat.message.MessageTypeTable
import app.chat4.ExtendedResultCallback
import app.chat4.ImRequestManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.callback.IMRequestBack2
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

open class ChatGuardProvider : BaseChatMessageProvider() {
    /**
     * This value is also the key for the MessageTypeTable content map in bindMessage, so changing
     * it changes the description prefix as well.
     */
    override val itemViewType: Int = 28
    override val layoutId: Int = R.layout.fjsl_holder_item_guard_become

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val message = item.imMessage
        val chatTimeTv = helper.getViewOrNull<TextView>(R.id.chatTimeTv)

        // The time is bound before the tips are parsed, so it still shows when parseTips yields
        // null and the early return skips the rest of the binding.
        bindTimeText(chatTimeTv, helper.absoluteAdapterPosition, message)

        // 解析守护提示
        val tipsCustomBean = IMBeanParser.parseTips(message) ?: return

        // desc: 类型文案 + 天数
        val desc =
            "${MessageTypeTable.getContentMap()[itemViewType]}${tipsCustomBean.viewDays}天不离不弃！"
        // For example, a map entry "X" for 28 and viewDays 7 give "X7天不离不弃！"; a missing entry is
        // rendered by the string template as "null".
        helper.setText(R.id.chatGuardDesc, desc)

        // money: 金币
        val money = "(${tipsCustomBean.viewGold}金币)"
        // For example, viewGold 520 gives "(520金币)".
        helper.setText(R.id.chatGuardMoney, money)

        // 确认
        helper.getView<View>(R.id.chatGuardSure).setOnClickListener { v ->
            // 发举报
            reportMessage(item)
        }

        // 拒绝
        val toAccountId = message.userID
        // The userID is captured at bind time, so the listener always targets the sender of the
        // message bound here.
        helper.getView<View>(R.id.chatGuardCancel).setOnClickListener { v ->
            // 拒绝 和 回复拒绝
            ImRequestManager.sendTextWithCallback(
                32,
                toAccountId,
                object : IMRequestBack2 {
                    override fun onBack(result: Any?, des: String?, taskId: Int, code: Int) {
                        // onBack ignores result, des, taskId and code, so the delete and the
                        // follow-up send run on every callback.
                        MessageUtils.deleteMessages(item)
                        sendChatGuard(toAccountId)
                    }
                }
            )
        }
    }

    override fun convert(helper: BaseViewHolder, item: IMMsgBean) {
        bindMessage(helper, item)
    }


    /**
     * On success, posts the sent message to EventBus.
     */
    private class SendMessageCallback2() : ExtendedResultCallback {
        override fun onSuccess(result: V2TIMMessage) {
            EventBus.getDefault().post(result)
        }
    }

    /**
     * Deletes the bound item only when the result is a V2TIMMessage; a null result or any other
     * type leaves the message in place.
     */
    class DeleteMessageCallback(private val bean: IMMsgBean) : IMRequestBack2 {
        override fun onBack(result: Any?, des: String?, taskId: Int, code: Int) {
            if (result == null) {
                return
            }
            if (result !is V2TIMMessage) {
                return
            }
            MessageUtils.deleteMessages(bean)
        }
    }


    private fun reportMessage(bean: IMMsgBean) {
        // The order is message, then page info only when getImPageInfo is non-null, then userID,
        // so userID sits at index 2 with page info and at index 1 without it.
        val param: MutableList<Any?> = ArrayList()
        param.add(bean.imMessage)
        getImPageInfo()?.let { param.add(it) }
        val userID: String = bean.imMessage.userID
        param.add(userID)

        val callback = DeleteMessageCallback(bean)
        ImRequestManager.sendWithData(9, param, callback)
    }

    /**
     * 发送守护申请
     */
    private fun sendChatGuard(userID: String?) {
        // A null ID returns before any JSON is built or sent.
        if (userID == null) {
            return
        }
        // For user "u1" this sends {"businessID":"chatguard","requestUser":"u1","action":24} to
        // that same user.
        val json = JSONObject()
        json.put("businessID", "chatguard")
        json.put("requestUser", userID)
        json.put("action", 24)
        GiftMessageSender
            .sendCustomMessage(json.toString(), userID, null, SendMessageCallback2())
    }
}
