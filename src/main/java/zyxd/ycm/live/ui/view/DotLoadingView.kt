/*
 * Shows one, two, then three small dots in a row and loops, by rebuilding its ImageView children
 * on a timer. The timer is a self-reposting runnable started by startLoading and removed by
 * stopLoading.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.fjshanlian.yikuo.R
import app.util.dp
/**
 * 纯 ImageView 拼成的动态加载动画。
 */
class DotLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dots = mutableListOf<ImageView>()
    private val dotCount = 3

    /**
     * Time between steps: each step adds one dot, or starts again from one.
     */
    private val intervalMillis = 500L
    /**
     * Number of dots shown by the last rebuild, and so how many rebuildDots creates; 0 means none.
     */
    private var dotIndex = 0
    private var dotDrawable = R.mipmap.fjsl_app_ic_loading_dot

    /**
     * Reposts itself after every step until stopLoading or startLoading removes it.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            advanceDot()
            postDelayed(this, intervalMillis)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }


    /**
     * All dots are recreated on each step, so a drawable set by setDotDrawable is used from the
     * next step on.
     */
    private fun rebuildDots() {
        removeAllViews()
        dots.clear()
        for (i in 0 until dotIndex) {
            val dot = ImageView(context).apply {
                setImageResource(dotDrawable)
                layoutParams = LayoutParams(4.dp(), 4.dp()).apply {
                    marginEnd = 4.dp()
                }
            }
            addView(dot)
            dots.add(dot)
        }
    }

    private fun advanceDot() {
        // Cycles 0 → 1 → 2 → 3 → 1: (3 % 3) + 1 = 1.
        dotIndex = (dotIndex % dotCount) + 1
        rebuildDots()
    }

    fun startLoading() {
        visibility = View.VISIBLE
        removeCallbacks(tickRunnable)
        // Removing callbacks first keeps repeated starts from running two timers. The first post
        // shows one dot on the next pass of the message loop.
        post(tickRunnable)
    }

    fun stopLoading() {
        visibility = View.GONE
        removeCallbacks(tickRunnable)
        // The reset makes the next startLoading begin again at one dot.
        dotIndex = 0
        removeAllViews()
    }

    fun setDotDrawable(@DrawableRes res: Int) {
        dotDrawable = res
    }
}
