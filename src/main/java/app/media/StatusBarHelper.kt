package app.media

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/** Status bar: its height, spacer views and padding that make room for it, and its colours. */
object StatusBarHelper {

    /** The system status bar height in pixels, 0 where the system does not tell it. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Makes a spacer view exactly as high as the status bar. */
    @JvmStatic
    fun fitStatusBar(view: View?) {
        view ?: return
        val height = getStatusBarHeight()
        if (height <= 0) return
        val params = view.layoutParams ?: return
        params.height = height
        view.layoutParams = params
    }


    /** Pushes the view's content down by the status bar height. */
    @JvmStatic
    fun setStatusBarPadding(view: View?) {
        view ?: return
        view.setPadding(view.paddingLeft, getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }


    /** Draws the page under a transparent status bar. */
    @JvmStatic
    fun setTranslucent(activity: Activity?) {
        val window = activity?.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }


    @JvmStatic
    fun initStatusBar(activity: Activity?, darkText: Boolean) {
        setTranslucent(activity)
        setDarkText(activity, darkText)
    }

    /** Dark icons and text on the status bar when true, light ones when false. */
    @JvmStatic
    fun setDarkText(activity: Activity?, dark: Boolean) {
        val decor = activity?.window?.decorView ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decor.systemUiVisibility = if (dark) {
                decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }


    @JvmStatic
    fun setStatusBarColor(activity: Activity?, color: Int) {
        activity?.window?.statusBarColor = color
    }
}
