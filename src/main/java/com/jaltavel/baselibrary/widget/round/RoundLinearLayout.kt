/*
 * An open LinearLayout that lets a RoundDelegate, built from XML attributes, draw its rounded
 * look. Corners are refreshed after each layout, and measuring can force equal sides; subclasses
 * inherit both behaviours.
 */
package com.jaltavel.baselibrary.widget.round

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import roundview.RoundDelegate

open class RoundLinearLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    val delegate: RoundDelegate

    init {
        delegate = RoundDelegate(this, context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (delegate.isRadiusHalfHeight()) {
            // With height 64 the radius becomes 32, so the ends are semicircles.
            delegate.setCornerRadius(height / 2)
        } else {
            delegate.refresh()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width and height checked here are from the previous layout, not from the incoming
        // specs. A 300×100 view is remeasured as an exact 300×300 square.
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
