/*
 * Shows one tab of online users in a paged recycler list, with a header item at position 0, a
 * banner inserted among the users, a filter footer and random heart animations. initViews wires
 * the recycler and adapter, shows any cached users, then loads from the network on page 1. Each
 * load goes refreshList → loadUsers → requestUserList → handleUserData: page 1 replaces the list
 * and later pages are merged without duplicates. After that the footer, placeholder and cache are
 * updated, and more pages may be loaded automatically. The canLoad flag, lastRefreshTime (a
 * two-minute rule) and the retryCount/loadedCount pair are shared across these steps; applyFilter
 * sets the age filter and then triggers a refresh.
 */
package zyxd.ycm.live.ui.main.home

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ChatUiHelper
import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.CacheStore
import app.chat3.ServerConfig
import app.media.JsonUtils
import app.media.PermissionHelper
import decoration2.DividerDecoration
import app.home2.HomeUserAdapter
import app.main.starbuy.AdapterItemCallback
import app.model.TimeEvent
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.runDelayed
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.MainItemBanner
import com.jaltavel.baselibrary.bean.MainItemHead
import com.jaltavel.baselibrary.bean.OnlineUserInfo
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean
import com.jaltavel.baselibrary.bean.RespondOnlineUserList
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.view.WhiteClassicsFooter
import com.jaltavel.baselibrary.view.IRecyclerView
import eventmodel.HomeMenuEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.chat3.UserActionHelper
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.FBannerInitData
import zyxd.ycm.live.data.FBannerLocation
import zyxd.ycm.live.ui.activity.PersonaHomePageData
import zyxd.ycm.live.ui.view.HeartLikeView
import zyxd.ycm.live.utils.MyLocationManager
import zyxd.ycm.live.utils.FSoundPoolUtils
import zyxd.ycm.live.utils.MFGT
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue

class MainItemFragment : BaseSimpleFragment(), HeartLikeView.PlayListener {

    /**
     * The fragment passes itself in as the heart-animation listener. isListEmpty counts a list of
     * at most one item as empty, because the header item added in initViews takes a slot.
     */
    private val adapter: HomeUserAdapter = HomeUserAdapter(this)
    /**
     * Set from newInstance's index. It is sent as the list index in the request and is part of the
     * cache key. It is not the paging number, which comes from the recycler's page. Only page 1
     * loads in initViews.
     */
    private var page: Int = 1
    /**
     * Filled only when applyFilter gets something other than a single 0.
     */
    private val ages = arrayListOf<Int>()
    private var fiterData: FilterData = FilterData()
    /**
     * Makes initFirstLoad refresh at most once per fragment instance.
     */
    private var firstLoad = true

    /**
     * Ten-second fallback set by refreshData that ends load-more. It is disposed on success, on
     * failure, when location permission blocks the load, and in onDestroyView.
     */
    private var timerDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * startLikeAnimation redraws when it hits this position, as long as more than one position is
     * fully visible.
     */
    private var lastRandomPosition = -1 // 记录上次随机的位置
    /**
     * Stopped before the next animation starts, so animations started here never overlap.
     */
    private var lastLikeView: HeartLikeView? = null  // 记录上次播放动画的View

    /**
     * Counts the automatic top-up loads in handleUserData; at most 3 happen per round.
     */
    private var retryCount = 0
    private var loadedCount = 0 // 本轮累计已加载的用户数

    /**
     * When false, initViews sets no preload listener, so the adapter never asks for pages itself.
     */
    private var autoLoad = true

    /**
     * Inflated once and reused. It opens the parent's filter dialog when tapped.
     */
    private var noMoreView: View? = null
    private var dataLoadListener: DataLoadSuccessListener? = null

    interface DataLoadSuccessListener

    private val accostManager: UserActionHelper = UserActionHelper()

    /**
     * loadUsers clears this before sending a request, and the success or failure callback sets it
     * back. refreshData returns early while it is false.
     */
    private var canLoad = true

    // 最近一次请求返回的页码，下拉刷新未发起请求时用于恢复页码
    private var currentPage = 1

    private val pendingQueue = LinkedBlockingQueue<Any>()

