/*
 * Draws one chat row that holds either a hot emote image or the result of a dice or
 * finger-guessing game. convert builds the shared message layout and binds the time and send
 * state. It then gives emote data to bindEmote, or sends MoreFunctionData by funcType to playDice
 * or playFingerGuessing. Both game paths work the same way: while the custom info's isClick is
 * false, an SVGA animation plays, and when it ends the custom status is saved and the static
 * result image takes its place. Otherwise the result image shows at once. imageIv and
 * svgaImageView are swapped so only one of them is visible.
 */
package app.chat.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.chat2.ChatUiHelper
import app.chat4.GiftListener
import app.media.ActivityUtils
import app.media.ClickThrottle
import app.media.ImageLoader
import app.media.ImageLoader3
import app.media.SvgaHelper
import app.util.ViewUtils
import app.util.ifTrue
import app.util.otherwise
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGACallback
import app.media.SvgaCallback
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.MoreFunctionData
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.FBaseCommonMessageLayout
import zyxd.fish.chat.data.bean.IMMsgBean

/**
 * 功能性消息 Provider（骰子、猜拳、表情等）
 */
class FunctionMsgProvider(
    private val emoteListener: GiftListener?
) : BaseChatMessageProvider() {

    /**
     * The adapter matches this value, through itemViewType, to pick this provider for a row.
     */
    private val viewType = 53

    override val itemViewType: Int = this.viewType

    override fun convert(baseViewHolder: BaseViewHolder, item: IMMsgBean) {
        val imMessage: V2TIMMessage = item.imMessage
        createContentLayout(baseViewHolder).also {
            it.bindMessage(item)
            it.inflateContent(R.layout.fjsl_holder_item_msg_face)
            bindTimeText(it.findChildView(R.id.chatTimeTv) as TextView?, baseViewHolder.absoluteAdapterPosition, imMessage)

            // The send-state area only matters for messages the current user sent, so switchGone
            // gets true for messages from the other side.
            ViewUtils.switchGone(it.findChildView(R.id.stateLayout), !imMessage.isSelf)
            // "37" marks a message whose content was rejected; shown with send state 3
            it.updateSendState(if ("37" == imMessage.localCustomData) 3 else imMessage.status)

            // A non-null emote url wins even when function data is also present. An emote with a
            // null url falls through to the function data, and if both are absent nothing is
            // bound.
            val emoteData = item.emoteHotImgData
            if (emoteData != null && emoteData.url != null) {
                bindEmote(emoteData, it)
            } else {
                item.moreFunctionData?.let { functionData -> dispatchFunction(item, functionData, it) }
            }
        }
    }

    private fun bindEmote(data: EmoteHotImgData, layout: FBaseCommonMessageLayout) {
        // Tapping the failed-send marker posts the emote data on EventBus, and ClickThrottle drops
        // rapid repeat taps.
        layout.findChildView<View>(R.id.chatMsgSendStateFail)?.setOnClickListener {
            ClickThrottle.isFastClick().ifTrue { return@setOnClickListener }
            EventBus.getDefault().post(data)
        }
        val imageView = layout.findChildView(R.id.imageIv) as ImageView?
        imageView?.setOnLongClickListener {
            emoteListener?.onItemLongClick(data.id, imageView)
            true
        }
        // Type 1 emotes load through ImageLoader3, and every other type loads through ImageLoader
        // with the current activity.
        if (data.type == 1) {
            ImageLoader3.load(imageView, data.url)
        } else {
            ImageLoader.loadUrlImage(ActivityUtils.getCurrentActivity(), imageView, data.url)
        }
    }

    private fun dispatchFunction(
        item: IMMsgBean,
        functionData: MoreFunctionData,
        layout: FBaseCommonMessageLayout
    ) {
        // Any funcType other than 1 or 2 binds nothing, so the inflated layout is left as it is.
        when (functionData.funcType) {
            1 -> playDice(item, functionData, layout)
            2 -> playFingerGuessing(item, functionData, layout)
        }
    }

    private fun playDice(
        item: IMMsgBean,
        functionData: MoreFunctionData,
        layout: FBaseCommonMessageLayout
    ) {
        (!item.msgCustomInfoBean.isClick)
            .ifTrue {
                // The animation plays only while isClick is false;
                // otherwise the result image is shown directly.
                playSvga(layout, "family_dice.svga", diceImageRes(functionData.points), object : SvgaCallback() {
                    // The custom status is saved first, then the dice face replaces the animation.
                    override fun onFinished() {
                        markFunctionDone(item)
                        showResultImage(layout, diceImageRes(functionData.points))
                    }
                })
            }
            .otherwise { showResultImage(layout, diceImageRes(functionData.points)) }
    }

    private fun playFingerGuessing(
        item: IMMsgBean,
        functionData: MoreFunctionData,
        layout: FBaseCommonMessageLayout
    ) {
        (!item.msgCustomInfoBean.isClick)
            .ifTrue {
                // This follows the same flow as playDice, but with the finger-guessing asset and
                // its three-image mapping.
                playSvga(layout, "finger_guessing.svga", fingerImageRes(functionData.points), object : SvgaCallback() {
                    override fun onFinished() {
                        markFunctionDone(item)
                        showResultImage(layout, fingerImageRes(functionData.points))
                    }
                })
            }
            .otherwise { showResultImage(layout, fingerImageRes(functionData.points)) }
    }

    /**
     * The static image is hidden before the animation view is shown. If svgaImageView is missing,
     * nothing loads and the callback never fires, so neither the result image nor the saved status
     * happens.
     */
    private fun playSvga(
        layout: FBaseCommonMessageLayout,
        fileName: String,
        resId: Int,
        callback: SVGACallback
    ) {
        ViewUtils.hide(layout.findChildView(R.id.imageIv) as ImageView?)
        val svgaView = layout.findChildView(R.id.svgaImageView) as SVGAImageView?
        ViewUtils.show(svgaView)
        if (svgaView != null) {
            SvgaHelper.loadSvgaWithCallback(svgaView, fileName, resId, callback)
        }
    }

    private fun showResultImage(layout: FBaseCommonMessageLayout, resId: Int) {
        ViewUtils.hide(layout.findChildView(R.id.svgaImageView) as SVGAImageView?)
        // Returns quietly when the row has no imageIv.
        val imageView = layout.findChildView(R.id.imageIv) as ImageView? ?: return
        ViewUtils.show(imageView)
        (imageView.layoutParams as FrameLayout.LayoutParams).apply {
            width = ViewUtils.dpToPx(60)
            height = ViewUtils.dpToPx(60)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = this
        }
        imageView.setImageResource(resId)
    }

    /**
     * Messages whose localCustomData is "37" keep status 37, and all others get 0. The result is
     * then saved back onto the message through ChatUiHelper.
     */
    private fun markFunctionDone(item: IMMsgBean) {
        if ("37" == item.imMessage.localCustomData) {
            item.msgCustomInfoBean.status = 37
        } else {
            item.msgCustomInfoBean.status = 0
        }
        ChatUiHelper.saveCustomInfo(item.imMessage, item.msgCustomInfoBean)
    }

    /**
     * Points 1 to 6 each pick the matching dice face. Any other value, such as 0 or 7, falls back
     * to face 1.
     */
    private fun diceImageRes(type: Int): Int = when (type) {
        1 -> R.mipmap.chat_ic_family_dice_1
        2 -> R.mipmap.chat_ic_family_dice_2
        3 -> R.mipmap.chat_ic_family_dice_3
        4 -> R.mipmap.chat_ic_family_dice_4
        5 -> R.mipmap.chat_ic_family_dice_5
        6 -> R.mipmap.chat_ic_family_dice_6
        else -> R.mipmap.chat_ic_family_dice_1
    }

    /**
     * Points 1 to 3 pick the matching hand image, and any other value shows image 1.
     */
    private fun fingerImageRes(type: Int): Int = when (type) {
        1 -> R.mipmap.chat_ic_family_finger_guessing_1
        2 -> R.mipmap.chat_ic_family_finger_guessing_2
        3 -> R.mipmap.chat_ic_family_finger_guessing_3
        else -> R.mipmap.chat_ic_family_finger_guessing_1
    }
}
