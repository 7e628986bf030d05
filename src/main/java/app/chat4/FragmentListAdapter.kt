/*
 * Serves pager pages from the list given at construction, which sets the page count and each
 * page's fragment; titles come from the title list, falling back to the pager default.
 */
package app.chat4

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListAdapter(manager: FragmentManager, fragments: ArrayList<out Any>) : FragmentPagerAdapter(manager) {
    private var titles: ArrayList<Any> = ArrayList()
    private var mFragments: ArrayList<out Any> = fragments
    private var mFragmentManager: FragmentManager? = null
    private var positions: ArrayList<Int> = ArrayList()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // A listed position keeps its page, because the call returns before the base class removes
        // it.
        if (positions.contains(position)) {
            return
        }
        Unit
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int = mFragments.size

    override fun getPageTitle(position: Int): CharSequence? =
        if (titles.isEmpty()) {
            super.getPageTitle(position)
        } else {
            // A position past the end of a non-empty title list gets the default title too.
            if (position < titles.size) {
                titles[position] as CharSequence
            } else {
                super.getPageTitle(position)
            }
        }

    /**
     * Every element must be a Fragment, or this cast fails.
     */
    override fun getItem(position: Int): Fragment = mFragments[position] as Fragment

    init {
        mFragmentManager = manager
    }
}
