/*
 * A tab layout that, on each tab view update from its XTabLayout base, reports the position to a
 * TabChangeListener and then retints the tab text, indicator and status bar according to that
 * position.
 */
package com.jaltavel.baselibrary.widget.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.R
import app.util.ViewUtils
import app.media.StatusBarHelper
class OnlyOneTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : XTabLayout(context, attrs, defStyleAttr) {

    private var tabChangeListener:TabChangeListener?=null

    /**
     * The listener runs on every call, before colors change; isSelected, textViewSize and
     * tabPosition are not read, so the colors depend on position alone.
     */
    override fun updateTabView(isSelected: Boolean, textViewSize: Int, tabView: View, position: Int, tabPosition: Int) {
        tabChangeListener?.onTabSelected(position)
        val activity = ActivityUtils.getTopActivity()
        // Pages 1 and 2 use white tab colors
        if (position == 1||position==2) {
            // Light status bar icons go with the white tab text, and every other position switches
            // back to dark icons.
            StatusBarHelper.setDarkText(activity, false)
            setTextSelectColor(ViewUtils.getColor(R.color.white))
            setTextUnselectColor(ViewUtils.getColor(R.color.translucent_white_40))
            setIndicatorColor(ViewUtils.getColor(R.color.white))
        } else {
            StatusBarHelper.setDarkText(activity, true)
            setTextSelectColor(ViewUtils.getColor(R.color.main_color2))
            setTextUnselectColor(ViewUtils.getColor(R.color.color_666666))
            setIndicatorColor(ViewUtils.getColor(R.color.color_FF6A7D))
        }
    }

    fun setOnTabChangeListener(listener: TabChangeListener?) {
        tabChangeListener = listener
    }

    interface TabChangeListener{
        fun onTabSelected(pageSelect:Int)
    }
}
