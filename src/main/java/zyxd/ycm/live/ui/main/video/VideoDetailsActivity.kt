/*
 * Shows preference videos as a vertical, one-item-per-page list and plays the item that is fully
 * on screen once scrolling stops. It starts from the shared VideoIndexFragment.videoList at the
 * page and position passed in the intent. Load-more raises currentPage and calls loadData, and
 * results come back through the DataCallback2 methods onSuccess and onFail. Child clicks on an
 * item open the profile, start a call, open chat, favour the video or toggle a like. Like results
 * are posted as LikeEvent and applied by onLikeEventChange. When a user id is passed, paging is
 * switched off and the list is replaced by that one video.
 */
package zyxd.ycm.live.ui.main.video

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import app.request.ApiRequests
import app.request.LoginCallbackAdapter

import app.util.runDelayed
import app.util.setupActivityRefresh

import app.chat2.ChatUiHelper

import app.media.AppLog
import app.media.CacheStore
import app.media.LikeRequester
import app.media.StatusBarHelper
import app.media.UserConfig
import app.media.ViewUtil
import app.media.AppUtil2
import app.media.SvgaHelper
import app.media.showErrorToast

import app.model.LikeEvent

import com.fjshanlian.yikuo.R
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.utils.http.RequestBack

import app.audio.LayoutManagers

import callback.DataCallback2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.chat3.VideoCallChecker

import video.ScrollStateTracker
import video.VideoPreferenceAdapter

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

import java.util.Collections

