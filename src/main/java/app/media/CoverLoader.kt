/*
 * Chooses how to display a cover path: a path containing "svga" goes to the SVGA view, and any
 * other path goes to the ImageView. Before loading, each branch makes one view visible and the
 * other invisible, skipping whichever view is null. The two methods share this branching and
 * differ only in the loader call used in the image branch.
 */
package app.media

import android.widget.ImageView
import app.util.ViewUtils
import com.opensource.svgaplayer.SVGAImageView

object CoverLoader {

    fun showCoverLegacy(coverPath: String, iv: ImageView?, svga: SVGAImageView?) {
        // This is a substring match, so a path such as "a/svga_icon.png" also takes the SVGA
        // branch.
        if (coverPath.contains("svga")) {
            if (null != svga) ViewUtils.switchVisible(svga, true)
            if (null != iv) ViewUtils.switchInvisible(iv, true)
            AppUtil2.playSvgaWhenActivity(svga, coverPath)
        } else {
            if (null != iv) ViewUtils.switchVisible(iv, true)
            if (null != svga) ViewUtils.switchInvisible(svga, true)
            // Clearing runs only on this branch, so an animation left from an earlier svga path is
            // dropped before the image loads.
            svga?.clear()
            ImageLoader3.loadAvatar(iv, coverPath)
        }
    }

    fun showCover(
        coverPath: String,
        iv: ImageView?,
        svga: SVGAImageView?
    ) {
        if (coverPath.contains("svga")) {
            if (null != svga) ViewUtils.switchVisible(svga, true)
            if (null != iv) ViewUtils.switchInvisible(iv, true)
            AppUtil2.playSvgaWhenActivity(svga, coverPath)
        } else {
            if (null != iv) ViewUtils.switchVisible(iv, true)
            if (null != svga) ViewUtils.switchInvisible(svga, true)
            svga?.clear()
            ImageLoader3.load(iv, coverPath)
        }
    }
}
