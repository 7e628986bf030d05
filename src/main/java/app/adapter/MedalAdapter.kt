package app.adapter

import android.widget.ImageView
import android.widget.TextView
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import zyxd.ycm.live.data.MedalItemResponse

/**
 * Medal grid of a user's medal list (MedalItemResponse) or memorial wall (MedalTypeVOList), in the
 * item layout the screen passes. A medal not yet lit (status 0) is drawn faded.
 */
class MedalAdapter(layoutResId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        when (item) {
            is MedalItemResponse -> bind(holder, item.name, item.thumbImg ?: item.img, item.status)
            is MedalTypeVOList -> bind(holder, item.medalTypeName, item.medalTypeIcon, item.status)
        }
    }

    private fun bind(holder: BaseViewHolder, name: String?, icon: String?, status: Int) {
        holder.getViewOrNull<TextView>(R.id.medalNameTv)?.text = name ?: ""
        holder.getViewOrNull<ImageView>(R.id.medalIconIv)?.let {
            ImageLoader.load(it, icon)
            it.alpha = if (status == 0) 0.4f else 1f
        }
    }
}
