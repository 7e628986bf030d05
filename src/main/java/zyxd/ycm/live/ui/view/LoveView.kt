/*
 * Spawns a heart image at the touch point when two touches arrive within 500 ms. The heart pops
 * in, rises while fading and growing, and is removed when its animation ends. onTouchEvent keeps a
 * two-slot history of touch times to decide when to spawn. The create helpers build the linear
 * ObjectAnimators that a single AnimatorSet plays together.
 */
package zyxd.ycm.live.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ResourceUtils
import com.fjshanlian.yikuo.R

class LoveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val swayAngles = floatArrayOf(-35f, -25f, 0f, 25f, 35f)
    // Times of the last two touches, used to detect a double tap
    private val clickTimes = LongArray(2)
    private val likeDrawable: Drawable? = ResourceUtils.getDrawable(R.mipmap.app_fjsl_icon_like)


    /**
     * All three helpers build the same linear float animator and differ only in which property is
     * named.
     */
    fun createAlphaAnimator(view: View, startValue: Float, endValue: Float, duration: Long, startDelay: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", startValue, endValue).apply {
            interpolator = LinearInterpolator()
            this.duration = duration
            this.startDelay = startDelay
        }
    }

    fun createPropertyAnimator(view: View, propertyName: String, startValue: Float, endValue: Float, duration: Long, startDelay: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, propertyName, startValue, endValue).apply {
            interpolator = LinearInterpolator()
            this.startDelay = startDelay
            this.duration = duration
        }
    }

    fun createTranslateYAnimator(view: View, startValue: Float, endValue: Float, duration: Long, startDelay: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "translationY", startValue, endValue).apply {
            interpolator = LinearInterpolator()
            this.startDelay = startDelay
            this.duration = duration
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        try {
            // Shifts the older time into slot 0 and writes now into slot 1, and every event that
            // reaches here counts, whatever its action. Taps at 1000 and 1300 ms give [1000,
            // 1300], and 1000 >= 1300 - 500 = 800, so a heart appears. A third tap soon after also
            // passes, because slot 0 then holds 1300.
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
            clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
            if (clickTimes[0] >= SystemClock.uptimeMillis() - 500) {
                        val swayView = ImageView(context)
                        // A 300 px square pinned to the parent's top-left. Margins of x-150 and
                        // y-230 centre it horizontally on the touch and place its centre 80 px
                        // above the touch.
                        val layoutParams = ConstraintLayout.LayoutParams(300, 300).apply {
                            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            leftMargin = (event.x - 150).toInt()
                            topMargin = (event.y - 230).toInt()
                        }
                        swayView.setImageDrawable(likeDrawable)
                        swayView.layoutParams = layoutParams
                        addView(swayView)
                        val animatorSet = AnimatorSet()
                        // Every animator runs with the others, so startDelay alone sets the
                        // timing. The heart pops from 2x to 0.9x with a fade-in over 0-100 ms and
                        // settles to 1x at 150-200 ms. From 400 ms it rises 600 px over 800 ms,
                        // fades out by 700 ms and grows to 3x by 1100 ms, so the set ends at 1200
                        // ms.
                        animatorSet.play(createPropertyAnimator(swayView, "scaleX", 2f, .9f, 100, 0))
                            .with(createPropertyAnimator(swayView, "scaleY", 2f, .9f, 100, 0))
                            .with(createAlphaAnimator(swayView, 0f, 1f, 100, 0))
                            .with(createPropertyAnimator(swayView, "scaleX", .9f, 1f, 50, 150))
                            .with(createPropertyAnimator(swayView, "scaleY", .9f, 1f, 50, 150))
                            .with(createTranslateYAnimator(swayView, 0f, -600f, 800, 400))
                            .with(createAlphaAnimator(swayView, 1f, 0f, 300, 400))
                            .with(createPropertyAnimator(swayView, "scaleX", 1f, 3f, 700, 400))
                            .with(createPropertyAnimator(swayView, "scaleY", 1f, 3f, 700, 400))
                        animatorSet.start()
                        // The listener is added just after start, but the end callback runs later,
                        // so it still fires and removes the heart without a layout pass.
                        animatorSet.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                removeViewInLayout(swayView)
                            }
                        })
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
        // The parent's result decides whether the later events of the gesture reach this method.
        return super.onTouchEvent(event)
    }
}
