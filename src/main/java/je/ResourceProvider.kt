package je

import app.util.ViewUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.widget.tab.XTabLayout

/** Images and tab colours of the family and find pages. */
class ResourceProvider {

    /** Header image of the family search page. */
    fun topImageRes(): Int = R.mipmap.fjsl_app_family_search_top

    companion object {
        /** Page background of the family dress-up page. */
        @JvmStatic
        fun getBackgroundRes(): Int = R.mipmap.fjsl_app_family_dress_bg

        /** Colour of the tab indicator. */
        @JvmStatic
        fun getIndicator(): Int = ViewUtils.getColor(R.color.main_color)

        /** Selected tabs in the main colour, the others in grey, over the main-colour indicator. */
        @JvmStatic
        fun applyTabStyle(tabLayout: XTabLayout?) {
            tabLayout ?: return
            tabLayout.setTextSelectColor(ViewUtils.getColor(R.color.main_color))
            tabLayout.setTextUnselectColor(ViewUtils.getColor(R.color.color_999999))
            tabLayout.setIndicatorColor(getIndicator())
        }
    }
}
