package zyxd.ycm.live.ui.main.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import ed.FacePagerAdapter
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.ui.main.video.VideoDetailsFragment

/**
 * The UI12 home skin: the BaseMainFragment header (menu, filter, quick match, complete-info bar)
 * over two pages, the user lists with their own tabs (MainSubIndexFragment) and the video cards
 * (VideoDetailsFragment).
 */
class MainFragmentUi12 : BaseMainFragment() {

    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_main_ui12

    override fun initViews(view: View) {
        super.initViews(view)
        view.findViewById<RecyclerView>(R.id.menuListView)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = getMenuAdapter()
        }
        fragments.clear()
        fragments.add(MainSubIndexFragment.newInstance())
        fragments.add(VideoDetailsFragment.getInstance())
        val pagerAdapter = FacePagerAdapter(childFragmentManager, fragments)
        setFacePagerAdapter(pagerAdapter)
        val pager = view.findViewById<ViewPager>(R.id.mViewPager)
        pager.adapter = pagerAdapter
        pager.offscreenPageLimit = fragments.size
        view.findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(pager, arrayListOf("交友", "视频"))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }
        })
        loadHomeTab()
        loadMenu()
        subscribeCompleteInfo()
        refreshQuickMatch()
        initHomeConfig()
        checkAccostCount()
    }

    override fun onHomeTab(homeTab: HomeTabObjectList?) {
        bindHomeTab(homeTab)
        // A list page not laid out yet reads the tabs itself through getHomeTabs
        subIndex()?.takeIf { it.view != null }?.setupTabs(homeTab)
    }

    override fun onAgeFilterChanged(filterData: FilterData, ageList: List<Int>) {
        subIndex()?.doFilter(filterData, ageList)
    }

    fun getHomeTabs(): HomeTabObjectList? = getHomeTab()

    /** A list page was refreshed: the header data is loaded again. */
    fun onChildRefresh() {
        loadMenu()
        subscribeCompleteInfo()
        refreshQuickMatch()
    }

    /** A list page asks for its filters to be cleared. */
    fun onChildReset() {
        refreshFiltrateData()
    }

    /**
     * The list page that came to the front hands over the refresh it had pending; the filter
     * button follows that page's filter.
     */
    fun onChildStateChanged(refreshing: Boolean) {
        if (refreshing) {
            onChildRefresh()
        }
        updateFiltrateButton(subIndex()?.isFiltered() ?: false)
    }

    private fun subIndex(): MainSubIndexFragment? = fragments.getOrNull(0) as? MainSubIndexFragment
}
