package style

import app.util.ViewUtils
import com.fjshanlian.yikuo.R

/**
 * Look of the home list's filter button: text colour when a filter is applied or not, its
 * background colour and text size (sp). The colours are the ones the live home screen uses.
 */
object FiltrateStyle {

    fun getSelectedTextColor(): Int = ViewUtils.getColor(R.color.main_color)

    fun getNormalTextColor(): Int = ViewUtils.getColor(R.color.color_666666)

    fun getBackgroundColor(): Int = ViewUtils.getColor(R.color.white)

    fun getTextSize(): Float = 13f
}
