/*
 * Runs a home screen: it builds a ViewPager of MainItemFragment pages from the home tab data,
 * fills the top menu and banners from a cached copy and then from the network, and runs a slide-up
 * filter panel whose age and location choices are pushed into every page. EventBus events and
 * onResume start the reloads. A counter key, added in initViews and removed in onDestroyView,
 * paces accost polling and periodic page refresh in onTimeEvent. The filterData, currentPage and
 * accostInterval fields are shared by the event handlers, the network callbacks and the click
 * listeners, so filter choices persist across openings of the panel.
 */
package zyxd.ycm.live.ui.main.home

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat2.AppRouter
import app.chat4.FragmentListAdapter
import app.media.AppDataCache
import app.media.AppState
import app.media.AppUtil2
import app.media.JsonUtils
import app.media.KeyCounter
import app.util.fitStatusBarHeight
import app.media.UserConfig
import app.media.ViewUtil
import app.model.TimeEvent
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.ui.dialog.DialogBuilder
import app.ui.dialog.DialogResult
import app.util.dpToPxFloat
import app.util.getDimenPx
import app.util.isNotEmptyOrNull
import app.util.runDelayed
import app.util.runOnIoThread
import app.util.runOnSingleThread
import app.util.setClickListener
import app.util.setClickListenerAll
import app.util.setTextSafely
import app.util.showIf
import app.util.textOrDefault
import callback.DataCallback2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.fjshanlian.yikuo.R
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeMenuReq
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.LongRequest
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.rangeseekbar.OnRangeChangedListener
import com.jaltavel.baselibrary.widget.rangeseekbar.RangeSeekBar
import eventmodel.HomeMenuEvent
import eventmodel.LogoutEvent
import kotlinx.android.synthetic.main.fjsl_fragment_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.chat3.FateGirlDialog
import app.chat3.ServerConfig
import app.chat3.ServerInfoHolder
import zyxd.fish.chat.data.bean.FinishDating
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.mvp.presenter.FFindPresenter
import zyxd.ycm.live.ui.activity.ActivityAccost_Aide
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.ui.cydevex.CydevexActivity
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.FiltrateHelper
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.MFGT
import kotlin.math.roundToInt

/**
 * Host fragment that listens to view clicks and to item clicks on the top menu list, which
 * setMenuList receives as this fragment.
 */
class MainFragment : BaseSimpleFragment(), View.OnClickListener, OnItemClickListener {
    /**
     * Page list for the ViewPager, in tab order. Entries are only ever MainItemFragment, but they
     * are read through safe casts; it is cleared and refilled by setupTabs.
     */
    private val fragments = ArrayList<Any>()

    /**
     * While true, the filter panel opens at 23 to 40 instead of reading filterData. Apply and
     * reset both set it to false for good.
     */
    private var isDefaultAge = true
    private val presenter = FFindPresenter()

    //首页顶部渲染标签接口返回参数
    private var tabList: HomeTabObjectList? = null
    private val filtrateHelper = FiltrateHelper()
    private val filterData = FilterData()
    /**
     * Set by showCompleteInfoBar from the response text. The app bar offset listener reads it to
     * decide whether the bar may appear.
     */
    private var hasCompleteInfo = false

