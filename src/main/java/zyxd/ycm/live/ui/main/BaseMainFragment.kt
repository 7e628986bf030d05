/*
 * Hosts the shared behaviour of the home screen's main fragments: a bottom-sliding filter panel, a
 * category menu, quick-match status, a notice counter and a bar prompting users to complete their
 * info. Subclasses supply the child pages in `fragments` and keep `currentPosition` pointing at
 * the visible one. The filter state lives in `filterData`, which the panel edits, the reset paths
 * clear and `onAgeFilterChanged` or `applyFilter` hand to children. `initViews` must run
 * `setupMenu` before the menu is loaded, because that step creates the list adapter or wires the
 * banner adapter that `showMenuList` and `refreshQuickMatch` later fill. Server replies arrive
 * through `LoginCallbackAdapter` callbacks that update views looked up by id, so each lookup
 * tolerates a missing view.
 */
package zyxd.ycm.live.ui.main

import account.AppConfig
import app.chat3.FateGirlDialog
import adapter.HomeBannerAdapter
import adapter.HomeMenuAdapter
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.HomeTabCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.fjshanlian.yikuo.R
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeMenuReq
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.LongRequest
import com.jaltavel.baselibrary.widget.MyBanner
import com.jaltavel.baselibrary.widget.rangeseekbar.OnRangeChangedListener
import com.jaltavel.baselibrary.widget.rangeseekbar.RangeSeekBar
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import log.AppSettings
import app.media.ViewUtil as ArrowIconHelper
import app.media.JsonUtils
import log.ChatConstants
import android.animation.AnimatorListenerAdapter
import app.util.fitStatusBarHeight
import log.StringUtils
import config.ConfigFlags
import app.style.UiStyle
import app.ui.dialog.DialogBuilder
import app.ui.dialog.DialogResult as DialogButton
import ext.DelayUtils
import ext.RefreshHelper
import log.StringUtils as StrUtils
import app.util.ViewUtils
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ed.FacePagerAdapter
import app.chat2.AppRouter
import style.FiltrateStyle
import zyxd.fish.chat.data.bean.FinishDating
import zyxd.ycm.live.R as AppR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.ui.activity.ActivityAccost_Aide
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.ui.cydevex.CydevexActivity
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.ui.main.dynamic.DynamicListFragment
import zyxd.ycm.live.ui.main.home.HomeTopLayout
import zyxd.ycm.live.ui.main.home.MainItemFragment
import zyxd.ycm.live.ui.main.home.MainSubIndexFragment
import zyxd.ycm.live.ui.main.video.VideoActivity
import zyxd.ycm.live.ui.main.video.VideoDetailsFragment
import zyxd.ycm.live.ui.onlyone.OnlyOneActivity
import zyxd.ycm.live.ui.voicedating.VoiceDatingFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.FiltrateHelper
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.MFGT
import java.lang.reflect.Type
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Subclasses supply the child pages and may override the open hooks (`onAgeFilterChanged`,
 * `showMenuList`, `setupMenu`, `initMenu` and others). Clicks from the header views arrive through
 * `View.OnClickListener`, and clicks on menu list items arrive through `OnItemClickListener`.
 */
