/*
 * Feeds a ViewPager2 from a caller-owned fragment list, one page per entry, with the page count
 * equal to the list size.
 */
package ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(
    fragmentActivity: FragmentActivity,
    private val mFragments: MutableList<Fragment>
) :
    FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance instead of creating a new one; a position past the list's
        // end throws IndexOutOfBoundsException.
        return mFragments[position]
    }

    override fun getItemCount(): Int {
        return mFragments.size
    }
}
