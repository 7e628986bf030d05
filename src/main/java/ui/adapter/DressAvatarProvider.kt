/*
 * Dress-list provider that lets the base DressItemProvider bind the common fields first, then
 * loads an image from the path AppUtil2.buildEntranceEffectPath derives from the item's icon.
 */
package ui.adapter

import android.widget.ImageView
import app.media.AppUtil2
import app.media.imageLoad
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

class DressAvatarProvider : DressItemProvider() {
    override val layoutId: Int
        get() = R.layout.holder_dress_show_item_effect

    override fun bindDressInfo(helper: BaseViewHolder, data: MyDressInfoData) {
        super.bindDressInfo(helper, data)
        val url = AppUtil2.buildEntranceEffectPath(data.icon)
        helper.getView<ImageView>(R.id.dressShowContentIcon).imageLoad(url)
    }

    /**
     * The multi-type adapter picks this provider for items whose type is 3.
     */
    override val itemViewType: Int
        get() = 3
}
