/*
 * Lays its children out in one horizontal row, each one overlapping the one before it by
 * overlapOffset pixels. The row starts at the left edge, or at the right edge when leftToRight is
 * false. onMeasure adds up the child widths, minus one offset for each child after the first, and
 * takes the tallest child as the height. onLayout then places the children in index order and
 * centres each one vertically. Both settings come from XML attributes and can be changed at
 * runtime, which requests a new layout.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.jaltavel.baselibrary.R
import app.util.dpToPx
import kotlin.math.max

class AvatarOverlayLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr){

    /**
     * A default of 20 dp, in pixels, which init uses as the fallback when the XML attribute is
     * absent.
     */
    private var overlapOffset: Int = dpToPx(20)

    fun setOverlapOffset(overlapOffset: Int) {
        this.overlapOffset = overlapOffset
        requestLayout()
    }

    private var leftToRight: Boolean = true

    fun setLeftToRight(leftToRight: Boolean) {
        this.leftToRight = leftToRight
        requestLayout()
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AvatarOverlayLayout)
        overlapOffset = a.getDimensionPixelSize(R.styleable.AvatarOverlayLayout_overlapOffset, overlapOffset)
        leftToRight = a.getBoolean(R.styleable.AvatarOverlayLayout_leftToRight, leftToRight)
        a.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var current = if (leftToRight) 0 else width
        val itemCount = childCount
        for (i in 0 until itemCount) {
            val child = getChildAt(i)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            val childTop = (height - childHeight) / 2
            val childBottom = childTop + childHeight
            if (leftToRight) {
                child.layout(current, childTop, current + childWidth, childBottom)
                // Example: three 40 px children with an offset of 20 start at 0, 20 and 40, and
                // each later child covers half of the one before it.
                current += childWidth - overlapOffset
            } else {
                child.layout(current - childWidth, childTop, current, childBottom)
                // Moving leftward, each later child sits overlapOffset pixels into the left side
                // of the previous one.
                current -= childWidth - overlapOffset
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val itemCount = childCount
        var measureWidth = 0
        var measureHeight = 0
        for (i in 0 until itemCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // Three 40 px children with an offset of 20 give 40 + 20 + 20 = 80 px, the same span
            // that onLayout fills.
            measureWidth += if (i == 0) child.measuredWidth else child.measuredWidth - overlapOffset
            measureHeight = max(measureHeight, child.measuredHeight)
        }
        setMeasuredDimension(resolveSize(measureWidth, widthMeasureSpec), resolveSize(measureHeight, heightMeasureSpec))
    }
}
