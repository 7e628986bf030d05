/*
 * Renders one dress item with view type DressMultiAdapter.De1. The base provider's bindDressInfo
 * runs first. Then the item's icon path goes through AppUtil2.buildWebpFilePath, and the result is
 * loaded into the content icon view with ImageLoader3.
 */
package ui.adapter

import android.widget.ImageView
import app.media.AppUtil2
import app.media.ImageLoader3
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

/**
 * 气泡
 */
class DressBubbleProvider : DressItemProvider() {

    override val itemViewType: Int
        get() = DressMultiAdapter.De1

    override val layoutId: Int
        get() = R.layout.holder_dress_show_item_bubble

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindDressInfo(holder, item as MyDressInfoData)
    }

    override fun bindDressInfo(helper: BaseViewHolder, item: MyDressInfoData) {
        super.bindDressInfo(helper, item)
        var url = item.icon
        url = AppUtil2.buildWebpFilePath(url)
        val imageView = helper.getView<ImageView>(R.id.dressShowContentIcon)
        ImageLoader3.load(imageView, url)
    }
}
