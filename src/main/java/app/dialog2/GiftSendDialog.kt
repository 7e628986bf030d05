/*
 * Shows one gift-wall entry in a dialog with its icon, name, description, price and collected
 * count, and lets the user pick a quantity and send the gift. giftInfo must be set before
 * onContentReady runs, because the gift views are filled only there. If it is null, those views
 * keep their layout defaults while the buttons are still wired. The quantity popup and this dialog
 * share state through giftNumTv: the popup writes the chosen number into it and reads it back to
 * preselect. Sending dismisses the dialog and then hands the click to the listener given at
 * construction.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat2.ChatUiHelper
import app.dialog.GiftNumDialog
import app.media.AppUtil2
import app.media.CornerPosition as ImageScaleType
import app.media.ViewUtil
import app.media.loadWithCallbackSize
import app.ui.dialog.BaseDialog
import app.util.buildHighlightedText
import app.util.setTextSafely
import app.util.switchVisible
import app.util.textOrDefault
import com.fjshanlian.yikuo.R.color
import com.fjshanlian.yikuo.R.layout
import com.fjshanlian.yikuo.R.mipmap
import com.jaltavel.baselibrary.bean.GiftNumBean
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.R

open class GiftSendDialog(activity: Activity, private val sendClickListener: View.OnClickListener
) : BaseDialog(activity) {

    /**
     * Created once with the dialog and reused on every tap of the quantity area, so its listener
     * is registered once per onContentReady.
     */
    private val giftNumPopup: GiftNumDialog = GiftNumDialog(activity, false)

    var giftInfo: GiftWallVOList? = null

    override val layoutId: Int get() {
        return layout.fjsl_dialog_memorial_gift_send
    }

    override fun onContentReady() {
        super.onContentReady()

        giftInfo?.let { gift: GiftWallVOList ->
            findViewById<ImageView?>(R.id.giftIv).loadWithCallbackSize(
                gift.giftIcon, ImageScaleType.ALL, 5, mipmap.fjsl_lib_iv_bg_gift)

            // Status 1 draws the icon fully opaque, and any other status dims it to 40% opacity.
            if (gift.status == 1) {
                // 已解锁
                findViewById<ImageView?>(R.id.giftIv)?.alpha = 1f
            } else {
                // 未解锁
                findViewById<ImageView?>(R.id.giftIv)?.alpha = 0.4f
            }
            findViewById<TextView?>(R.id.giftNameTv).setTextSafely(gift.giftName)
            findViewById<TextView?>(R.id.descTv).setTextSafely(gift.desc)
            findViewById<RoundTextView?>(R.id.achieveTv).setTextSafely(
                "点亮成就值+" + gift.achieve)
            // The achievement badge appears only for a positive achieve value on a gift whose
            // status is 0, so a gift with status 1 never shows it.
            findViewById<RoundTextView?>(R.id.achieveTv).switchVisible(
                gift.achieve > 0 && gift.status == 0)
            // The price text, or its default when absent, goes through parseTotalPrice, and the
            // resulting Int is what gets displayed.
            val price: Int = ChatUiHelper.parseTotalPrice(gift.price.textOrDefault())
            findViewById<TextView?>(R.id.priceTv).setTextSafely(price)
            findViewById<TextView?>(R.id.giftCuntTv).switchVisible(gift.num > 0)
            // Only the count inside the label is emphasised, in bold black; with num 3 the label
            // reads 已收集3个 with the 3 highlighted.
            findViewById<TextView?>(R.id.giftCuntTv).setTextSafely(("已收集" + gift.num + "个").buildHighlightedText(
                arrayOf(gift.num.toString()), color = color.black, bold = true))

            // The send row, which also anchors the quantity popup, is shown only when giftStatus
            // is 1.
            findViewById<LinearLayout?>(R.id.giftSendLayout).switchVisible(gift.giftStatus == 1)
        }

        findViewById<RoundTextView>(R.id.giftSendTv).setOnClickListener { view: View? -> this.onSendClicked(view) }
        findViewById<ImageView>(R.id.closeIv).setOnClickListener { view: View? -> this.onCloseClicked(view) }

        // Eight preset quantities, each paired with its label, are offered in ascending order from
        // 1 to 3344.
        giftNumPopup.setGifts(listOf(
            GiftNumBean(1, "一心一意"), GiftNumBean(10, "十全十美"),
            GiftNumBean(30, "想你"), GiftNumBean(99, "长长久久"),
            GiftNumBean(188, "要抱抱"), GiftNumBean(520, "我爱你"),
            GiftNumBean(1314, "一生一世"), GiftNumBean(3344, "生生世世")
        )
        )

        giftNumPopup.setOnNumSelectListener(object : GiftNumDialog.GiftNumSelectListener {
            override fun onNumSelected(num: Int) {
                findViewById<TextView?>(R.id.giftNumTv).setTextSafely(num)
            }

            // Restores the upward arrow on the quantity label, which onNumLayoutClicked swapped to
            // the downward one when opening the popup.
            override fun onDismiss() {
                ViewUtil.setTextDrawable(findViewById<TextView?>(R.id.giftNumTv),
                    mipmap.fjsl_base_ic_gift_num_more_up, 2)
            }
        })
        findViewById<RoundFrameLayout>(R.id.giftNumLayout).setOnClickListener { view: View? -> this.onNumLayoutClicked(view) }
    }

    /**
     * Dismisses before forwarding, so the listener runs with the dialog already closing and
     * receives the send button as its view.
     */
    private fun onSendClicked(view: View?) {
        dismiss()
        sendClickListener.onClick(view)
    }

    private fun onCloseClicked(view: View?) {
        dismiss()
    }

    /**
     * Toggles the popup. A tap while it is open closes it; otherwise it preselects the quantity
     * currently shown in giftNumTv, opens 7f above the send row and flips the arrow down.
     */
    private fun onNumLayoutClicked(view: View?) {
        if (!giftNumPopup.isShowing) {
            giftNumPopup.selectByNum(AppUtil2.parseIntSafe("${findViewById<TextView?>(R.id.giftNumTv)?.getText()}"))
            giftNumPopup.showAboveView(findViewById<LinearLayout>(R.id.giftSendLayout), 7f)
            ViewUtil.setTextDrawable(findViewById<TextView?>(R.id.giftNumTv),
                mipmap.base_ic_gift_num_more_down, 2)
        } else {
            giftNumPopup.dismiss()
        }
    }
}