class VideoDetailsActivity : BaseSimpleActivity(), DataCallback2,
    ScrollStateTracker.ScrollStateListener {

    /**
     * Adapter index that showList scrolls to. A refresh resets it to 0 so the reloaded first page
     * starts at the top.
     */
    private var initialPosition = 0
    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_video_preference_details
    }

    /**
     * Time in milliseconds of the last real first-page request. It starts at 0, so the first
     * refresh always sees far more than three minutes elapsed and sends a request.
     */
    private var lastLoadTime = 0L
    override fun getRefreshLayout(): SmartRefreshLayout? {
        return findViewById(LiveR.id.smart_refresh)
    }

    private var userId = 0L
    private var currentPage = 1
    override fun initViews() {
        StatusBarHelper.setStatusBarPadding(findViewById(LiveR.id.stateBar))
        // currentPage never goes below firstPage, because rollbacks only happen above it. For
        // example, with key_page 3, a load-more requests page 4, and a failure returns currentPage
        // to 3.
        firstPage = intent.getIntExtra("key_page", 1)
        initialPosition = intent.getIntExtra("key_position", 0)
        userId = intent.getLongExtra("key_user_id", 0)
        currentPage = firstPage
        setupActivityRefresh(
            onRefresh = {
                currentPage = firstPage
                initialPosition = 0
                loadData()
            },
            onLoadMore = {
                currentPage++
                loadData()
            }
        )
        // The refresh callback stays wired, but pull-down is switched off here, so only load-more
        // can be started by gesture.
        getRefreshLayout()?.setEnableRefresh(false)
        getRefreshLayout()?.setRefreshHeader(ClassicsHeader(this))

        findViewById<ImageView>(LiveR.id.backIv).setOnClickListener {
            finish()
        }
        // PagerSnapHelper settles each fling on a single item, so after scrolling stops one item
        // is normally fully visible, which playVideo looks up.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(LiveR.id.mRecyclerView))
        findViewById<RecyclerView>(LiveR.id.mRecyclerView).apply {
            layoutManager = LayoutManagers.createVerticalLayoutManager(context)
            adapter = this@VideoDetailsActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The tracker was built with this activity as its listener and reports scroll
                    // phases back through onScrollStopped, onScrollFling and onScrollStarted.
                    videoPlayer.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
        adapter.addChildClickViewIds(
            R.id.avatarIv,
            R.id.favourTv,
            R.id.chatTv,
            R.id.likeTv,
            R.id.callLayout
        )
        // Every adapter item is cast to VideoPreferenceBean. An item of any other type would throw
        // here.
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.getItem(position) as VideoPreferenceBean

            when (view.id) {
                R.id.avatarIv -> {
                    // When UserConfig.sex is 0, the avatar, chat, favour and like actions stop at
                    // a toast. The call action has no such check here.
                    if (UserConfig.sex == 0) {
                        showErrorToast("暂不支持查看同性")
                        return@setOnItemChildClickListener
                    }
                    MFGT.gotoUserInfoActivity(this@VideoDetailsActivity, bean.userId)
                }
                R.id.callLayout -> {
                    callUser(bean.userId)
                }

                R.id.chatTv -> {
                    if (UserConfig.sex == 0) {
                        showErrorToast("暂不支持私信同性")
                        return@setOnItemChildClickListener
                    }
                    ChatUiHelper.openSingleChat(
                        bean.userId,
                        bean.icon
                    )
                }

                R.id.favourTv -> {
                    if (UserConfig.sex == 0) {
                        showErrorToast("暂不支持点赞同性")
                        return@setOnItemChildClickListener
                    }
                    if (AppUtil2.isActionAllowedZ(1000)) {
                        favorVideo(bean, position)
                    }
                }

                R.id.likeTv -> {
                    if (UserConfig.sex == 0) {
                        showErrorToast("暂不支持喜欢同性")
                        return@setOnItemChildClickListener
                    }
                    if (AppUtil2.isActionAllowedZ(1000)) {
                        toggleUserLike(bean, position)
                    }
                }
            }
        }
        // The icon is redrawn from the cached key_preference_video_sound flag, not from adapter
        // state.
        findViewById<ImageButton>(LiveR.id.soundIv).setOnClickListener {
            adapter.toggleSound()
            updateSoundIcon()
        }

        // The first screen reuses the shared list, so no request is made until load-more or
        // refresh.
        showList(VideoIndexFragment.videoList)
        updateSoundIcon()
        loadUserPreference()
    }

    private fun showList(list: List<Any>?) {
        // The current player is released before the items are replaced. The 150 ms delay lets the
        // scroll to initialPosition lay out before playVideo searches for the fully visible view.
        adapter.release()
        adapter.setList(list)
        findViewById<RecyclerView>(LiveR.id.mRecyclerView)?.scrollToPosition(initialPosition)
        runDelayed(150) {
            playVideo()
        }
    }

    private fun updateSoundIcon() {
        val enableSound = CacheStore.getBoolean("key_preference_video_sound")
        val soundIcon = if (enableSound) R.mipmap.app_fjsl_ic_music else R.mipmap.app_fjsl_ic_music_off
        findViewById<ImageButton?>(LiveR.id.soundIv)?.setImageResource(soundIcon)
    }

    /**
     * Created with the activity object itself, before any lifecycle callback runs, just like
     * adapter.
     */
    private val videoPlayer = ScrollStateTracker(this)
    override fun onDestroy() {
        super.onDestroy()
        adapter.release()
    }

    private var firstPage = 1
    /**
     * finishLoad runs before the rollback, so it closes the indicator that matches the page
     * actually requested.
     */
    override fun onFail(msg: String?) {
        finishLoad()
        if (currentPage != firstPage) {
            currentPage--
        }
    }

    private fun finishLoad() {
        // The first page ends the refresh indicator, and any later page ends the load-more
        // indicator.
        if (currentPage == firstPage) {
            getRefreshLayout()?.finishRefresh()
        } else {
            getRefreshLayout()?.finishLoadMore()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: LikeEvent) {
        // longValue is compared with each item's userId. Only the first matching item gets
        // intValue as its followStatus and has its icon redrawn.
        for ((index, value) in adapter.data.withIndex()) {
            val bean = value as VideoPreferenceBean
            if (bean.userId == event.longValue) {
                bean.followStatus = event.intValue
                updateLikeIcon(index, bean.isLike)
                break
            }
        }
    }

    override fun onPause() {
        super.onPause()
        adapter.pause()
    }

    override fun onResume() {
        super.onResume()
        adapter.resume()
    }

    private val adapter = VideoPreferenceAdapter()

    /**
     * A first-page result replaces the list and restarts playback, and later pages are appended.
     * An empty later page steps currentPage back, so the next load-more asks for the same page
     * again. For example, an empty page 2 leaves currentPage at 1, and the next gesture requests 2
     * again.
     */
    override fun <T> onSuccess(list: List<T>) {
        @Suppress("UNCHECKED_CAST")
        val beans = list as List<VideoPreferenceBean>
        finishLoad()
        if (currentPage == firstPage) {
            showList(beans)
        } else {
            adapter.addData(beans)
            if (beans.isEmpty()) {
                currentPage--
            }
        }
    }

    /**
     * Playback is driven only by scroll stops. Fling and start are ignored.
     */
    override fun onScrollStopped(recyclerView: RecyclerView, state: Int) {
        playVideo()// 开始播放视频
    }

    override fun onScrollFling(recyclerView: RecyclerView, state: Int) {
    }

    override fun onScrollStarted(recyclerView: RecyclerView, state: Int) {
    }

    /**
     * Keeps the bean and adapter position from click time. On success it flips the bean's status,
     * redraws the icon if that row is still on screen, and posts a LikeEvent carrying 1 or 0 with
     * the user id.
     */
    class LikeCallback(
        private val bean: VideoPreferenceBean,
        private val activity: VideoDetailsActivity,
        private val position: Int
    ) : LoginCallbackAdapter() {

        override fun onSuccess(
            data: Any?,
            message: String?,
            code: Int,
            extra: Int
        ) {
            bean.updateStatus()
            activity.updateLikeIcon(position, bean.isLike)
            EventBus.getDefault().post(
                LikeEvent(
                    if (bean.isLike) 1 else 0,
                    bean.userId
                )
            )
        }
    }

    /**
     * Returns null when the item is off screen or the layout manager is not linear. Callers use
     * safe calls, so the visual update is then skipped.
     */
    private fun findItemView(position: Int): View? {
        val layoutManager: RecyclerView.LayoutManager? =
            findViewById<RecyclerView>(LiveR.id.mRecyclerView).layoutManager
        return (layoutManager as? LinearLayoutManager)?.findViewByPosition(position)
    }

    private fun updateLikeIcon(position: Int, show: Boolean) {
        val likeTv = findItemView(position)?.findViewById<TextView>(R.id.likeTv)
        ViewUtil.setDrawable(
            likeTv,
            if (show) R.mipmap.app_ic_video_liked else R.mipmap.app_ic_video_like,
            1
        )
    }
    private fun callUser(userId: Long) {
        if (AppUtil2.isActionAllowedV(2000)) {
            VideoCallChecker().callSameGender(this, userId)
        }
    }

    /**
     * The item views are captured before the request, so the response updates the row as it was at
     * click time, if that row is still on screen.
     */
    private fun favorVideo(
        bean: VideoPreferenceBean,
        position: Int
    ) {
        val itemView = findItemView(position)
        val svgaView = itemView?.findViewById<SVGAImageView>(R.id.like_svg)
        val likeTv = itemView?.findViewById<TextView>(R.id.favourTv)
        LikeRequester.INSTANCE.requestLike(
            UserConfig.mUserId,
            bean.userId,
            5,
            bean.videoId.toString(),
            object : RequestBack() {
                override fun onFail(msg: String, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                }

                override fun onSuccess(data: Any?, message: String, code: Int, extra: Int) {
                    super.onSuccess(data, message, code, extra)
                    showErrorToast("点赞成功")
                    // The toast is shown before this check, but views are only touched while the
                    // activity is alive.
                    if (isDestroyed || isFinishing) {
                        return
                    }
                    bean.updateFavor()
                    likeTv?.isSelected = !bean.canLike
                    // A count of 0 shows the label text, and any other count shows the number.
                    likeTv?.text = if (bean.like == 0) "点赞" else "${bean.like}"
                    svgaView?.visibility = View.VISIBLE
                    SvgaHelper.playAsset(svgaView, "shipinxiu.svga")
                }
            }
        )
    }
    private fun toggleUserLike(bean: VideoPreferenceBean, position: Int) {
        BusinessHelper.userLike(this, bean.isLike, bean.userId, LikeCallback(bean, this, position))
    }

    private fun loadData() {
        if (currentPage == firstPage) {
            // 三分钟内刷新第一页时只打乱已有数据，不重新请求
            val seconds = (System.currentTimeMillis() - lastLoadTime) / 1000
            // lastLoadTime moves only when a request is sent, so the window is measured from the
            // last real request. For example, 120 seconds after it, the existing items are
            // shuffled in place and shown again.
            if (seconds > 60 * 3) {
                lastLoadTime = System.currentTimeMillis()
                addDisposable(ApiRequests.getVideoPreList(currentPage, this))
            } else {
                Collections.shuffle(adapter.data)
                finishLoad()
                showList(adapter.data)
            }
        } else {
            // Pages after the first always hit the network.
            addDisposable(ApiRequests.getVideoPreList(currentPage, this))
        }
    }

    /**
     * Looks up the first fully visible position and asks the adapter to play that row's
     * videoLayout with its playIv.
     */
    private fun playVideo() {
        val recyclerView = findViewById<RecyclerView>(LiveR.id.mRecyclerView)
        recyclerView?.apply {
            val linearLayoutManager = layoutManager as LinearLayoutManager
            val position = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            // Repeated scroll-stop events on the same item do not restart it.
            if (this@VideoDetailsActivity.adapter.getVideoPlayPosition() == position) {
                return
            }
            AppLog.logError("=======>playVideo:$position")
            // If no item is fully visible, the position is RecyclerView.NO_POSITION, no view is
            // found, and nothing plays.
            val view = linearLayoutManager.findViewByPosition(position)
            view?.let {
                this@VideoDetailsActivity.adapter.playVideo(
                    it.findViewById(R.id.videoLayout),
                    it.findViewById(R.id.playIv),
                    position
                )
            }
        }
    }

    /**
     * Runs only for a positive user id from the intent. It disables load-more so the single video
     * is not extended by paging.
     */
    private fun loadUserPreference() {
        if (userId <= 0) {
            return
        }
        getRefreshLayout()?.setEnableLoadMore(false)
        ApiRequests.getDiscountVideoList(userId, object : LoginCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, allBackGift: Int) {
                super.onSuccess(data, msg, code, allBackGift)
                val bean = data as? VideoPreferenceBean
                bean?.let {
                    // setList is called directly, not through showList, so no scroll or delayed
                    // playVideo follows this replacement.
                    adapter.setList(mutableListOf(bean))
                }
            }
        })
    }

}
