/*
 * Shows a swipeable stack of video cards loaded page by page and plays the top card's video
 * inline. Results from ApiRequests.getVideoPreList are appended to beanList, which backs the
 * adapter and is copied into VideoIndexFragment.videoList for the detail screen. playIfVisible
 * stops any playback and posts playCurrent after 500 ms, and stopPlayback cancels that posted run.
 * The lifecycle, visibility and menu hooks each pick either playIfVisible or pausePlayback. One
 * FixedTextureVideoView is reused and moved into whichever card container was last shown.
 */
package zyxd.ycm.live.ui.main.video

import app.chat3.VideoCallChecker
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.request.ApiRequests
import callback.DataCallback2
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout
import eventmodel.HomeMenuEvent
import app.util.dp2px
import app.util.gone
import app.util.hide
import app.util.showFragmentToast
import app.util.ViewUtils
import app.util.visible
import kotlinx.android.synthetic.main.fjsl_fragment_video_detail.*
import log.ChatConstants
import app.media.NetworkChecker.NetworkHelper
import app.media.StatusBarHelper
import log.StringUtils
import log.VideoPlayerManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.media.AppHolder
import app.media.AppUtil2
import videocard.VideoCardAdapter

class VideoDetailsFragment : BaseSimpleFragment() {
    private var adapter: VideoCardAdapter? = null
    private var videoView: FixedTextureVideoView? = null
    private var videoContainer: FrameLayout? = null
    private var playIcon: ImageView? = null
    private val playerHelper = VideoPlayerManager()
    private val handler = Handler(Looper.getMainLooper())

    private var isPlaying = false
    private var currentBean: VideoPreferenceBean? = null
    private val beanList: ArrayList<VideoPreferenceBean> = ArrayList()
    private var playIndex = -1
    /**
     * The delayed play posted by playIfVisible, kept so stopPlayback can remove it before it
     * fires.
     */
    private var pendingPlayRunnable: Runnable? = null
    private val initialPage = 1
    /**
     * Next page to request; it starts at 1 and advances only after a non-empty result.
     */
    private var page = initialPage
    /**
     * hasMore turns false once a page comes back empty; isLoading stops swipes from starting
     * overlapping requests.
     */
    private var hasMore = true
    private var isLoading = false
    /**
     * Fixed size for the video view, taken from the adapter's item size, with the height 2dp
     * shorter than the item.
     */
    private var cardWidth = 0
    private var cardHeight = 0

    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_video_detail

