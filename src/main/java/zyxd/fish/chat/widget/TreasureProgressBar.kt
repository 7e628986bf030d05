/*
 * Draws a pill-shaped bar in two passes: the track paint over the whole view, then the fill paint
 * from the left edge across the progress share of the width. setProgress clamps the value and asks
 * for a redraw.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆角横向进度条（家族宝箱任务、资料完成度），进度 0–100。
 */
class TreasureProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var progress = 0f
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33FFFFFF") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF6C59") }
    private val rect = RectF()

    fun setProgress(progress: Float) {
        // Out-of-range values are clamped, so 150 draws full and -5 draws empty.
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    fun getProgress(): Float = progress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the height as the corner radius gives fully rounded ends.
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // The same rect is reused with only its right edge moved: progress 40 on a 200px-wide view
        // fills 0 to 80px.
        rect.right = width * progress / 100f
        canvas.drawRoundRect(rect, radius, radius, progressPaint)
    }
}
