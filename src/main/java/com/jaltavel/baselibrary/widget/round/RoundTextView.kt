/*
 * An AppCompatTextView that keeps its background and stroke in a RoundDelegate built from its XML
 * attributes. The delegate's corners are updated after each layout, and measuring can make the
 * view square. The colour setters change the delegate, not the View's own background.
 */
package com.jaltavel.baselibrary.widget.round

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import roundview.RoundDelegate

class RoundTextView : AppCompatTextView {
    val delegate: RoundDelegate

    /**
     * The two-argument constructor, used for XML inflation, passes a default style attribute of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The delegate is created only after the super constructor has returned.
        delegate = RoundDelegate(this, context, attrs)
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (this.delegate.isRadiusHalfHeight()) {
            // A height of 48 gives a radius of 24, the usual pill-shaped button.
            this.delegate.setCornerRadius(this.height / 2)
        } else {
            this.delegate.refresh()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This uses the size from the previous layout, so the first measure is never squared. A
        // 120×40 view becomes EXACTLY 120 on both axes.
        if (this.delegate.isWidthHeightEqual() && this.width > 0 && this.height > 0) {
            val measureSpec: Int = Math.max(this.width, this.height)
            super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(measureSpec, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measureSpec, View.MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 设置背景色
     */
    fun setBgColor(color: Int) {
        // Passes the colour to the delegate instead of calling the View's own setBackgroundColor.
        delegate.setBackgroundColor(color)
    }

    /**
     * 设置加边色
     */
    fun setStrokeColor(color: Int) {
        // The stroke colour exists only in the delegate; no field of this class holds it.
        delegate.setStrokeColor(color)
    }

}
