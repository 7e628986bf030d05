package oe

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

/**
 * Dress items in a grid: icon and name, a border on the picked item and a tag on the worn one
 * (userStatus 2). The first item is picked until the user picks another.
 */
class DressAdapter : BaseQuickAdapter<MyDressInfoData, BaseViewHolder>(R.layout.holder_dress_show_item_icon) {

    var selectedPosition = 0
        private set

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: MyDressInfoData) {
        holder.getViewOrNull<ImageView>(R.id.dressShowContentIcon)?.loadImage(item.icon)
        holder.getViewOrNull<TextView>(R.id.tvName)?.text = item.name
        holder.getViewOrNull<TextView>(R.id.tvSubName)?.text = item.getMode ?: ""
        holder.getViewOrNull<View>(R.id.usingBorder)?.visibility =
            if (holder.absoluteAdapterPosition == selectedPosition) View.VISIBLE else View.INVISIBLE
        holder.getViewOrNull<View>(R.id.usingTag)?.visibility =
            if (item.userStatus == 2) View.VISIBLE else View.GONE
    }
}
