/*
 * Wraps a PopupWindow around an inflated layout, closes it on the back key, and can place it
 * centered above an anchor view with a translucent mask underneath. showAboveView first adds the
 * mask to the root layout of the top activity, then measures and positions the popup. The dismiss
 * listener installed by setupPopup calls onDismissed and removes that mask, so the mask only goes
 * away if setupPopup ran before the popup is dismissed.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import app.media.ViewUtil
import app.util.dpToPxFloat
import app.util.getDimenPx
import com.jaltavel.baselibrary.R

abstract class BasePopupWindow(
    private val context: Context,
    layoutResId: Int,
    width: Int = WindowManager.LayoutParams.WRAP_CONTENT,
    height: Int = WindowManager.LayoutParams.WRAP_CONTENT,
) : PopupWindow() {

    var popupView: View? = null
        private set

    open fun isOutsideCancelable(): Boolean = false

    var maskView: View? = null
        private set
    private val params = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * Activity whose root layout received the mask, kept so removeMaskView takes the mask off that
     * same layout.
     */
    private var activity: Activity? = null

    open val animStyleRes: Int
        get() = R.style.base_pop_anim

    init {
        popupView = View.inflate(context, layoutResId, null)
        setContentView(popupView)
        setWidth(width)
        setHeight(height)

        contentView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else false
        }
    }

    open fun setupPopup() {
        isTouchable = true
        animationStyle = animStyleRes
        isOutsideTouchable = isOutsideCancelable()
        setOnDismissListener { handleDismiss() }
    }

    private fun handleDismiss() {
        onDismissed()
        removeMaskView()
    }

    private fun removeMaskView() {
        val rootView = ViewUtil.findRootLayout(activity)
        rootView?.removeView(maskView)
    }

    open fun onDismissed() {}

    fun findChildView(id: Int): View? = popupView?.findViewById(id)

    /** 在当前页面根布局上盖一层半透明遮罩，点击遮罩关闭弹窗 */
    private fun showMask() {
        // No mask is added when outside touches may close the popup.
        if (isOutsideCancelable()) return

        val topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        activity = topActivity
        if (topActivity != null) {
            val rootView = ViewUtil.findRootLayout(topActivity)
            maskView = View(topActivity).apply {
                setOnClickListener { this@BasePopupWindow.dismiss() }
                layoutParams = params
                setBackgroundColor(getDimenPx(R.color.translucent_black_60))
            }
            rootView?.addView(maskView)
            popupView?.bringToFront()
        }
    }

    open fun showAboveView(target: View, offsetDp: Float) {
        showMask()

        popupView?.let { view ->
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val width = view.measuredWidth
            val height = view.measuredHeight

            val location = IntArray(2)
            target.getLocationOnScreen(location)

            // Centers the popup over target and puts its bottom edge offsetDp above the target's
            // top. For example, a target at (100, 500) that is 200 px wide, a 120 x 80 popup and
            // an offset converting to 16 px give x = 100 + 100 - 60 = 140 and y = 500 - 80 - 16 =
            // 404.
            val x = location[0] + target.width / 2 - width / 2
            val y = (location[1] - height - dpToPxFloat(offsetDp)).toInt()

            showAtLocation(target, Gravity.NO_GRAVITY, x, y)
            update()
        }
    }
}
