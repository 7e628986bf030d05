/*
 * Shows a tab strip over a pager of MainItemFragment pages. The pages come from the tab list that
 * the parent MainFragmentUi12 supplies, or are three fixed pages when it supplies none. setupTabs
 * fills the shared fragments list and binds the pager and the XTabLayout. selectedPosition then
 * tracks the page in front, and the refresh, filter and state helpers use it to reach that page.
 * On each page change the new page's refreshing flag is sent to the parent and then cleared on the
 * page. setupTabs needs the view to exist, so it runs from initViews.
 */
package zyxd.ycm.live.ui.main.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import ext.RefreshHelper
import log.StringUtils
import app.util.ViewUtils
import com.fjshanlian.yikuo.R as ResR
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import ed.FacePagerAdapter
import app.chat2.AppRouter
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.BusinessHelper

class MainSubIndexFragment : BaseSimpleFragment() {
    /**
     * Index into fragments of the page in front. setupTabs and its page listener keep it in step
     * with the pager, and the child helpers below read it.
     */
    private var selectedPosition = 0

    /**
     * Pages in pager order. The adapter is given this list, so its indexes match tab positions.
     */
    private val fragments = ArrayList<Fragment>()

    companion object {
        fun newInstance(): Fragment = MainSubIndexFragment()

        // XTabLayout calls this when a tab's state changes. A selected tab's title loses its
        // background, and any other tab's title gets the unselected drawable.
        private fun updateTabStyle(isSelected: Boolean, position: Int, title: View?, total: Int, width: Int) {
            val tv = title?.findViewById<TextView>(ResR.id.tv_tab_title)
            if (isSelected) {
                tv?.setBackgroundResource(0)
            } else {
                tv?.setBackgroundResource(ResR.drawable.fjsl_bg_main_tab_unselected_ui12)
            }
        }

        private fun onCompleteInfoClick(info: CompleteInfoBar, v: View) {
            val tag = info.tag
            // A tag of 0 is dispatched as action 3, and any other tag passes through unchanged;
            // for example, tag 5 dispatches 5.
            val type = if (tag == 0) 3 else tag
            AppRouter.dispatchAction(type, null, null, 0, "")
        }
    }

