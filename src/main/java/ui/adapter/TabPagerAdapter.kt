/*
 * Gives a FragmentPagerAdapter a fixed list of fragments, with titles taken from a separate list
 * by position. The page count comes only from the fragment list, so getPageTitle throws if list
 * has fewer entries than mFragments.
 */
package ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fragmentActivity: FragmentManager, private val mFragments: List<Fragment>, private var list: List<CharSequence>) : FragmentPagerAdapter(fragmentActivity) {

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return list[position]
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

}
