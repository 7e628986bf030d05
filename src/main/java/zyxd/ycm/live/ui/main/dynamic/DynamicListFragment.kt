/*
 * Shows a paged feed of PersonaDynamicRespond posts below a fixed DynamicItemHead and, in the main
 * feed, a TopicSquareList, first from CacheStore and then from the network. loadData fetches
 * topics on a pull-to-refresh and then chains into requestDynamicList, which rebuilds the list on
 * page 1 or appends de-duplicated posts otherwise, moves the pager and writes the cache.
 * listItems, currentPage, loadFinished and lastRefreshTime are shared by these callbacks and by
 * the refresh paths (refreshWithTimeout, the pull-to-refresh listener, onResume) that decide
 * whether to reload. Scroll state drives autoplay of the first fully visible video, and EventBus
 * handlers patch comment and like counts in place.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ChatUiHelper
import app.main.starbuy.AdapterItemCallback
import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.CacheStore
import app.media.JsonUtils
import app.media.NetworkChecker
import app.media.UserConfig
import app.model.LikeEvent
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.dpToPx
import app.util.getDimenPx
import app.util.runDelayed
import app.util.showFragmentToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.DynamicItemEmpty
import com.jaltavel.baselibrary.bean.DynamicItemHead
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.TopicSquareList
import com.jaltavel.baselibrary.bean.TvResInfoItem
import com.jaltavel.baselibrary.bean.likeDynamicRequest
import decoration2.DividerDecoration
import eventmodel.DynamicCommentEvent
import eventmodel.DynamicLikeEvent
import kotlinx.android.synthetic.main.fjsl_fragment_recycler_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.chat3.UserActionHelper
import io.reactivex.disposables.Disposable
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.FSoundPoolUtils
import zyxd.ycm.live.utils.MFGT

class DynamicListFragment : BaseSimpleFragment() {

    /**
     * Used only by the likeView click when a post's accost flag is set; its result goes to
     * onAccostResult.
     */
    private val accostHelper = UserActionHelper()

    /**
     * Working list rebuilt from headItem on a cache load or pull-to-refresh and handed to
     * adapter.setList; the head stays at index 0 and a topic list, when present, sits at index 1.
     */
    private val listItems = ArrayList<MultiItemEntity>()
    /**
     * The same instance is put back at index 0 each time listItems is rebuilt.
     */
    private var headItem = DynamicItemHead()

    /**
     * Also picks status 1 in requests, skips topics and keeps server order instead of shuffling.
     */
    private var followOnly: Boolean = false          //true：只看关注的动态
    /**
     * Last page number taken from a response's b; the pull-to-refresh listener resets the pager to
     * currentPage + 1 when it skips a fetch.
     */
    private var currentPage = 1
    /**
     * False until a requestDynamicList call answers, including at start, so refreshWithTimeout
     * does nothing before the first response.
     */
    private var loadFinished = false
    /**
     * Set by every requestDynamicList call and by checkRefreshInterval when it lets a refresh
     * through.
     */
    private var lastRefreshTime = 0L

    private val adapter = DynamicAdapter()

    companion object {
        fun newInstance(followOnly: Boolean): Fragment {
            return DynamicListFragment().apply {
                this.followOnly = followOnly
            }
        }
    }

    /**
     * 检查刷新间隔（2分钟内不刷新）
     */
    private fun checkRefreshInterval(): Boolean {
        // Any login type other than 1 always answers false, so the main feed's pull-to-refresh
        // then reshuffles instead of fetching.
        if (AppState.loginType != 1) {
            return false
        }
        val dataList = adapter.data
        // The head alone is not content; with nothing else loaded the check passes without moving
        // lastRefreshTime.
        val actualData = dataList.filterNot { it is DynamicItemHead }
        if (actualData.isEmpty()) {
            return true
        }
        val currentTime = System.currentTimeMillis()
        // 120000 ms. Example: last refresh at t=0, a check at t=90000 answers false; one at
        // t=130000 answers true and moves lastRefreshTime to 130000.
        val timeInterval = 2 * 60 * 1000
        if (currentTime - lastRefreshTime < timeInterval) {
            return false
        }
        lastRefreshTime = currentTime
        return true
    }

    /**
     * 添加唯一项目
     */
    private fun addUniqueItems(dynamicList: List<PersonaDynamicRespond>) {
        try {
            // Copied so duplicates can be removed without changing the caller's list.
            val newItems = ArrayList(dynamicList)

            // 查找重复项
            val duplicates = ArrayList<PersonaDynamicRespond>()
            // Every adapter post is compared with every incoming post by a. Example: adapter holds
            // a = 5 and 7, incoming 7 and 9, so only 9 is appended. Repeats inside the incoming
            // page itself are not filtered.
            for (existing in adapter.data) {
                for (newItem in newItems) {
                    // 根据ID判断重复
                    if (existing is PersonaDynamicRespond && existing.a == newItem.a) {
                        duplicates.add(newItem)
                    }
                }
            }
            AppLog.putError(">>>>>>移除${duplicates.size}条重复数据")
            newItems.removeAll(duplicates.toSet())
            adapter.addData(newItems)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadCache() {
        try {
            // Rebuilds from the head so a second call doesn't stack old items.
            listItems.clear()
            listItems.add(headItem)

            //***********1.头部数据列表
            //***********2.列表数据
            if (!followOnly) {
                //话题数据
                val tvWallString = CacheStore.getString("key_cache_dynamic_topic_list", "")
                // Topics are read only for the main feed; fromJsonClass is forced non-null, so a
                // null result throws into the catch below before setList runs and nothing cached
                // is shown.
                if (tvWallString.isNotEmpty()) {
                    val topicSquareList = JsonUtils.fromJsonClass(tvWallString, TopicSquareList::class.java)!!
                    if (topicSquareList.a != null && topicSquareList.a!!.isNotEmpty()) {
                        listItems.add(1, topicSquareList)
                    }
                }
            }
            //列表数据
            val dynamicListData =
                CacheStore.getString("key_cache_dynamic_list" + followOnly + UserConfig.mUserId, "")
            // Only a non-empty cached list changes the adapter; the key joins followOnly and the
            // user id, so each feed and user has its own entry.
            if (dynamicListData.isNotEmpty()) {
                val dataCache = JsonUtils.fromJsonClass(dynamicListData, PersonaDynamicRespondList::class.java)!!
                val list = dataCache.a
                if (list != null) {
                    listItems.addAll(list)
                }
                adapter.setList(listItems)
                // The pager gets the same b < c test requestDynamicList uses, and the placeholder
                // is hidden even when the cached list held no posts.
                mIRecyclerView
                    ?.stopLoading((dataCache.b < dataCache.c), 1)
                mIRecyclerView?.placeholderView?.hideAllLayouts()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //动态+话题接口
    private fun loadData() {
        // Returns if the list view is gone; isRefreshingNow splits a pull-to-refresh (rebuild from
        // the head, topics first) from a load-more (fetch the pager's page only).
        val isPullToRefresh = mIRecyclerView?.isRefreshingNow
            ?: return
        if (isPullToRefresh) {
            listItems.clear()
            listItems.add(headItem)
            if (!followOnly) {
                // Topics are awaited so they sit at index 1 before posts arrive; only the
                // overridden onSuccess continues to requestDynamicList.
                addDisposable(
                    ApiRequests.topicList2(
                        0,
                        object : LoginCallbackAdapter() {
                            override fun onSuccess(data: Any?, msg: String?, code: Int, desc: Int) {
                                super.onSuccess(data, msg, code, desc)
                                val topicSquareList = data as? TopicSquareList
                                if (topicSquareList != null) {
                                    if (!topicSquareList.a.isNullOrEmpty()) {
                                        // Index 1 is just after the head, which the clear above
                                        // leaves as the only item.
                                        listItems.add(1, topicSquareList)
                                        CacheStore.putString(
                                            "key_cache_dynamic_topic_list",
                                            JsonUtils.toJsonWithNulls(topicSquareList)
                                        )
                                    }
                                }
                                // Runs even when no topics came back, so posts still load.
                                requestDynamicList()
                            }
                        })
                )
                return
            }
        }
        requestDynamicList()
    }

    private fun requestDynamicList() {
        // Any fetch restarts the 2-minute window that checkRefreshInterval measures.
        lastRefreshTime = System.currentTimeMillis()
        val status = if (followOnly) 1 else 0
        loadFinished = false
        // The pager's page is set by stopLoading to b + 1 after each answer and can be reset by
        // the refresh listener.
        val page = mIRecyclerView.page
        addDisposable(
            ApiRequests.getDynamicPlaza(
                DynamicMineRequest(AppUtil2.getCachedServerTime(), page, status, 0, 0),
                object : LoginCallbackAdapter() {
                    override fun onSuccess(data: Any?, msg: String?, code: Int, desc: Int) {
                        super.onSuccess(data, msg, code, desc)
                        loadFinished = true
                        val cacheDetailData =
                            data as? PersonaDynamicRespondList ?: return
                        AppState.lastUpdateTime = cacheDetailData.d
                        // b == 1 is handled as a first page: old posts leave listItems while head
                        // and topics stay, then the whole list replaces the adapter data. Other
                        // pages still grow listItems, but the adapter gets only addUniqueItems'
                        // survivors.
                        if (cacheDetailData.b == 1) {
                            listItems.removeAll { it is PersonaDynamicRespond }
                        }
                        if (cacheDetailData.a != null) {
                            if (!followOnly) {
                                // The main feed shuffles each page; the follow feed keeps server
                                // order.
                                listItems.addAll(cacheDetailData.a!!.shuffled())
                            } else {
                                listItems.addAll(cacheDetailData.a!!)
                            }
                        }

                        if (cacheDetailData.b == 1) {
                            adapter.setAutoRefreshPosition(0)
                            adapter.setList(listItems)
                            if (!followOnly) {
                                val emptyData = cacheDetailData.a
                                // An empty first page in the main feed appends DynamicItemEmpty
                                // after the head and topics; the follow feed relies on the
                                // placeholder below.
                                if (emptyData == null || emptyData.isEmpty()) {
                                    adapter.addData(DynamicItemEmpty()) //没有数据则展示提示
                                }
                            }
                        } else {
                            val copyListA = cacheDetailData.a
                            if (copyListA != null) {
                                addUniqueItems(copyListA)
                            }
                        }
                        // The answer arrived, so the 10-second fallback from refreshWithTimeout is
                        // cancelled.
                        timeoutTask?.dispose()
                        currentPage = cacheDetailData.b
                        val mRecyclerView = mIRecyclerView
                        // Example: b = 2, c = 5 gives stopLoading(true, 3); b = 5, c = 5 gives
                        // stopLoading(false, 6).
                        mRecyclerView?.stopLoading((cacheDetailData.b < cacheDetailData.c), cacheDetailData.b + 1)
                        val adapterData = adapter.data
                        val userCount = ArrayList<MultiItemEntity>()
                        // Only posts are counted; head, topics and the empty item don't, so the
                        // empty placeholder can show while the head is still in the list.
                        adapterData.forEach { item ->
                            if (item is PersonaDynamicRespond) {
                                userCount.add(item)
                            }
                        }
                        val view = mIRecyclerView
                        if (userCount.isEmpty()) {
                            view?.placeholderView?.showEmpty(0, "喜欢的人还没有发动态哦")
                        } else {
                            view?.placeholderView?.hideAllLayouts()
                        }
                        // Only non-empty responses are cached, whole, so a later page overwrites
                        // an earlier one and loadCache then shows just that page.
                        if (cacheDetailData.a != null && cacheDetailData.a!!.isNotEmpty()) {
                            CacheStore.putString(
                                "key_cache_dynamic_list" + followOnly + UserConfig.mUserId,
                                JsonUtils.toJsonWithNulls(cacheDetailData)
                            )
                        }
                    }

                    override fun onFail(msg: String?, code: Int, desc: Int) {
                        super.onFail(msg, code, desc)
                        loadFinished = true
                        // Only a page-1 failure shows the error placeholder; a failed load-more
                        // just ends the refresh.
                        if (mIRecyclerView.page == 1) {
                            mIRecyclerView?.placeholderView?.showErrorCentered(msg)
                        }
                        timeoutTask?.dispose()
                        mIRecyclerView?.finishRefresh()
                    }
                },
            ),
        )
    }

    private fun autoPlayFirstVideo() {
        val mRecyclerView = mIRecyclerView ?: return
        val recyclerView = mRecyclerView.recyclerView ?: return
        // The cast requires a LinearLayoutManager; with no fully visible item the position is -1,
        // getOrNull gives null and nothing plays.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // 获取当前第一个完全可见项的位置
        val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
        val firstVisibleData = adapter.data.getOrNull(firstVisibleItem)
        if (firstVisibleData is PersonaDynamicRespond && firstVisibleData.b == 3) { // 确保是可播放的视频
            // Coming to rest on the item already playing calls pause and returns instead of
            // restarting it.
            if (adapter.getVideoPlayPosition() == firstVisibleItem) {
                adapter.pause()
                return
            }
            val videoUrl = UserConfig.mOssPath + firstVisibleData.d?.getOrNull(0)
            // 获取第一个可见项的 View
            val firstView = layoutManager.findViewByPosition(firstVisibleItem)
            if (firstView == null) {
                return //如果view不可见，则直接跳过
            }

            // The two entries of the computed size go as the last two arguments of playVideo.
            val mImageSize = adapter.calculateImageSize(firstVisibleData)
            adapter.playVideo(
                videoUrl,
                firstView.findViewById<FrameLayout>(R.id.contentLayout),
                firstView.findViewById<ImageView>(R.id.playIv),
                firstVisibleItem,
                false,
                true,
                false,
                mImageSize[0],
                mImageSize[1]
            )
        }
    }

    private fun refreshList() {
        // loadData reads isRefreshingNow, so the refresh state is started first to take the
        // pull-to-refresh branch.
        mIRecyclerView?.startRefresh()
        loadData()
    }

    private fun likeDynamic(item: PersonaDynamicRespond, position: Int) {
        // 根据传入的状态切换逻辑
        val likeType = if (item.n) 2 else 1 // 2:取消点赞, 1:点赞

        // Sends 2 when item.n is true and 1 otherwise; local state flips only after the server
        // accepts.
        ApiRequests.sendLikeDynamic(
            likeDynamicRequest(AppUtil2.getCachedServerTime(), item.a, likeType),
            object : LoginCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, desc: Int) {
                    super.onSuccess(data, msg, code, desc)
                    // 切换本地点赞状态
                    item.n = !item.n
                    // 更新点赞数
                    var likeCount = AppUtil2.parseIntOrNegative(item.h)
                    // When h doesn't parse, n is still flipped but the count and the row are left
                    // as they were. Example: h "12", n false becomes n true, h "13".
                    if (likeCount != -1) {
                        if (item.n) {
                            likeCount++
                            item.h = likeCount.toString()
                        } else {
                            likeCount--
                            item.h = likeCount.toString()
                        }
                        adapter.notifyItemChanged(position)
                    }
                }

                override fun onFail(msg: String?, code: Int, desc: Int) {
                    super.onFail(msg, code, desc)
                }
            },
        )
    }

    private var timeoutTask: Disposable? = null
    /**
     * 带超时的刷新方法
     * @param isOnResume 为 true 时只要 loadFinished == true 就执行，不检查时间间隔；
     * 为 false 时需要同时满足 loadFinished == true 和时间间隔 >= 2分钟
     */
    fun refreshWithTimeout(isOnResume: Boolean) {
        // The 300 throttle applies only once the adapter holds data.
        if (adapter.data.isNotEmpty()) {
            if (!AppUtil2.isActionAllowedA(300)) {
                return // 防止频繁点击
            }
        }
        if (!loadFinished) {
            return
        }
        // 如果不是 onResume 调用，需要检查时间间隔
        if (!isOnResume && !checkRefreshInterval()) {
            return
        }
        // loadData has already read isRefreshingNow inside refreshList, so the request keeps the
        // pull-to-refresh path even though finishRefresh follows at once.
        refreshList()
        mIRecyclerView?.finishRefresh()

        // 取消旧的超时任务
        timeoutTask?.dispose()
        // 启动新的超时任务
        timeoutTask = runDelayed(10 * 1000L) {
            // Ends the refresh after 10 seconds if no answer disposed this task first;
            // onDestroyView disposes it too.
            mIRecyclerView?.finishRefresh()
        }
    }

    /**
     * Keeps a head at 0 and a topic list at 1 in place and shuffles everything after them.
     * Example: [head, topics, p1, p2, p3] becomes [head, topics, p3, p1, p2] or another order.
     */
    private fun keepHeadersAtTop() {
        try {
            val allData = adapter.data
            val headers = ArrayList<MultiItemEntity>()
            //1.头部
            val first = allData.getOrNull(0)
            if (first is DynamicItemHead) {
                headers.add(first)
            }
            //2.话题列表
            if (allData.getOrNull(1) is TopicSquareList) {
                headers.add(allData.getOrNull(1)!!)
                // The subList view of the adapter data is copied into headers before setList
                // replaces that data.
                val remainingItems = allData.subList(headers.size, allData.size)
                headers.addAll(remainingItems.shuffled())
            } else {
                val remainingItems = allData.subList(headers.size, allData.size)
                headers.addAll(remainingItems.shuffled())
            }
            adapter.setList(headers)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_recycler_list
    }

    override fun initViews(view: View) {
        val mIRecyclerView = mIRecyclerView
        // Load-more and the adapter's preload callback both call loadData, which then fetches the
        // pager's current page without rebuilding.
        mIRecyclerView.setOnLoadMoreListener { loadData() }
        mIRecyclerView.setOnRefreshListener {
            // The follow feed always fetches on pull, with no interval check.
            if (followOnly) {
                refreshList()
                return@setOnRefreshListener
            }
            // Within the 2-minute window the main feed reshuffles what it already has instead of
            // fetching, and puts the pager's page back to the one after currentPage since no first
            // page was loaded.
            if (checkRefreshInterval()) {
                refreshList()
            } else {
                mIRecyclerView.page = currentPage + 1
                keepHeadersAtTop()
                mIRecyclerView.finishRefresh()
            }
        }
        // loadCache below hides this again when a cached list exists.
        mIRecyclerView.placeholderView?.showLoading(true)
        // 设置分割线
        val mItemDivider = DividerDecoration(getDimenPx(R.color.color_F8F8F8), dpToPx(6))

        // 添加过滤器，控制哪些位置显示分割线
        mItemDivider.addFilter(object : DividerDecoration.DividerFilter {
            // Only the header item gets a divider after it; accept() answers true for no divider.
            override fun accept(position: Int): Boolean {
                // 在头部项后面显示分割线（position是从0开始的，所以head在position 0，在它后面显示分割线）
                return adapter.getItemOrNull(position) !is DynamicItemHead
            }
        })
        mIRecyclerView.setItemDivider(mItemDivider)
        //占位图点击重试
        mIRecyclerView.placeholderView?.setOnPlaceholderListener {
            // Retry fetches only when connected; otherwise the error placeholder is shown again.
            if (NetworkChecker.isNetworkConnected(mIRecyclerView.context)) {
                refreshList()
            } else {
                showFragmentToast("网络异常，请检查网络配置")
                this@DynamicListFragment.mIRecyclerView?.placeholderView?.showErrorCentered()
            }
        }

        mIRecyclerView.setupDefaults()
        mIRecyclerView.setAdapter(adapter)
        mIRecyclerView.recyclerView?.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // 滚动停止 → 自动播放第一个可见视频
                            autoPlayFirstVideo()
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // 用户开始拖动
                            this@DynamicListFragment.adapter.resume()
                        }
                        // RecyclerView.SCROLL_STATE_SETTLING → 不处理，让它惯性滚完即可
                    }
                }
            })
            // Every detached row is passed to adapter.recycleView.
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    this@DynamicListFragment.adapter.recycleView(view)
                }
            })
        }
        adapter.setPreloadListener(object : AdapterItemCallback {
            override fun onCallback() {
                loadData()
            }
        })
        // ===== 确保点击事件绑定 =====
        adapter.addChildClickViewIds(R.id.avatarIv, R.id.likeView, R.id.likeTv)
        adapter.setOnItemChildClickListener { baseAdapter, view, i -> onItemChildClick(baseAdapter, view, i) }
        adapter.setOnItemClickListener { adapter, view, position ->  onItemClick(adapter, view, position) }//单条目点击
        // Cache is shown first so the list isn't blank while the network call is pending.
        loadCache()//缓存数据
        loadData() //实时数据
    }

    private fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, idx: Int) {
        // Clicks on the head, topics or the empty item are ignored.
        val item = baseAdapter.getItem(idx) as? PersonaDynamicRespond ?: return
        when (view.id) {
            R.id.avatarIv -> {
                MFGT.gotoUserInfoActivity(activity, item.p)
            }

            R.id.likeView -> {
                // The accost flag chooses between sending an accost and opening a chat with the
                // post's p and k.
                if (item.accost) {
                    accostHelper.sendAccostOrPoke(
                        activity, item.p, 1, 4
                    ) { result -> onAccostResult(item, idx, result) }
                } else {
                    ChatUiHelper.openSingleChat(item.p, item.k)
                }
            }

            R.id.likeTv -> likeDynamic(item, idx)
        }
    }

    private fun onAccostResult(item: Any, idx: Int, result: Int) {
        AppState.isNetworkOk = false
        when (result) {
            1 -> { // 发送成功
                //更新数据
                val update = item as PersonaDynamicRespond
                update.accost = false
                // Unlike likeDynamic, the notified index is shifted by the adapter's header layout
                // count.
                val accostHeaderPos = adapter.headerLayoutCount
                adapter.notifyItemChanged(idx + accostHeaderPos)
                FSoundPoolUtils.getInstance(activity, false, true).startVibratorWave()
            }
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads from the fragment's adapter, not the lambda parameter; only posts open the detail
        // screen.
        when (val data = this.adapter.getItem(position)) {
            is PersonaDynamicRespond -> {
                AppLaunchHelper.toDynamicDetailActivity(activity, data)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps the delayed finishRefresh from running after the view is gone.
        timeoutTask?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDynamicCommentEvent(event: DynamicCommentEvent) {
        // 根据 eventId 找到对应项并更新评论数
        adapter.data.forEachIndexed { index, item ->
            if (item is PersonaDynamicRespond && item.a == event.id) {
                item.j = event.count // 更新评论数
                adapter.notifyItemChanged(index) // 刷新对应项
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDynamicLike(event: DynamicLikeEvent) {
        // 根据 dynamicId 找到对应项并更新点赞数
        adapter.data.forEachIndexed { index, item ->
            if (item is PersonaDynamicRespond && item.a == event.id) {
                // Like state and count come straight from the event, unlike likeDynamic which
                // computes them locally.
                item.n = event.isLike
                item.h = event.count
                adapter.notifyItemChanged(index) // 刷新对应项
                return
            }
        }
    }

    /**
     * 更新TV墙数据
     */
    fun updateTvWallData(data: TvResInfoItem) {
        // Only index 0 is touched and only if it is a DynamicItemHead; the local name hides the
        // headItem field.
        val headItem = adapter.getItemOrNull(0)
        if (headItem is DynamicItemHead) {
            headItem.currentTvWallData = data
            adapter.notifyItemChanged(0)
        }
    }

    /**
     * 更新TV墙倒计时时间
     */
    fun updateTvWallTime(time: Int) {
        val timeText = "${time}s"
        val rvList = mIRecyclerView
        // Text is written straight into the bound view at position 0 without a notify; nothing
        // happens when that row isn't laid out.
        val container = (rvList?.recyclerView?.layoutManager as? LinearLayoutManager)?.findViewByPosition(0)
        container?.findViewById<TextView>(R.id.homeFraUserTvWallTime)?.text = timeText
    }

    private var likeChanged = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: LikeEvent) {
        // Any LikeEvent marks the follow feed for a reload on the next onResume.
        likeChanged = true
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading; the refreshWithTimeout call below then returns at
        // its loadFinished check unless this request has already answered.
        if (followOnly && likeChanged) {
            likeChanged = false
            refreshList()
        }
        // Back on the feed, it refreshes (its topics and posts) once its last load has answered.
        refreshWithTimeout(true)
    }
}
