/*
 * Draws a TextView's text twice: first as an outline in a configurable color and width, then
 * normally on top through super.onDraw. The stroke color defaults to transparent, so no outline
 * shows until one is set.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.jaltavel.baselibrary.R

/**
 * 描边的textview
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var strokeColor: Int = 0
    private var strokeWidth: Int = 3

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView, defStyleAttr, 0)
        strokeColor =
            typedArray.getColor(R.styleable.StrokeTextView_strokeTextColor, Color.TRANSPARENT)
        strokeWidth = typedArray.getInt(R.styleable.StrokeTextView_strokeTextWidth, 3)
        typedArray.recycle()
    }


    /**
     * The outline pass borrows the layout's own paint, so its color and style are saved and put
     * back before super draws the fill; strokeWidth goes back to 0, not its earlier value.
     */
    override fun onDraw(canvas: Canvas) {
        val paint = layout.paint
        val textColor = paint?.color
        val style = paint?.style

        // 设置描边颜色和样式
        paint?.color = strokeColor
        paint?.strokeWidth = strokeWidth.toFloat()
        paint?.style = Paint.Style.STROKE

        // 绘制文字描边
        canvas.save()
        canvas.translate(compoundPaddingLeft.toFloat(), (extendedPaddingTop + strokeVerticalOffset()).toFloat())
        layout?.draw(canvas)
        canvas.restore()

        // 恢复原来的颜色和样式
        paint?.color = textColor ?: 0
        paint?.strokeWidth = 0f
        paint?.style = style

        super.onDraw(canvas)
    }

    /**
     * Mirrors TextView's vertical text placement. Example: height 100, paddings 10 and 10, text 50
     * gives box 80; center returns (80-50) shr 1 = 15, bottom returns 30, top returns 0.
     */
    private fun strokeVerticalOffset(): Int {
        val l = layout ?: return 0
        val g = gravity and Gravity.VERTICAL_GRAVITY_MASK
        if (g == Gravity.TOP) return 0
        val boxht = measuredHeight - extendedPaddingTop - extendedPaddingBottom
        val textht = l.height
        if (textht >= boxht) return 0
        return if (g == Gravity.BOTTOM) boxht - textht else (boxht - textht) shr 1
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    fun setStrokeWidth(width: Int) {
        strokeWidth = width
        invalidate()
    }
}