    override fun initViews(view: View) {
        adapter = activity?.let {
            VideoCardAdapter(it, beanList).apply {
                // Item width is the screen width minus 34dp; the height takes off 147dp plus the
                // status bar and navigation bar heights.
                setItemWidth(AppHolder.getScreenWidth(it) - 34.dp2px())
                setItemHeight(AppHolder.getScreenHeight(it) - 147.dp2px() - StatusBarHelper.getStatusBarHeight() - AppUtil2.getNavigationBarHeight(it))
                cardWidth = getItemWidth()
                cardHeight = getItemHeight() - 2.dp2px()
            }
        }
        adapter?.setOnItemClickListener(object : VideoCardAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                adapter?.getItem(position)?.let { bean ->
                    when (view.id) {
                        R.id.callLayout -> startCall(bean.userId)
                        R.id.videoLayout -> {
                            // The bean is looked up by equality in the shared list, and a miss
                            // (-1) falls back to position 0.
                            val index = VideoIndexFragment.videoList.indexOf(bean)
                            openDetailActivity( if (index < 0) 0 else index)
                        }
                    }
                }
            }
        })

       videoStackLayout.apply {
            setAdapter(this@VideoDetailsFragment.adapter)
            setOnSwipeListener(object : StackLayout.OnSwipeListener {
                override fun onViewShown(swipedView: View?) {
                    swipedView?.let {
                        // The top card's container and play icon are stored so playCurrent can
                        // attach the video view there.
                        videoContainer = swipedView.findViewById(R.id.videoLayout)
                        playIcon = swipedView.findViewById(R.id.playIv)
                    }
                    playIfVisible()
                }
                override fun onSwiped(swipedView: View, swipedIndex: Int, isLeft: Boolean, count: Int) {
                    stopPlayback()
                    // playCurrent only plays when the top bean's path matches currentBean's path.
                    currentBean = beanList.getOrNull(0)
                    // 剩余卡片不多时预加载下一页
                    if (count <= 5 && hasMore && !isLoading) {
                        loadVideoList()
                    }
                    // The empty state shows only when no cards are left and the server has
                    // reported no more.
                    if (count <= 0 && !hasMore) {
                        mPlaceholderView?.showEmpty(message = "暂无更多视频")
                    }
                }
            })
        }
        loadVideoList()
    }

    private fun loadVideoList(){
        // Set before the request and cleared in both callbacks.
        isLoading = true
        addDisposable(
            ApiRequests.getVideoPreList(page,object : DataCallback2 {
                override fun onFail(error: String?) {
                    isLoading = false
                    mPlaceholderView?.showError()
                }
                override fun <T> onSuccess(list: List<T>) {
                    isLoading = false
                    // The callback is generic, so any elements that are not VideoPreferenceBean
                    // are dropped.
                    val vdlist = list.filterIsInstance<VideoPreferenceBean>()
                    if(vdlist.isNotEmpty()) {
                        mPlaceholderView?.hide()
                        beanList.addAll(vdlist)
                        adapter?.notifyDataChanged()

                        // On the first page the shared list is cleared before the new items are
                        // added, so it matches beanList, and playback starts.
                        if (page == initialPage) {
                            currentBean = beanList.getOrNull(0)
                            VideoIndexFragment.videoList.clear()
                            playIfVisible()
                        }
                        VideoIndexFragment.videoList.addAll(vdlist)
                        // For example, after page 1 loads, page becomes 2.
                        page++
                        hasMore = true
                    } else {
                        // An empty later page only marks the end, and the cards already shown
                        // stay.
                        if(page == initialPage) {
                            mPlaceholderView?.showEmpty()
                        }
                        hasMore = false
                    }
                }
            })
        )
    }

    private fun playIfVisible() {
        // Needs loaded cards and a visible fragment. The earlier play is stopped first so that any
        // pending run is cancelled.
        if (beanList.isNotEmpty() && userVisibleHint) {
            stopPlayback()
            pendingPlayRunnable = Runnable { playCurrent() }
            // When it runs, playCurrent uses the container that onViewShown stored.
            handler.postDelayed(pendingPlayRunnable!!, 500L)
        } else if (beanList.isEmpty()) {
            mPlaceholderView?.showEmpty()
        }
    }

    private fun playCurrent() {
        val bean = beanList.getOrNull(0)
        playIndex = 0
        // Plays only if a container and icon were captured and the top bean is still the current
        // one.
        if (videoContainer != null && playIcon != null && bean != null && TextUtils.equals(bean.path, currentBean?.path)) {
            if (videoView == null) {
                // 首次创建FixedTextureVideoView，使用固定的卡片尺寸
                videoView = FixedTextureVideoView(context)
                ViewUtils.setRoundCorner(videoView, 20f)
                videoView?.apply {
                    setFixedSize(cardWidth, cardHeight)
                }
            } else {
                (videoView!!.parent as? ViewGroup)?.removeAllViews()
            }
            playerHelper.play(context, videoView, bean.path, true, false, true, cardWidth, cardHeight,
                onReady = { _, play -> if (userVisibleHint && isResumed && ChatConstants.callState == 0) play() }, onComplete = {})
            // -1 is MATCH_PARENT for both width and height.
            videoContainer?.addView(videoView, FrameLayout.LayoutParams(-1, -1))
            isPlaying = true
        }
    }

    private fun stopPlayback() {
        playIcon?.gone()
        playIndex = -1
        playerHelper.stop(videoView)
        // Removes the posted runnable so a stale play cannot start after a stop.
        pendingPlayRunnable?.let { handler.removeCallbacks(it) }
        pendingPlayRunnable = null
    }

    private fun startCall(userId : Long){
        // Repeated taps within 2000 ms are ignored.
        if (StringUtils.isNotFastClick(2000)) {
            VideoCallChecker().callSameGender(activity, userId)
        }
    }

    private fun openDetailActivity(position : Int) {
        if(NetworkHelper.isNetworkAvailable(context)){
            val bundle = Bundle().apply {
                // page points to the next page, so page - 1 is the last page loaded. After two
                // pages have loaded, page is 3 and 2 is passed.
                putInt("key_page", page - 1)
                putInt("key_position", position)
            }
            activity?.let {
                it.startActivity(Intent(it, VideoDetailsActivity::class.java).putExtras(bundle))
            }
        }else {
            showFragmentToast("网络异常，请检查网络配置")
        }
    }

    /**
     * Pauses without detaching the view and shows the play icon.
     */
    fun pausePlayback() {
        playIcon?.visible()
        videoView?.pauseVideo()
        isPlaying = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // id 0 resumes playback, and any other menu id pauses it.
        if (event.id == 0) {
            if (userVisibleHint) playIfVisible()
        } else {
            pausePlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) playIfVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Plays only when the fragment is both visible and resumed; otherwise it pauses.
        if (isVisibleToUser && isResumed) playIfVisible() else pausePlayback()
    }


    companion object {
        fun getInstance(): Fragment = VideoDetailsFragment()
    }

    override fun onDestroyView() {
        // Stops playback and drops the view references so the destroyed view hierarchy is no
        // longer held.
        stopPlayback()
        isPlaying = false
        videoView = null
        videoContainer = null
        playIcon = null
        super.onDestroyView()
    }
}
