/*
 * Clips the image's normal drawing to a path that is rebuilt on every onDraw. Both setters call
 * invalidate, so a change to either redraws the view.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Image view drawn as a card with rounded corners, or as a circle when isCircle is set. */
class CircleOrCardImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var isCircle = false
        set(value) {
            field = value
            invalidate()
        }
    /**
     * The default is 6dp in pixels, for example 18px at density 3.
     */
    var cornerRadius = 6f * resources.displayMetrics.density
        set(value) {
            field = value
            invalidate()
        }

    private val clip = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        if (isCircle) {
            // The diameter is the shorter side. A 200x120 view gets radius 60 centred at (100,60),
            // so the long sides are cut off.
            clip.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        } else {
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        }
        // Saving and restoring the canvas keeps the clip from applying to anything drawn after
        // this view's content.
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
