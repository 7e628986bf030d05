/*
 * Hosts the family square screen: four DranoDorFragment pages in a tabbed ViewPager, a banner, a
 * card for the user's own family, and entry points for creating and searching families. loadData
 * fetches the card data on every resume. It also runs from refreshCurrentFragment, which fires
 * after a successful FamilyJoinManager callback or a WelcomeTipsEvent for the current user.
 * currentPage is set by the page listener and chooses which fragment refreshCurrentFragment
 * reloads. The FamilyJoinManager is created lazily on first use and shared with other code through
 * fragmentsPresenter.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.chat4.FragmentListAdapter
import app.chat4.ListLoadListener
import app.live.FamilyJoinManager
import app.media.AppDataCache
import app.media.AppUtil2
import app.task.UserHelper
import app.util.runDelayed
import app.util.setClickListener
import app.util.fitStatusBarHeight
import app.util.ifTrue
import app.util.switchVisible
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.ycm.live.R.id as LiveIds
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.FBannerInitData
import zyxd.ycm.live.data.FBannerLocation
import zyxd.ycm.live.ui.family.search.FamilySearchActivity
import zyxd.ycm.live.ui.view.BannerPanel

/**
 * 家族广场
 */
class DranoDorActivity : BaseSimpleActivity(), ListLoadListener<Long> {

    /**
     * Index of the selected tab; it starts at 0 to match the currentItem set in initViewPager and
     * changes only in onPageSelected.
     */
    private var currentPage: Int = 0

    /**
     * Holds the four pages in tab order; the page at index N is created with newInstance(N), so
     * positions, tab titles and fragment arguments line up.
     */
    private val fragments: ArrayList<DranoDorFragment> = ArrayList()

    /**
     * Null while fragments is empty or currentPage is out of range, so callers go through safe
     * calls.
     */
    private val currentFragment: DranoDorFragment?
        get() = fragments.getOrNull(currentPage)

    private val presenter: FamilyJoinManager by lazy {
        FamilyJoinManager(this, object : LoginCallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, code: Int, position: Int) {
                super.onSuccess(data, msg, code, position)
                // Only a result code of 0 triggers the refresh; any other code only reaches the
                // superclass handling.
                if (code == 0) {
                    refreshCurrentFragment()
                }
            }
        })
    }

    val fragmentsPresenter: FamilyJoinManager
        get() = presenter

    override fun onListLoaded(ids: MutableList<Long>) {
        // The join request for the loaded ids is sent only inside this callback.
        presenter.requestJoinFamily(0, {
            // ArrayList(ids) copies the loaded ids into a list typed with nullable elements before
            // they are sent.
            presenter.sendFamilyAddRequest(ArrayList<Long?>(ids))
        })
    }

    override fun initViews() {
        fitStatusBarHeight(findViewById<View>(LiveIds.stateBar))
        findViewById<ImageView>(LiveIds.backIv).setClickListener { finish() }
        findViewById<RoundTextView>(LiveIds.createFamilyTv).setClickListener {
            // createFamily runs only when isNotFastClick(1000) returns true.
            AppUtil2.isNotFastClick(1000).ifTrue {
                presenter.createFamily()
            }
        }
        findViewById<ImageView>(LiveIds.familySearchIv).setOnClickListener { v ->
            val intent = Intent(this, FamilySearchActivity::class.java)
            // The search icon is the shared element under the name "search"; the opened screen
            // must use the same transition name for the icon to animate across.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                findViewById<ImageView>(LiveIds.familySearchIv),
                "search"
            )
            ContextCompat.startActivity(this, intent, options.toBundle())
        }
        initViewPager()
        loadBanner()
        // The family list prompt is shown only when the cached entrance's familyId is 0L, and then
        // only after 500 ms; the delayed task is passed to addDisposable.
        if (AppDataCache.getFamilyGroupEntrance().familyId == 0L) {
            addDisposable(runDelayed(500) {
                // mSex 0 picks the first form of address; any other value picks the second.
                val title = if (CacheData.mSex == 0) "小哥哥" else "小姐姐"
                presenter.showFamilyList(
                    "有家族不孤单，家族活跃，"
                            + title + "说话好听又真诚，一键申请加入吧~"
                )
            })
        }
    }

    /**
     * Only the visible page reloads, and the other pages keep their lists, while loadData
     * refreshes the family card.
     */
    private fun refreshCurrentFragment() {
        currentFragment?.reload()
        loadData()
    }

    private fun loadBanner() {
        FBannerInitData.getInstance().getBannerInfo(FBannerLocation.FAMILY_SQUARE) { response ->
            findViewById<BannerPanel>(R.id.familyBanner).let {
                // A null or empty banner response hides the panel, but setupBanner still receives
                // the response either way.
                it.switchVisible(!(response.isNullOrEmpty()))
                it?.setupBanner(response)
            }
        }
    }

    private fun initViewPager() {
        arrayListOf("推荐", "新秀", "日榜", "周榜").run {
            fragments.clear()
            fragments.add(DranoDorFragment.newInstance(0))
            fragments.add(DranoDorFragment.newInstance(1))
            fragments.add(DranoDorFragment.newInstance(2))
            fragments.add(DranoDorFragment.newInstance(3))
            // The adapter gets its own copy of the fragment list, typed as ArrayList<Any>.
            FragmentListAdapter(supportFragmentManager, ArrayList<Any>(fragments)).let {
                val mViewPager = findViewById<ViewPager>(LiveIds.mViewPager)
                mViewPager.adapter = it
                // Setting the limit to the page count keeps all four pages alive once they are
                // created, so switching tabs does not destroy them.
                mViewPager.offscreenPageLimit = fragments.size
                mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // currentPage is updated before loadIfEmpty is called on the newly
                        // selected page.
                        currentPage = position
                        fragments.getOrNull(position)?.loadIfEmpty()
                    }
                })
                mViewPager.currentItem = 0
                // Inside run, this is the title list rather than the activity, so the tab layout
                // receives the four titles in the same order as the fragments.
                findViewById<XTabLayout>(LiveIds.mXTabLayout).setupWithViewPager(mViewPager, this)
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_family_square

    override fun onResume() {
        super.onResume()
        // Fetching on every resume refreshes the family card after returning from screens such as
        // family search.
        loadData()
    }

    private fun loadData() {
        HashMap<String, Any?>().run {
            // The request sends only the cached user id.
            this["userId"] = CacheData.mUserId
            addDisposable(
                ApiRequests.getFamilyGroup(this, object : LoginCallbackAdapter() {

                    override fun onSuccess(
                        data: Any?,
                        msg: String?,
                        code: Int,
                        requestCode: Int
                    ) {
                        super.onSuccess(data, msg, code, requestCode)

                        // A result of any other type becomes null, which hides the card.
                        val response = data as? FamilyHomeResponse
                        findViewById<DranoDorCardPanel>(LiveIds.mCardPanel).let {
                            it.switchVisible(response != null)
                            it?.bind(response)
                        }
                        // The create button is hidden for family members and shown otherwise; when
                        // the response is null, its visibility is left unchanged.
                        response?.let {
                            findViewById<RoundTextView>(LiveIds.createFamilyTv)
                                .switchVisible(!response.familyMember)
                        }
                    }

                    override fun onFail(msg: String?, code: Int, requestCode: Int) {
                        super.onFail(msg, code, requestCode)
                    }
                })
            )
        }
    }

    /**
     * EventBus runs this on the main thread, and it refreshes only for events whose userId is the
     * current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        UserHelper.isCurrentUser(event.userId).ifTrue {
            refreshCurrentFragment()
        }
    }
}
