/*
 * Binds each CydevexMainDataOv row of a received-card list: the avatar, the tag icon, the sender
 * title and a status area. The status area's text, icon, background and star count depend on
 * showStatus.
 */
package app.cydevex.dialog

import android.widget.ImageView
import android.widget.TextView
import app.media.AppUtil2
import app.media.ImageOptions
import app.util.ViewUtils
import app.util.loadTransformedImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.CydevexMainDataOv
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout

class CydevexMainAdapter :
    BaseQuickAdapter<CydevexMainDataOv, BaseViewHolder>(R.layout.holder_item_cydevex_my) {

    override fun convert(holder: BaseViewHolder, item: CydevexMainDataOv) {
        // The icon path is expanded to a full URL by AppUtil2, with avatar defaults as the
        // fallback image.
        holder.getView<ImageView>(R.id.avatarIv)?.let { it.loadTransformedImage(url = AppUtil2.toFullUrl(item.icon), defaultImage = ImageOptions.avatarOptions()) }
        holder.getView<ImageView>(R.id.tagIv)?.setImageResource(TagResources.INSTANCE.getTagIcon(item.tag))
        holder.setText(R.id.titleTv, "收到了${item.name}发送的密语纸片")
        // For status 0 this text is replaced below by costStar alone.
        holder.setText(R.id.costStarTv, "x${item.costStar}")

        val overlay = holder.getView<RoundLinearLayout>(R.id.costStarLayout)
        val statusTv = holder.getView<TextView>(R.id.statusTv)
        val starLeft = holder.getView<TextView>(R.id.costStarTv)
        val iconIv = holder.getView<ImageView>(R.id.statusIconIv)

        // Hidden on every bind because holders are reused; only status 0 shows it again, so opened
        // or replied rows never keep a star count.
        ViewUtils.hide(starLeft)
        // Only 0 (tap to open), 1 (opened) and 2 (replied) are handled; any other value leaves the
        // status text, icon and background from the holder's previous item.
        when (item.showStatus) {
            0 -> {
                statusTv?.let { ViewUtils.setTextSafely(it, "点击拆开") }
                starLeft?.let { ViewUtils.setTextSafely(it, item.costStar) }
                // show
                ViewUtils.show(starLeft)
                iconIv.setImageResource(R.mipmap.app_ic_cydevex_star2)
                overlay.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_FFC353))
            }
            1 -> {
                statusTv?.let { ViewUtils.setTextSafely(it, "已拆开") }
                iconIv.setImageResource(R.mipmap.app_ic_cydevex_right)
                overlay.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_EEEEEE))
            }
            2 -> {
                statusTv?.let { ViewUtils.setTextSafely(it, "已回复") }
                iconIv.setImageResource(R.mipmap.app_ic_cydevex_msg)
                overlay.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_F8F8F8))
            }
        }
    }
}