    // 根据当前列表数据更新 footer（全部加载完毕 / 筛选按钮 / 清空）
    private fun updateFooter(isCurrentCanLoad: Boolean) {
        // Example: a filter is active, users are shown and the last page has been reached. The
        // filter hint is added as a footer and the classic footer is hidden. Any other case
        // removes the hint and shows the classic footer again.
        val hasFilter = hasFilter()
        if (hasFilter && !isListEmpty() && !isCurrentCanLoad) {
            // 筛选 + 有数据 + 全部加载完毕：构建或更新筛选提示视图，并隐藏 footer
            if (noMoreView == null) {
                val inflater = LayoutInflater.from(activity)
                noMoreView = inflater.inflate(
                    R.layout.holder_item_filter_no_more,
                    view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.recyclerView,
                    false
                ).apply {
                    setOnClickListener { requestFilterFromParent() }
                }
            }
            // The parent check stops the hint from being added a second time while it already sits
            // in the footer.
            if (noMoreView!!.parent == null) {
                adapter.addFooterView(noMoreView!!)
            }
            (view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.refreshFooter as? WhiteClassicsFooter)?.apply {
                setVisible(false)
            }
        } else {
            // 默认态：移除筛选提示视图 + 显示默认 footer
            noMoreView?.let { adapter.removeFooterView(it) }
            (view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.refreshFooter as? WhiteClassicsFooter)?.apply {
                setVisible(true)
            }
        }
    }

    /**
     * Called when a heart animation finishes. It picks another visible item, so animations run one
     * after another while the list is idle.
     */
    override fun onFinish() {
        // 在这里处理开始播放相关操作
        startLikeAnimation()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_main_list
    }

    companion object {
        /**
         * index becomes page, which picks the list requested, the cache key, and whether initViews
         * starts the first load.
         */
        fun newInstance(index: Int, autoLoad: Boolean = true): Fragment {
            return MainItemFragment().apply {
                page = index
                this.autoLoad = autoLoad
            }
        }
    }

