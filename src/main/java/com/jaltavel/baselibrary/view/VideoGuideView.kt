/*
 * A full-screen overlay that inflates its own layout with an SVGA animation view and consumes
 * every touch. When a touch ends or is cancelled, it stops the animation, hides that view and
 * calls the optional dismiss callback.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R
import app.util.ViewUtils
class VideoGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.fjsl_view_video_guide, this)
    }

    fun stopSvgaAnimation() {
        // findViewById returns null when the inflated layout has no svgaView, and then nothing is
        // stopped.
        findViewById<SVGAImageView>(R.id.svgaView)?.apply {
            stopAnimation()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Releasing or cancelling a touch dismisses the guide
        if (event?.action == MotionEvent.ACTION_CANCEL || event?.action == MotionEvent.ACTION_UP) {
            stopSvgaAnimation()
            findViewById<SVGAImageView>(R.id.svgaView)?.run(ViewUtils::hide)
            dismissListener?.invoke()
        }
        // Returning true for every event keeps touches from reaching views behind. Consuming
        // ACTION_DOWN is what lets the later UP or CANCEL arrive here.
        return true
    }

    /**
     * Runs after each UP or CANCEL, so it can fire more than once. When it is null, no one is
     * notified.
     */
    var dismissListener: (() -> Unit)? = null
}
