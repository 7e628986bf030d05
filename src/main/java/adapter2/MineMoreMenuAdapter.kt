/*
 * Binds each MineMenuBean to one row of fjsl_holder_item_mine_more_menu the same way: title text,
 * icon loaded through loadImage, and a red marker that is visible only when showRed is true.
 */
package adapter2

import android.widget.ImageView
import android.widget.TextView
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import zyxd.ycm.live.data.MineMenuBean

class MineMoreMenuAdapter : BaseQuickAdapter<MineMenuBean, BaseViewHolder>(R.layout.fjsl_holder_item_mine_more_menu) {

    override fun convert(
        holder: BaseViewHolder,
        item: MineMenuBean
    ) {

        holder.getView<TextView>(R.id.menuTv).text = item.title
        holder.getView<ImageView>(R.id.menuIconIv)
            .loadImage(item.icon)


        // Set on every bind in both directions, so a reused row never keeps the marker state of a
        // previously bound item.
        holder.setGone(R.id.redView, !item.showRed)
    }
}
