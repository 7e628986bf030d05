/*
 * Binds gift messages into the chat list in two forms: a family gift when sendGiftUserList has
 * entries, and a plain gift otherwise. bindMessage first writes the gift's price and sender into
 * the message's custom info and back into cloudCustomData. It then inflates the matching layout
 * into the content layout and fills in the name, count, time, background and images. Clicks go
 * either to AppRouter or to the optional GiftListener, and a null listener makes the gift buttons
 * do nothing.
 */
package app.chat.holder

import app.task.UserHelper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat2.AppRouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import app.media.AppUtil2
import app.media.ImageLoader3
import app.media.JsonUtils
import app.util.buildHighlightedText
import app.util.hide
import app.util.loadImage
import app.util.setClickListener
import app.util.setFakeBold
import app.util.setTextSafely
import app.util.show
import app.util.switchGone
import app.util.switchVisible
import app.chat4.GiftListener
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.FBaseCommonMessageLayout
import zyxd.fish.chat.data.bean.IMMsgBean

class GiftMessageHolder(private val listener: GiftListener?) : BaseChatMessageProvider() {

    override val itemViewType: Int = 7

    private fun onSendUserClick(user: FamilyGiftUser?, view: View) {
        AppRouter.dispatchAction(12, fromUserId = user?.userId.toString())
    }

    private fun onFamilyGiftClick(giftMsg: GiftMsg, view: View) {
        listener?.onGiftMsgReceived(giftMsg)
    }

    private fun onGiftResendClick(giftMsg: GiftMsg, view: View) {
        listener?.onGiftSelect(Gift.create(giftMsg), giftMsg.giftNum)
    }

