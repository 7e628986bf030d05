/*
 * Binds a clock-in card message by inflating its layout into the shared content layout and binding
 * the time. It then rounds the card's top corner on the side away from the sender and fills in the
 * title, content and image from sweetSpace.body. Tapping the card asks the optional GiftListener
 * to close the gift panel.
 */
package app.chat.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import app.util.dpToPx
import app.util.loadImage
import app.util.setClickListener
import app.util.setFakeBold
import app.util.setTextSafely
import app.chat4.GiftListener
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

class SweetClockInHolder(private val listener: GiftListener?) : BaseChatMessageProvider() {

    override val itemViewType: Int = 60

    private fun onClockInClick(view: View) {
        listener?.onGiftPanelClose()
    }

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val message = item.imMessage
        val contentLayout = createContentLayout(helper)
        contentLayout.bindMessage(item)
        contentLayout.inflateContent(R.layout.fjsl_holder_item_sweet_clock_in)
        val timeTv = contentLayout.findChildView(R.id.chatTimeTv) as TextView?
        bindTimeText(timeTv, helper.absoluteAdapterPosition, message)

        val rootLayout = contentLayout.findChildView(R.id.rootLayout) as RoundLinearLayout?
        if (message.isSelf) {
            // Own messages get a square top-right corner and a 12dp top-left corner, and others
            // get the mirror image. This runs before the null checks, so it applies even without
            // body data.
            rootLayout?.delegate?.setCornerRadiusTR(0)
            rootLayout?.delegate?.setCornerRadiusTL(dpToPx(12))
        } else {
            rootLayout?.delegate?.setCornerRadiusTL(0)
            rootLayout?.delegate?.setCornerRadiusTR(dpToPx(12))
        }

        // A missing sweetSpace or body returns here, leaving the title, content, click listener
        // and image unbound.
        val spaceData = item.sweetSpace ?: return
        val body = spaceData.body ?: return

        val titleTv = contentLayout.findChildView(R.id.titleTv) as TextView?
        titleTv.setTextSafely(body.title)
        setFakeBold(titleTv)

        contentLayout.setTextById(R.id.contentTv, body.content)

        rootLayout.setClickListener { view ->
            onClockInClick(view)
        }

        val imageView = contentLayout.findChildView(R.id.imageIv) as ImageView?
        imageView.loadImage(url = body.imgUrl)
    }

    override fun convert(holder: BaseViewHolder, o: IMMsgBean) {
        bindMessage(holder, o)
    }
}
