/*
 * Badge view that shows a family level as an icon plus an "Lv.N" label whose background colours
 * come from ChatUiHelper.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat2.ChatUiHelper
import app.util.setTextSafely
import app.util.switchVisible
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.R.id as LiveIds

class FamilyLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_family_level, this, true)
    }

    fun setLevel(level: Int) {
        // A level of 0 or below hides the badge, but the icon and text are still set; for level 3
        // the view is shown and reads Lv.3.
        switchVisible(level > 0)
        findViewById<ImageView>(LiveIds.familyLevelIcon)?.setImageResource(ChatUiHelper.getFamilyLevelIcon(level))
        findViewById<RoundTextView?>(LiveIds.familyLevelTv).let {
            it.setTextSafely("Lv.${level}")
            it?.delegate?.setBackgroundColors(ChatUiHelper.getFamilyLevelColors(level))
        }
    }
}
