/*
 * Level badge made of a text pill and an icon. setLevelText fills and colours them from
 * ChatUiHelper lookups keyed on level and type. applyLevel and updateLevel call it and then decide
 * visibility from which side is shown and the level type. resetLayout hides the icon and clears
 * the text's start margin. Views come through findCachedView and its viewCache.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.chat2.ChatUiHelper
import app.util.ViewUtils
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

class LevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View?>()

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_level_view, this, true)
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

    /**
     * When iPet is true, only the text and colours change and the current visibility is kept.
     * Otherwise the type that is hidden at level 0 depends on the side: type 1 for isMy and type 0
     * for others. For example, applyLevel(0, 1, false, true) hides the view and applyLevel(0, 0,
     * false, true) shows it.
     */
    fun applyLevel(level: Int, type: Int, iPet: Boolean, isMy: Boolean, short: Boolean = false) {
        setLevelText(level, type, short)
        if (!iPet) {
            if (isMy) {
                if (type == 1) {
                    ViewUtils.switchVisible(this, level > 0)
                } else {
                    ViewUtils.show(this)
                }
            } else {
                if (type == 0) {
                    ViewUtils.switchVisible(this, level > 0)
                } else {
                    ViewUtils.show(this)
                }
            }
        }
    }

    /**
     * Always uses the short Lv. text. The badge is visible only at status 0 with a level above 0,
     * and only with type 0 for isMy or type 1 otherwise. So updateLevel(3, 0, true, 0) shows
     * "Lv.3" and updateLevel(3, 0, false, 0) hides it.
     */
    fun updateLevel(level: Int, type: Int, isMy: Boolean, status: Int) {
        setLevelText(level, type, true)
        if (isMy) {
            ViewUtils.switchVisible(this, type == 0 && status == 0 && level > 0)
        } else {
            ViewUtils.switchVisible(this, type == 1 && status == 0 && level > 0)
        }
    }

    fun setLevelText(level: Int, type: Int, short: Boolean) {
        if (short) {
            ViewUtils.setTextSafely(findCachedView<RoundTextView>(R.id.levelTv), "Lv.$level")
        } else {
            // The type's label is put in front of the number, with no separator added here.
            val title = ChatUiHelper.getLevelLabel(type) + level
            ViewUtils.setTextSafely(findCachedView<RoundTextView>(R.id.levelTv), title)
        }

        findCachedView<TextView>(R.id.levelTv)!!.setTextColor(ViewUtils.getDimenPx(ChatUiHelper.getLevelNameColor(level, type)))
        findCachedView<RoundTextView>(R.id.levelTv)!!.delegate.setBackgroundColors(ChatUiHelper.getLevelBackgroundColors(level, type))
        // The stroke colour depends on level alone, unlike the text and background colours, which
        // also use type.
        findCachedView<RoundTextView>(R.id.levelTv)!!.delegate.setStrokeColor(ViewUtils.getDimenPx(ChatUiHelper.getLevelTextColor(level)))
        findCachedView<ImageView>(R.id.levelIconIv)?.setImageResource(ChatUiHelper.getMinLevelIcon(level, type))
    }

    fun resetLayout() {
        ViewUtils.hide(findCachedView<ImageView>(R.id.levelIconIv))
        val padding = ViewUtils.dpToPx(4)
        findCachedView<RoundTextView>(R.id.levelTv)?.setPadding(padding, 0, padding, 0)
        val lp = findCachedView<RoundTextView>(R.id.levelTv)?.layoutParams as? FrameLayout.LayoutParams
        lp?.marginStart = 0
        // Reassigning the params makes the margin change take effect.
        findCachedView<RoundTextView>(R.id.levelTv)?.layoutParams = lp
    }
}
