/*
 * Renders a gift chat message inside the shared content layout, filling its name, price and count
 * from the message's gift payload. The gift icon is shown on the side that matches who sent the
 * message. bindMessage must inflate the gift layout before it looks up any child view, and convert
 * just routes the adapter's bind call into it.
 */
package app.chat.holder

import android.widget.ImageView
import android.widget.TextView
import app.media.ImageLoader
import app.util.ViewUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

class GiftMessageProvider : BaseChatMessageProvider() {
    override val itemViewType: Int = 62

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        bindTimeText(
            helper.getViewOrNull<TextView>(R.id.chatTimeTv),
            helper.absoluteAdapterPosition,
            item.imMessage
        )
        val v2Msg = item.imMessage
        val layoutHolder = createContentLayout(helper)
        layoutHolder.bindMessage(item)
        // The gift layout is inflated after bindMessage(item) and before every findChildView
        // lookup, because the gift views only exist once this layout is in place.
        layoutHolder.inflateContent(R.layout.fjsl_holder_item_chat_gift)
        bindTimeText(layoutHolder.findChildView<TextView>(R.id.chatTimeTv), helper.absoluteAdapterPosition, v2Msg)

        val giftNameTv = layoutHolder.findChildView<TextView>(R.id.giftNameTv)
        ViewUtils.switchGoneAll(giftNameTv)

        val customProps = item.customGiveProp
        // With no gift payload or no body, nothing below runs, so the name, price, count and icon
        // views are not set.
        customProps?.body?.let { bean ->
            layoutHolder.setTextById(R.id.giftNameTv, bean.title)
            layoutHolder.setTextById(R.id.giftPriceTv, bean.subTitle)
            layoutHolder.setTextById(R.id.giftNumTv, bean.titleNumText)

            val logLeft = layoutHolder.findChildView<ImageView>(R.id.giftIconLeftIv)
            val logRight = layoutHolder.findChildView<ImageView>(R.id.giftIconIv)

            // Own messages load the icon into the left view and hide the right one; received
            // messages do the reverse, so only one icon is visible.
            if (v2Msg.isSelf) {
                ImageLoader.loadWithPlaceholder(logLeft, bean.icon, 0)
                ViewUtils.show(logLeft)
                ViewUtils.hide(logRight)
            } else {
                ImageLoader.loadWithPlaceholder(logRight, bean.icon, 0)
                ViewUtils.hide(logLeft)
                ViewUtils.show(logRight)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: IMMsgBean) {
        bindMessage(helper, item)
    }
}
