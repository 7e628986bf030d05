/*
 * Pixel helpers for placing indicator items sized by IndicatorOptions.
 */
package app.indicator

import android.content.res.Resources
import app.indicator.options.IndicatorOptions

object IndicatorUtils {

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    fun calculateItemCenter(
        indicatorOptions: IndicatorOptions,
        itemCenter: Float,
        position: Int
    ): Float {
        // Half of itemCenter plus one width and gap per earlier item; itemCenter 8, width 8, gap
        // 4, position 2 gives 4 + 24 = 28.
        return itemCenter / 2 + (indicatorOptions.itemWidth + indicatorOptions.itemGap) * position
    }

    fun halfOf(num: Float): Float = num / 2
}
