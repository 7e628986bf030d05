package zyxd.ycm.live.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** Ring that fills clockwise from the top as progress runs from 0 to the total (100 unless set). */
class FMyCircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var totalProgress = 100
    private var progress = 0
    private val strokeWidthPx = 4f * resources.displayMetrics.density
    private val arcBounds = RectF()

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        color = Color.parseColor("#33FFFFFF")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FF5C8D")
    }

    fun setTotalProgress(total: Int) {
        totalProgress = if (total > 0) total else 100
        invalidate()
    }

    fun setProgress(value: Int) {
        progress = value.coerceIn(0, totalProgress)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidthPx / 2
        arcBounds.set(half, half, width - half, height - half)
        canvas.drawArc(arcBounds, 0f, 360f, false, backgroundPaint)
        canvas.drawArc(arcBounds, -90f, 360f * progress / totalProgress, false, progressPaint)
    }
}
