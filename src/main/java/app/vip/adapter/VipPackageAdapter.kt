/*
 * Lists VIP price packages and tints each card from two adapter-wide fields. selectedPosition
 * marks the single card drawn with a solid fill. highlighted switches between two color palettes.
 * The setters only store values and do not rebind, so the caller must refresh the list (for
 * example notifyDataSetChanged) for cards already on screen to change.
 */
package app.vip.adapter

import android.widget.ImageView
import app.util.getDimenPx
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.VipPriceInfo
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout

class VipPackageAdapter :
    BaseQuickAdapter<VipPriceInfo, BaseViewHolder>(R.layout.fjsl_holder_item_vip_package) {
    /**
     * Starts at 0, so the first package appears selected before any call.
     */
    private var selectedPosition = 0
    private var highlighted = false

    override fun convert(holder: BaseViewHolder, item: VipPriceInfo): Unit = with(holder) {
        getView<ImageView>(R.id.iconIv).loadImage(item.icon, placeholder = 0)
        setText(R.id.vipDayTv, item.day.toString())
        setText(R.id.presentedTv, item.giveInfo)
        setText(R.id.vipPriceTv, item.price.toString())
        val layout = getView<RoundFrameLayout>(R.id.vipContentLayout)
        val defaultColor: Int
        // The palette is decided first because it drives both the day/gift text colors and the
        // selected card's fill.
        if (highlighted) {
            defaultColor = getDimenPx(R.color.color_BC773B)
        } else {
            defaultColor = getDimenPx(R.color.color_F9AC63)
        }
        setTextColor(R.id.dayTv, defaultColor)
        setTextColor(R.id.vipDayTv, defaultColor)
        setTextColor(R.id.presentedTv, defaultColor)
        // Compared against absoluteAdapterPosition, which counts header rows if any. The selected
        // card is filled with the palette color and has white (-1) price text. Other cards get a
        // lighter background and palette-colored price text.
        if (selectedPosition == absoluteAdapterPosition) {
            layout.delegate.setBackgroundColor(defaultColor)
            setTextColor(R.id.vipPriceUnitTv, -1)
            setTextColor(R.id.vipPriceTv, -1)
        } else {
            val backgroundColor: Int
            if (highlighted) {
                backgroundColor = getDimenPx(R.color.color_F4D5BB)
            } else {
                backgroundColor = getDimenPx(R.color.color_FEF0D8)
            }
            layout.delegate.setBackgroundColor(backgroundColor)
            setTextColor(R.id.vipPriceUnitTv, defaultColor)
            setTextColor(R.id.vipPriceTv, defaultColor)
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun setHighlighted(value: Boolean) {
        highlighted = value
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }
}
