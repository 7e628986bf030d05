/*
 * A FrameLayout that hands its rounded background to a RoundDelegate read from XML attributes. The
 * delegate's corner radius is updated after each layout, and the view is measured square when the
 * delegate asks for equal sides.
 */
package com.jaltavel.baselibrary.widget.round

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import roundview.RoundDelegate

class RoundFrameLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    val delegate: RoundDelegate

    init {
        delegate = RoundDelegate(this, context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (delegate.isRadiusHalfHeight()) {
            // A height of 80 gives a radius of 40, which makes a pill shape.
            delegate.setCornerRadius(height / 2)
        } else {
            delegate.refresh()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This uses the sizes from the previous layout, so a view that has not been laid out yet
        // (0×0) is measured normally. 150×90 becomes EXACTLY 150 on both axes.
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
