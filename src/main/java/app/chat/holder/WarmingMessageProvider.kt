/*
 * Renders the warming-pack notice, view type 47, whose message body is JSON parsed into an
 * IMSendBadBean. The fixed notice text gets a clickable span over its last four characters. A
 * throttled click passes the current activity, the row's IMMsgBean and the parsed bean to
 * openPacket. openPacket sends request 45 built from the bean's fields, and on success
 * resendQuestion converts the reply and opens the chat for the message. A pack already marked as
 * clicked only shows a toast.
 */
package app.chat.holder

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.chat.message.IMBeanParser
import app.chat2.ChatUiHelper
import app.chat4.ImRequestManager
import app.media.ActivityUtils
import app.media.AppUtil2
import app.media.ClickThrottle
import app.media.ErrorToast
import app.media.JsonUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.ImQuestionRequest
import com.jaltavel.baselibrary.callback.IMRequestBack2
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMSendBadBean
import zyxd.fish.chat.data.bean.IMSendQuestionBean

//获得升温锦囊消息
class WarmingMessageProvider : BaseItemProvider<IMMsgBean>() {
    override fun convert(helper: BaseViewHolder, data: IMMsgBean) {
        bindWarming(helper, data)
    }


    override val itemViewType: Int = 47

    override val layoutId: Int = R.layout.fjsl_holder_item_message_warming

    private fun openPacket(
        activity: Activity?,
        chatListNewInfoBean: IMMsgBean?,
        item: IMSendBadBean?
    ) {
        if (activity == null || chatListNewInfoBean == null) return
        val msg = chatListNewInfoBean.imMessage

        // The opened check runs before the null check on item, so an opened pack shows the toast
        // even when the bean is missing.
        if (chatListNewInfoBean.msgCustomInfoBean.isClick) {
            ErrorToast.showErrorToast("锦囊已打开")
            return
        }

        item ?: return

        val serverTimeStampString = AppUtil2.getCachedServerTime()
        val userId = AppUtil2.parseUserId(msg.userID)
        // The request carries the cached server time, the user id parsed from the message's userID
        // and the fields c, b and d, with a null b sent as an empty string.
        val imQuestionRequest = ImQuestionRequest(
            serverTimeStampString,
            userId,
            item.c,
            item.b ?: "",
            "",
            item.d
        )

        ImRequestManager.sendWithData(
            45,
            imQuestionRequest,
            object : IMRequestBack2 {
                override fun onBack(o: Any?, error: String?, ret: Int, adId: Int) {
                    // A chat event is posted for every reply. After that, ret 0 converts the
                    // reply, ret 5 issues internal request 10 and any other code shows the error
                    // text in a toast.
                    AppUtil2.postChatEvent()
                    when (ret) {
                        0 -> resendQuestion(msg, o)
                        5 -> ImRequestManager.sendRequestInternal(10)
                        else -> ErrorToast.showErrorToast(error)
                    }
                }
            }
        )
    }

    private fun resendQuestion(msg: V2TIMMessage, o: Any?) {
        // The reply is round-tripped through Gson into IMSendQuestionBean; a failed or null
        // conversion stops before the chat is opened.
        val data: IMSendQuestionBean = try {
            val gson = Gson()
            gson.fromJson(gson.toJson(o), IMSendQuestionBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        } ?: return

        ChatUiHelper.openChatMessage(msg)
    }

    fun bindWarming(helper: BaseViewHolder, item: IMMsgBean) {
        val msg = item.imMessage
        // Cleared first so that a recycled view never shows an earlier row's text when parsing
        // below bails out.
        helper.getView<TextView>(R.id.warmingTv).text = ""
        val jsonString = IMBeanParser.getMessageText(msg)
        // An empty message body binds nothing and leaves the view empty.
        if (TextUtils.isEmpty(jsonString)) return

        // A body that fails to parse is logged and skipped, leaving the view empty.
        val c = try {
            JsonUtils.fromJsonClass(jsonString,IMSendBadBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val span = SpannableStringBuilder("恭喜你们获得一个升温锦囊，打开锦囊")
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (ClickThrottle.isFastClick()) {
                    return
                }
                val activity = ActivityUtils.getCurrentActivity()
                openPacket(activity,item,c)

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#B857F4")
                ds.isUnderlineText = true
            } //设置下划线文字
        }

        try {
            // Span 13 to 17 covers 打开锦囊, the last four of the seventeen characters;
            // exclusive-inclusive means text appended at its end would join the link.
            span.setSpan(clickableSpan1, 13, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            val tips = helper.getView<TextView>(R.id.warmingTv)
            tips.setText(span)
            tips.setMovementMethod(LinkMovementMethod.getInstance())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
