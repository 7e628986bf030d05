/*
 * Shows a two-column grid of video previews loaded page by page, autoplays one fully visible clip
 * picked at random, and opens a detail screen on tap. loadVideos asks ApiRequests for the current
 * page with this fragment as the DataCallback2. onSuccess either replaces the list with a shuffled
 * page 1 or appends later pages with userIds already shown removed, then advances page. Playback
 * restarts from setVideos, from scroll-idle and from the adapter's player callback; dragging
 * pauses it, and onPause and onDestroyView release it. EventBus events scroll to the top and
 * refresh, or update follow status, and nothing is requested until ready is set.
 */
package zyxd.ycm.live.ui.main.video

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.DataCallback2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.fjshanlian.yikuo.R.id as ViewIds
import app.media.ActivityUtils
import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.NetworkChecker
import app.util.fitStatusBarHeight
import decoration2.GridSpacingDecoration
import eventmodel.HomeMenuEvent
import eventmodel.VideoClickEvent
import app.audio.LayoutManagers
import app.main.starbuy.AdapterItemCallback
import app.model.LikeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.chat3.VideoCallChecker
import app.request.ApiRequests
import app.util.None
import app.util.Some
import app.util.ViewUtils
import app.util.otherWise
import app.util.runDelayed
import app.util.setupFragmentRefresh
import app.util.showFragmentToast
import app.util.yes
import video.VideoAdapter
import zyxd.ycm.live.R
import java.util.Random

class VideoIndexFragment : BaseSimpleFragment, DataCallback2 {

    /**
     * Stamped on each request and by a non-forced fab(force), which skips refreshing within two
     * minutes of it.
     */
    private var lastRefreshTime = 0L
    /**
     * Gates every request, and also playback unless AppState.loginType is 2; set from arguments in
     * initViews or by markReady.
     */
    private var ready = false
    private val adapter = VideoAdapter()
    /**
     * Next page to request; 1 means the response replaces the list, and it only advances on a
     * successful response.
     */
    private var page = 1
    /**
     * Bounds the recursive re-pick in playVideo so a repeated random hit cannot recurse without
     * end.
     */
    private var retryCount = 0

    constructor() : super()

    /**
     * A page of a parent pager: [ready] as markReady, [isTop] handed to every clip played. Both
     * travel in the arguments, so a fragment the system recreates keeps them.
     */
    constructor(ready: Boolean, isTop: Boolean) : super() {
        arguments = Bundle().apply {
            putBoolean(KEY_READY, ready)
            putBoolean(KEY_TOP, isTop)
        }
    }

    /**
     * A fragment built with the no-argument constructor has no arguments and plays clips with
     * isTop false.
     */
    private val isTop: Boolean get() = arguments?.getBoolean(KEY_TOP) ?: false

    companion object {
        private const val KEY_READY = "key_ready"
        private const val KEY_TOP = "key_top"

        // Snapshot of the list handed over to VideoDetailsActivity
        val videoList = ArrayList<VideoPreferenceBean>()
    }