    /**
     * Clears the page list before rebuilding it, so a second call replaces the pages instead of
     * adding to them.
     */
    fun setupTabs(dynamicTabs: HomeTabObjectList?) {
        fragments.clear()
        val titles: MutableList<String>
        var initialTabId = 0

        // With no tab list, pages 1, 2 and 3 are created and no titles are collected, so the
        // default titles below are used.
        if (dynamicTabs == null) {
            titles = mutableListOf()
            fragments.add(MainItemFragment.newInstance(1, false))
            fragments.add(MainItemFragment.newInstance(2, false))
            fragments.add(MainItemFragment.newInstance(3, false))
        } else {
            titles = mutableListOf()
            // A null dynamicTabs.a adds neither pages nor titles.
            dynamicTabs.a?.forEach { tab ->
                titles.add(StringUtils.formatTitle(tab.b))
                // a tab of type 1 is the one selected at start
                if (tab.c == 1) {
                    // The start index is tab.a minus 1; for example, tab.a of 2 opens the pager at
                    // index 1.
                    initialTabId = tab.a - 1
                }
                fragments.add(MainItemFragment.newInstance(tab.a, tab.d))
            }
        }

        // These fixed titles apply whenever no title was collected, whether the tab list was null
        // or gave no entries.
        val finalTitles = if (titles.isEmpty()) {
            arrayListOf("推荐", "附近", "新人")
        } else {
            titles
        }

        // Any exception during binding is printed and not rethrown. This includes requireView()
        // failing when there is no view.
        try {
            val pagerAdapter = FacePagerAdapter(childFragmentManager, fragments)
            requireView().findViewById<ViewPager>(R.id.mMainSubViewPager).adapter = pagerAdapter
            // The off-screen limit equals the page count, so all pages stay alive. For example, 3
            // pages give a limit of 3, and switching tabs does not recreate them.
            requireView().findViewById<ViewPager>(R.id.mMainSubViewPager).offscreenPageLimit = fragments!!.size
            requireView().findViewById<XTabLayout>(R.id.mMainSubTabLayout).tabStateListener = { selected, position, tabView, total, width ->
                updateTabStyle(selected, position, tabView, total, width)
            }
            requireView().findViewById<XTabLayout>(R.id.mMainSubTabLayout)
                .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.mMainSubViewPager), finalTitles)
            // The start page is set after the tab layout is bound, so the tab strip follows it.
            // The listener below is added later, so this first selection does not notify the
            // parent; selectedPosition is set directly from the pager.
            requireView().findViewById<ViewPager>(R.id.mMainSubViewPager).currentItem = initialTabId
            selectedPosition = requireView().findViewById<ViewPager>(R.id.mMainSubViewPager).currentItem
            requireView().findViewById<ViewPager>(R.id.mMainSubViewPager).addOnPageChangeListener(object :
                ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    selectedPosition = position
                    // The page's refreshing flag is sent to the parent before it is cleared, so
                    // the parent sees the state the page had when it came to the front.
                    val selected = fragments?.get(position) as? MainItemFragment
                    notifyParentState(selected?.refreshing ?: false)
                    selected?.setRefreshingState(false)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each notifyParent method forwards to the parent only when the parent is a MainFragmentUi12;
     * otherwise it does nothing.
     */
    fun notifyParentRefresh() {
        (parentFragment as? MainFragmentUi12)?.onChildRefresh()
    }

    fun notifyParentReset() {
        (parentFragment as? MainFragmentUi12)?.onChildReset()
    }

    fun notifyParentState(refreshing: Boolean) {
        (parentFragment as? MainFragmentUi12)?.onChildStateChanged(refreshing)
    }

    override fun initViews(view: View) {
        setupTabs(getTabList())
    }

    /**
     * Does nothing if selectedPosition is out of range or the page there is not a
     * MainItemFragment.
     */
    fun setCurrentChildRefreshing(refreshing: Boolean) {
        (fragments.getOrNull(selectedPosition) as? MainItemFragment)?.setRefreshingState(refreshing)
    }

    /**
     * Returns the refreshing flag of the page in front, or false when there is no such
     * MainItemFragment.
     */
    fun isCurrentChildSelected(): Boolean = (fragments.getOrNull(selectedPosition) as? MainItemFragment)?.refreshing ?: false

    /**
     * Applies the filter to every page, not only the one in front.
     */
    fun doFilter(filterData: FilterData, ageList: List<Int>) {
        fragments.forEach { fragment ->
            if (fragment is MainItemFragment) {
                fragment.applyFilter(filterData, ageList)
            }
        }
    }

    /** Whether the page now in front has a filter applied. */
    fun isFiltered(): Boolean = (fragments.getOrNull(selectedPosition) as? MainItemFragment)?.hasFilter() ?: false

    /**
     * Returns null when the parent is not a MainFragmentUi12, which makes setupTabs use the three
     * fixed pages.
     */
    fun getTabList(): HomeTabObjectList? {
        val parent = parentFragment as? MainFragmentUi12
        return parent?.getHomeTabs()
    }

    fun showCompleteInfoBar(infoBar: CompleteInfoBar) {
        try {
            // Nothing happens once the view is gone.
            val v = view ?: return
            val tvTip = v.findViewById<TextView>(ResR.id.completeInfoTv)
            val toCompleteTv = v.findViewById<View>(ResR.id.toCompleteTv)
            if (toCompleteTv != null) {
                // A click sends this bar's tag through onCompleteInfoClick.
                ViewUtils.setClickListener(toCompleteTv) {
                    onCompleteInfoClick(infoBar, it)
                }
            }
            val text = infoBar.text
            // Empty or null text hides the bar, and any other text shows it through RefreshHelper.
            // The tip text is set in both cases.
            if (TextUtils.isEmpty(text)) {
                ViewUtils.hide(v.findViewById(ResR.id.completeInfoLayout))
            } else {
                RefreshHelper.show(this, v.findViewById(ResR.id.completeInfoLayout))
            }
            tvTip?.text = BusinessHelper.getPerfectInfoBarStr(text, infoBar.giveGoldNumText)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun attachLayoutRes(): Int = ResR.layout.fjsl_fragment_main_sub

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
