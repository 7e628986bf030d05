/*
 * A ConstraintLayout whose rounded look comes from a RoundDelegate built from its XML attributes.
 * The delegate is re-applied after each layout, and it can force the view to be square during
 * measuring.
 */
package com.jaltavel.baselibrary.widget.round

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import roundview.RoundDelegate

class RoundConstraintLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    val delegate: RoundDelegate

    init {
        delegate = RoundDelegate(this, context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (delegate.isRadiusHalfHeight()) {
            // Half the height gives fully round ends: a height of 96 gives a radius of 48.
            delegate.setCornerRadius(height / 2)
        } else {
            delegate.refresh()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // width and height hold the sizes from the last layout pass, so on the first pass (both 0)
        // the square rule is skipped. A 200×120 view then gets two EXACTLY 200 specs and becomes
        // 200×200.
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
