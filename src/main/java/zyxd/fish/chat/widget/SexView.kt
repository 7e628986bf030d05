/*
 * Shows a gender-and-age tag. setSex writes the age after a dot and picks the icon, text colour
 * and background, with one set for code 1 and another for every other code. The text view is
 * fetched through findCachedView, which keeps it in viewCache after the first successful lookup.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.ViewUtil as ImageTextStyler
import app.util.ViewUtils
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

class SexView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    private val viewCache = mutableMapOf<Int, View?>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_sex_view, this, true)
    }

    // Finds a child view by id and caches it for later lookups
    fun <T : View> findCachedView(viewId: Int): T? {
        if (viewCache[viewId] == null) {
            val view = findViewById<T>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return viewCache[viewId] as? T
    }

    fun setSex(sex: Int, age: Int) {
        ViewUtils.setTextSafely(findCachedView<RoundTextView>(R.id.sexTv), "·$age")
        // Only sex == 1 selects the first set of resources; 0, 2 or any other value falls to the
        // second. For example, setSex(2, 24) shows "·24" with the girl icon.
        val drawableRes =
            if (sex == 1) R.mipmap.chat_user_info_icon_boy else R.mipmap.chat_user_info_icon_girl
        val textColor =
            if (sex == 1) R.color.color_66B2FF else R.color.color_FF73A5
        val bgColor =
            if (sex == 1) R.color.color_E3F1FF else R.color.color_FFE7F0
        findCachedView<RoundTextView>(R.id.sexTv)?.delegate?.setBackgroundColor(
            ViewUtils.getDimenPx(bgColor)
        )
        findCachedView<TextView>(R.id.sexTv)?.setTextColor(ViewUtils.getDimenPx(textColor))
        // T is inferred from setTextDrawable's parameter type. The drawable is attached after the
        // colours are set.
        ImageTextStyler.setTextDrawable(findCachedView(R.id.sexTv), drawableRes)
    }

}
