/*
 * Paints a light background on a message row while its highlight animation runs and clears it to
 * transparent when it ends; highlightItem attaches it.
 */
package zyxd.fish.chat.widget

import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import app.media.AnimationListenerAdapter

class HighlightAnimationListener(
    private val targetView: View
) : AnimationListenerAdapter() {

    override fun onAnimationStart(animation: Animation?) {
        // 动画开始时设置很浅的高亮色
        targetView.setBackgroundColor(Color.parseColor("#FFFBE6"))
    }

    override fun onAnimationEnd(animation: Animation?) {
        // 动画结束后清除背景色
        targetView.setBackgroundColor(Color.TRANSPARENT)
    }
}
