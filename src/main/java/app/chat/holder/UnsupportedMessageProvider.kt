/*
 * Binds a fallback text row, view type 2. It inflates the shared text layout, binds the time and
 * takes the text from the custom info's extInfo.
 */
package app.chat.holder

import android.widget.TextView
import app.util.textOrDefault
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

// 不支持的消息
class UnsupportedMessageProvider : BaseChatMessageProvider() {
    override fun convert(helper: BaseViewHolder, data: IMMsgBean) {
        bindMessage(helper, data)
    }

    override val itemViewType: Int = 2

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val msg = item.imMessage
        val contentLayout = createContentLayout(helper)
        contentLayout.bindMessage(item)
        contentLayout.inflateContent(R.layout.fjsl_holder_item_chat_text)
        val timeView = contentLayout.findChildView<TextView>(R.id.chatTimeTv)
        bindTimeText(timeView, helper.absoluteAdapterPosition, msg)
        val chatTextTv = contentLayout.findChildView<TextView>(R.id.chatTextTv)
        val extInfo = item.msgCustomInfoBean.extInfo
        val rawText = extInfo.textOrDefault()
        // When textOrDefault gives an empty string, a prompt to upgrade is shown instead; any
        // other text appears unchanged.
        if (rawText.isEmpty()) {
            chatTextTv?.text = "对方给您发送了新消息，当前版本暂不支持，请升级最新版本查看"
        } else {
            chatTextTv?.text = rawText
        }

    }

}
