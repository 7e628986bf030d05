/*
 * Runs the family square: a view pager of four list pages built with indices 0 to 3, a banner
 * panel and a family card. Selecting a page records currentPage and asks that page to load if it
 * is empty. A lazily created FamilyJoinManager handles joining and creating families. Its callback
 * reloads the current page and the card, or reloads every page when a non-zero family id comes
 * back. The card is refetched on each onResume, and a welcome tips event for the current user
 * reloads all pages after one second.
 */
package zyxd.ycm.live.ui.family.square

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import ed.FacePagerAdapter
import app.live.FamilyJoinManager
import app.media.AppDataCache
import app.task.UserHelper
import com.jaltavel.baselibrary.bean.BannerBean
import ext.DelayUtils
import ext.RefreshHelper
import app.util.ViewUtils
import config.ConfigFlags
import kotlinx.android.synthetic.main.fjsl_fragment_index_family_square.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import log.StringUtils
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.BannerPanel

class DranoDorIndexFragment : BaseSimpleFragment() {
    /**
     * Filled only in setupViewPager and in the same order as the titles, so entry i pairs with tab
     * title i and with newInstance(i).
     */
    private val fragments = ArrayList<Fragment>()
    /** Joins and creates families for the pages of this square; its pages use it too. */
    internal val presenter by lazy { FamilyJoinManager(activity, createRequestCallback()) }
    /**
     * Written only by onPageSelected. It starts at 0 to match the currentItem set during setup,
     * and refreshAll uses it to pick the page to reload.
     */
    private var currentPage: Int = 0

    /**
     * Null when the page at currentPage is missing or is not a DranoDorFragment.
     */
    private fun getCurrentFragment(): DranoDorFragment? =
        fragments.getOrNull(currentPage) as? DranoDorFragment

