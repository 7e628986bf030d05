/*
 * Binds a recall notice row. It shows the time label and one of two fixed texts, chosen by whether
 * the current user sent the recalled message.
 */
package app.chat.holder

import android.widget.TextView
import app.util.ifTrue
import app.util.otherwise
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

/**
 * 撤回消息 Provider
 */
class RecallProvider : BaseChatMessageProvider() {

    override val itemViewType: Int = 12
    override val layoutId: Int = R.layout.fjsl_holder_item_custom_tips

    override fun convert(baseViewHolder: BaseViewHolder, item: IMMsgBean) {
        val imMessage: V2TIMMessage = item.imMessage
        bindTimeText(baseViewHolder.getViewOrNull<TextView>(R.id.chatTimeTv), baseViewHolder.absoluteAdapterPosition, imMessage)
        // The message's own isSelf flag picks the wording, not the position of the row in the
        // list.
        imMessage.isSelf.ifTrue {
            baseViewHolder.setText(R.id.tipsTv, "您撤回了一条消息")
        }.otherwise {
            baseViewHolder.setText(R.id.tipsTv, "对方撤回了一条消息")
        }
    }
}
