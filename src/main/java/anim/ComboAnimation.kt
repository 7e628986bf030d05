package anim

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator

/**
 * The pulse of a combo count: the view grows to 1.6 times its size and springs back.
 */
class ComboAnimation {

    fun play(view: View) {
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.6f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.6f, 1f)
        val set = AnimatorSet()
        set.playTogether(scaleX, scaleY)
        set.duration = 300
        set.interpolator = OvershootInterpolator()
        set.start()
    }
}