    private fun setupViewPager() {
        val titles = arrayListOf("推荐", "新秀", "日榜", "周榜")
        // Cleared first so that a repeated setup still ends with exactly four pages.
        fragments.clear()
        fragments.add(DranoDorFragment.newInstance(0))
        fragments.add(DranoDorFragment.newInstance(1))
        fragments.add(DranoDorFragment.newInstance(2))
        fragments.add(DranoDorFragment.newInstance(3))

        val pagerAdapter = FacePagerAdapter(childFragmentManager, fragments)
        mViewPager.adapter = pagerAdapter
        // A limit equal to the page count (4) keeps every page attached while switching, instead
        // of destroying pages far from the current one.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Recorded before the load so that a later refreshAll targets the page that is now
                // shown.
                currentPage = position
                (fragments.getOrNull(position) as? DranoDorFragment)?.loadIfEmpty()
            }
        })
        mViewPager.currentItem = 0
        // The tab layout may be null here; then no tab style and no titles are set.
        val mXTabLayout = RefreshHelper.find(this, R.id.mXTabLayout) as XTabLayout?
        if (ConfigFlags.isBdxy() && mXTabLayout != null) {
            // Unselected tabs get a background, the selected one none
            mXTabLayout.onTabStyle = { selectTag, _, tabView, _, _ ->
                val tv = tabView?.findViewById<TextView>(R.id.tv_tab_title)
                if (selectTag) {
                    // Resource 0 clears the background, so the selected tab shows none.
                    tv?.setBackgroundResource(0)
                } else {
                    tv?.setBackgroundResource(R.drawable.fjsl_bg_main_tab_unselected_ui12)
                }
            }
        }
        // Binds the four titles to the pager; the title list and the fragments list must stay the
        // same length.
        mXTabLayout?.setTitles(mViewPager, titles)
    }

    private fun loadBanners() {
        BannerInitData.getInstance().getBannerInfo(BannerLocation.FAMILY_SQUARE) { result -> showBanners(result) }
    }

    private fun showBanners(result: List<BannerBean>?) {
        val panel = view?.findViewById<BannerPanel>(R.id.familyBanner)
        // Hides the panel when the result is null or empty and shows it otherwise; setupBanner
        // still receives the result even when it is null.
        ViewUtils.setVisible(panel, !result.isNullOrEmpty())
        panel?.setupBanner(result)
    }

    private fun loadFamilyHome() {
        val params = HashMap<String, Any>()
        params["userId"] = CacheData.mUserId
        addDisposable(ApiRequests.getFamilyGroup(params, object : LoginCallbackAdapter() {
            // Only defers to super, so a failed request leaves the card as it was.
            override fun onFail(msg: String?, code: Int, tag: Int) {
                super.onFail(msg, code, tag)
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, tag: Int) {
                super.onSuccess(data, msg, code, tag)
                // Any data that is not a FamilyHomeResponse counts as null, which hides the card
                // and binds null to it.
                val response = data as? FamilyHomeResponse
                ViewUtils.setVisible(mCardPanel, response != null)
                mCardPanel?.bind(response)
            }
        }))
    }

    private fun refreshAll() {
        // Only the page at currentPage reloads, and the call is skipped when that page is missing;
        // the card is refetched either way.
        getCurrentFragment()?.reload()
        loadFamilyHome()
    }

    /** Reloads the shown list and the family card; the Discover shell calls it when this page is selected. */
    fun refreshData() = refreshAll()

    private fun dispatchFamilyId(familyId: Long) {
        for (fragment in fragments) {
            // Every page reloads, so the rows show the new join state of that family.
            (fragment as? DranoDorFragment)?.reload()
        }
    }

    // A non-zero family id in the result goes to every page; otherwise the current page reloads
    private fun createRequestCallback(): LoginCallbackAdapter {
        return object : LoginCallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, code: Int, tag: Int) {
                super.onSuccess(data, msg, code, tag)
                if (code == 0) {
                    try {
                        // For example, data listOf(5L) gives 5 and every page reloads, while an
                        // empty list gives null through getOrNull and refreshAll runs. Data that
                        // is not a List, or a first element that is not a Long, throws, and the
                        // catch only prints the error.
                        val familyId = (data as List<*>).getOrNull(0) as Long?
                        if (familyId == null || familyId == 0L) {
                            refreshAll()
                        } else {
                            dispatchFamilyId(familyId)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun reloadIfOnline() {
        if (StringUtils.canRefresh(1000)) {
            presenter.createFamily()
        }
    }

    override fun attachLayoutRes() = layoutRes

    companion object {
        /**
         * Read again on every access from ConfigFlags.isBdxy(), the same flag that turns on the
         * tab background styling in setupViewPager.
         */
        val layoutRes: Int
            get() = if (ConfigFlags.isBdxy()) R.layout.fjsl_fragment_index_family_square_bdxy else R.layout.fjsl_fragment_index_family_square
    }

    /** Applies to the families of the list, once the user may join (checked first). */
    fun onListLoaded(list: List<Long>) {
        presenter.requestJoinFamily(0) {
            // The ids are copied into a new ArrayList of nullable Long, the element type
            // sendFamilyAddRequest takes.
            presenter.sendFamilyAddRequest(ArrayList<Long?>(list))
        }
    }

    override fun initViews(view: View) {
        // The family card is not loaded here, because onResume fetches it each time the fragment
        // resumes.
        setupViewPager()
        loadBanners()
    }

    fun onFamilySelected(familyId: Long) {
        presenter.checkAndJoin(familyId)
    }

    override fun onResume() {
        super.onResume()
        loadFamilyHome()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        // Events about any other user are ignored.
        if (UserHelper.isCurrentUser(event.userId)) {
            // The family id is read from the cache when the one-second delay ends, not when the
            // event arrives, and every page then reloads; the delay is registered through
            // addDisposable.
            addDisposable(DelayUtils.delay(1000) {
                val familyId = AppDataCache.getFamilyGroupEntrance().familyId
                dispatchFamilyId(familyId)
            })
        }
    }

    fun showGuideIfNeeded() {
        // Shows the family list only when the cached entrance reports no family group, passing
        // null to it.
        if (!AppDataCache.getFamilyGroupEntrance().haveFamilyGroup) {
            presenter.showFamilyList(null)
        }
    }

}
