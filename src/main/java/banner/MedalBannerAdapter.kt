/*
 * The banner calls onCreateHolder for page views and onBindView with each page's MedalBannerImage:
 * img is loaded into the view and status sets its opacity.
 */
package banner

import android.view.ViewGroup
import android.widget.ImageView
import app.util.loadImage
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.holder.BannerImageHolder
import zyxd.ycm.live.data.MedalBannerImage

/** The medal details banner: one medal image a page; a medal not yet lit is drawn faded. */
class MedalBannerAdapter(data: List<MedalBannerImage>) : BannerAdapter<MedalBannerImage, BannerImageHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // FIT_CENTER scales the whole medal into the page without cropping.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return BannerImageHolder(imageView)
    }

    override fun onBindView(holder: BannerImageHolder, data: MedalBannerImage, position: Int, size: Int) {
        holder.imageView.loadImage(data.img)
        // Set both ways on every bind, since a recycled holder would otherwise keep the previous
        // medal's opacity.
        holder.imageView.alpha = if (data.status) 1f else 0.4f
    }
}
