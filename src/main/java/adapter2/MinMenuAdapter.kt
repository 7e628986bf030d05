/*
 * Binds each MineMenuBean to one row of fjsl_holder_item_min_menu: its title goes into the text
 * view, its icon is loaded through loadImage, and a red marker is shown only when showRed is true.
 */
package adapter2

import android.widget.ImageView
import android.widget.TextView
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import zyxd.ycm.live.data.MineMenuBean

class MinMenuAdapter() :
    BaseQuickAdapter<MineMenuBean, BaseViewHolder>(R.layout.fjsl_holder_item_min_menu) {
    override fun convert(
        holder: BaseViewHolder,
        item: MineMenuBean
    ) {
        holder.getView<TextView>(R.id.menuTv).text = item.title
        holder.getView<ImageView>(R.id.menuIconIv)
            .loadImage(item.icon)

        // setGone hides the view when passed true, so negating showRed shows the marker only for
        // flagged items, and setting it on every bind stops a recycled row keeping the last item's
        // marker.
        holder.setGone(R.id.redView, !item.showRed)
    }
}
