/*
 * Binds red-packet chat items into a content layout created by the base provider. The layout is
 * first bound to the item, the red-packet content is inflated into it, and then the time, text,
 * state and clicked look are filled from the child views. When item.getRedResponse is null, only
 * the time is bound. A tap on the packet is passed to the GiftListener's onImMessageResend with
 * the packet uuId.
 */
package app.chat.holder

import android.view.View
import android.widget.TextView
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import app.util.otherwise
import app.util.yes
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import app.media.AppUtil2
import app.chat4.GiftListener
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

/**
 * 红包信息
 */
class RedPacketProvider(private val listener: GiftListener?) : BaseChatMessageProvider() {
    override val itemViewType: Int = 64
    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val message = item.imMessage

        val layout = createContentLayout(helper)
        layout.bindMessage(item)
        layout.inflateContent(R.layout.chat_layout_red_packet)


        // All child views are found through the layout after the red-packet content has been
        // inflated into it.
        val chatTimeTv = layout.findChildView<TextView>(R.id.chatTimeTv)

        bindTimeText(chatTimeTv, helper.absoluteAdapterPosition, message)

        val getRedResponse = item.getRedResponse
        // This return comes after the time is bound, so the click listener, texts and colours
        // below are not set for this item.
        if (getRedResponse == null){
            return
        }

        // 预处理
        val redPacketIv = layout.findChildView<View>(R.id.redPacketIv)
        val redPacketLayout = layout.findChildView<RoundRelativeLayout>(R.id.redPacketLayout)
        val redPacketTv = layout.findChildView<TextView>(R.id.redPacketTv)
        val redPacketStateTv = layout.findChildView<TextView>(R.id.redPacketStateTv)
        redPacketLayout?.apply {
            setOnClickListener { v ->
                // 打开
                AppUtil2.isActionAllowedB(1000).yes {
                    listener?.onImMessageResend(getRedResponse.uuId, item)
                }
            }
        }

        // 文本
        ViewUtils.setTextSafe(redPacketTv, getRedResponse.content)

        // 状态
        val readPacketMsg = item.msgCustomInfoBean.readPacketMsg
        ViewUtils.setTextSafe(redPacketStateTv, readPacketMsg)
        // The state line is shown only when isNotEmptyOrNull holds for readPacketMsg; the text is
        // set first either way.
        ViewUtils.setVisible(redPacketStateTv, readPacketMsg.isNotEmptyOrNull())

        // 点击态
        val isClick = item.msgCustomInfoBean.isClick
        // Both branches set the alpha and the background, so a reused holder never keeps the
        // previous item's look: when clicked, alpha is 0.4 with color_FFD3C8; otherwise alpha is 1
        // with color_FF8160.
        isClick.yes {
            redPacketIv?.alpha = 0.4F
            redPacketLayout?.delegate?.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_FFD3C8))
        }.otherwise {
            redPacketIv?.alpha = 1F
            redPacketLayout?.delegate?.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_FF8160))
        }
    }

    override fun convert(helper: BaseViewHolder, item: IMMsgBean) {
        bindMessage(helper, item)
    }
}