    /**
     * Order matters: the recycler is configured and the adapter attached before the header item is
     * added and the listeners are set. Cached users are shown before page 1 starts its network
     * load.
     */
    override fun initViews(view: View) {
        val r = view.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
        // 加载更多
        r.setOnLoadMoreListener {
            // A load-more started by the user resets the top-up counters, so handleUserData may
            // top up as many as 3 times again.
            this.retryCount = 0
            this.loadedCount = 0
            loadUsers()
        }
        // 下拉刷新
        r.setOnRefreshListener {
            // Without a new request, the recycler's page is restored to the one after the last
            // response's page so paging continues from where it was.
            if (shouldRefreshList()) {
                // Passes shouldRefreshList, which needs fresh permission to load, an empty list,
                // or two minutes since the last load.
                refreshList()
            } else {
                // 不需要重新请求时恢复页码并结束刷新
                r.setPage(currentPage + 1)
                adapter.refreshPosition = 0
                r.finishRefresh()
                r.finishLoadMore()
            }
        }

        // 设置 RecyclerView 间距
        val dividerSize = ViewUtils.dpToPx(10)
        r.setItemDivider(DividerDecoration(0, dividerSize))

        // 设置占位视图
        r.placeholderView?.apply {
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }

        // 设置刷新底部视图
        r.setRefreshFooter(WhiteClassicsFooter(r.context))

        r.setupDefaults()

        r.setWrapperAdapter(adapter)

        r.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A heart animation starts only once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startLikeAnimation()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                if (layoutManager != null) {
                    val scrollFirstPos = layoutManager.findFirstVisibleItemPosition()

                    // The refresh button shows only while scrolling up with the first visible
                    // position beyond 20. Any downward scroll, or coming back near the top, hides
                    // it.
                    ViewUtils.switchVisible(
                        view.findViewById<TextView>(LiveR.id.homeClickRefresh),
                        scrollFirstPos > 20 && dy < 0
                    )
                }
            }
        })

        r.placeholderView?.setOnPlaceholderListener {
            refreshList()
        }

        ViewUtils.setClickListener(view.findViewById<TextView>(LiveR.id.homeClickRefresh)) {
            onClickRefresh(r)
        }

        // Header item at position 0; loadTopBanner later fills in its banner list.
        adapter.addData(0, adapter.headItem)

        // Without autoLoad the adapter asks for no pages of its own.
        if (autoLoad) {
            // Preloading calls loadUsers directly and does not reset the top-up counters.
            adapter.setPreloadListener(object : AdapterItemCallback {
                override fun onLoadMore() {
                    loadUsers()
                }
            })
        }

        adapter.addChildClickViewIds(R.id.likeView)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onLikeClick(adapter, view, position)
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            onUserItemClick(adapter, view, position)
        }

        // 加载缓存的用户
        loadCachedUsers()

        if (page == 1) {
            initFirstLoad()
        }

        onPageReady()
    }

    private fun onLikeClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.getItem(position)
        if (view.id == R.id.likeView && item is OnlineUserInfo) {
            // An accost flag that is still set sends an accost. Once it is cleared, tapping opens
            // a single chat instead.
            if (item.accost) {
                accostManager.sendAccostOrPoke(activity, item.uid, 1, page) { r ->
                    onAccostResult(item, this, position, r)
                }
            } else {
                // 打开聊天页面
                ChatUiHelper.openSingleChat(item.uid, item.avatar)
            }
        }
    }

    /**
     * Only a result of 1 clears the accost flag. That re-renders the item and removes it from the
     * users startLikeAnimation will animate. It also starts a vibration.
     */
    private fun onAccostResult(data: MultiItemEntity, fragment: MainItemFragment, position: Int, r: Int) {
        AppState.isNetworkOk = false
        if (r == 1) {
            (data as OnlineUserInfo).accost = false
            val fragment = fragment
            // The notify goes through the recycler's wrapping adapter, so the header count is
            // added to the data position.
            fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.adapter
                ?.notifyItemChanged(position + fragment.adapter.headerLayoutCount)

            FSoundPoolUtils.getInstance(fragment.activity, false, true)
                .startVibratorWave()
        }
    }

    private fun onUserItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.getItem(position)
        if (item is OnlineUserInfo) {
            val data = item
            // Caches the full user info before opening the profile page for that uid.
            PersonaHomePageData.getInstance().cacheOnlineUserInfo(data)
            MFGT.gotoUserInfoActivity(activity, data.uid)
        }
    }

    /**
     * A refresh the host pager holds for this page while it is not in front (MainSubIndexFragment
     * hands it to its parent when the page comes up).
     */
    var refreshing = false
        private set

    fun setRefreshingState(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    // 首页是否有过滤
    fun hasFilter(): Boolean {
        return fiterData.isFilter()
    }

    // 应用筛选后重新加载
    fun applyFilter(filterData: FilterData, ageList: List<*>) {
        this.fiterData = filterData
        this.ages.clear()

        if (ageList.size == 1 && (ageList[0] as Number).toInt() == 0) {
            hasAgeFilter = false
        } else {
            hasAgeFilter = true
        }

        if (hasAgeFilter) {
            this.ages.addAll(ageList.map { (it as Number).toInt() })
        }

        // Zeroing the time lets shouldRefreshList pass its two-minute check, so the autoRefresh
        // below really reloads.
        this.lastRefreshTime = 0

        view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.autoRefresh()
    }

    private fun isListEmpty(): Boolean {
        return adapter.data.size <= 1
    }

    override fun onResume() {
        super.onResume()

        // Only a list with items is refreshed here, and only once shouldRefreshList allows it.
        if (adapter.data.isNotEmpty() && shouldRefreshList()) {
            refreshData(false)
        }
    }

    /**
     * 刷新数据
     */
    fun refreshData(forceRefresh: Boolean) {
        // When items are already shown, the call is dropped unless AppUtil2.isActionAllowedA(300)
        // allows it.
        if (!isListEmpty() && !AppUtil2.isActionAllowedA(300)) {
            return
        }
        if (!canLoad) {
            return
        }
        // A non-forced call with recent data only ends load-more.
        if (!forceRefresh && !shouldRefreshList()) {
            view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishLoadMore()
            return
        }
        refreshList()
        view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.startRefresh()
        // The previous timer is disposed first, so only one fallback is pending. The fallback ends
        // load-more if no response comes within ten seconds.
        timerDisposable?.dispose()
        timerDisposable = runDelayed(10000) {
            view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishLoadMore()
        }
    }

    private var lastRefreshTime = 0L

    /**
     * 取出缓存数据并解析分页信息
     */
    private fun loadCachedUsers() {
        // Reads the key built from page and the user id, shows those users and sets the recycler's
        // next page to b + 1. More can load while b < c. Any parse failure, including a null
        // result hitting !!, is caught and printed.
        try {
            val cacheStr =
                CacheStore.getString("key_cache_home_user_list" + page + CacheData.mUserId, "")
            if (cacheStr.isNotEmpty()) {
                val resp = JsonUtils.fromJsonClass(cacheStr, RespondOnlineUserList::class.java)!!
                loadTopBanner()

                val users = resp.a?.filterNotNull()
                adapter.setItems(users)
                view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishRefresh()
                view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                    ?.stopLoading(resp.b < resp.c, resp.b + 1)
                view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView?.hideAllLayouts()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: the last load was 90 s ago, so this returns false; after 130 s it returns true. A
     * nonzero AppState.isNullUser always returns false.
     */
    private fun shouldRefreshList(): Boolean {
        if (AppState.isNullUser != 0) {
            return false
        }

        // 列表为空，视为未成功拉取，应触发刷新
        if (adapter.data.isEmpty()) {
            return true
        }

        return System.currentTimeMillis() - lastRefreshTime >= 2 * 60 * 1000 // 2分钟
    }

    private fun handleUserData(data: RespondOnlineUserList?) {
        if (data != null) {
            // A b of 1 replaces the whole list; any other b is merged into it.
            if (data.b == 1) {
                val newItems = ArrayList<MultiItemEntity>()

                val newData = data.a

                if (newData != null) {
                    val filteredItems = newData.filterNotNull()

                    newItems.addAll(filteredItems)
                }

                // Inserts the banner into newItems in place instead of returning a new list.
                loadInsertBanner(newItems)

                adapter.refreshPosition = 0
                adapter.setItems(newItems)
                view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishRefresh()

                // Runs after setItems, so the index-0 check sees the new list.
                loadTopBanner()
            } else {
                val items = data.a
                if (items != null) {
                    this.mergeNewUsers(items.filterNotNull())
                }
            }

            // 记录当前页码
            currentPage = data.b
            val canLoadMore = data.b < data.c
            view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                ?.stopLoading(canLoadMore, data.b + 1)

            updateFooter(canLoadMore)

            if (isListEmpty()) {
                // 列表为空时显示占位视图
                val placeholderView =
                    view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView;
                // With a filter, the empty placeholder offers to open the filter dialog or reset
                // the filters; without one it shows the plain empty state.
                if (hasFilter()) {
                    placeholderView?.showEmpty(
                        message = "抱歉，没能找到您想要的人呢，适当放宽条件",
                        buttonText = "去设置筛选条件",
                        buttonListener = {
                            requestFilterFromParent()
                        },
                        optionText = "重置条件",
                        optionListener = { resetFilters() }
                    )
                } else {
                    placeholderView?.showEmpty()
                }
            } else {
                view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView?.hideAllLayouts()
            }

            val items = data.a
            if (items != null) {
                if (items.isNotEmpty()) {
                    // The key has no response page in it, so each non-empty response overwrites
                    // the one before. loadCachedUsers later shows that last page.
                    CacheStore.putString(
                        "key_cache_home_user_list" + page + CacheData.mUserId,
                        JsonUtils.toJsonWithNulls(data)
                    )
                }
            }

            // 还有更多且累计不足 20 条时自动补加载，最多 3 次
            val count = items?.size ?: 0
            // Example: a page returns 8 users and more pages exist. loadedCount becomes 8, which
            // is under 20, so another page loads. This repeats until 20 users have loaded, no
            // pages remain, or 3 retries are used.
            loadedCount += count
            if (canLoadMore && loadedCount < 20 && retryCount < 3) {
                retryCount++
                loadUsers()
            }
        }
    }

    /**
     * 加载顶部banner
     */
    private fun loadTopBanner() {
        // The banner is set only if the item at index 0 is still the header.
        FBannerInitData.getInstance().getBannerInfo(FBannerLocation.HOME_TOP) { bannerList ->
            val data = adapter.getItemOrNull(0) ?: return@getBannerInfo
            if (data is MainItemHead) {
                data.bannerList = bannerList
                adapter.notifyItemChanged(0)
            }
        }
    }

    private var hasAgeFilter = false

    /**
     * 加载用户列表，无定位权限时显示开启定位的占位视图
     */
    private fun loadUsers() {
        // Only when the server requires location and the permission is missing: the list is
        // emptied, load-more ends after 300 ms, and a placeholder asks to turn on location.
        if (hasNoLocationPermission()) {
            timerDisposable?.dispose()

            adapter.setList(arrayListOf())
            runDelayed(300) {
                view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishLoadMore()
            }
            view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView?.run {
                showEmpty(
                    icon = R.mipmap.fjsl_lib_icon_null_home_location,
                    message = "由于你当前没有授予地理位置权限，无法为你推荐附近的人，附近的用户也无法与你聊天",
                    buttonText = "立即开启定位",
                    buttonListener = {
                        // 打开定位权限弹窗
                        requestLocationPermission(it)
                    }
                )
            }
            return
        }

        // Stamped before the view check, so a call that returns early still counts as a refresh
        // for shouldRefreshList.
        lastRefreshTime = System.currentTimeMillis()

        if (view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView) == null) {
            return
        }
        canLoad = false

        requestUserList()
    }

    private fun requestLocationPermission(it: View) {
        val callback = CallbackInt { i ->
            onPermissionResult(i)
        }
        // A result of 1 in the callback starts loadUsers again.
        PermissionHelper.requestMissingPermissions(
            activity,
            callback,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }

    private fun onPermissionResult(i: Int) {
        if (i == 1) {
            loadUsers()
        }
    }

    private fun initFirstLoad() {
        if (firstLoad) {
            firstLoad = false
            refreshList()
        }
    }

    private fun refreshList() {
        // Resets the recycler's page counter before loading, so the request asks for the first
        // page.
        view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.resetPage()
        loadUsers()
    }

    private fun requestUserList() {
        // loadUsers has already checked that the recycler exists. Its page is sent as the paging
        // number, alongside the page field.
        val currentPage = view!!.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView).page
        addDisposable(
            ApiRequests.getOnlineUserList(
                RequestOnlineUserBean(
                    AppUtil2.getCachedServerTime(),
                    page,
                    currentPage,
                    ages,
                    hasAgeFilter,
                ),
                0x01,
                object : LoginCallbackAdapter() {
                    override fun onSuccess(bean: Any?, flag: String?, code: Int, requestCode: Int) {
                        super.onSuccess(bean, flag, code, requestCode)
                        canLoad = true

                        timerDisposable?.dispose()

                        // A bean of any other type becomes null, and handleUserData then does
                        // nothing.
                        val data = bean as? RespondOnlineUserList
                        handleUserData(data)
                    }

                    override fun onFail(flag: String?, errorId: Int, requestCode: Int) {
                        super.onFail(flag, errorId, requestCode)
                        showLoadError(flag.orEmpty())
                    }
                }
            )
        )
    }

    private fun showLoadError(err: String) {
        canLoad = true
        // The error placeholder is shown only for a failed first page with nothing listed;
        // otherwise the failure just ends load-more.
        if (view!!.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView).page == 1 && isListEmpty()) {
            view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView?.showError(err)
        }
        timerDisposable?.dispose()
        view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishLoadMore()
    }

    // 重置父Fragment中的筛选条件
    private fun resetFilters() {
        (parentFragment as? MainFragment)?.resetFilters()
    }

    /**
     * Example: with 10 items, a banner goes in after the 7th, at index 7, making 11 items. With
     * exactly 7 items, or with an empty banner list, nothing changes.
     */
    private fun loadInsertBanner(newItems: ArrayList<MultiItemEntity>?) {
        if (newItems.isNullOrEmpty()) {
            return
        }

        FBannerInitData.getInstance().getBannerInfo(FBannerLocation.HOME_INSERT) { bannerList ->
            if (bannerList.isNullOrEmpty()) {
                return@getBannerInfo
            }

            val newList = ArrayList<MultiItemEntity>()

            for (i in 0 until newItems.size) {
                newList.add(newItems[i])

                // 在第 7 条之后插入一个 banner
                if (i + 1 == 7 && i + 1 < newItems.size) {
                    val mainItemBanner = MainItemBanner()
                    mainItemBanner.bannerList = bannerList
                    newList.add(mainItemBanner)
                }
            }

            newItems.clear()
            newItems.addAll(newList)
        }
    }

    private fun hasNoLocationPermission(): Boolean {
        // True only when the server config asks for location and the app lacks the permission.
        val hasPermission = ServerConfig.isLocationAuthEnabled()
        val hasPermissionActual = MyLocationManager.getInstance().hasPermission()
        return !hasPermissionActual && hasPermission
    }

    /**
     * 去除重复的在线用户数据
     */
    private fun mergeNewUsers(newUsers: List<OnlineUserInfo>) {
        // Compares every listed item with every new user by uid. Example: uids 1 and 2 are listed
        // and 2 and 3 arrive, so only 3 is added. Duplicates inside newUsers itself are kept.
        try {
            val addUsers = ArrayList<OnlineUserInfo>(newUsers)

            val reMoveUsers = ArrayList<OnlineUserInfo>()

            val data = adapter.data

            data.forEach { old ->
                addUsers.forEach { new ->
                    if (old is OnlineUserInfo && old.uid == new.uid) {
                        reMoveUsers.add(new)
                    }
                }
            }

            AppLog.logError(">>>>>>移除${reMoveUsers.size}条重复数据")

            addUsers.removeAll(reMoveUsers)

            adapter.addData(addUsers)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 开始心动动画
     */
    private fun startLikeAnimation() {
        try {
            // AppUtil2.isActionAllowedB(300) gates repeat calls; blocked calls do nothing.
            if (!AppUtil2.isActionAllowedB(300)) {
                return
            }
            val view = view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
            val layoutManager = (view?.recyclerView?.layoutManager as? LinearLayoutManager) ?: return
            val first = layoutManager.findFirstCompletelyVisibleItemPosition()
            val last = layoutManager.findLastCompletelyVisibleItemPosition()
            // 随机选择一个位置，可选位置多于一个时避免与上次相同
            var r: Int
            // Example: fully visible positions 3 to 5 and a last pick of 4, so it redraws until 3
            // or 5. With one visible position, the loop ends on the first draw.
            do {
                r = first + Random().nextInt(last - first + 1)
            } while (r == lastRandomPosition && last > first)
            lastRandomPosition = r
            val target = layoutManager.findViewByPosition(r)
            val data = adapter.getItem(r)

            // A user whose accost flag is cleared ends the call here, and the previous animation
            // keeps running.
            if (data is OnlineUserInfo) {
                if (data.accost) {
                } else {
                    return
                }
            }

            var currentLike: HeartLikeView? = null

            if (target != null) {
                currentLike = target.findViewById<HeartLikeView>(R.id.likeView)
            }
            // For an item with no likeView, the previous animation is still stopped and nothing
            // new plays.
            lastLikeView?.stopAnimation()
            lastLikeView = currentLike
            currentLike?.playAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the fallback timer so it cannot run after the view is gone.
        timerDisposable?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Menu id 0 calls onPageReady one second later.
        if (event.id == 0) {
            runDelayed(1000) {
                onPageReady()
            }
        }
    }

    fun setOnDataLoadSuccessListener(onDataLoadSuccessListener: DataLoadSuccessListener) {
        dataLoadListener = onDataLoadSuccessListener
    }

    // 请求父Fragment打开筛选条件设置
    private fun requestFilterFromParent() {
        (parentFragment as? MainFragment)?.showFilterDialog()
    }

    // 页面就绪回调，当前无操作
    private fun onPageReady() {
    }

    private fun onClickRefresh(r: IRecyclerView) {
        // autoRefresh goes through the refresh listener, so shouldRefreshList still decides
        // whether a request is sent.
        r.autoRefresh()
    }
}
