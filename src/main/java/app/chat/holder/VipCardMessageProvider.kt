package app.chat.holder

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat2.AppRouter
import app.util.dpToPx
import app.util.hide
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.setFakeBold
import app.util.setTextSafely
import app.util.show
import app.util.textOrDefault
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.GiveVipBean
import zyxd.fish.chat.data.bean.GiveVipBeanBody
import zyxd.fish.chat.data.bean.IMMsgBean

class VipCardMessageProvider : BaseChatMessageProvider() {

    override val itemViewType: Int  = 61

    //卡片被点击
    private fun onCardClick(message: V2TIMMessage, giftInfo: GiveVipBeanBody, view: View?) {
        // Jumps target tagUserId for messages sent from this side and userId for received ones.
        val userId: Long = if (message.isSelf) giftInfo.tagUserId else giftInfo.userId
        val teamId = giftInfo.commonLongId
        // The last argument is medalLevel when non-zero, otherwise the team id from commonLongId.
        AppRouter.dispatchAction(
            giftInfo.jumpType,
            giftInfo.jumpUrl,
            userId.toString() + "",
            giftInfo.medalType,
            if (giftInfo.medalLevel != 0) giftInfo.medalLevel.toString() + "" else teamId.toString() + ""
        )
    }

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val message = item.imMessage
        val contentView = createContentLayout(helper)

        contentView.bindMessage(item)
        contentView.inflateContent(R.layout.fjsl_holder_item_card_vip)

        val chatTimeTv = contentView.findChildView<TextView>(R.id.chatTimeTv)
        val rootView = contentView.findChildView<RoundLinearLayout>(R.id.rootLayout)
        bindTimeText(chatTimeTv, helper.absoluteAdapterPosition, message)
        // Squares the top corner on the sender's side. Both corners are set every time because
        // holders are reused.
        if (message.isSelf) {
            rootView?.delegate?.setCornerRadiusTR(0)
            rootView?.delegate?.setCornerRadiusTL(dpToPx(12))
        } else {
            rootView?.delegate?.setCornerRadiusTL(0)
            rootView?.delegate?.setCornerRadiusTR(dpToPx(12))
        }

        // Without a giveVip or body, only the time and corners are bound.
        val giveVip: GiveVipBean? = item.giveVip
        if (giveVip == null) {
            return
        }

        val gift: GiveVipBeanBody
        val temp: GiveVipBeanBody? = giveVip.body
        if (temp == null) {
            return
        }

        gift = temp

        val titleTv = contentView.findChildView<TextView>(R.id.titleTv)
        titleTv.setTextSafely(gift.title)
        setFakeBold(titleTv)

        val contentTv = contentView.findChildView<TextView>(R.id.contentTv)
        // Only non-empty text is parsed as HTML. Null or empty text goes through setTextSafely.
        if (gift.subTitle.isNotEmptyOrNull()) {
            contentTv?.text = Html.fromHtml(gift.subTitle);
        } else {
            contentTv.setTextSafely(gift.subTitle)
        }

        val lookTv = contentView.findChildView<TextView>(R.id.lookTv)
        if (gift.bottomButtonText.isNotEmptyOrNull()) {
            lookTv?.text = Html.fromHtml(gift.bottomButtonText);
        } else {
            lookTv.setTextSafely(gift.bottomButtonText.textOrDefault("去查看"))
        }
        // Hidden first so a reused holder never keeps a stale button. isShowBottom 0 shows it
        // always, 1 only on own messages, 2 only on received ones, and any other value leaves it
        // hidden.
        lookTv.hide()
        when (gift.isShowBottom) {
            0 -> lookTv.show()
            1 -> if (message.isSelf) lookTv.show()
            2 -> if (!message.isSelf) lookTv.show()
        }

        rootView?.setOnClickListener {
            onCardClick(message, gift, it)
        }

        val iconIv = contentView.findChildView<ImageView>(R.id.imageIv)
        // Family-invite cards use the family logo as the default image.
        if (gift.title.contains("邀请你加入家族")){
            iconIv.loadImage(gift.icon, defaultImage = R.mipmap.app_ic_family_logo)
        }else{
            iconIv.loadImage(gift.icon)
        }
    }
}
