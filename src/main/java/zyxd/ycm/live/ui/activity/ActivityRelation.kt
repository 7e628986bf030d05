/*
 * Shows a tabbed relation screen whose layout depends on the "user_relation" extra. A value of 4
 * gives a single "黑名单" page and hides the tab bar; any other value gives four pages with their own
 * titles. The pages go into a ViewPager driven by an XTabLayout. A page-change listener refreshes
 * list pages and retitles the top bar. The same extra picks the starting page and the initial
 * back-bar title.
 */
package zyxd.ycm.live.ui.activity

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat4.FragmentListAdapter
import app.util.fitStatusBarHeight
import app.util.ViewUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.main.chat.IntimateItemFragment
import zyxd.ycm.live.utils.AppUtil

class ActivityRelation : BaseSimpleActivity() {

    override fun initViews() {
        fitStatusBarHeight(findViewById(R.id.stateBar))
        //获取跳转的位置
        val selPos = intent.getIntExtra("user_relation", 0)
        // Typed as Any because it mixes IntimateItemFragment pages with a GuardActivity page,
        // which is why the listener below has to use a safe cast.
        val fragmentList = ArrayList<Any>()
        val titleList: ArrayList<String>
        val titleName: String?
        if (selPos == 4) {
            fragmentList.add(IntimateItemFragment.newInstance(4, true))
            titleName = "黑名单"
            titleList = arrayListOf("黑名单")
            ViewUtils.hide(findViewById(R.id.mIntimateXTabLayout))
        } else {
            fragmentList.add(IntimateItemFragment.newInstance(1, true))
            fragmentList.add(IntimateItemFragment.newInstance(2, true))
            fragmentList.add(IntimateItemFragment.newInstance(3, true))
            fragmentList.add(GuardActivity())
            // The last tab's title depends on the cached sex value: 0 picks the first wording, and
            // anything else picks the second.
            val guardTitleName = if (CacheData.mSex == 0) "守护我的" else "我守护的"
            titleList = arrayListOf("好友", "我喜欢的", "喜欢我的", guardTitleName)
            // getOrNull keeps an out-of-range position from throwing: selPos 7 gives a null title
            // instead of a crash.
            titleName = titleList.getOrNull(selPos)
        }
        val adapter = FragmentListAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.mIntimateViewPager).adapter = adapter
        // Setting the limit to the page count (4, or 1) keeps every page alive, so switching tabs
        // never recreates them. Refreshing is left to onPageSelected.
        findViewById<ViewPager>(R.id.mIntimateViewPager).offscreenPageLimit = fragmentList.size
        findViewById<XTabLayout>(R.id.mIntimateXTabLayout)
            .setupWithViewPager(findViewById(R.id.mIntimateViewPager), titleList)

        //设置切换回调
        findViewById<ViewPager>(R.id.mIntimateViewPager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    val fm = fragmentList[position]
                    // Only list pages are refreshed; the guard page still gets its title updated.
                    val fragment = fm as? IntimateItemFragment
                    fragment?.onRefresh()
                    findViewById<TextView>(com.fjshanlian.yikuo.R.id.topViewTitle).text = titleList[position]
                }

            })
        // The listener is added first, so a move to a page other than 0 fires onPageSelected and
        // refreshes that page. In the single-page case selPos 4 is clamped to index 0, so no
        // callback fires and the title comes from the next line.
        findViewById<ViewPager>(R.id.mIntimateViewPager).setCurrentItem(selPos)
        AppUtil.initBackView(this, titleName, 0, false) { finish() }
    }

    override fun attachLayoutRes(): Int {
        return com.fjshanlian.yikuo.R.layout.fjsl_activity_relation
    }

}