    override fun attachLayoutRes(): Int = com.fjshanlian.yikuo.R.layout.fjsl_fragment_video_index

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the adapter's player along with the view so no clip keeps playing into a detached
        // layout.
        adapter.releaseVideo()
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
    }

    override fun initViews(view: View) {
        // The argument can only switch ready on; a markReady call made before this point is kept.
        if (arguments?.getBoolean(KEY_READY) == true) {
            ready = true
        }
        // A standalone fragment (not ready) keeps its own status bar space and bold title, and one
        // used as a ready page hides the title.
        if (!ready) {
            fitStatusBarHeight(requireView().findViewById<View>(R.id.stateBar))
            requireView().findViewById<TextView>(R.id.videoTitleTv).paint.setFakeBoldText(true)
        } else {
            ViewUtils.hide(requireView().findViewById<TextView>(R.id.videoTitleTv))
        }

        // Pull-to-refresh resets to page 1 and pull-up loads the page stored in page.
        setupFragmentRefresh(::onRefresh, ::onLoadMore)

        val listView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        listView.layoutManager = LayoutManagers.createGridLayoutManager(listView.context, 2)
        listView.addItemDecoration(
            GridSpacingDecoration(
                2,
                ViewUtils.dpToPx(8),
                ViewUtils.dpToPx(5),
                ViewUtils.dpToPx(16)
            )
        )
        listView.adapter = adapter

        // Pause while dragging; once idle, resume the current item if still visible, else pick another
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                when (i) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val layoutManager = listView.layoutManager as LinearLayoutManager
                        val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        val pos = adapter.position
                        // Only completely visible items count, so a clip that is half scrolled out
                        // is replaced; e.g. first 2, last 5, position 6 picks a new clip.
                        if (firstVisibleItemPosition <= pos && pos <= lastVisibleItemPosition) {
                            adapter.resumeVideo()
                        } else {
                            playVideo()
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        adapter.pauseVideo()
                    }
                    else -> {
                    }
                }
            }
        })

        // The adapter's own load-more hook requests the stored page too, the same request as
        // pull-up.
        adapter.setLoadMoreCallback(object : AdapterItemCallback {
            override fun onLoadMore() {
                loadVideos()
            }
        })

        adapter.addChildClickViewIds(
            ViewIds.callUserIv,
            ViewIds.popularityLayout,
            ViewIds.minCallUserIv
        )

        adapter.setOnItemChildClickListener { quickAdapter, clickedView, i ->
            onItemChildClick(quickAdapter, clickedView, i)
        }

        adapter.setOnItemClickListener { quickAdapter, clickedView, i ->
            onItemClick(quickAdapter, clickedView, i)
        }

        loadVideos()
    }

    private fun onRefresh(it: RefreshLayout) {
        page = 1
        loadVideos()
    }

    private fun onLoadMore(it: RefreshLayout) {
        loadVideos()
    }

    private fun onItemChildClick(
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (view.id) {
            ViewIds.minCallUserIv, ViewIds.callUserIv -> {
                // Taps arriving too soon after an allowed one do nothing; the Some/None values are
                // not used.
                if (AppUtil2.isActionAllowedV(2000)) {
                    val videoPreferenceBean = adapter.getItem(position)
                    Some(
                        VideoCallChecker().run {
                            (ActivityUtils.getCurrentActivity() as? AppCompatActivity)?.let {
                                // The call targets the tapped item's user and only starts when the
                                // current activity is an AppCompatActivity.
                                callSameGender(it, videoPreferenceBean.userId)
                            }
                        }
                    )
                } else {
                    None
                }
            }

            // The popularity area opens the detail screen just as a tap on the item does.
            ViewIds.popularityLayout -> openDetail(position)
        }
    }

    private fun onItemClick(
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        openDetail(i)
    }

    private fun loadVideos() {
        // Without ready, the spinner is stopped and the empty placeholder shown, and no request is
        // sent.
        if (!ready) {
            finishRefresh()
            view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)!!
                .showEmpty()
            return
        }

        lastRefreshTime = System.currentTimeMillis()
        // The request is tracked as a disposable of the base fragment, and its result comes back
        // through onSuccess, onFail or showError.
        addDisposable(ApiRequests.getVideoPreList(page, this))
    }

    private fun playVideo() {
        if (!(AppState.loginType == 2 || ready)) {
            return
        }
        val listView: RecyclerView = view?.findViewById(R.id.mRecyclerView) ?: return
        val layoutManager = listView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // Two independent picks: index gets the player and SVGA view, and index2 gets the
        // popularity view, so they may land on different items; with no completely visible item
        // both are -1 and no view is found.
        val index = randomIndex(firstVisibleItemPosition, lastVisibleItemPosition)
        val index2 = randomIndex(firstVisibleItemPosition, lastVisibleItemPosition)
        AppLog.logError("=======>playVideo:$index")

        // Pick again (at most 5 times) when the random pick is the item already playing
        if (adapter.position == index && adapter.data.size > 1 && retryCount < 5) {
            retryCount++
            playVideo()
            return
        } else {
            retryCount = 0
        }

        val itemView = layoutManager.findViewByPosition(index)
        if (itemView != null) {
            // The callback re-enters playVideo, so each time the adapter invokes it another random
            // pick is made.
            adapter.playVideo(
                itemView.findViewById<FrameLayout>(ViewIds.videoLayout),
                position = index,
                isTop = isTop,
                addViewCount = true,
                showStartCallAnim = false
            ) { onPlayerPrepared(it) }
        }
        val vv = layoutManager.findViewByPosition(index)
        adapter.bindSvgaView(vv?.findViewById<SVGAImageView>(ViewIds.svgaView))

        val rr = layoutManager.findViewByPosition(index2)
        adapter.bindPopularityView(rr?.findViewById(ViewIds.popularityLayout))
    }

    private fun onPlayerPrepared(it: MediaPlayer?) {
        playVideo()
    }

    /**
     * Copies the loaded list into the shared videoList and passes page - 1, the last page loaded;
     * after pages 1 and 2, page is 3 and key_page is 2.
     */
    private fun openDetail(i: Int) {
        if (NetworkChecker.helper.isNetworkConnected(context)) {
            None
            videoList.clear()
            videoList.addAll(adapter.data)
            val offset = page - 1
            val bundle = Bundle()
            bundle.putInt("key_page", offset)
            bundle.putInt("key_position", i)
            activity?.let { activity ->
                val intent = Intent(activity, VideoDetailsActivity::class.java)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }
        } else {
            showFragmentToast("网络异常，请检查网络配置")
        }
    }

    /**
     * Scrolls to the top and lets the refresh layout run its refresh, which resets to page 1
     * through onRefresh.
     */
    private fun fab() {
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.scrollToPosition(0)
        getRefreshLayout()?.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClickEvent(obj: VideoClickEvent) {
        fab(obj.repetition)
    }

    /**
     * Unforced events refresh only when two minutes (120000 ms) have passed; an event 90 s after
     * the last load just resumes playback, one after 3 min reloads.
     */
    private fun fab(force: Boolean) {
        if (!force) {
            if (System.currentTimeMillis() - lastRefreshTime < 2 * 60 * 1000) {
                playVideo()
                return
            }

            lastRefreshTime = System.currentTimeMillis()
        }
        fab()
    }

    /**
     * Shows the empty message when the adapter holds no items, otherwise hides every placeholder
     * layout.
     */
    private fun updatePlaceholder() {
        adapter.data.isEmpty().yes {
            view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
                ?.showEmpty(message = "暂时还没有视频哦")
        }.otherWise {
            view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
                ?.hideAllLayouts()
        }
    }

    /**
     * Only sets the flag; nothing loads until initViews, a refresh or a load-more calls loadVideos
     * afterwards.
     */
    fun markReady() {
        ready = true
    }

    /**
     * Drops new items whose userId is already in the list; duplicates inside the new page stay,
     * e.g. shown {1,2} plus new {2,3,3} adds {3,3}.
     */
    private fun appendVideos(list: List<VideoPreferenceBean>) {
        try {
            val _list = ArrayList(list)
            val repeat = ArrayList<VideoPreferenceBean>()
            adapter.data.forEach { first ->
                _list.forEach {
                    if (first.userId == it.userId) {
                        repeat.add(it)
                    }
                }
            }
            _list.removeAll(repeat.toSet())
            adapter.addData(_list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called before page is incremented, so a page-1 response ends the refresh animation and later
     * pages end load-more.
     */
    private fun finishRefresh() {
        if (page == 1) {
            getRefreshLayout()?.finishRefresh()
        } else {
            getRefreshLayout()?.finishLoadMore()
        }
    }

    /**
     * Resets the playing position to 0 and waits 150 ms so the new rows are laid out before a clip
     * is picked.
     */
    private fun setVideos(list: List<VideoPreferenceBean>) {
        adapter.releaseVideo()
        adapter.position = 0
        adapter.setList(list)
        runDelayed(150L) {
            playVideo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(it: LikeEvent) {
        // The return leaves onLikeEventChange itself, so only the first item with a matching
        // userId is updated.
        adapter.data.forEachIndexed { index, bean ->
            if (bean.userId == it.longValue) {
                bean.followStatus = it.intValue
                adapter.notifyItemChanged(index)
                return
            }
            None
        }
    }

    private fun randomIndex(l: Int, s: Int): Int {
        // Picks uniformly from l to s inclusive; l=2, s=5 gives nextInt(4)+2, one of 2..5.
        return Random().nextInt((s - l) + 1) + l
    }

    /**
     * Page 1 is shuffled before display; page advances even when the list is empty.
     */
    override fun <T> onSuccess(data: List<T>) {
        @Suppress("UNCHECKED_CAST")
        val list = data as List<VideoPreferenceBean>
        finishRefresh()
        if (page == 1) {
            setVideos(list.shuffled())
        } else {
            appendVideos(list)
        }
        updatePlaceholder()
        page++
    }

    /**
     * Page stays unchanged, so the next attempt requests the same page.
     */
    override fun onFail(message: String?) {
        finishRefresh()
    }

    override fun showError() {
        finishRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Releasing rather than pausing means playback only returns through a later playVideo
        // pick.
        adapter.releaseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(menu: HomeMenuEvent) {
        // Only menu entry 2 refreshes this list; its repetition flag forces a reload regardless of
        // the two-minute window.
        if (menu.id != 2) {
            return
        }
        fab(menu.repetition)
    }
}
