package ui.adapter

import android.widget.ImageView
import app.media.AppUtil2
import app.media.CoverLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.MyDressInfoData

/**
 * Provider for displaying dress items with icon content.
 * Shows the icon through an image view and an SVGA view.
 */
class DressIconProvider() :
    DressItemProvider() {
    /**
     * Binds dress item data with icon content to the ViewHolder.
     * Passes the cover path with the image and SVGA views to the cover loader.
     */
    public override fun bindDressInfo(helper: BaseViewHolder, item: MyDressInfoData) {
        // Name, border, tag and expiry text are bound by the base class first.
        super.bindDressInfo(helper, item)
        // The path built from icon goes to showCover together with both the image view and the
        // SVGA view.
        val coverPath: String = AppUtil2.buildSvgaOrWebpPath(item.icon)
        val coverLoader: CoverLoader = CoverLoader
        coverLoader.showCover(
            coverPath,
            helper.getView<ImageView>(R.id.dressShowContentIcon),
            helper.getView<SVGAImageView>(R.id.dressShowContentIconSvga)
        )
    }

    public override val layoutId: Int
        get() = R.layout.holder_dress_show_item_icon

    /**
     * Called when binding data to a ViewHolder.
     */
    public override fun convert(helper: BaseViewHolder, item: Any?) {
        // The cast throws if the item is not MyDressInfoData, so this provider must only receive
        // items of that type.
        bindDressInfo(helper, item as MyDressInfoData)
    }

    /**
     * Returns the view type for icon dress items.
     */
    public override val itemViewType: Int
        get() = 2
}