    private fun bindGiftImages(msg: GiftMsg, layout: FBaseCommonMessageLayout, self: Boolean, isFamilyGift: Boolean) {
        // This is the fallback URL: giftUrl with giftId and ".png" appended, so a giftUrl of
        // "gifts/" and a giftId of 12 give "gifts/12.png".
        val giftUrl = msg.run { giftUrl + giftId + ".png" }
        // A giftUrl that already contains ".png" is used as it is; otherwise the built fallback is
        // used.
        val imageUrl = msg.giftUrl.takeIf { it.contains(".png") } ?: giftUrl
        val leftIv = layout.findChildView(R.id.giftIconLeftIv) as ImageView?
        val rightIv = layout.findChildView(R.id.giftIconIv) as ImageView?
        when {
            isFamilyGift -> {
                val placeHolder = R.mipmap.fjsl_lib_iv_bg_gift
                ImageLoader3.loadWithPlaceholder(leftIv, imageUrl, placeHolder)
                leftIv.show()
                rightIv.show()
            }
            self -> {
                ImageLoader3.loadWithPlaceholder(leftIv, imageUrl, R.mipmap.fjsl_lib_iv_bg_gift)
                leftIv.show()
            }
            else -> {
                ImageLoader3.loadWithPlaceholder(rightIv, imageUrl, R.mipmap.fjsl_lib_iv_bg_gift)
                leftIv.hide()
                rightIv.show()
            }
        }
    }

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val message = item.imMessage
        val contentLayout = createContentLayout(helper)
        // A null giftMsg returns here, after createContentLayout has already run but before
        // anything else is bound.
        val giftMsg = item.giftMsg ?: return
        val msgCustomInfoBean = item.msgCustomInfoBean
        // The price and sender id go through the safe parsers. The updated bean is then serialized
        // with nulls into cloudCustomData and set back on the item before
        // contentLayout.bindMessage(item) runs.
        msgCustomInfoBean.income = AppUtil2.parseIntSafe(giftMsg.giftPrice)
        msgCustomInfoBean.incomeUserId = AppUtil2.parseLongSafe(giftMsg.userId)
        message.cloudCustomData = JsonUtils.toJsonWithNulls(msgCustomInfoBean)
        item.setMsgCustomInfoBean(msgCustomInfoBean)
        contentLayout.bindMessage(item)
        // A null sender list counts as not a family gift.
        val isFamilyGift = giftMsg.sendGiftUserList?.isNotEmpty() ?: false
        if (isFamilyGift) {
            contentLayout.inflateContent(R.layout.holder_item_chat_gift_family)
            val giftIv = contentLayout.findChildView(R.id.giftIconIv) as ImageView?
            val sendUser = giftMsg.sendGiftUserList?.getOrNull(0)
            val giftSendUserTv = contentLayout.findChildView(R.id.giftSendUserTv) as TextView?
            val aimsName = giftMsg.aimsName
            // aimsName is highlighted in main_color2 and made bold inside this text.
            val giftString = "送给 $aimsName"
            giftSendUserTv.setTextSafely(
                giftString.buildHighlightedText(
                    arrayOf<String?>(aimsName),
                    color = R.color.main_color2,
                    bold = true
                )
            )
            // The family icon shows giftMsg.avatar with an 8f radius. Tapping it dispatches
            // AppRouter action 12 with the first sender's userId, and with no first sender the
            // argument is the string "null".
            giftIv.loadImage(giftMsg.avatar, radius = 8f)
            giftIv.show()
            giftIv.setClickListener { view ->
                onSendUserClick(sendUser, view)
            }
            val sendGiftIv = contentLayout.findChildView(R.id.sendGiftIv) as TextView?
            val text: String = when {
                UserHelper.isCurrentUser(AppUtil2.parseLongSafe(message.sender)) -> "继续赠送"
                UserHelper.isCurrentUser(sendUser?.userId ?: 0L) -> {
                    // This mutates giftMsg, so onFamilyGiftClick later hands the listener a list
                    // whose only entry is built from senderId, senderName and senderLog.
                    giftMsg.sendGiftUserList = mutableListOf(
                        FamilyGiftUser(
                            AppUtil2.parseLongSafe(giftMsg.senderId),
                            giftMsg.senderName,
                            giftMsg.senderLog
                        )
                    )
                    "回赠礼物"
                }
                else -> "我也要送"
            }
            sendGiftIv.setTextSafely(text)
            sendGiftIv.setClickListener { view ->
                onFamilyGiftClick(giftMsg, view)
            }
        } else {
            contentLayout.inflateContent(R.layout.fjsl_holder_item_chat_gift)
            val text: String = when {
                // For plain gifts, messages from others get "回赠同款" and own messages get "继续赠送".
                // The button's visibility then follows !giftMsg.isProp, and a click reselects the
                // same gift with its giftNum through the listener.
                !message.isSelf -> "回赠同款"
                else -> "继续赠送"
            }
            val sendGiftIv = contentLayout.findChildView(R.id.sendGiftIv) as TextView?
            sendGiftIv.setTextSafely(text)
            sendGiftIv.switchVisible(!giftMsg.isProp)
            sendGiftIv.setClickListener { view ->
                onGiftResendClick(giftMsg, view)
            }
            // Earnings are set only in the plain gift layout.
            contentLayout.setTextById(R.id.giftPriceTv, giftMsg.earnings)
        }
        // From here on, the steps run for both layouts against whichever one was just inflated.
        contentLayout.findChildView<View>(R.id.giftSendUserTv).switchVisible(isFamilyGift)
        val timeTv = contentLayout.findChildView(R.id.chatTimeTv) as TextView?
        val pos = helper.absoluteAdapterPosition
        bindTimeText(timeTv, pos, message)
        // moHooTv goes through switchGone with the negated isMoHoo flag.
        contentLayout.findChildView<View>(R.id.moHooTv).switchGone(!giftMsg.isMoHoo)
        setFakeBold(contentLayout.findChildView(R.id.giftNameTv) as TextView?)
        contentLayout.setTextById(R.id.giftNameTv, giftMsg.giftName)
        // The count is shown with an x prefix, so a giftNum of 3 gives "x3".
        contentLayout.setTextById(R.id.giftNumTv, "x${giftMsg.giftNum}")
        val bgBg = contentLayout.findChildView(R.id.giftBackgroundIv) as ImageView?
        val isSelf = message.isSelf
        // Own messages use the right-side background and others use the left-side one, matching
        // the icon side chosen in bindGiftImages.
        when {
            isSelf ->
                bgBg?.setImageResource(R.mipmap.fjsl_chat_page_gift_bg_right)
            else ->
                bgBg?.setImageResource(R.mipmap.fjsl_chat_page_gift_bg_left)
        }
        bindGiftImages(giftMsg, contentLayout, isSelf, isFamilyGift)
    }

    override fun convert(holder: BaseViewHolder, o: IMMsgBean) {
        bindMessage(holder, o)
    }
}
