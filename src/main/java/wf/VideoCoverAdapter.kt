package wf

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.AppUtil2
import app.media.ImageLoader3
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyVideoCoverListData

/**
 * The video show covers, two a row: a cover shows its first frame and its review state; the
 * blank item (id 0, no url) shows the add tile.
 */
class VideoCoverAdapter : BaseQuickAdapter<MyVideoCoverListData, BaseViewHolder>(R.layout.fjsl_holder_item_cover_video) {

    override fun convert(holder: BaseViewHolder, item: MyVideoCoverListData) {
        val blank = item.coverId == 0L && item.coverUrl.isEmpty()
        holder.getView<ImageView>(R.id.cover_add).visibility = if (blank) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.cover_re).visibility = if (blank) View.GONE else View.VISIBLE
        if (blank) return
        ImageLoader3.load(holder.getView<ImageView>(R.id.item_coverimg), AppUtil2.buildFullUrl(item.coverUrl))
        val status = item.getStatus()
        holder.getView<TextView>(R.id.match_text).apply {
            text = status
            visibility = if (status.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
