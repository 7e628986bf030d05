/*
 * Shows a star dialog whose texts are picked from mine, payRequired and starConfig each time it
 * appears, so callers set those fields before show(). On show, bindOnShow fills the title, the
 * price line, the button and the stock line. On tap, onBuyClick closes the dialog and calls
 * BuyStarListener.onBuy only when the button shows a buy label, while the close icon just
 * dismisses. The same button thus works either as the purchase trigger or as an acknowledgement.
 */
package app.cydevex.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import app.ui.dialog.BaseDialog
import app.util.ViewUtils
import app.util.buildHighlightedText
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.StarConfigRep
import com.jaltavel.baselibrary.widget.round.RoundTextView

class BuyStarDialog(
    private val activity: Activity,
    private val listener: BuyStarListener?
) : BaseDialog(activity) {

    // 入参
    var mine: Boolean = false        // 星星是不是自己的
    var payRequired: Boolean = true  // 是否需要支付
    /**
     * A null config counts as zero for addStar, secretStar and costAddStar.
     */
    var starConfig: StarConfigRep? = null

    override val layoutId: Int get() = R.layout.dialog_cydevex_buy_star

    override fun onContentReady() {
        super.onContentReady()

        // Registered as the show listener so the texts are bound again on every show, picking up
        // field changes made between shows.
        setOnShowListener(::bindOnShow)
        ViewUtils.setClickListener(findViewById<RoundTextView>(zyxd.ycm.live.R.id.buyButton), ::onBuyClick)
        ViewUtils.setClickListener(findViewById<ImageView>(zyxd.ycm.live.R.id.closeIv), ::onCloseClick)
    }

    private fun bindOnShow(dia: DialogInterface) {
        // Hidden first so a stock line from an earlier show does not linger; only the own-stock
        // branch below shows it again.
        ViewUtils.hide(findViewById(zyxd.ycm.live.R.id.lastLengthTv))
        // 主要用于更新UI
        val addStar = starConfig?.addStar ?: 0
        val secretStar = starConfig?.secretStar ?: 0

        // When payRequired is false, takeIf yields null and the run branch below shows a gift
        // message instead of a price.
        payRequired?.takeIf { it }?.let {
            val costAddStar = starConfig?.costAddStar ?: 0
            // Example: costAddStar 50 and addStar 10 give "是否花费 50金币 购买 星星×10", with the string
            // "50" passed for highlighting in main_color2, bold.
            val price = "是否花费 ${costAddStar}金币 购买 星星×${addStar}".buildHighlightedText(
                arrayOf(costAddStar.toString()),
                color = R.color.main_color2, bold = true,
            )

            // mine with secretStar 3 shows "剩余数量：3" and a "好的" button; mine with 0, or not mine,
            // offers the purchase.
            if (mine) {
                // 自己的星星，那么要区分是否有库存。
                if (secretStar == 0) {
                    // 尚无库存，依然是按需购买。
                    ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyTitleTv), "购买星星")
                    ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyPriceTv), price)
                    ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyButton), "立即购买")
                } else {
                    // 已有库存需要显示提示。
                    ViewUtils.show(findViewById(zyxd.ycm.live.R.id.lastLengthTv))
                    ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.lastLengthTv), "剩余数量：$secretStar")

                    // 提示已有库存，只需要点“好的”继续
                    ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyTitleTv), "我的星星")
                    ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyPriceTv), "（可以用于抓取纸片与拆封纸片）")
                    ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyButton), "好的")
                }
            } else {
                ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyTitleTv), "你的星星不足")
                ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyPriceTv), price)
                ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyButton), "立即购买")
            }
        } ?: kotlin.run {
            ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyTitleTv), "恭喜获得")
            ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyPriceTv), "星星×${addStar}")
            ViewUtils.setTextSafely(findViewById(zyxd.ycm.live.R.id.buyButton), "好的")
        }
    }

    private fun onBuyClick(view: View) {
        dismiss()
        // Dismisses first, then calls onBuy only if the label contains "购买", which is the "立即购买"
        // cases; the "好的" labels just close the dialog.
        if (findViewById<RoundTextView>(zyxd.ycm.live.R.id.buyButton)?.text?.toString()?.contains("购买") == true) {
            listener?.onBuy()
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    interface BuyStarListener {
        fun onBuy()
    }
}
