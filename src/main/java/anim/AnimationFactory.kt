package anim

import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

/**
 * The animations of a gift row in the combo column: it slides in from the left, and slides up
 * while it fades out.
 */
object AnimationFactory {

    private const val IN_DURATION = 500L
    private const val OUT_DURATION = 400L

    /** Slides the row in from one width to the left of its place. */
    @JvmStatic
    fun getInAnimation(context: Context?): Animation {
        val slide = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        )
        slide.duration = IN_DURATION
        slide.interpolator = DecelerateInterpolator()
        return slide
    }

    /** Moves the row up by its height while it fades out; it stays gone at the end. */
    @JvmStatic
    fun getOutAnimation(context: Context?): AnimationSet {
        val set = AnimationSet(true)
        set.addAnimation(
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
            )
        )
        set.addAnimation(AlphaAnimation(1f, 0f))
        set.duration = OUT_DURATION
        set.fillAfter = true
        return set
    }
}
