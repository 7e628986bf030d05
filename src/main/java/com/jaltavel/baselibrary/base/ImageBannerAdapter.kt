/*
 * Banner adapter for image URLs. Each page inflates one image layout sized to fill the banner, and
 * the mode fixed at construction picks how the image loads.
 */
package com.jaltavel.baselibrary.base

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.util.ViewUtils
import app.util.loadImage
import app.util.loadTransformedImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.R

class ImageBannerAdapter(
    data: List<String>, private val mode: Int, private val size: Int = 30
) : BannerAdapter<String, BaseViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate = View.inflate(
            parent?.context,
            R.layout.fjsl_holder_item_image_banner,
            null
        )
        inflate?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BaseViewHolder(inflate)
    }

    override fun onBindView(holder: BaseViewHolder?, data: String?, position: Int, size: Int) {
        bindImage(holder, data, position, size)
    }

    /**
     * Mode 1 loads the URL with a 10f corner radius. Mode 2 sets the view to a square of this.size
     * dp (30 by default), which is the constructor value and not the size parameter, and loads it
     * with a 1 dp border. Any other mode loads nothing.
     */
    fun bindImage(holder: BaseViewHolder?, data: String?, position: Int, size: Int) {
        val iv = holder?.getView<ImageView>(R.id.imageIv)
        when (mode) {
            1 -> iv.loadImage(url = data, radius = 10f)
            2 -> run {
                val wh = ViewUtils.dpToPx(this.size)
                // The cast yields null for any other kind of layout params, and the view's size is
                // then left unchanged.
                val lp = iv?.layoutParams as? FrameLayout.LayoutParams
                lp?.width = wh
                lp?.height = wh
                iv?.layoutParams = lp
                iv.loadTransformedImage(data, borderSize = ViewUtils.dpToPx(1), borderColor = -1)
            }
        }
    }
}