abstract class BaseMainFragment : BaseSimpleFragment(), View.OnClickListener,
    HomeTabCallback, OnItemClickListener {
    /**
     * Only takes effect together with `ConfigFlags.isOnlyOneUi()`. In that UI, `refreshQuickMatch`
     * does nothing while this is false, and `showMenuList` narrows the menu only while it is true.
     */
    private var isOnlyOneMode = false

    fun setOnlyOneMode(onlyOneMode: Boolean) {
        this.isOnlyOneMode = onlyOneMode
    }

    /**
     * Serves the two quick-match calls: `cancelQuickMatch` in `checkDating` and `getAdaptInfo` in
     * `refreshQuickMatch`.
     */
    private val presenter: FindPresenter = FindPresenter()
    /**
     * Starts at 30, and `checkAccostCount` replaces it with the server's `total` whenever that
     * value is above zero.
     */
    private var pageSize: Int = 30

    protected fun getPageSize(): Int {
        return pageSize
    }

    protected fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    /**
     * Handed to subclasses through `getMenuList`; `showMenuList` feeds the adapters directly
     * rather than this list.
     */
    private val menuList: ArrayList<HomeMenuRes> = ArrayList()

    protected fun getMenuList(): ArrayList<HomeMenuRes> {
        return menuList
    }

    /**
     * Stays null in banner-menu mode and until `setupMenu` runs, so every use goes through `?.`.
     * `loadMenu` treats a null adapter the same as an empty one.
     */
    private var menuAdapter: HomeMenuAdapter? = null

    fun getMenuAdapter(): HomeMenuAdapter? {
        return menuAdapter
    }

    /**
     * Keeps the location picker state and turns an age range into the list passed to children. It
     * is reset together with `filterData` so the two stay in step.
     */
    private val filtrateHelper = FiltrateHelper()

    /**
     * Holds one filter shared by all child pages. The seek bar listener writes into it while the
     * user drags, before anything is applied.
     */
    protected val filterData = FilterData()

    // 轮播菜单
    private val bannerAdapter by lazy { HomeBannerAdapter(ArrayList(), this) }

    /**
     * While true, the panel opens on a fixed 23–40 range instead of the values in `filterData`.
     * Both apply and reset clear it, but closing the panel does not.
     */
    private var isFirstFilter = true
    /**
     * Indexed by `currentPosition`. Every lookup here uses `getOrNull` or checks the type first,
     * so an out-of-range index only skips the filter button update.
     */
    protected val fragments: ArrayList<Fragment> = ArrayList()
    /**
     * Set by `bindHomeTab`. `applyAgeFilter` passes it to `filterAgeList`, so it should be bound
     * before a filter is applied.
     */
    private var homeTab: HomeTabObjectList? = null
    private var facePagerAdapter: FacePagerAdapter? = null
    protected fun getFacePagerAdapter(): FacePagerAdapter? {
        return facePagerAdapter
    }

    protected fun setFacePagerAdapter(adapter: FacePagerAdapter?) {
        facePagerAdapter = adapter
    }

    /**
     * Must match the page currently shown. The filter button state and the info bar visibility are
     * both derived from `fragments[currentPosition]`.
     */
    protected var currentPosition: Int = 0
    /**
     * Becomes true when the last info bar sent by the server had non-empty text, and it gates
     * `isCompleteInfoVisible`.
     */
    private var hasCompleteInfoTip: Boolean = false
    /**
     * Recomputed on every app bar offset change, and read by `showCompleteInfoBar` to decide
     * whether a newly received bar is shown at once.
     */
    private var isCompleteInfoVisible: Boolean = false


    protected fun isMenuCompleteTip(): Boolean {
        return hasCompleteInfoTip
    }

    /**
     * True only until the first successful `getAdaptInfo` reply. If that first reply reports a
     * match in progress, `checkDating` cancels it; later replies just show the in-progress label.
     */
    private var canAutoMatch = true

    // 从当前根布局查找控件
    private fun <T : View> findLayoutView(id: Int): T? {
        // Returns null before the view exists or after it is destroyed, which is why every caller
        // chains with `?.`.
        return view?.findViewById(id)
    }

    /**
     * Each call inflates a fresh panel and adds it on top of the activity's content layout. The
     * content part slides up from 312dp below its resting place over 300 ms, and only
     * `animateFiltrateView` removes the panel again. The title text depends on the stored gender,
     * 0 selecting the first label.
     */
    fun showFiltrateDialog() {
        activity?.let {
            val rootLayout = ArrowIconHelper.getContentLayout(it)
            val dialogView = it.layoutInflater.inflate(getFiltrateLayoutId(), null)
            val provinceCityTitleTv = dialogView.findViewById<TextView?>(R.id.title)
            val rangeSeekBar = dialogView.findViewById<RangeSeekBar>(R.id.rangeSeekBar)
            val ageRangeTv = dialogView.findViewById<TextView?>(R.id.ageRange)
            val provinceCityLayout = dialogView.findViewById<RelativeLayout?>(R.id.editItemParent)
            val provinceCityValueTv = dialogView.findViewById<TextView?>(R.id.editItemValue)
            val doFilterTv = dialogView.findViewById<View?>(R.id.doFiltrateTv)
            val doResetTv = dialogView.findViewById<View?>(R.id.resetTv)
            val gender: String = if (AppSettings.getGender() == 0) {
                "期望的他"
            } else {
                "期望的她"
            }
            provinceCityTitleTv?.text = gender
            provinceCityValueTv?.text = filterData.getLocation()
            // This inner view is the one that slides; `dialogView` stays in place as the
            // full-screen container that is added and removed.
            val filtrateContentView = dialogView.findViewById<View>(R.id.filtrateContentView)
            val closeView = dialogView.findViewById<View?>(R.id.closeView)
            // Both the close area and the close icon run the same slide-out and removal.
            closeView?.let { view ->
                ViewUtils.click(view) {
                    animateFiltrateView(rootLayout, dialogView, filtrateContentView)
                }
            }
            val closeIv = dialogView.findViewById<View?>(R.id.closeIv)
            closeIv?.let { view ->
                ViewUtils.click(view) {
                    handleFiltrateContentClick(rootLayout, dialogView, filtrateContentView)
                }
            }
            // On a first open the text and the thumbs show 23 and 40 while `filterData` is left
            // untouched. Dragging then overwrites `filterData`.
            if (isFirstFilter) {
                ageRangeTv?.text = "23 - 40 岁"
                rangeSeekBar.setProgress(23f, 40f)
            } else {
                ageRangeTv?.text = filterData.getAgeRange()
                rangeSeekBar.setProgress(
                    filterData.minAge.toFloat(),
                    filterData.maxAge.toFloat()
                )
            }
            // Runs while the thumbs move and rounds each float. For example, 22.6 and 39.4 store
            // `minAge` 23 and `maxAge` 39. These values stay in `filterData` even if the panel is
            // closed without applying.
            rangeSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(
                    view: RangeSeekBar?,
                    min: Float,
                    max: Float,
                    isFromUser: Boolean
                ) {
                    filterData.minAge = min.roundToInt()
                    filterData.maxAge = max.roundToInt()
                    ageRangeTv?.setText(filterData.getAgeRange())

                }

                override fun onStartTrackingTouch(
                    view: RangeSeekBar?,
                    isLeft: Boolean
                ) {

                }

                override fun onStopTrackingTouch(
                    view: RangeSeekBar?,
                    isLeft: Boolean
                ) {

                }
            })
            // Opens the location picker; the chosen province and city go into `filterData` through
            // `showFiltrateDialogFor`.
            provinceCityLayout?.let { view ->
                ViewUtils.click(view) {
                    showFiltrateDialogFor(provinceCityValueTv)
                }
            }
            doFilterTv?.let { view ->
                ViewUtils.click(view) {
                    applyAgeFilter(rangeSeekBar, rootLayout, dialogView, filtrateContentView)
                }
            }
            doResetTv?.let { view ->
                ViewUtils.click(view) {
                    resetAgeFilter(provinceCityValueTv, rangeSeekBar, rootLayout, dialogView, filtrateContentView)
                }
            }
            // The slide-in starts before the panel is attached; `addView` runs right after, within
            // the same call.
            ObjectAnimator.ofFloat(
                filtrateContentView,
                "TranslationY",
                ViewUtils.dp2pxF(312f),
                0f
            ).apply {
                duration = 300
                start()
            }
            rootLayout?.addView(dialogView)
        }
    }

    private fun handleFiltrateContentClick(
        rootLayout: ViewGroup?,
        dialogView: View,
        filtrateContentView: View
    ) {
        animateFiltrateView(rootLayout, dialogView, filtrateContentView)
    }

    /**
     * Only a `Pair` result is accepted, with the province first and the city second. Both are cast
     * to `String`, so any other element type throws inside the callback.
     */
    private fun showFiltrateDialogFor(provinceCityValueTv: TextView?) {
        activity?.let {
            filtrateHelper.showFiltrateDialog(it) { selectedLocation ->
                if (selectedLocation is Pair<*, *>) {
                    filterData.province = selectedLocation.first as String
                    filterData.city = selectedLocation.second as String
                    provinceCityValueTv?.setText(filterData.getLocation())

                }
            }
        }
    }

    /**
     * Does nothing unless the seek bar reports at least two thumbs. It reads the final thumb
     * values, turns the range into an age list through `homeTab`, passes that list to
     * `onAgeFilterChanged` and slides the panel out. The button then shows the current child
     * page's own filter state.
     */
    private fun applyAgeFilter(
        rangeSeekBar: RangeSeekBar,
        rootLayout: ViewGroup?,
        dialogView: View,
        filtrateContentView: View
    ) {
        isFirstFilter = false
        if (rangeSeekBar.getRangeSeekBarState().size > 1) {
            // Rounding follows the listener above: thumbs at 23.4 and 39.6 give 23 and 40.
            filterData.minAge = rangeSeekBar.getRangeSeekBarState()[0].value.roundToInt()
            filterData.maxAge = rangeSeekBar.getRangeSeekBarState()[1].value.roundToInt()
            val ages = filtrateHelper.filterAgeList(homeTab, filterData.minAge, filterData.maxAge)
            // Children receive each entry's `a` value, not the entries themselves.
            val filList = ages.map { it.a }
            onAgeFilterChanged(filterData, filList)
            animateFiltrateView(rootLayout, dialogView, filtrateContentView)
            // Only the two known page types affect the button; for any other page, or an index out
            // of range, the button keeps its state.
            val item = fragments.getOrNull(currentPosition)
            if (item is MainItemFragment) {
                val fragment = fragments[currentPosition] as? MainItemFragment
                updateFiltrateButton(fragment?.hasFilter() ?: false)
            } else if (item is MainSubIndexFragment) {
                val fragment = fragments[currentPosition] as? MainSubIndexFragment
                updateFiltrateButton(fragment?.isFiltered() ?: false)
            }
        }
    }

    /**
     * Clears both the shared filter and the helper, moves the thumbs to the reset ages and tells
     * subclasses, in the same way `refreshFiltrateData` does. The location label is set from
     * `filterData.city` after the reset.
     */
    private fun resetAgeFilter(
        provinceCityValueTv: TextView?,
        rangeSeekBar: RangeSeekBar,
        rootLayout: ViewGroup?,
        dialogView: View,
        filtrateContentView: View
    ) {
        isFirstFilter = false
        filterData.reset()
        filtrateHelper.reset()
        provinceCityValueTv?.text = filterData.city
        rangeSeekBar.setProgress(
            filterData.minAge.toFloat(),
            filterData.maxAge.toFloat()
        )
        // The single-element list holding 0 is the same age list that `refreshFiltrateData` sends
        // to children after a reset.
        onAgeFilterChanged(filterData, arrayListOf(0))
        animateFiltrateView(rootLayout, dialogView, filtrateContentView)
        val item = fragments.getOrNull(currentPosition)
        if (item is MainItemFragment) {
            val fragment = fragments[currentPosition] as? MainItemFragment
            updateFiltrateButton(fragment?.hasFilter() ?: false)
        } else if (item is MainSubIndexFragment) {
            val fragment = fragments[currentPosition] as? MainSubIndexFragment
            updateFiltrateButton(fragment?.isFiltered() ?: false)
        }
    }

    /**
     * Called after every apply or reset from the panel; the base version ignores it, so subclasses
     * must forward the filter to their pages.
     */
    protected open fun onAgeFilterChanged(filterData: FilterData, ageList: List<Int>) {
    }

    /**
     * Slides the content 312dp down over 300 ms and detaches the panel only when the animation
     * ends. During that time the panel is still attached, and with a null root nothing is removed.
     */
    private fun animateFiltrateView(
        rootLayout: ViewGroup?,
        dialogView: View,
        filtrateContentView: View
    ) {
        ObjectAnimator.ofFloat(
            filtrateContentView,
            "TranslationY",
            0f,
            ViewUtils.dp2pxF(312f)
        )
            .apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        rootLayout?.removeView(dialogView)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                duration = 300
                start()
            }
    }

    /**
     * Picks the panel layout from the UI style, with the ui7 layout for every style not listed.
     */
    protected fun getFiltrateLayoutId(): Int {
        return when (AppConfig.uiStyle) {
            UiStyle.UI_AY
            -> {
                R.layout.fjsl_dialog_user_filtrate_range_ui8
            }

            UiStyle.UI_TCCL
            -> {
                R.layout.fjsl_dialog_user_filtrate_range_ui9
            }

            UiStyle.UI_FJSL
            -> {
                R.layout.fjsl_dialog_user_filtrate_range_ui10
            }

            else -> {
                R.layout.fjsl_dialog_user_filtrate_range_ui7
            }
        }
    }

    /**
     * Re-finds the button on each call and silently does nothing without a view. The label, text
     * colour and icon change with the filtered state; in the unfiltered state the label also
     * depends on whether the banner menu UI is active.
     */
    fun updateFiltrateButton(isFilter: Boolean) {
        if (isFilter) {
            findLayoutView<RoundTextView>(AppR.id.filtrateTv)?.text = "已筛选"
            findLayoutView<RoundTextView>(AppR.id.filtrateTv)?.setTextColor(FiltrateStyle.getSelectedTextColor())
            ArrowIconHelper.setTextDrawable(
                findLayoutView<RoundTextView>(AppR.id.filtrateTv),
                getFiltrateIconOn(), getFiltrateBackgroundType()
            )
        } else {
            // 缘分筛选按钮文字变化
            if (ConfigFlags.isBannerMenuUi()) {
                findLayoutView<RoundTextView>(AppR.id.filtrateTv)?.text = "缘分筛选"
            } else {
                findLayoutView<RoundTextView>(AppR.id.filtrateTv)?.text = "筛选"
            }
            findLayoutView<RoundTextView>(AppR.id.filtrateTv)?.setTextColor(FiltrateStyle.getNormalTextColor())
            ArrowIconHelper.setTextDrawable(
                findLayoutView<RoundTextView>(AppR.id.filtrateTv),
                getFiltrateIconOff(), getFiltrateBackgroundType()
            )
        }
    }

    /**
     * The value is passed straight to `setTextDrawable`: 0 for the two listed styles and 2 for
     * every other style.
     */
    private fun getFiltrateBackgroundType(): Int {
        return if (AppConfig.uiStyle == UiStyle.UI_FJCL
            ||
            AppConfig.uiStyle == UiStyle.UI_BDXY) {
            0
        } else {
            2
        }
    }

    /**
     * Returns the filtered-state icon for the three listed styles, and the default icon otherwise.
     */
    private fun getFiltrateIconOn(): Int {
        return when (AppConfig.uiStyle) {
            UiStyle.UI_FJCL -> {
                R.mipmap.fjsl_app_ic_home_menu_filter_yes_fjcl
            }

            UiStyle.UI_MY -> {
                R.mipmap.fjsl_app_ic_home_menu_filter_yes_ui11
            }

            UiStyle.UI_HXL -> {
                R.mipmap.fjsl_app_ic_home_menu_filter_yes_ui12
            }

            else -> {
                R.mipmap.fjsl_app_ic_home_menu_filter_yes
            }
        }
    }

    /**
     * Same style mapping as `getFiltrateIconOn`, for the unfiltered icon.
     */
    private fun getFiltrateIconOff(): Int {
        return when (AppConfig.uiStyle) {
            UiStyle.UI_FJCL -> {
                R.mipmap.fjsl_app_ic_home_menu_filter_no_fjcl
            }

            UiStyle.UI_MY -> {
                R.mipmap.fjsl_app_ic_home_menu_filter_no_ui11
            }

            UiStyle.UI_HXL -> {
                R.mipmap.fjsl_app_ic_home_menu_filter_no_ui12
            }

            else -> {
                R.mipmap.fjsl_app_ic_home_menu_filter_no
            }
        }
    }

    /**
     * Shows the info bar only once the app bar has fully collapsed and a tip exists. With a scroll
     * range of 300, an offset of -300 shows it and -150 hides it. Without an app bar the range is
     * 0, so every offset counts as collapsed. Other main tabs return early and leave the bar
     * alone.
     */
    private fun onAppBarOffset(
        layout: AppBarLayout,
        verticalOffset: Int
    ) {
        try {
            if (ChatConstants.currentMainTab != 0) {
                return
            }
            val totalScrollRange: Float =
                (findLayoutView<AppBarLayout>(AppR.id.appBarLayout)?.totalScrollRange ?: 0).toFloat()
            isCompleteInfoVisible = Math.abs(verticalOffset.toDouble()) >= totalScrollRange && hasCompleteInfoTip
            ArrowIconHelper.showOrHide(
                findLayoutView<RoundConstraintLayout>(AppR.id.completeInfoLayout),
                isCompleteInfoVisible
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Limited to one call per second. It asks the server to cancel the current quick match, and
     * only on success clears the matching flag and hides the dating label.
     */
    fun checkDating() {
        if (StringUtils.checkClickInterval(1000)) {
            presenter.cancelQuickMatch(LongRequest(AppSettings.getUserId()), object : LoginCallbackAdapter() {
                override fun onSuccess(
                    obj: Any?,
                    emptyMsg: String?,
                    emptyCode: Int,
                    errorCode: Int
                ) {
                    super.onSuccess(obj, emptyMsg, emptyCode, errorCode)
                    VideoDatingActivity.setIsMatching(false)
                    ViewUtils.gone(RefreshHelper.findView(this@BaseMainFragment, R.id.datingTv))
                }
            })
        }
    }

    /**
     * In banner mode with pages already loaded, no request is made. Otherwise, when the list
     * adapter is empty or missing, a cached menu is shown first and then replaced by the network
     * result, which also becomes the new cache. A cache that fails to parse is only logged.
     */
    fun loadMenu() {
        // 已有轮播菜单数据时跳过拉取请求
        if (ConfigFlags.isBannerMenuUi() && bannerAdapter.itemCount > 0) {
            return
        }

        // `isNullOrEmpty` is true when `menuAdapter` is null, so the banner-mode path also reaches
        // this point while the banner is still empty.
        if (menuAdapter?.data.isNullOrEmpty()) {
            val menuCache = AppSettings.getHomeMenuCache()
            if (StrUtils.isNotEmpty(menuCache)) {
                try {
                    val type: Type = object : TypeToken<List<HomeMenuRes>>() {
                    }.type
                    val resultList: List<HomeMenuRes>? =
                        JsonUtils.fromJson(menuCache, type) as List<HomeMenuRes>?
                    resultList?.let {
                        showMenuList(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val businessId = HomeMenuReq("uib_fjsl_xxlbaidu", AppSettings.getUserId())
            ApiRequests.getHomeBanner(
                businessId,
                object : LoginCallbackAdapter() {
                    override fun onSuccess(
                        obj: Any?,
                        emptyMsg: String?,
                        emptyCode: Int,
                        errorCode: Int
                    ) {
                        super.onSuccess(obj, emptyMsg, emptyCode, errorCode)
                        // Only list replies are shown and cached. The cast to `HomeMenuRes` is
                        // unchecked, so wrong element types surface later, where the items are
                        // read.
                        if (obj is List<*>) {
                            val newData = ArrayList<HomeMenuRes>()
                            newData.addAll(obj as Collection<HomeMenuRes>)
                            AppSettings.setHomeMenuCache(
                                JsonUtils.toJson(
                                    newData
                                )
                            )
                            showMenuList(
                                newData
                            )
                        }
                    }
                })
        }
    }

    /**
     * Hands this fragment over as the `HomeTabCallback`; the base `onHomeTab` does nothing, so
     * subclasses decide when to call `bindHomeTab`.
     */
    fun loadHomeTab() {
        HomeTopIndexData.getInstance().getHomeTab(this)
    }

    fun getHomeTab(): HomeTabObjectList? {
        return homeTab
    }

    /**
     * In the fixed app bar UI no offset listener is added, so `isCompleteInfoVisible` keeps its
     * initial false there.
     */
    protected open fun setupAppBar() {
        if (ConfigFlags.isFixedAppBarUi()) {
            return
        }
        findLayoutView<AppBarLayout>(AppR.id.appBarLayout)?.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { layout: AppBarLayout, verticalOffset: Int ->
                onAppBarOffset(
                    layout,
                    verticalOffset
                )
            })
    }

    /**
     * The banner mode attaches the lazily created banner adapter and a rectangle indicator.
     * Otherwise a list adapter is created, with its constructor flag false only when this instance
     * is a `DynamicListFragment`. Each finished icon animation calls `refreshMenuIconsInternal`,
     * which starts the next one, so the icons keep animating in turn.
     */
    protected open fun setupMenu() {
        if (ConfigFlags.isBannerMenuUi()) {
            // Banner轮播
            val banner = RefreshHelper.findView(this, R.id.homeMenuBanner)
                    as Banner<List<HomeMenuRes>, HomeBannerAdapter>?
            banner?.setAdapter(bannerAdapter)
            val indicator = RectangleIndicator(context)
            banner?.setIndicator(indicator)
        }else {
            menuAdapter =
                HomeMenuAdapter((this as Fragment) !is DynamicListFragment);
            menuAdapter?.setOnItemClickListener(this)
            menuAdapter?.setAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    refreshMenuIconsInternal()
                }
            })
        }
    }

    /**
     * Wires the "complete" action, applies the style-specific colours, records whether the server
     * sent any text and sets the bar text. Any exception is only logged.
     */
    protected open fun showCompleteInfoBar(infoBar: CompleteInfoBar) {
        try {
            view?.let {
                val completeInfoTv = it.findViewById<TextView?>(R.id.completeInfoTv)
                val toCompleteTv = it.findViewById<View?>(R.id.toCompleteTv)
                toCompleteTv?.let { view -> ViewUtils.click(view) { onCompleteInfoClick(infoBar) } }
                val completeInfoLayout =
                    it.findViewById<RoundConstraintLayout>(R.id.completeInfoLayout)
                when (AppConfig.uiStyle) {
                    UiStyle.UI_LL, UiStyle.UI_YDD, UiStyle.UI_AY, UiStyle.UI_FJCL
                    -> {
                        val colors = intArrayOf(
                            ViewUtils.getColor(
                                R.color.color_complete_info_start
                            ),
                            ViewUtils.getColor(R.color.color_complete_info_end)
                        )
                        completeInfoLayout.delegate.setBackgroundColors(colors)

                        completeInfoTv?.setTextColor(
                            ViewUtils.getColor(
                                R.color.color_complete_info_text
                            )
                        )
                    }
                    else -> {
                    }
                }
                if (ConfigFlags.isIconMenuUi()) {
                    (toCompleteTv as? RoundTextView)?.let {
                        it.delegate.setBackgroundColor(
                            ViewUtils.getColor(R.color.color_complete_info_text)
                        )
                        it.setTextColor(
                            ViewUtils.getColor(R.color.white)
                        )
                    }
                }

                // Video detail and voice dating pages never show the bar, whatever the server
                // sends.
                val fragment = fragments.getOrNull(currentPosition)
                val text = infoBar.text
                hasCompleteInfoTip = !TextUtils.isEmpty(text)
                if (hasCompleteInfoTip && fragment !is VideoDetailsFragment && fragment !is VoiceDatingFragment) {
                    // In the fixed app bar UI nothing is shown here, because no offset listener
                    // exists to show it later.
                    if (!ConfigFlags.isFixedAppBarUi()) {
                        // The visibility passed is the flag from the last offset change, so a
                        // newly received bar only appears if the app bar is already collapsed.
                        RefreshHelper.showView(
                            this, it.findViewById(R.id.completeInfoLayout),
                            isCompleteInfoVisible
                        )
                    }
                } else {
                    ArrowIconHelper.hide(it.findViewById(R.id.completeInfoLayout))
                }
                completeInfoTv?.text =
                    BusinessHelper.getPerfectInfoBarStr(
                        text,
                        infoBar.giveGoldNumText
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All handled clicks share a one-second limit; the quick-call icon also has its own call
     * limit.
     */
    override fun onClick(v: View?) {
        if (StringUtils.checkClickInterval(1000)) {
            when (v?.id) {
                R.id.homeMenuLayout1 //每日抽奖
                -> activity?.let { it.startActivity(Intent(it, DailyRewardActivity::class.java)) }
                R.id.homeMenuLayout2 //通知公告
                -> handleNotice()
                R.id.homeMenuLayout3 //邀请页
                -> MFGT.gotoInvitePage(activity)
                R.id.homeMenuLayout4 //在线客服
                -> AppUtil.startCustomerWeb(activity)
                R.id.searchIv -> MFGT.gotoSearchActivity(activity)
                R.id.onKeyCallIv -> if (StringUtils.checkCallInterval(1000)) {
                    FateGirlDialog.requestChatUpUsers(activity)
                }
                R.id.noticeCountView -> activity?.let {
                    it.startActivity(Intent(it, ActivityAccost_Aide::class.java))
                }
            }
        }
    }

    /**
     * The first use shows the announcement and clears the flag before the dialog appears, so even
     * dismissing the dialog counts. Later calls go straight to the permission request.
     */
    fun handleNotice() {
        if (AppSettings.isShowVideoDatingNotice()) {
            AppSettings.setShowVideoDatingNotice(false)
            showAnnouncement()
        } else {
            AppRouter.requestVideoDatingPermission()
        }
    }

    /**
     * The dialog can be cancelled, and only the confirm button continues to the permission
     * request.
     */
    private fun showAnnouncement() {
        val dialogBuilder = DialogBuilder()
        dialogBuilder.setOnButtonClickListener { button ->
            if (button == DialogButton.CONFIRM) {
                AppRouter.requestVideoDatingPermission()
            }
        }
        dialogBuilder.setCancelable(true)
        dialogBuilder.show(
            R.layout.fjsl_dialog_style_10_layout, "公告",
            "1.视频速配帮您快速匹配有缘人，使用过程中需提高自我保护意识\n\n2.严禁谩骂、涉黄、广告、讨论敏感话题等行为，若遇不良体验请立即挂断并举报",
            "我知道了", ""
        )
    }

    /**
     * A tag of 0 is sent as action 3; any other tag is sent unchanged.
     */
    private fun onCompleteInfoClick(infoBar: CompleteInfoBar) {
        AppRouter.dispatchAction(
            if (infoBar.tag == 0) 3 else infoBar.tag, null, null,
            0, ""
        )
    }

    /**
     * Dispatches on the menu item's `configType` 1 to 9. Items of other types and objects that are
     * not `HomeMenuRes` are ignored.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val `object` = adapter.getItem(position)
        if (`object` is HomeMenuRes) {
            when (`object`.configType) {
                1 -> handleNotice()
                2 -> AppRouter.dispatchAction(105)
                3 -> activity?.let {
                    it.startActivity(Intent(it, CydevexActivity::class.java))
                }
                4 -> AppRouter.openCydevexMyList()
                5 -> AppRouter.dispatchAction(27)
                6 -> activity?.let {
                    it.startActivity(Intent(it, DailyRewardActivity::class.java))
                }
                7 //在线客服
                -> {
                    AppUtil.startCustomerWeb(activity)
                }

                8 -> StringUtils.jumpByParam(
                    `object`.param, true
                )
                9 -> {
                    activity?.let {
                        it.startActivity(Intent(it, OnlyOneActivity::class.java))
                    }
                }
            }
        }
    }

    // 随机取一个可见菜单项的图标交给菜单适配器
    private fun refreshMenuIconsInternal() {
        // Picks a random position between the first and last visible items. With no visible items
        // both are -1, so the range holds only -1, the lookup returns null and the adapter
        // receives a null icon. Managers that are not `LinearLayoutManager` skip the animation.
        try {
            findLayoutView<RecyclerView>(AppR.id.menuListView)?.layoutManager?.let {
                val layoutManager = it
                val lm = layoutManager as? LinearLayoutManager
                lm?.let {
                    val firstItem = it.findFirstVisibleItemPosition()
                    val lastItem = it.findLastVisibleItemPosition()
                    val itemView = it.findViewByPosition((firstItem..lastItem).random())
                    menuAdapter?.playIconAnimation(itemView?.findViewById<ImageView>(R.id.menuIconIv))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the accost count and hides it at zero. The quick-hello and online-notify entries
     * appear only when the user role is 0 and the matching `HomeInit` switch is on.
     */
    protected open fun updateNoticeCount() {
        val accostNum = CacheData.accost_num

        findLayoutView<RoundTextView>(AppR.id.noticeCountTv)?.let {
            ViewUtils.setTextValue(
                it,
                accostNum
            )
        }

        findLayoutView<RoundTextView>(AppR.id.noticeCountTv)?.let {
            ViewUtils.setVisible(
                it,
                accostNum > 0
            )
        }
        val canShow: Boolean = StringUtils.getUserRole() == 0
        findLayoutView<ImageView>(AppR.id.onKeyCallIv)?.let {
            ViewUtils.setVisible(
                it,
                HomeInit.getInstance()
                    .showQuickHello() && canShow
            )
        }
        findLayoutView<FrameLayout>(AppR.id.noticeCountView)?.let {
            ViewUtils.setVisible(
                it,
                HomeInit.getInstance()
                    .showOnlineNotify() && canShow
            )
        }
    }


    /**
     * Registered with `addDisposable`; a `CompleteInfoBar` reply is passed to
     * `showCompleteInfoBar`, and any other reply is ignored.
     */
    protected fun subscribeCompleteInfo() {
        addDisposable(ApiRequests.requestPerfectInfo(object : LoginCallbackAdapter() {
            override fun onSuccess(
                obj: Any,
                emptyMsg: String,
                emptyCode: Int,
                errorCode: Int
            ) {
                super.onSuccess(obj, emptyMsg, emptyCode, errorCode)
                (obj as? CompleteInfoBar)?.let {
                    showCompleteInfoBar(it)
                }
            }
        })
        )
    }

    /**
     *
     * 加载分类菜单列表
     *
     */
    protected open fun showMenuList(resultList: List<HomeMenuRes>) {
        // The top-menu UI takes the whole list and returns early, so none of the filtering below
        // applies to it.
        if (ConfigFlags.isTopMenuUi()) {
            findLayoutView<HomeTopLayout>(AppR.id.topLayout)?.setMenuList(resultList.toMutableList(), this)
            return
        }
        if (ConfigFlags.isBannerMenuUi()) {
            // 轮播菜单数据，每页最多4个
            bannerAdapter.setDatas(chunkMenuList(resultList))
        } else {
            findLayoutView<RecyclerView>(AppR.id.menuListView)?.let {
                ViewUtils.setVisible(it, resultList.isNotEmpty())
            }
            // The checks are made in order and only the first match applies: only-one mode, then
            // fixed app bar, simple, icon, and finally the full list.
            val filterMenuList = when {
                isOnlyOneMode && ConfigFlags.isOnlyOneUi() -> {
                    resultList.filter {
                        it.configType == 1 ||
                                it.configType == 2 ||
                                it.configType == 3 ||
                                it.configType == 5 ||
                                it.configType == 6 ||
                                it.configType == 9
                    }
                }

                ConfigFlags.isFixedAppBarUi() -> {
                    resultList.filter {
                        it.configType == 1 ||
                                it.configType == 3 ||
                                it.configType == 4 ||
                                it.configType == 8 ||
                                it.configType == 9
                    }
                }
                ConfigFlags.isSimpleMenuUi() -> {
                    resultList.filter {
                        it.configType == 3 ||
                                it.configType == 4 ||
                                it.configType == 9
                    }
                }
                ConfigFlags.isIconMenuUi() -> {
                    resultList.filter {
                        it.configType == 1 ||
                                it.configType == 2 ||
                                it.configType == 3 ||
                                it.configType == 4 ||
                                it.configType == 9
                    }
                }

                else -> resultList
            }

            menuAdapter?.setList(filterMenuList)
            // Starts the icon animation chain only when something is shown; later steps come from
            // the animator listener set in `setupMenu`.
            if (ConfigFlags.isIconMenuUi() && filterMenuList.isNotEmpty()) {
                refreshMenuIconsInternal()
            }
        }
    }

    /**
     * Splits the list into pages of four. For 10 items there are 3 pages, indices 0–3, 4–7 and
     * 8–9. For 8 items the second page falls into the else branch, but gives the same 4–7. An
     * empty list gives no pages.
     */
    private fun chunkMenuList(list: List<HomeMenuRes>): MutableList<List<HomeMenuRes>> {
        val resultList = ArrayList<List<HomeMenuRes>>()
        val size = list.size
        // 每页 4 个
        val pages = ceil(size.toDouble() / 4).toInt()
        for (i in 0 until pages) {
            val fromIndex = i * 4
            val toIndex = (i + 1) * 4
            val page = if (size > toIndex) {
                list.subList(fromIndex, toIndex)
            } else {
                // 最后一页
                list.subList(fromIndex, size)
            }
            resultList.add(page)
        }
        return resultList
    }

    /**
     * Ignored in the base class; subclasses override it and usually call `bindHomeTab`.
     */
    override fun onHomeTab(homeTab: HomeTabObjectList?) {
        //  子类重写
    }

    /**
     * Stores the tab data used by the age filter, shows the filter button only when age screening
     * is switched on, and wires that button and the load-more button.
     */
    protected fun bindHomeTab(homeTab: HomeTabObjectList?) {
        this.homeTab = homeTab
        ViewUtils.setVisible(
            findLayoutView<RoundTextView>(AppR.id.filtrateTv),
            HomeTopIndexData.getInstance().showScreenAge()
        )
        findLayoutView<RoundTextView>(AppR.id.filtrateTv)?.let {
            ViewUtils.click(it) {
                showFiltrateDialog()
            }
        }
        findLayoutView<RoundTextView>(AppR.id.loadMoreTv)?.let {
            ViewUtils.click(it) {
                activity?.let { activity ->
                    activity.startActivity(Intent(activity, VideoActivity::class.java))
                }
            }
        }
    }

    /**
     * Limited to one request per three seconds and skipped for role 1. The reply is processed on a
     * background thread, then `updateNoticeCount` is posted back to the UI thread. For example, a
     * non-empty result raises `accost_num` from 2 to 3 and appends its JSON plus a comma to
     * `accost_msg`.
     */
    protected fun checkAccostCount() {
        if (StringUtils.checkAccostInterval(3000)) {
            if (StringUtils.getUserRole() !=
                1
            ) {
                ApiRequests.requestQuickAccost(object : LoginCallbackAdapter() {
                    override fun onSuccess(
                        obj: Any,
                        emptyMsg: String,
                        emptyCode: Int,
                        errorCode: Int
                    ) {
                        super.onSuccess(obj, emptyMsg, emptyCode, errorCode)
                        if (obj is QuickAccostUserResult) {
                            DelayUtils.runInBackground {
                                if (obj.total > 0) {
                                    setPageSize(obj.total)
                                }
                                if (obj.users.isNotEmpty()) {
                                    CacheData.accost_num = CacheData.accost_num + 1
                                    CacheData.accost_msg = (CacheData.accost_msg
                                            + JsonUtils.toJson(obj) + ",")
                                    AppUtil.getAccostAide50Data()
                                }
                                DelayUtils.runOnUiThread {
                                    updateNoticeCount()
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * The order matters: `setupMenu` creates the adapters before `initMenu` and `initHomeData`
     * run, and later `loadMenu` and `refreshQuickMatch` calls depend on them.
     */
    override fun initViews(view: View) {
        fitStatusBarHeight(findLayoutView<View>(AppR.id.stateBar))
        setupAppBar()
        setupMenu()
        initMenu(view)
        initHomeData()
    }

    protected open fun initMenu(view: View) {
        // The header views listed here send their clicks to `onClick`.
        ViewUtils.setOnClickListeners(
            arrayOf<View?>(
                findLayoutView<RoundFrameLayout>(AppR.id.homeMenuLayout1),
                findLayoutView<RoundRelativeLayout>(AppR.id.homeMenuLayout2),
                findLayoutView<FrameLayout>(AppR.id.noticeCountView),
                findLayoutView<ImageView>(AppR.id.onKeyCallIv),
                findLayoutView<ImageView>(AppR.id.searchIv)
            ), this
        )

        // Gives the info bar an empty click action, so taps on the bar itself do nothing; only the
        // inner "complete" view acts.
        findLayoutView<RoundConstraintLayout>(AppR.id.completeInfoLayout)?.let {
            ViewUtils.click(it) { }
        }
    }

    /**
     * Puts the filter button into its unfiltered look using `FiltrateStyle` values, and shows
     * search only when `AppConfig.showSearch` allows it.
     */
    protected open fun initHomeData() {
        updateFiltrateButton(false)
        findLayoutView<RoundTextView>(AppR.id.filtrateTv)?.delegate
            ?.setBackgroundColor(FiltrateStyle.getBackgroundColor())
        findLayoutView<RoundTextView>(AppR.id.filtrateTv)?.setTextColor(FiltrateStyle.getNormalTextColor())
        findLayoutView<RoundTextView>(AppR.id.filtrateTv)?.setTextSize(FiltrateStyle.getTextSize())
        ArrowIconHelper.setTextDrawable(
            findLayoutView<RoundTextView>(AppR.id.filtrateTv),
            getFiltrateIconOff(), getFiltrateBackgroundType()
        )
        findLayoutView<ImageView>(AppR.id.searchIv)?.let {
            ViewUtils.setVisible(it, AppConfig.showSearch)
        }
    }

    /**
     * A state of 0 schedules another attempt after three seconds and repeats for as long as 0
     * comes back. The notice views are refreshed after every result.
     */
    protected open fun initHomeConfig() {
        HomeInit.getInstance().init { state ->
            // 返回0时3秒后重新初始化
            if (state == 0) {
                DelayUtils.postDelayed(3000L) { initHomeConfig() }
            }
            updateNoticeCount()
        }
    }

    /**
     * Asks the server for the quick-match state and pushes the avatars, free flag and label into
     * the list adapter, the banner adapter and the top layout. In the only-one UI this runs only
     * in only-one mode.
     */
    fun refreshQuickMatch() {
        if (ConfigFlags.isOnlyOneUi() && !isOnlyOneMode) {
            return
        }

        presenter.getAdaptInfo(
            LongRequest(AppSettings.getUserId()),
            object : LoginCallbackAdapter() {
                override fun onSuccess(
                    obj: Any?,
                    emptyMsg: String?,
                    emptyCode: Int,
                    errorCode: Int
                ) {
                    super.onSuccess(obj, emptyMsg, emptyCode, errorCode)
                    // A missing or differently typed reply counts as not matching and not free.
                    val quickMatchCfg = obj as? QuickMatchCfg
                    val isMatching = quickMatchCfg?.isMatching ?: false
                    val isFree = quickMatchCfg?.isTimeLimitFree ?: false
                    menuAdapter?.setTimeLimitFree(
                        isFree
                    )
                    menuAdapter?.setMatchAvatars(quickMatchCfg?.otherHeadImg) {
                        handleNotice()
                    }

                    // 更新轮播菜单的快速约会头像
                    bannerAdapter.setTimeLimitFree(isFree)
                    bannerAdapter.setMatchAvatars(
                        quickMatchCfg?.otherHeadImg,
                        {
                            handleNotice()
                        }
                    )
                    findLayoutView<HomeTopLayout>(AppR.id.topLayout)?.bindMatingBanner(quickMatchCfg?.otherHeadImg
                   , {
                        handleNotice()
                   })
                    VideoDatingActivity.setIsMatching(isMatching)
                    handleDatingList(quickMatchCfg?.otherHeadImg)
                    ViewUtils.setVisible(RefreshHelper.findView(this@BaseMainFragment, R.id.datingTv), isMatching)

                    // The free-video label is left alone in the only-one UI.
                    if (!ConfigFlags.isOnlyOneUi()) {
                        ViewUtils.setVisible(RefreshHelper.findView(this@BaseMainFragment, R.id.videoFreeTv), isFree)
                    }
                    // Only the first reply may auto-cancel a running match. Later replies keep it
                    // and show the in-progress label in the list, the banner and the header.
                    if (isMatching) {
                        if (canAutoMatch) {
                            checkDating()
                        } else {
                            menuAdapter?.setMatchText("速配中...")
                            menuAdapter?.setMatching(isMatching)
                            bannerAdapter.setMatchText("速配中...")
                            findLayoutView<TextView>(AppR.id.videoMatchTv)?.let {
                                ViewUtils.setTextValue(it, "速配中...")
                            }
                        }
                    } else {
                        menuAdapter?.setMatching(isMatching)
                        menuAdapter?.setMatchText("真人视频")
                        bannerAdapter.setMatchText("真人视频")
                        findLayoutView<TextView>(AppR.id.videoMatchTv)?.let {
                            ViewUtils.setTextValue(it, "真人视频")
                        }
                    }
                    // Cleared after every successful reply, so `checkDating` runs from here at
                    // most once.
                    canAutoMatch = false
                }
            })
    }

    /**
     * 刷新用户列表筛选相关数据
     */
    fun refreshFiltrateData() { // 完成筛选数据重置
        // Resets the shared filter, then pushes it only to `MainItemFragment` pages;
        // `MainSubIndexFragment` pages are not told. The filter button is then updated from the
        // current page.
        filterData.reset()
        filtrateHelper.reset()
        // 分发刷新数据内容
        for (fragment in fragments) {
            if (fragment is MainItemFragment) {
                fragment.applyFilter(filterData, arrayListOf(0))
            }
        }
        val item = fragments.getOrNull(currentPosition)
        if (item is MainItemFragment) {
            val fragment = fragments[currentPosition] as? MainItemFragment
            updateFiltrateButton(fragment?.hasFilter() ?: false)
        } else if (item is MainSubIndexFragment) {
            val fragment = fragments[currentPosition] as? MainSubIndexFragment
            updateFiltrateButton(fragment?.isFiltered() ?: false)
        }
    }

    /**
     * EventBus delivers this on the main thread; each finished dating refreshes the quick-match
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishDatingEvent(event: FinishDating) {
        refreshQuickMatch()
    }

    // 速配头像轮播
    private fun handleDatingList(list: List<String>?) {
        // Only for the dating banner UI. Each call copies the avatars into a new adapter, shows
        // the dating layout and sets the gallery effect. A tap on any avatar runs `handleNotice`.
        if (ConfigFlags.isDatingBannerUi()) {
            val dataList: ArrayList<String> = ArrayList()
            list?.let { dataList.addAll(it) }
            val avatarAdapter = ImageBannerAdapter(dataList, 2)
            ViewUtils.show(RefreshHelper.findView(this, R.id.datingLayout))
            val banner = RefreshHelper.findView(this, R.id.avatarBanner) as MyBanner?
            banner?.setBannerGalleryEffect(26, 0)
            banner?.setAdapter(avatarAdapter)
            banner?.setOnBannerListener(OnBannerListener<String> { bannerData,
                                                                   position ->
                handleNotice()
            })
        }
    }

    /**
     * Releases the banner adapter's data when the view goes; being lazy, the adapter is created
     * here if it was never used.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // 轮播移除数据
        bannerAdapter.release()
    }

}
