/*
 * Renders a plain text chat bubble inside the shared content layout. The message text is cleaned,
 * possibly swapped for violation text, and then given emoji image spans and clickable group
 * mention spans. Binding also sets the send state with a resend handler, the bubble background,
 * greeting views, a long-press callback, optional sender or receiver tips, and a pinned tag whose
 * side and extra padding follow who sent the message. bindMessageText feeds applySpans and returns
 * the status that updateSendState shows.
 */
package app.chat.holder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.ImMessageSender
import app.chat2.EmojiImageUtil
import app.chat2.FamilyMentionSpan
import app.chat4.GiftListener
import app.media.AppUtil2
import app.media.ClickThrottle
import app.media.JsonUtils
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import app.util.textOrDefault
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import java.util.regex.Pattern
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMMsgCustomInfoBean
import zyxd.fish.chat.data.bean.SendMessageEvent

/**
 * Open so other providers can extend it; the nullable callback only receives long presses on the
 * text.
 */
open class TextMessageProvider(
    private val callback: GiftListener?
) : BaseChatMessageProvider() {
    override val itemViewType: Int = 0x01

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val v2Msg = item.imMessage
        val layoutHolder = createContentLayout(helper)
        layoutHolder.bindMessage(item)
        layoutHolder.inflateContent(R.layout.fjsl_holder_item_chat_text)
        bindTimeText(layoutHolder.findChildView<TextView>(R.id.chatTimeTv), helper.absoluteAdapterPosition, v2Msg)

        val textView: TextView? = layoutHolder.findChildView(R.id.chatTextTv)
        val heatHimLayout: View? = layoutHolder.findChildView(R.id.stateLayout)
        val sendStateFail: View? = layoutHolder.findChildView(R.id.chatMsgSendStateFail)
        // Tapping the failure icon resends by building a new text message from the original text
        // and posting it on the EventBus with this provider's view type. Fast repeated taps and
        // empty text are ignored.
        sendStateFail?.setOnClickListener { view ->
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            val content = v2Msg.textElem?.text
            if (content.isNotEmptyOrNull()) {
                val sendMessage = ImMessageSender.factory.createTextMessage(content, item.isFamily)
                org.greenrobot.eventbus.EventBus.getDefault().post(
                    SendMessageEvent(
                        sendMessage, content, itemViewType
                    )
                )
            }
        }

        ViewUtils.switchGone(heatHimLayout, !v2Msg.isSelf)

        // The text is cleared first so the view shows nothing stale when bindMessageText returns
        // before setting any text, for example on empty content.
        textView?.text = ""

        val state = bindMessageText(textView, v2Msg)
        layoutHolder.updateSendState(state)

        bindBubbleBackground(textView, item)

        // 打招呼状态
        bindAccostViews(layoutHolder, item)

        // A long press passes the sender parsed as a long, the shown text and the view to the
        // callback. It always consumes the event, even when no callback is set.
        textView?.setOnLongClickListener {
            val s = textView.text.toString()
            callback?.onUserItemClick(
                AppUtil2.parseLongSafe(v2Msg.sender), s, textView
            )
            true
        }

        val extInfoTv: TextView? = layoutHolder.findChildView(R.id.extInfoTv)
        // The view is hidden before the tips check, so a message with no tips body leaves it
        // hidden.
        ViewUtils.hide(extInfoTv)
        val customInfo = item.msgCustomInfoBean
        // Own messages use the sender-side tip text and links; received messages use the
        // receiver-side ones.
        customInfo.extInfoTips?.body?.let { body ->
            val tips: String?
            val hrefList: List<TipsHrefListBean>?
            if (v2Msg.isSelf) {
                tips = body.senderTips
                hrefList = body.senderTipsHrefList
            } else {
                tips = body.receiverTips
                hrefList = body.receiverTipsHrefList
            }
            customTipsContent(extInfoTv, hrefList, tips)
        }

        // 置顶标记状态
        val isTop = customInfo.isTop == true

        // 置顶标记
        val topTag: View? = layoutHolder.findChildView(R.id.topTagIv)
        ViewUtils.setVisible(topTag, isTop)

        // The pinned tag sits at the start for own messages and at the end for received ones.
        val layoutParams = topTag?.layoutParams as? FrameLayout.LayoutParams
        if (v2Msg.isSelf) {
            layoutParams?.gravity = Gravity.START
        } else {
            layoutParams?.gravity = Gravity.END
        }
        topTag?.layoutParams = layoutParams

        // Pinned messages widen the tag's side from 10 dp to 20 dp: the left padding for own
        // messages and the right padding for received ones. Every bind sets all four paddings, so
        // the wider side never carries over to an unpinned message.
        val paddingNormal = ViewUtils.dpToPx(10)
        if (isTop) {
            val paddingWithArrow = ViewUtils.dpToPx(20)
            if (v2Msg.isSelf) {
                textView?.setPadding(
                    paddingWithArrow,
                    paddingNormal,
                    paddingNormal,
                    paddingNormal
                )
            } else {
                textView?.setPadding(
                    paddingNormal,
                    paddingNormal,
                    paddingWithArrow,
                    paddingNormal
                )
            }
        } else {
            textView?.setPadding(
                paddingNormal,
                paddingNormal,
                paddingNormal,
                paddingNormal
            )
        }
    }

    /**
     * Returns the message status, or 0 when there is no text view. Before applying spans it strips
     * everything from &FailMsg onward and, for own messages, substitutes the violation text from
     * the cloud data. It returns without setting text whenever the content is empty.
     */
    private fun bindMessageText(textView: TextView?, v2Msg: V2TIMMessage): Int {
        if (textView == null) return 0
        var content = v2Msg.textElem?.text
        var status = v2Msg.status

        // 标记为发送失败的情况
        if (v2Msg.localCustomData == "37") {// 标记为发送失败的情况
            status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL
        }

        if (TextUtils.isEmpty(content)) {
            return status
        }

        // 只取 &FailMsg 标记之前的内容
        if (content != null && content.contains("&FailMsg")) {
            val matchList = Regex("&FailMsg").split(content, 0)
            val resultArray = matchList.toTypedArray()
            content = resultArray[0]
        }
        if (TextUtils.isEmpty(content)) return status

        try {
            val customData = v2Msg.cloudCustomData

            // A null parse result throws through !! and is printed, which leaves the content
            // unchanged.
            if (TextUtils.isEmpty(customData).not()) {
                val imMsgCustomInfoBean =
                    JsonUtils.fromJsonClass(customData, IMMsgCustomInfoBean::class.java)!!

                val violationContent = imMsgCustomInfoBean.violationContent

                if (v2Msg.isSelf && TextUtils.isEmpty(violationContent).not()) {
                    content = violationContent
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        applySpans(v2Msg, textView, content)

        return status
    }

    private fun applySpans(v2Msg: V2TIMMessage, textView: TextView, content: String?){
        if (content == null) return

        // A non-empty result from getViolationText becomes the builder's text instead of content.
        var violationstr = getViolationText(v2Msg)

        var text = SpannableStringBuilder(content)

        // If there is a violation string, use a new SpannableStringBuilder for it
        if (!TextUtils.isEmpty(violationstr)) {
            text = SpannableStringBuilder(violationstr)
        }

        // The pattern matches bracketed tokens without whitespace lazily, so "[a][b]" gives two
        // matches. Each match is loaded as an emoji bitmap, scaled to 70 by 70 pixels and laid
        // over its bracket range. Tokens with no bitmap stay as plain text.
        val pattern = Pattern.compile("\\[(\\S+?)\\]")
        val matcher = pattern.matcher(content)

        while (matcher.find()) {
            val txt = matcher.group()
            // 加载表情图片
            val context = ViewUtils.getAppContext()
            val bitmap = context.let { EmojiImageUtil.loadEmojiBitmap(it, txt) }
            val newSize = 70 // px
            val resizedBitmap = bitmap?.let { EmojiImageUtil.scaleBitmap(it, newSize, newSize) }
            if (resizedBitmap != null) {
                val imageSpan = ImageSpan(context, resizedBitmap)
                text.setSpan(
                    imageSpan,
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        // 群@成员添加点击样式
        val groupAtUserList = v2Msg.groupAtUserList
        val customData = v2Msg.cloudCustomData
        // Mention spans are only tried when the message has group @ user ids and cloud custom data
        // to read atUserNameList from.
        if (groupAtUserList.isNotEmpty() && customData.isNotEmptyOrNull()) {
            try {
                val customDataMap = JsonUtils.fromJsonClass(customData, HashMap::class.java)
                val familyMentionList: MutableList<String> = mutableListOf()
                if (!customDataMap.isNullOrEmpty()) {
                    val atUserList = customDataMap["atUserNameList"]
                    if (atUserList is List<*>) {
                        atUserList.forEach {
                            if (it is String) {
                                familyMentionList.add(it)
                            }
                        }
                    }
                }
                // Each @word in content is paired, in order, with the next group @ user id. A span
                // is added only when the word without its '@' is in atUserNameList, and index
                // advances only then. For example, "@Ann @Bob hi" with ids [1,2] and names [Bob]
                // skips "@Ann" and gives "@Bob" id 1.
                val familyMentionMatcher = Pattern.compile("@[^\\s]+").matcher(content)
                var index = 0
                while (familyMentionMatcher.find() && index < groupAtUserList.size) {
                    val group = familyMentionMatcher.group()
                    val userid = groupAtUserList.getOrNull(index)
                    if (!TextUtils.isEmpty(userid)) {// 存在群@id
                        val subGroup = group.substring(1)
                        if (familyMentionList.contains(subGroup)){
                            val data = FamilyMentionInfo(userId = AppUtil2.parseLongSafe(userid), name = group.substring(1))
                            val span = FamilyMentionSpan(data, true)
                            text.setSpan(span, familyMentionMatcher.start(), familyMentionMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            index++
                        }

                    }
                }
            } catch (_: Exception) {
            }
        }

        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance() // 使TextView支持链接点击
    }

    override fun convert(helper: BaseViewHolder, item: IMMsgBean) {
        bindMessage(helper, item)
    }

    /**
     * 获取消息自定义附加字段中的违规内容
     */
    private fun getViolationText(v2Msg: V2TIMMessage): String? {
        // 只需要自己发消息的内容
        if (!v2Msg.isSelf) return ""
        var violation: String? = null
        val customData = v2Msg.cloudCustomData
        if (TextUtils.isEmpty(customData)) return ""

        if (customData.contains("ViolationContent")) return ""

        try {
            val data = Gson().fromJson(customData, IMMsgCustomInfoBean::class.java)
            violation = data.violationContent
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return violation.textOrDefault()
    }
}
