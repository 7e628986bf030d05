package zyxd.ycm.live.ui.view.btm_nav_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import nav.BtmNavListener
import java.util.TreeMap

/**
 * The home screen's bottom navigation bar: lays its items out side by side in index order and
 * tells the listener when the user switches tab or clicks the current one.
 */
class BtmNavLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val items = TreeMap<Int, BtmNavItemView>()
    private var listener: BtmNavListener? = null
    var currentIndex: Int = -1
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setItems(navItems: TreeMap<Int, BtmNavItemView>, selected: Int) {
        removeAllViews()
        items.clear()
        items.putAll(navItems)
        for ((index, item) in items) {
            (item.parent as? android.view.ViewGroup)?.removeView(item)
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            item.setOnClickListener { onItemClick(index) }
        }
        check(selected)
    }

    fun setBtmNavViewListener(listener: BtmNavListener?) {
        this.listener = listener
    }

    fun setUnreadCount(index: Int, count: Long) {
        items[index]?.setUnreadCount(count)
    }

    /** Switches to tab [index] as a click on it would. */
    fun setSelect(index: Int) {
        if (items.containsKey(index) && index != currentIndex) {
            check(index)
            listener?.onTabSwitched(index)
        }
    }

    private fun check(index: Int) {
        currentIndex = index
        for ((i, item) in items) {
            item.setChecked(i == index)
        }
    }

    private fun onItemClick(index: Int) {
        if (index == currentIndex) {
            listener?.onTabClick(index)
        } else {
            check(index)
            listener?.onTabSwitched(index)
        }
    }
}
