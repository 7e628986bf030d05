/*
 * Caches the display metrics and pixel size of the screen. init must run first: until then the
 * getters return null, and dpToPx throws a NullPointerException through !!.
 */
package app.media

import android.content.Context
import android.util.DisplayMetrics

object ScreenMetrics {

    private var displayMetrics: DisplayMetrics? = null
    private var screenWidth: Int? = null
    private var screenHeight: Int? = null
    private var screenDpi: Int? = null

    private val designWidth = 1080
    private val designHeight = 1920

    fun dpToPx(dp: Float): Int? {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, which
        // truncates to 28.
        return (dp * displayMetrics!!.density + 0.5f).toInt()
    }

    /**
     * 获取设备宽度（px）
     */
    fun getScreenWidth(): Int? {
        return screenWidth
    }

    /**
     * 获取设备高度（px）
     */
    fun getScreenHeight(): Int? {
        return screenHeight
    }


    /**
     * 初始化变量值
     */
    fun init(appContext: Context) {
        displayMetrics = appContext.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels
        screenHeight = displayMetrics?.heightPixels
        screenDpi = displayMetrics?.densityDpi
    }

}
