/*
 * Plays queued items one at a time as banners that slide in from the right edge near the top of
 * the current top activity, stay for a while, then slide out to the left. Callers add items to
 * queue and call playNext, and the subclass's showItem puts a view into container and animates it
 * with startEntryAnimator, since slideOut later removes that view from container. The running
 * flag, checked under lock in playNext, keeps only one item on screen. The delayed end of slideOut
 * clears the flag and pulls the next item, so the queue drains by itself.
 */
package anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.animation.AnimatorListenerAdapter
import app.media.AppUtil2
import app.media.ViewUtil
import app.util.ViewUtils
import app.util.runDelayed
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.LinkedBlockingQueue

abstract class BaseEntryAnimator<T> {
    val queue = LinkedBlockingQueue<T>()
    /**
     * True from the moment an item is taken until one animation duration after its slide-out
     * starts.
     */
    var running = false
    private val lock = Any()

    var container: ViewGroup? = null
        private set
    var activity: Activity? = null
        private set

    private val durationMs = 1000L

    val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )

    /**
     * Seconds the banner stays after its entry; with the default 5 and durationMs 1000, slideOut
     * begins 1000 + 5 * 1000 = 6000 ms after the entry starts.
     */
    var delaySeconds = 5

    fun clearQueue() {
        queue.clear()
    }

    /**
     * Looked up again for every item so the banner lands on whichever activity is on top at that
     * moment; gravity TOP pins it to the top of the root view.
     */
    fun attachToTopActivity() {
        activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        container = ViewUtil.getRootView(activity)
        layoutParams.gravity = Gravity.TOP
    }

    fun playNext() {
        synchronized(lock) {
            if (running) return
            if (queue.size < 1) return
            // The size check above means take() never waits here for an item.
            val item = queue.take() ?: return
            running = true
            attachToTopActivity()
            showItem(item)
        }
    }

    fun startEntryAnimator(view: View?, offsetDp: Int = 80) {
        val offsetY =
            AppUtil2.getStatusBarHeight() + ViewUtils.dpToPx(offsetDp)
        // Start and end are both offsetY, so this only holds the view at the status bar height
        // plus offsetDp (80 dp by default) below the top while it slides in.
        val anim1 = ObjectAnimator.ofFloat(
            view,
            "TranslationY",
            offsetY.toFloat(),
            offsetY.toFloat()
        )
        val anim2 = ObjectAnimator.ofFloat(
            view,
            "TranslationX",
            ScreenUtils.getScreenWidth()
                .toFloat(),
            0f
        )
        val anim3 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val animSet = AnimatorSet()
        animSet.playTogether(anim1, anim2, anim3)
        animSet.setDuration(durationMs)
        animSet.start()

        com.blankj.utilcode.util.LogUtils.d(
            ">>>>>>>>>startEntryAnimator" + (durationMs + delaySeconds * 1000)
        )

        // The timer counts from the start of the entry, so the visible pause is delaySeconds after
        // the one-second entry.
        runDelayed((durationMs + delaySeconds * 1000)) {
            slideOut(view)
        }
    }

    abstract fun showItem(item: T)

    private fun slideOut(view: View?) {
        view?.clearAnimation()

        val anim1 = ObjectAnimator.ofFloat(
            view,
            "TranslationX",
            0f,
            -ScreenUtils.getScreenWidth().toFloat()
        )
        val animSet = AnimatorSet()
        animSet.playTogether(anim1)
        animSet.setDuration(durationMs)
        animSet.start()
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                container?.removeView(view)
                view?.clearAnimation()
            }
        })

        // Runs on its own timer after durationMs rather than from the listener, then frees the
        // slot and plays the next queued item.
        runDelayed(durationMs) {
            running = false
            playNext() // 播放下一个
        }
    }
}
