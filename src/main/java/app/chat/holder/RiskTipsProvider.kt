/*
 * Base for system tip rows in chat, where the concrete subclass's itemViewType drives which text
 * is shown. bindMessage takes the text from the local bean's extra, falls back to
 * MessageTypeTable.contentMap for that type, overrides it for type 32 and strips a prefix for type
 * 40. showTips then prefixes an icon, colors known phrases and sets a click that dispatches on the
 * local bean's mark parsed as an int.
 */
package app.chat.holder

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.chat.message.MessageTypeTable
import app.chat2.CenteredImageSpan
import app.chat4.ImRequestManager
import app.media.AppUtil2
import app.util.dpToPx
import app.util.isEmptyOrNull
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

abstract class RiskTipsProvider : BaseChatMessageProvider() {

    override val layoutId = R.layout.fjsl_holder_item_custom_tips

    companion object {
        /**
         * Phrases colored inside any tip. The keys match marks handled in onTipClick, but showTips
         * ignores the keys and checks every phrase against every tip.
         */
        private val tipTexts = hashMapOf<Int, String>().apply {
            put(38, "《防骗指南》")
            put(41, "试试给她拨打视频看看吧")
        }

        private fun onTipClick(messageType: Int, userId: String, provider: RiskTipsProvider, view: View) {
            // Mark 41 sends text 14 to the user id, mark 38 sends text 40 with the page's
            // riskTipsUrl, and any other mark does nothing.
            when (messageType) {
                41 -> ImRequestManager.sendText(14, userId)
                38 -> ImRequestManager.sendText(40, provider.getImPageInfo()?.riskTipsUrl)
            }
        }
    }

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val message = item.imMessage
        bindTimeText(helper.getViewOrNull<TextView>(R.id.chatTimeTv), helper.absoluteAdapterPosition, message)
        // Without a local bean only the time label is bound.
        val local = item.imMsgLocalBean
            ?: return
        var text: String? = local.extra
        val type = itemViewType
        if (text.isEmptyOrNull() && MessageTypeTable.contentMap.containsKey(type)) {
            text = MessageTypeTable.contentMap[type] as String?
        }
        if (type == 32) {
            text = if (message.isSelf) {
                "已拒绝守护邀请"
            } else {
                "对方已拒绝守护邀请"
            }
        }
        try {
            // Text of the form prefix#&rest keeps only rest. If the separator occurs twice, split
            // yields three parts and the full text stays.
            if (type == 40 && text != null && text.contains("系统风险提示#&")) {
                val splits = text.split("#&")
                if (splits.size == 2) {
                    text = splits[1]
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val contentLayout = helper.getView<View>(R.id.contentLayout)
        val tipsTv = helper.getView<TextView>(R.id.tipsTv)
        // The faceUrl parameter receives message.userID; an unparsable mark goes through
        // AppUtil2.parseIntSafe.
        showTips(contentLayout, tipsTv, text, message.userID, AppUtil2.parseIntSafe(local.mark))
    }

    override fun convert(holder: BaseViewHolder, `data`: IMMsgBean) {
        bindMessage(holder, `data`)
    }

    fun showTips(
        contentLayout: View, tvTips: TextView?,
        tips: String?, faceUrl: String?, messageType: Int,
    ) {
        // Any null input returns before the listener or the text is set.
        if (tvTips == null || tips == null || faceUrl == null) {
            return
        }
        tvTips.setOnClickListener {
            onTipClick(messageType, faceUrl, this, it)
        }
        // The leading space at index 0 is the slot the icon span covers; without a drawable it
        // stays as plain text.
        val tvText = SpannableString(" $tips")
        AppUtil2.getDrawableById(R.mipmap.fjsl_message_notice_icon)?.let { drawable ->
            contentLayout.setPadding(0, 0, 0, 0)
            tvTips.setPadding(dpToPx(14), dpToPx(2), dpToPx(14), dpToPx(8))
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            val span = CenteredImageSpan(drawable)
            tvText.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // highlight the known clickable phrases; +1 skips the leading space
        for ((_, value) in tipTexts) {
            if (tips.contains(value)) {
                // Only the first occurrence is colored. For tips "查看《防骗指南》" the phrase starts at 2
                // in tips, so 3 in tvText, and spans 3 to 9.
                val start = tips.indexOf(value) + 1
                tvText.setSpan(
                    ForegroundColorSpan(Color.parseColor("#8059FF")),
                    start,
                    start + value.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }

        tvTips.text = tvText
    }
}
