package zyxd.ycm.live.utils

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Pulls the neighbouring pages of a gallery banner in by [overlapPx] each, so they slide under the
 * current page; the page nearest the centre is drawn on top.
 */
class OverlappingMarginPageTransformer(private val overlapPx: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -overlapPx * position
        page.translationZ = -abs(position)
    }
}
