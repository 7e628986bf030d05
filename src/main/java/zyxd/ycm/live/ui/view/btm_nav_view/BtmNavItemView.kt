/*
 * Builds a vertical stack with the icon on top and the title below. The icon sits in a FrameLayout
 * together with a badge pinned to its top-end corner. setChecked swaps the icon resource and the
 * title colour together. setUnreadCount only shows, hides or relabels the badge.
 */
package zyxd.ycm.live.ui.view.btm_nav_view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One entry of the bottom navigation bar: its icon over its title, showing the checked icon
 * while its tab is the current one.
 */
class BtmNavItemView(
    context: Context,
    val index: Int,
    val title: String,
    private val checkIcon: Int,
    private val uncheckIcon: Int
) : LinearLayout(context) {

    private val iconView = ImageView(context)
    private val titleView = TextView(context)
    private val badgeView = TextView(context)

    var isChecked: Boolean = false
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 26dp is converted to pixels, for example 78px at density 3. This one size makes the icon
        // square and sets the badge's corner radius.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, resources.displayMetrics).toInt()
        val iconBox = FrameLayout(context)
        // A FrameLayout is used so that the badge can overlap the icon instead of taking its own
        // space.
        iconBox.addView(iconView, FrameLayout.LayoutParams(size, size))
        badgeView.setTextColor(Color.WHITE)
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        badgeView.gravity = Gravity.CENTER
        badgeView.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = size / 2f
            setColor(Color.parseColor("#FFFF3B30"))
        }
        // The badge stays hidden until setUnreadCount gets a positive count.
        badgeView.visibility = GONE
        iconBox.addView(badgeView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        addView(iconBox, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        titleView.text = title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        titleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Draws the unchecked icon and grey title straight away, so the item looks right before
        // any tab is chosen.
        setChecked(false)
    }

    /** Shows the unread count over the icon ("99+" past 99); hidden at 0. */
    fun setUnreadCount(count: Long) {
        if (count <= 0) {
            badgeView.visibility = GONE
        } else {
            // For example, 150 shows as "99+" and 7 shows as "7".
            badgeView.text = if (count > 99) "99+" else count.toString()
            badgeView.visibility = VISIBLE
        }
    }

    fun setChecked(checked: Boolean) {
        isChecked = checked
        iconView.setImageResource(if (checked) checkIcon else uncheckIcon)
        titleView.setTextColor(if (checked) Color.parseColor("#FF333333") else Color.parseColor("#FF999999"))
    }
}
