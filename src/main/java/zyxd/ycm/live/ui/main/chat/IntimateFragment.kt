/*
 * Builds a four-tab ViewPager of IntimateItemFragment lists, each created with its own type code,
 * and opens on the page given in its arguments. The fragments list is local, and the page listener
 * closes over it to refresh each newly selected page.
 */
package zyxd.ycm.live.ui.main.chat

import app.chat4.FragmentListAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import zyxd.ycm.live.R as ZyxdR

class IntimateFragment : BaseSimpleFragment() {

    override fun initViews(view: View) {
        val fragments = ArrayList<Any>()
        // Type codes do not follow tab order: positions 0, 1, 2 and 3 map to codes 5, 1, 2 and 3.
        fragments.add(IntimateItemFragment.newInstance(5)) // 亲密
        fragments.add(IntimateItemFragment.newInstance(1)) // 好友
        fragments.add(IntimateItemFragment.newInstance(2)) // 我喜欢的
        fragments.add(IntimateItemFragment.newInstance(3)) // 喜欢我的
        val adapter = FragmentListAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(ZyxdR.id.mIntimateViewPager).adapter = adapter
        // All four pages stay alive, so switching tabs reuses them and onRefresh reloads the data.
        requireView().findViewById<ViewPager>(ZyxdR.id.mIntimateViewPager).offscreenPageLimit = fragments.size
        requireView().findViewById<XTabLayout>(ZyxdR.id.mIntimateXTabLayout).setupWithViewPager(requireView().findViewById(ZyxdR.id.mIntimateViewPager),  listOf("亲密", "好友", "我喜欢的", "喜欢我的"))
        // The page asked for in newInstance is shown first.
        requireView().findViewById<ViewPager>(ZyxdR.id.mIntimateViewPager).currentItem = arguments?.getInt(KEY_INDEX, 0) ?: 0
        // The listener is added after currentItem is set, so the starting page is not refreshed by
        // it.
        requireView().findViewById<ViewPager>(ZyxdR.id.mIntimateViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                (fragments[position] as IntimateItemFragment).onRefresh()
            }
        })
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_intimate
    }

    companion object {
        private const val KEY_INDEX = "key_index"

        /** Opens on page [index] (0 亲密, 1 好友, 2 我喜欢的, 3 喜欢我的). */
        fun newInstance(index: Int): IntimateFragment = IntimateFragment().apply {
            // Read back in initViews, where a missing value falls back to page 0.
            arguments = Bundle().apply { putInt(KEY_INDEX, index) }
        }
    }
}