    //快速招呼轮询间隔，接口返回新值时更新
    private var accostInterval = 30
    /**
     * True from initViews until the first checkQuickMatch response, which uses it to tell the
     * first check after view creation from later ones.
     */
    private var initialized = false
    /**
     * Index of the selected page, kept in step with the ViewPager so that event handlers and
     * filter buttons reach the visible MainItemFragment.
     */
    private var currentPage = 0

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Only id 0 is handled. It reloads the info bar, refreshes the visible page with the
        // event's repetition flag, and reloads the menu, which returns at once if the menu is
        // already filled.
        if (event.id == 0) {
            loadCompleteInfo()
            val fragment = fragments.getOrNull(currentPage)
            (fragment as? MainItemFragment)?.refreshData(event.repetition)
            loadHomeMenu()
        }
    }

    /**
     * 事件：取消速配
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelQuickMatchEvent(event: LogoutEvent) { // event为事件
        cancelQuickMatch()
    }

    /**
     * Tells the server to stop the match for this user. The local matching flag is cleared only on
     * success, so a failed call leaves VideoDatingActivity still marked as matching.
     */
    private fun cancelQuickMatch() {
        presenter.cancelQuickMatch(LongRequest(UserConfig.mUserId), object : LoginCallbackAdapter() {
            override fun onSuccess(obj: Any?, errMsg: String?, errCode: Int, resultId: Int) {
                super.onSuccess(obj, errMsg, errCode, resultId)
                VideoDatingActivity.setIsMatching(false)
            }
        })
    }
    private fun loadHomeMenu() {
        // The menu is loaded once per layout; later calls from onResume or events stop here.
        if (topLayout?.hasMenuData() == true) {
            return
        }
        //缓存
        UserConfig.homeBannerData?.takeIf { it.isNotEmptyOrNull() }?.let {
            try {
                val type = object : TypeToken<List<HomeMenuRes>>() {}.type
                val data = JsonUtils.fromJsonType(it, type) as MutableList<HomeMenuRes>
                topLayout?.setMenuList(data, this@MainFragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //刷新
        ApiRequests.getHomeBanner(HomeMenuReq("uib_fjsl_rongyao", UserConfig.mUserId), object : LoginCallbackAdapter() {
            override fun onSuccess(o: Any?, resultMsg: String?, errCode: Int, resultId: Int) {
                super.onSuccess(o, resultMsg, errCode, resultId)
                // A reply that is not a list leaves the cached menu in place and keeps the old
                // cache.
                val data = (o as? MutableList<HomeMenuRes>) ?: return
                topLayout?.setMenuList(data, this@MainFragment)
                // Stores the fresh list as JSON, so the next cold start shows it from cache.
                UserConfig.homeBannerData = JsonUtils.toJsonDefault(data)
            }
        })
    }
    private fun loadHomeTab() {
        // The same tab result feeds both the pager and the filter button.
        HomeTopIndexData.getInstance().getHomeTab { t ->
            setupTabs(t)
            setupFiltrate(t)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        // Reads the counter for the key registered in initViews; the count goes up through
        // KeyCounter, not here.
        val count = KeyCounter.getCount("key_time_home_data_online")
        // With accostInterval 30, polling happens at counts 30, 60, 90 and so on. Count 0 is
        // excluded so that no poll fires at start.
        if (count != 0 && count % accostInterval == 0) {
            pollAccost()
        }
        // Refreshes the visible page every 360 counts. Count 0 also passes this test, since 0 %
        // 360 is 0.
        if (count % (120 * 3) == 0) {
            (fragments.getOrNull(currentPage) as? MainItemFragment)?.refreshData(true)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishDatingEvent(event: FinishDating) {
        checkQuickMatch()
    }

    private fun pollAccost() {
        // Skipped while AppUtil2 refuses the 3000 throttle, and skipped entirely when loadGender
        // returns 1.
        if (!AppUtil2.isAccostPollAllowed(3000) || AppUtil2.loadGender() == 1) {
            return
        }
        ApiRequests.requestQuickAccost(object : LoginCallbackAdapter() {
            override fun onSuccess(obj: Any, msg: String, errCode: Int, resultId: Int) {
                super.onSuccess(obj, msg, errCode, resultId)
                (obj as? QuickAccostUserResult)?.also { data ->
                    runOnIoThread {
                        // A total of 45, for example, makes the next polls fire at counts 45, 90
                        // and 135.
                        if (data.total > 0) {
                            accostInterval = data.total
                        }
                        if (data.users.isNotEmpty()) {
                            // Each non-empty reply raises the badge count by one and appends the
                            // reply JSON, followed by a comma, to accost_msg.
                            CacheData.accost_num++
                            CacheData.accost_msg += JsonUtils.toJsonDefault(data) + ","
                            AppUtil.getAccostAide50Data()
                        }
                        // The badge is redrawn after every reply, even one with no users, so it
                        // reflects the current accost_num.
                        runOnSingleThread {
                            refreshNoticeBadge()
                        }
                    }
                }
            }
        })
    }

    private fun checkQuickMatch() {
        presenter.getAdaptInfo(LongRequest(UserConfig.mUserId), object : LoginCallbackAdapter() {

            override fun onSuccess(o: Any?, resultMsg: String?, errCode: Int, resultId: Int) {
                super.onSuccess(o, resultMsg, errCode, resultId)
                val data = o as? QuickMatchCfg
                val isMatch = data?.isMatching ?: false
                // The banner is bound with the other user's head image, or with null when there is
                // no config. Its click goes through checkAndShowNotice.
                topLayout?.bindMatingBanner(data?.otherHeadImg){
                    checkAndShowNotice()
                }
                VideoDatingActivity.setIsMatching(isMatch)
                // If a match is still active on the first check after initViews, it is cancelled.
                // On later checks the button only shows the matching text.
                if (isMatch) {
                    if (initialized) {
                        cancelQuickMatch()
                    } else {
                        videoMatchTv.setTextSafely("速配中...")
                    }
                } else {
                    videoMatchTv.setTextSafely("真人视频")
                }
                // Cleared after the first response, so only the first check after view creation
                // can cancel a match.
                initialized = false
            }
        })
    }

    private fun loadHomeInit() {
        HomeInit.getInstance().init {
            // A result of 0 makes init retry after 3 seconds, and this repeats until another value
            // comes back. The badge is redrawn on every callback either way.
            if (it == 0) {
                runDelayed(3000) {
                    loadHomeInit()
                }
            }
            refreshNoticeBadge()
        }
    }
    private fun loadCompleteInfo() {
        // The subscription is registered with addDisposable, which ties it to the base fragment.
        addDisposable(ApiRequests.requestPerfectInfo(object : LoginCallbackAdapter() {
            override fun onSuccess(obj: Any, msg: String, errCode: Int, resultId: Int) {
                super.onSuccess(obj, msg, errCode, resultId)
                if (obj is CompleteInfoBar) {
                    showCompleteInfoBar(obj)
                }
            }
        }))
    }
    private fun showCompleteInfoBar(data: CompleteInfoBar) {
        try {
            val root = view
            if (root != null) {
                val tv = root.findViewById<TextView>(R.id.completeInfoTv)
                val toCompleteTv = root.findViewById<View>(R.id.toCompleteTv)
                if (toCompleteTv != null) {
                    toCompleteTv.setClickListener {
                        // A tag of 0 is sent as action 3; any other tag is dispatched as it is.
                        AppRouter.dispatchAction(if (data.tag == 0) 3 else data.tag, null, null, 0, "")
                    }
                }
                val text = data.text
                // An empty or null text means there is nothing to complete. The layout is hidden
                // here, and otherwise its visibility is left to the app bar offset listener in
                // initViews.
                hasCompleteInfo = !TextUtils.isEmpty(text)

                if (!hasCompleteInfo) {
                    ViewUtil.hideView(root.findViewById<View>(R.id.completeInfoLayout))
                }

                tv.text = BusinessHelper.getPerfectInfoBarStr(text, data.giveGoldNumText)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupFiltrate(data: HomeTabObjectList?) {
        tabList = data
        // The filter button is visible only when showScreenAge allows it.
        filtrateTv.showIf(HomeTopIndexData.getInstance().showScreenAge())
        filtrateTv?.setClickListener {
            showFilterDialog()
        }
    }

    private fun setupTabs(data: HomeTabObjectList?) {
        // Clearing first means a second tab load replaces the pages instead of adding to them.
        fragments.clear()
        var title: MutableList<String> = mutableListOf()
        var position = 0
        // Without tab data, three default pages with the arguments 1, 2 and 3 are created.
        if (data == null) {
            fragments.add(MainItemFragment.newInstance(1))
            fragments.add(MainItemFragment.newInstance(2))
            fragments.add(MainItemFragment.newInstance(3))
        } else {
            data.a?.forEach {
                title.add(it.b.textOrDefault())
                // An entry whose c is 1 picks the start page as a minus 1, so a = 2 selects index
                // 1. If several entries match, the last one wins.
                if (it.c == 1) {
                    position = it.a - 1
                }
                fragments.add(MainItemFragment.newInstance(it.a, it.d))
            }
        }
        (fragments.getOrNull(0) as? MainItemFragment)?.setOnDataLoadSuccessListener(object :
            MainItemFragment.DataLoadSuccessListener {})
        // The three default titles are used whenever no title was collected, including when data
        // is null or its list is null.
        if (title.isEmpty()) {
            title = mutableListOf("推荐", "附近", "新人")
        }

        try {
            val fragmentListAdapter = FragmentListAdapter(childFragmentManager, fragments)
            mViewPager.setAdapter(fragmentListAdapter)
            // The limit equals the page count, so every page stays attached and applyFilter
            // reaches live fragments.
            mViewPager.setOffscreenPageLimit(fragments.size)
            mXTabLayout.setupWithViewPager(mViewPager, title)
            mViewPager.setCurrentItem(position)
            // Read back from the pager because setCurrentItem may clamp a position that is out of
            // range.
            currentPage = mViewPager.currentItem
            mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

                override fun onPageSelected(page: Int) {
                    currentPage = page
                    // On a page change the filter button shows that page's own filter state, and
                    // the page reloads without a forced refresh.
                    val fragment = fragments[page]
                    val hasFilter = (fragment as? MainItemFragment)?.hasFilter() ?: false
                    updateFiltrateButton(hasFilter)
                    (fragment as? MainItemFragment)?.refreshData(false)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_main
    }

    override fun initViews(view: View) {
        // Marks the next checkQuickMatch response as the first one after view creation.
        initialized = true
        fitStatusBarHeight(stateBar)
        val views = arrayOf<View>(homeMenuLayout2, noticeCountView, onKeyCallIv, searchIv)
        setClickListenerAll(*views, onClickListener = this)
        completeInfoLayout?.setClickListener {}
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            try {
                // The info bar follows scrolling only when loginType is 0.
                if (AppState.loginType != 0) {
                    return@OnOffsetChangedListener
                }
                val scrollRange = appBarLayout?.totalScrollRange?.toFloat() ?: 0f
                // The bar is shown only when the header is fully collapsed. With a scroll range of
                // 300, an offset of -300 shows it and -299 hides it.
                val show = Math.abs(verticalOffset.toDouble()) >= scrollRange && hasCompleteInfo
                ViewUtil.setVisibleState(completeInfoLayout, show)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        searchIv.showIf(ServerConfig.restartFlag)
        //首页:在线时长打点
        KeyCounter.addKey("key_time_home_data_online")
        loadHomeTab()
        loadHomeInit()
    }

    override fun onResume() {
        // Each resume reloads the menu, badge, info bar, match state and video banner; of these,
        // only loadHomeMenu returns early once its data is loaded.
        super.onResume()
        loadHomeMenu()
        refreshNoticeBadge()
        loadCompleteInfo()
        checkQuickMatch()
        checkVideoPreference()
    }

    private fun checkVideoPreference() {
        val videoHanlder = AppDataCache.isHomeIndexVideoShow()
        // During audit, or when the home video flag is off, the menu is hidden and no request is
        // made.
        if (AppInit.getInstance().checkAppAudit() || !videoHanlder) {
            topLayout?.setMenuVisible(false)
            return
        }
        // The request runs only when AppUtil2 allows it for the 5000 throttle; otherwise the menu
        // keeps its current state.
        if (AppUtil2.isVideoPreferenceAllowed(5000)) {
            addDisposable(ApiRequests.getVideoPreList(1, object : DataCallback2 {
                override fun <T> onSuccess(list: List<T>) {
                    val dataList = mutableListOf<String?>()
                    list.forEach {
                        dataList.add((it as VideoPreferenceBean).icon)
                    }
                    topLayout?.bindVideoBanner(activity, dataList.filterNotNull())
                    // Visibility uses the unfiltered list, so entries with null icons still count
                    // toward showing the menu.
                    topLayout?.setMenuVisible(dataList.isNotEmpty())
                }

                override fun onFail(errMsg: String?) {
                }
            }))
        }
    }


    private fun hideFiltratePanel(rootGroup: ViewGroup?, popupLayout: View, filtrateView: View) {
        // Slides the panel down by 312 dp over 300 ms, the reverse of the opening animation. The
        // popup is removed from the root only at the end, so it stays on screen during the slide.
        ObjectAnimator.ofFloat(filtrateView, "TranslationY", 0f, dpToPxFloat(312f)).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    rootGroup?.removeView(popupLayout)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            duration = 300
            start()
        }
    }

    /**
     * Inflates a new panel on every call and adds it on top of the activity's root group; it is
     * removed only by hideFiltratePanel. It returns at once when the fragment has no activity.
     */
    fun showFilterDialog() {
        // 获取Activity和根视图组
        val activity = activity ?: return
        val rootGroup = ViewUtil.getRootGroup(activity)

        // 初始化筛选弹窗
        val popupLayout = activity.layoutInflater.inflate(
            R.layout.dialog_user_filtrate_range,
            null
        )

        // 获取视图引用
        val titleTv = popupLayout.findViewById<TextView>(R.id.title)
        val rangeSeekBar = popupLayout.findViewById<RangeSeekBar>(R.id.rangeSeekBar)
        val rangeTv = popupLayout.findViewById<TextView>(R.id.ageRange)
        val locationLayout = popupLayout.findViewById<RelativeLayout>(R.id.editItemParent)
        val locationEt = popupLayout.findViewById<TextView>(R.id.editItemValue)
        val applyBtn = popupLayout.findViewById<View>(R.id.doFiltrateTv)
        val resetBtn = popupLayout.findViewById<View>(R.id.resetTv)

        // 根据用户性别设置标题
        titleTv.text = if (UserConfig.mSex == 0) "期望的他" else "期望的她"

        // 初始化位置信息
        locationEt.text = filterData.getLocation()
        val filtrateLayout = popupLayout.findViewById<View>(R.id.filtrateContentView)
        val marginView = popupLayout.findViewById<View>(R.id.closeView)
        marginView?.setClickListener {
            hideFiltratePanel(rootGroup, popupLayout, filtrateLayout)
        }
        val closeIv = popupLayout.findViewById<View>(R.id.closeIv)
        closeIv?.setClickListener {
            hideFiltratePanel(rootGroup, popupLayout, filtrateLayout)
        }
        // Until the user first applies or resets a filter, the bar starts at 23 to 40 whatever
        // filterData holds.
        if (isDefaultAge) {
            rangeTv?.text = "23 - 40 岁"
            rangeSeekBar.setRange(23f, 40f)
        } else {
            rangeTv?.text = filterData.getAgeRange()
            rangeSeekBar.setRange(filterData.minAge.toFloat(), filterData.maxAge.toFloat())
        }
        rangeSeekBar.setOnRangeChangedListener(object :  OnRangeChangedListener {
            override fun onRangeChanged(
                view: RangeSeekBar?,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                // Dragging writes into filterData at once, so closing the panel without applying
                // still keeps the new ages for the next opening.
                filterData.minAge = leftValue.roundToInt()
                filterData.maxAge = rightValue.roundToInt()
                rangeTv?.text = filterData.getAgeRange()
            }
            override fun onStartTouch(view: RangeSeekBar?, isLeft: Boolean) {}
            override fun onStopTouch(view: RangeSeekBar?, isLeft: Boolean) {}
        })

        // 设置位置选择点击事件
        locationLayout?.setClickListener {
            this@MainFragment.activity?.let { nonNullActivity ->
                filtrateHelper.showFiltrateDialog(nonNullActivity) { info ->
                    if (info is Pair<*, *>) {
                        filterData.apply {
                            province = info.first as String
                            city = info.second as String
                        }
                        locationEt.text = filterData.getLocation()
                    }
                }
            }
        }

        // 应用筛选按钮
        applyBtn?.setClickListener {
            isDefaultAge = false
            // The filter is applied only when the bar reports at least two thumb states; the first
            // two are taken as the minimum and maximum age.
            if (rangeSeekBar.rangeSeekBarState.size > 1) {
                filterData.minAge = rangeSeekBar.rangeSeekBarState[0].value.roundToInt()
                filterData.maxAge = rangeSeekBar.rangeSeekBarState[1].value.roundToInt()
                // Every page gets the same filterData, plus the a values of the tabs that
                // filterAgeList returns for the chosen age range.
                fragments.forEach { fragment ->
                    (fragment as? MainItemFragment)?.applyFilter(
                        filterData,
                        filtrateHelper.filterAgeList(tabList, filterData.minAge, filterData.maxAge).map { it.a })
                }
                hideFiltratePanel(rootGroup, popupLayout, filtrateLayout)
                // After applying, the button shows the filter state of the visible page.
                val hasFilter = (fragments.get(currentPage) as? MainItemFragment)?.hasFilter() ?: false
                updateFiltrateButton(hasFilter)
            }
        }

        // 重置按钮
        resetBtn?.setClickListener {
            // Reset also leaves the default-age mode, so the next opening reads the reset values
            // from filterData.
            isDefaultAge = false
            filterData.reset()
            filtrateHelper.reset()
            // 重置位置显示
            locationEt.text = filterData.city
            rangeSeekBar.setRange(filterData.minAge.toFloat(), filterData.maxAge.toFloat())

            fragments.forEach {
                (it as? MainItemFragment)?.applyFilter(filterData, mutableListOf(0))
            }
            hideFiltratePanel(rootGroup, popupLayout, filtrateLayout)
            val hasFilter = (fragments.get(currentPage) as? MainItemFragment)?.hasFilter() ?: false
            updateFiltrateButton(hasFilter)
        }

        // 从底部滑入动画
        val animator = ObjectAnimator.ofFloat(filtrateLayout, "TranslationY", dpToPxFloat(312f), 0f)
        animator.duration = 300
        animator.start()

        // 将弹窗添加到根视图组
        rootGroup?.addView(popupLayout)
    }
    /**
     * Switches the button between its filtered and unfiltered text, color and icon.
     */
    private fun updateFiltrateButton(hasFilter: Boolean) {
        if (hasFilter) {
            filtrateTv.apply {
                text = "已筛选"
                setTextColor(getDimenPx(R.color.main_color))
                ViewUtil.setIconDrawable(this, R.mipmap.fjsl_app_icon_sift_check_2, 2)
            }
        } else {
            filtrateTv.apply {
                text = "缘分筛选"
                setTextColor(getDimenPx(R.color.color_666666))
                ViewUtil.setIconDrawable(this, R.mipmap.app_fjsl_ic_home_menu_filter, 2)
            }
        }
    }

    private fun refreshNoticeBadge() {
        // The count comes from pollAccost, which raises it once for each reply that has users.
        val accostCount = CacheData.accost_num
        noticeCountTv.setTextSafely(accostCount)
        noticeCountTv.showIf(accostCount > 0)
        // The quick hello and notice entries are shown only when loadGender returns 0 and the
        // matching HomeInit flag is on.
        val isFemale = AppUtil2.loadGender() == 0
        onKeyCallIv.showIf(HomeInit.getInstance().showQuickHello() && isFemale)
        noticeCountView.showIf(HomeInit.getInstance().showOnlineNotify() && isFemale)
    }

    private fun showNoticeDialog() {
        DialogBuilder().apply {
            setCallback { if(it==DialogResult.CONFIRM){
                AppRouter.requestVideoDatingPermission() } }
            setCancelable(true)
            // The second button text is empty; on CONFIRM the callback asks for video dating
            // permission.
            setLayoutAndContent(R.layout.fjsl_dialog_style_10_layout, "公告","1.视频速配帮您快速匹配有缘人，使用过程中需提高自我保护意识\n\n2.严禁谩骂、涉黄、广告、讨论敏感话题等行为，若遇不良体验请立即挂断并举报","我知道了","")
        }
    }
    private fun checkAndShowNotice() {
        with(UserConfig) {
            // The notice is shown once and the flag is cleared. After that, every call goes
            // straight to the permission request.
            if (firstVideoMath) {
                firstVideoMath = false
                showNoticeDialog()
            } else {
                AppRouter.requestVideoDatingPermission()
            }
        }
    }
    override fun onClick(v: View?) {
        // Clicks closer together than the 1000 throttle are dropped for every view.
        if (!AppUtil2.isClickAllowed(1000)) {
            return
        }
        when (v) {
            homeMenuLayout2 -> {
                checkAndShowNotice()
            }
            searchIv -> {
                MFGT.gotoSearchActivity(activity)
            }
            onKeyCallIv -> {
                // The quick hello also needs its own 1000 throttle check before it requests users.
                if (AppUtil2.isQuickHelloAllowed(1000)) {
                    FateGirlDialog.requestChatUpUsers(activity)
                }
            }
            noticeCountView -> {
                activity?.let { it.startActivity(Intent(it, ActivityAccost_Aide::class.java)) }
            }
        }
    }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as? HomeMenuRes
        // Maps the menu item's configType to an action; a null item or an unknown type does
        // nothing.
        when (item?.configType) {
            1 -> checkAndShowNotice()
            2 -> AppRouter.dispatchAction(105)
            3 -> {
                activity?.let { it.startActivity(Intent(it, CydevexActivity::class.java)) }
            }

            4 -> AppRouter.openCydevexMyList()
            5 -> AppRouter.dispatchAction(27)
            6 -> {
                activity?.let { it.startActivity(Intent(it, DailyRewardActivity::class.java)) }
            }
            7 -> {
                ServerInfoHolder.getInstance()?.openCustomerService(activity)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the counter from initViews, so onTimeEvent stops advancing for this screen.
        KeyCounter.removeKey("key_time_home_data_online")
    }

    /**
     * Clears the filter without the panel and sends [0] to every page, as the reset button does,
     * but leaves isDefaultAge unchanged.
     */
    fun resetFilters() {
        filterData.reset()
        filtrateHelper.reset()
        // 应用过滤条件
        fragments.forEach { fragment ->
            (fragment as? MainItemFragment)?.applyFilter(filterData, mutableListOf(0))
        }
        // Reads the filter state of the visible page so the button matches it after the reset.
        val hasFilter = (fragments.get(currentPage) as? MainItemFragment)?.hasFilter() ?: false
        updateFiltrateButton(hasFilter)
    }
}
