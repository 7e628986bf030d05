/*
 * Places each added view on a circle around the centre and moves the views by laying them out
 * again on every animation frame. The animator serves only as a frame clock. onFrame turns elapsed
 * wall time into one shared turned angle, and onLayout puts each satellite at its start angle plus
 * or minus that angle.
 */
package zyxd.ycm.live.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import kotlin.math.cos
import kotlin.math.sin

/**
 * Avatars that circle the centre of the view on their orbits. [speed] multiplies the turn rate
 * (one turn in 30 s at 1); negative orbits turn counter-clockwise.
 */
class SatelliteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var speed = 1f

    private val satellites = mutableListOf<SatelliteItem>()
    private var turnedDeg = 0f
    private var lastFrameTime = 0L
    private var animator: ValueAnimator? = null

    fun hasSatellites(): Boolean = satellites.isNotEmpty()

    fun addSatellites(items: List<SatelliteItem>) {
        items.forEach { item ->
            item.view.alpha = item.alpha * item.view.alpha
            satellites.add(item)
            addView(item.view)
        }
        requestLayout()
    }

    fun isRunning(): Boolean = animator != null

    fun start() {
        if (animator != null) return
        // Zero marks the first frame, which only records the time, so time spent stopped is not
        // turned through.
        lastFrameTime = 0L
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { onFrame() }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
    }

    /** Starts a stopped orbit, stops a running one. */
    fun toggle() {
        if (isRunning()) stop() else start()
    }

    private fun onFrame() {
        val now = System.currentTimeMillis()
        if (lastFrameTime != 0L) {
            // Converts elapsed ms to degrees: 30 000 ms at speed 1 is 360, one full turn, and 100
            // ms at speed 2 adds 2.4. The modulo keeps the angle's size below 360.
            turnedDeg = (turnedDeg + (now - lastFrameTime) * DEG_PER_MS * speed) % 360f
            requestLayout()
        }
        lastFrameTime = now
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val cx = (right - left) / 2f
        val cy = (bottom - top) / 2f
        for (item in satellites) {
            val child = item.view
            // Views still in the list that are no longer children are skipped.
            if (child.parent !== this) continue
            // The orbit index only decides direction here: any negative index turns the other way.
            val direction = if (item.orbitIndex < 0) -1 else 1
            val angle = Math.toRadians((item.angleDeg + direction * turnedDeg).toDouble())
            val x = cx + item.radius * cos(angle).toFloat()
            val y = cy + item.radius * sin(angle).toFloat()
            val w = child.measuredWidth
            val h = child.measuredHeight
            // Centres the child on its point, using the size FrameLayout's measuring gave it.
            child.layout((x - w / 2f).toInt(), (y - h / 2f).toInt(), (x + w / 2f).toInt(), (y + h / 2f).toInt())
        }
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DEG_PER_MS = 360f / 30_000f
    }
}
