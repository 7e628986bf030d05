package ed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager adapter over a fixed list of pages. The list is read on every call, so pages added to
 * it before notifyDataSetChanged show up.
 */
@Suppress("DEPRECATION")
class FacePagerAdapter(manager: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(manager) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
