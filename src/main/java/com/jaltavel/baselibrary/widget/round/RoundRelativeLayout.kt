/*
 * A RelativeLayout whose rounded styling is kept in a RoundDelegate created from the XML
 * attributes. After every layout the corner radius is either set to half the height or refreshed,
 * and measuring can force the view into a square.
 */
package com.jaltavel.baselibrary.widget.round

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import roundview.RoundDelegate

class RoundRelativeLayout(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    val delegate: RoundDelegate

    init {
        delegate = RoundDelegate(this, context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (delegate.isRadiusHalfHeight()) {
            // For example, height 120 → radius 60, so the short sides are fully rounded.
            delegate.setCornerRadius(height / 2)
        } else {
            delegate.refresh()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // width and height reflect the last completed layout, so they stay 0 on the first pass and
        // the normal measure is kept. A 240×160 view gets two EXACTLY 240 specs.
        if (delegate.isWidthHeightEqual() && width > 0 && height > 0) {
            val max = Math.max(width, height)
            super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY)
            )
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
