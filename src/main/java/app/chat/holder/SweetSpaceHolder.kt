/*
 * Binds a message row from a fixed layout that shows the sweetSpace title and content as HTML,
 * plus a clock-in button that asks the optional GiftListener to close the gift panel. The time and
 * the button listener are bound before the null checks on sweetSpace and body.
 */
package app.chat.holder

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.util.isNotEmptyOrNull
import app.chat4.GiftListener
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

class SweetSpaceHolder(private val listener: GiftListener?) : BaseChatMessageProvider() {

    override val itemViewType: Int = 59
    override val layoutId: Int = R.layout.fjsl_holder_item_sweet_space

    private fun onClockInClick(view: View) {
        listener?.onGiftPanelClose()
    }

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val message = item.imMessage
        val timeTv = helper.getViewOrNull<TextView>(R.id.chatTimeTv)
        val pos = helper.absoluteAdapterPosition
        bindTimeText(timeTv, pos, message)

        helper.getViewOrNull<View>(R.id.clockInTv)
            ?.setOnClickListener { view -> onClockInClick(view) }

        val spaceData = item.sweetSpace ?: return
        val body = spaceData.body ?: return
        val titleTv = helper.getView<TextView>(R.id.titleTv)
        // Empty content is set to "" instead of being parsed, so a reused row does not keep its
        // previous text; the title below follows the same rule.
        if (body.content.isNotEmptyOrNull()) {
            helper.setText(R.id.contentTv, Html.fromHtml(body.content))
        } else {
            helper.setText(R.id.contentTv, "")
        }

        if (!TextUtils.isEmpty(body.title)) {
            titleTv.text = Html.fromHtml(body.title)
        } else {
            titleTv.text = ""
        }
    }

    override fun convert(holder: BaseViewHolder, o: IMMsgBean) {
        bindMessage(holder, o)
    }
}
