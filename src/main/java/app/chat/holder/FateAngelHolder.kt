/*
 * Binds a chat list row for a message that carries a fateAngelBean: avatar and time come first,
 * then the bubble text, tips, diamond income and an icon taken from the bean's body. convert only
 * forwards to bindMessage, so every bind takes this same path.
 */
package app.chat.holder

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.chat2.ChatUiHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.widget.AvatarView
import app.media.ImageLoader3
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

/**
 * 缘分使者
 */
class FateAngelHolder : TipsProvider() {
    override val itemViewType: Int = 45
    override val layoutId: Int = R.layout.fjsl_holder_item_fate_angel

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val imMessage = item.imMessage
        val avatarIv = helper.getView<AvatarView>(R.id.chatAvatarIv)
        val messageCoverIv = helper.getView<ImageView>(R.id.chatCoverIv)
        val svgaCover = helper.getView<SVGAImageView>(R.id.chatCoverSvga)
        val senderId = imMessage.userID
        ChatUiHelper.bindAvatar(
            avatarIv, messageCoverIv, svgaCover,
            imMessage, senderId, item.msgCustomInfoBean
        )

        val timeTv = helper.getViewOrNull<TextView>(R.id.chatTimeTv)
        val pos = helper.absoluteAdapterPosition
        bindTimeText(timeTv, pos, imMessage)

        // If the bean or its body is null, only the avatar and time are bound, and the text, tips
        // and icon views are left untouched.
        val fateAngelBean = item.fateAngelBean
        if (fateAngelBean != null) {
            val bodyBean = fateAngelBean.body
            if (bodyBean != null) {
                val textTv = helper.getViewOrNull<TextView>(R.id.chatTextTv)
                bindBubbleBackground(textTv, item)

                helper.setText(R.id.chatTextTv, bodyBean.textContent)
                val type = bodyBean.type

                // Any type other than 1 hides itemContentLayout; for example, type 2 makes
                // hideContent true, so setGone hides it.
                val hideContent = type != 1
                helper.setGone(R.id.itemContentLayout, hideContent)

                val tips = bodyBean.tips
                // Empty or null tips return here, so the tips text, diamond income and icon below
                // are not bound for this row.
                if (TextUtils.isEmpty(tips)) {
                    return
                }

                val tipsTv = helper.getView<TextView>(R.id.tipsTv)
                customTipsContent(tipsTv, bodyBean.tipsHrefList, tips)

                val diamondCountTv = helper.getViewOrNull<TextView>(R.id.chatDiamondCountTv)
                ChatUiHelper.showDiamondIncome(item, diamondCountTv)

                val msgCustomInfoBean = item.msgCustomInfoBean
                // The icon loads only for type 1, the same case that keeps itemContentLayout
                // visible, and isOutTime picks ttlIcon over icon.
                if (type == 1) {
                    if (!msgCustomInfoBean.isOutTime) {
                        ImageLoader3.load(helper.getView<ImageView>(R.id.fateAngelIv), bodyBean.icon)
                    } else {
                        ImageLoader3.load(helper.getView<ImageView>(R.id.fateAngelIv), bodyBean.ttlIcon)
                    }
                }
            }
        }
    }


    override fun convert(holder: BaseViewHolder, o: IMMsgBean) {
        bindMessage(holder,o)
    }
}
