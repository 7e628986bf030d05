/*
 * Lists VIP privileges with an icon, a bold title and a description. Every icon frame is painted
 * with one of two background/stroke color pairs, chosen by a single adapter-wide selected flag.
 */
package app.vip.adapter

import android.widget.ImageView
import android.widget.TextView
import app.util.getDimenPx
import app.util.loadImage
import app.util.setFakeBold
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.VipEquityInfo
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout

class VipPrivilegeAdapter :
    BaseQuickAdapter<VipEquityInfo, BaseViewHolder>(R.layout.fjsl_holder_item_vip_privilege) {
    /**
     * One flag covers the whole list rather than each item; setSelected does not rebind, so rows
     * bound earlier keep their colors until the list is refreshed.
     */
    private var selected = false
    override fun convert(holder: BaseViewHolder, item: VipEquityInfo): Unit = with(holder) {
        getView<ImageView>(R.id.privilegeIcon).loadImage(item.icon, placeholder = 0)
        setText(R.id.privilegeTitleTv, item.title)
        setText(R.id.privilegeDescTv, item.content)
        // Bold is reapplied on every bind, so recycled holders keep the bold title.
        setFakeBold(getView<TextView>(R.id.privilegeTitleTv))

        val layout = getView<RoundFrameLayout>(R.id.privilegeIconLayout)
        // The selected flag picks between the two color pairs for the icon frame's background and
        // stroke.
        if (selected) {
            layout.delegate.setBackgroundColor(getDimenPx(R.color.color_F6E9DD))
            layout.delegate.setStrokeColor(getDimenPx(R.color.color_F4D5BB))
        } else {
            layout.delegate.setBackgroundColor(getDimenPx(R.color.color_FEF0D8))
            layout.delegate.setStrokeColor(getDimenPx(R.color.color_FEE5AA))
        }
    }

    fun setSelected(value: Boolean) {
        this.selected = value
    }
}
