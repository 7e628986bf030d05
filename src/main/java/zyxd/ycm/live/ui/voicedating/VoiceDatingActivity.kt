/*
 * Shows a vertically snapping list of voice posts, either everyone's or only the viewer's own, and
 * auto-plays the voice of the item the list has settled on. A scroll listener stores the settled
 * position in currentPosition, and the focused item is the adapter entry at currentPosition + 1,
 * which is what playVoice, getCurrentItemView and getCurrentVoiceItem read. Playback state is
 * split across isPlaying, the user pause flag isUserPaused and the lifecycle flag isPaused, and
 * resetPlayer stops the shared VoicePlayer and all animations before a new item plays. loadData
 * fetches pages of 20, and updateListState then re-enables fading and starts playback a second
 * later.
 */
package zyxd.ycm.live.ui.voicedating

import app.util.fitStatusBarHeight
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import app.chat2.VoicePlayer
import com.fjshanlian.yikuo.R
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.header.MaterialHeader
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.VoiceOptReq
import com.jaltavel.baselibrary.bean.VoiceReq
import com.jaltavel.baselibrary.bean.VoiceRes
import com.jaltavel.baselibrary.bean.VoiceVoRes
import com.jaltavel.baselibrary.view.IRecyclerView
import com.jaltavel.baselibrary.view.WhiteClassicsFooter
import voice.dating.ui.VoiceDatingAdapter
import app.dialog3.ConfirmDialogManager
import kotlin.math.abs
import app.media.AppUtil2
import app.media.StatusBarHelper
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.chat3.UserActionHelper
import app.util.ViewUtils
import app.util.runDelayed
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

/**
 * 音聊交友，包含自己和别人发布的
 */
class VoiceDatingActivity : BaseSimpleActivity() {

    /**
     * Vertical distance scrolled since the list last came to rest. onScrolled adds each dy and the
     * idle state sets it back to 0, so its sign tells updateItemAlpha which way the content is
     * moving.
     */
    private var scrollOffset = 0
    private var avatarView: ImageView? = null
    private var soundPlayerView: ImageView? = null
    /**
     * Set as soon as playVoice commits to playing and cleared by pausePlayback and resetPlayer.
     * The delayed start in playVoice checks it again, so a reset within those 300 ms cancels the
     * start.
     */
    private var isPlaying = false
    /**
     * Set by onPause and cleared by onResume or togglePlay; while it is set, playVoice and its
     * delayed start do nothing.
     */
    private var isPaused = false
    /**
     * Set when the user pauses with the play button. playVoice and the completion callback return
     * early while it is set, so scrolling and onResume do not restart playback until the user taps
     * play again.
     */
    private var isUserPaused = false
    /**
     * Raised by loadData and lowered one second after updateListState; while it is raised,
     * updateItemAlpha leaves the item alphas alone.
     */
    private var isLoading = false
    private var isMyList = false
    private var animatorSet: AnimatorSet? = null
    private var disposable: Disposable? = null
    /**
     * Highest currentPosition that has already triggered a page load from the scroll listener;
     * reload sets it back to 0.
     */
    private var loadedCount = 0
    private var reportUrl: String? = null
    private var rankUrl: String? = null
    private var svgaView: SVGAImageView? = null
    private val adapter = VoiceDatingAdapter()
    /**
     * First visible item once the list has settled, or -1 while the list rests at its very top;
     * the playing item is the one below it.
     */
    private var currentPosition = -1
    /**
     * Avatar rotation animators started by setupAvatarAnimation. They are paused and resumed
     * together, and resetPlayer cancels and empties the list.
     */
    private val animators = mutableListOf<ObjectAnimator>()
    private val interactHelper = UserActionHelper()

    /**
     * Pushes the first list item down by the status bar height plus a 44 dp toolbar, so it starts
     * below the overlaid title bar; no other position gets an offset. The scroll listener relies
     * on this gap, because a positive top on item 0 means the list is resting at its start.
     */
    class ListTopOffsetDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            // 只给第一个 item 添加高度
            if (position == 0) {
                val statusBarHeight = StatusBarHelper.getStatusBarHeight() // 状态栏高度
                val toolbarHeight = ViewUtils.dpToPx(44)     // 顶部工具栏高度
                outRect.top = statusBarHeight + toolbarHeight
            }
        }
    }


    override fun initViews() {
        // 状态栏
        fitStatusBarHeight(findViewById<View>(LiveR.id.stateBar))
        // 返回键
        ViewUtils.setClickListener(findViewById<ImageView>(LiveR.id.backIv)) {
            onBackPressed()
        }
        // 是否是自己的声音
        isMyList = intent.getBooleanExtra("key_is_me", false)
        // 是否是个人音频
        adapter.setSelfMode(isMyList)
        // 标题
        if (isMyList) {
            ViewUtils.setTextSafely(findViewById<TextView>(LiveR.id.titleTv), "我的声音")
        }
        // Tapping an item scrolls it into the snapped slot; playback switches once that scroll
        // comes to rest.
        adapter.setOnItemClickListener { _, _, position ->
            findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.recyclerView?.smoothScrollToPosition(position)
        }
        // 播放状态
        adapter.addChildClickViewIds(
            R.id.userInfoLayout,
            R.id.reportTv,
            R.id.avatarMiddleLayout,
            R.id.voiceMenuIv1,
            R.id.voiceMenuIv3
        )
        // Child clicks are limited to one per 1000 ms, and a blocked tap is dropped.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (AppUtil2.isActionAllowedQ(1000)) {
                val item = adapter.getItem(position) as VoiceVoRes
                when (view.id) {
                    R.id.avatarMiddleLayout, R.id.voiceMenuIv1 -> {
                        // 播放状态
                        togglePlay()
                    }
                    // 用户信息
                    R.id.userInfoLayout -> {
                        AppRouter.dispatchAction(12, fromUserId = item.userId.toString())
                    }
                    // 举报
                    R.id.reportTv -> {
                        // In the user's own list this view deletes the entry; otherwise it opens
                        // the report page with the viewer's id and the target user's id as b.
                        if (isMyList) {
                            confirmDelete(item.id)
                        } else {
                            val url = "${reportUrl}?userId=${CacheData.mUserId}&b=${item.userId}"
                            MFGT.gotoReportWebView(this, url, "举报")
                        }
                    }
                    // 聊天
                    R.id.voiceMenuIv3 -> {
                        // After a successful greeting has turned interact off, this button opens a
                        // direct chat instead of sending another request.
                        if (!item.interact) {
                            ChatUiHelper.openSingleChat(item.userId, item.icon)
                            return@setOnItemChildClickListener
                        }
                        // The root view is handed on so the item's menu can be rebound in place
                        // when the request succeeds.
                        val viewByPosition = adapter.getViewByPosition(position, R.id.rootLayout)
                        if (isMyList) {
                            requestVoiceSign(item, viewByPosition)
                        } else {
                            requestInteract(item, viewByPosition)
                        }
                    }
                }
            }
        }

        val iRecyclerView = findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
        // 占位图设置
        iRecyclerView.placeholderView?.showLoading()
        // Retrying from the placeholder does a full reload, which also stops any voice that is
        // playing.
        iRecyclerView.placeholderView?.setOnPlaceholderListener {
            reload()
        }

        iRecyclerView.setRefreshHeader(MaterialHeader(this))
        val whiteClassicsFooter = WhiteClassicsFooter(this)
        whiteClassicsFooter.applyWhiteTheme()
        iRecyclerView.setRefreshFooter(whiteClassicsFooter)
        iRecyclerView.initRefreshLayout()
        iRecyclerView.setOnRefreshListener { reload() }
        iRecyclerView.setOnLoadMoreListener { loadData() }
        iRecyclerView.setAdapter(adapter)

        // Snapping makes every fling stop on an item boundary, so the idle position computed below
        // matches a whole item.
        val _pagerSnapHelper = PagerSnapHelper()
        _pagerSnapHelper.attachToRecyclerView(iRecyclerView.getRecyclerView())
        iRecyclerView.getRecyclerView()?.addItemDecoration(ListTopOffsetDecoration())
        iRecyclerView.addScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollOffset = 0
                    val linearLayoutManager =
                        recyclerView.layoutManager as? LinearLayoutManager
                    var isSsafePosition = false
                    if (linearLayoutManager != null) {
                        var position = linearLayoutManager.findFirstVisibleItemPosition()
                        val firstView = linearLayoutManager.findViewByPosition(
                            position
                        )
                        val offset = firstView?.top ?: 0
                        // While item 0 still shows its decoration gap, nothing has been scrolled
                        // past, and -1 makes currentPosition + 1 point at item 0. Example: at the
                        // top, item 0 is first visible with a top of 120 px, so the position
                        // becomes -1 and item 0 plays. Once item 0's top is at or above 0, the
                        // position stays 0 and item 1 plays.
                        if (position == 0 && offset > 0) {
                            position = -1
                        }
                        // Settling back on the same position, such as after a short drag that
                        // snaps back, keeps the current playback running.
                        isSsafePosition = currentPosition == position
                        currentPosition = position
                    }
                    updateItemAlpha(recyclerView)
                    if (!isSsafePosition) {
                        // A new position stops the old voice and its animations. The B rate-limit
                        // timer is cleared first so that the 500 ms guard in playVoice does not
                        // swallow this start.
                        resetPlayer()
                        AppUtil2.resetLastActB()
                        playVoice(false)
                    }
                    // Loads the next page at every tenth position beyond the one that last
                    // triggered a load. Example: reaching 10 sets loadedCount to 10 and calls
                    // loadData, settling on 10 again does nothing, and the next trigger is 20.
                    if (currentPosition > loadedCount && currentPosition % 10 == 0) {
                        loadedCount = currentPosition
                        loadData()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // With no net movement since the last rest, the alphas are left as they are.
                if (scrollOffset == 0) {
                    return
                }
                updateItemAlpha(recyclerView)
            }
        })

        // 新增声音
        ViewUtils.setClickListener(findViewById<TextView>(LiveR.id.voiceReleaseTv)) {
            startActivity(Intent(this, VoiceRecordActivity::class.java))
        }

        // 排行榜
        ViewUtils.setClickListener(findViewById<ImageView>(LiveR.id.rankListIv)) {
            // 防抖快速点击
            if (AppUtil2.isActionAllowedQ(1000)) {
                AppRouter.handleAction(0, rankUrl)
            }
        }
        loadData()
    }

    /**
     * Fades the focused item and one neighbour as the list moves, taking 180 dp as the item
     * height. Example: after 54 dp of scroll, alpha is (180 - 54) / 180 = 0.7, so the focused item
     * drops to 0.7 and the neighbour rises to 1.4 - 0.7 = 0.7. At rest alpha is 1 and the
     * neighbour gets 0.4. From 108 dp on, alpha is 0.4 or less and nothing changes.
     */
    private fun updateItemAlpha(recyclerView: RecyclerView?) {
        if (isLoading) {
            return
        }
        val itemHeight = ViewUtils.dpToPxFloat(180f)
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val view = getCurrentItemView()
            // The focused item's menu is shown, and the view at currentPosition, which is the item
            // above, has its menu hidden.
            ViewUtils.show(view?.findViewById<View>(R.id.menuLayout))
            val alpha = (itemHeight - abs(scrollOffset)) / itemHeight
            if (alpha > 0.4F && alpha <= 1.0F) {
                view?.alpha = alpha
                val alpha2 = 1.4F - alpha
                val tempView1 = if (currentPosition >= 0) layoutManager.findViewByPosition(currentPosition) else null
                val tempView2 = layoutManager.findViewByPosition(currentPosition + 2)
                // A negative offset means the content moved down, so the item above is faded in;
                // otherwise the item below is. With currentPosition at -1 there is no item above,
                // so only scrolling the other way changes a neighbour.
                if (scrollOffset < 0) {
                    tempView1?.alpha = alpha2
                } else {
                    tempView2?.alpha = alpha2
                }
                ViewUtils.hide(
                    layoutManager.findViewByPosition(currentPosition)
                        ?.findViewById<View>(R.id.menuLayout)
                )
            }
        }
    }

    /**
     * 播放控制按钮
     */
    private fun updatePlayIcon() {
        val itemView = getCurrentItemView()
        val playView = itemView?.findViewById<ImageView>(R.id.voiceMenuIv1) ?: return
        if (isPlaying) {
            playView.setImageResource(R.mipmap.app_bg_voice_dating_sound_player_pause)
        } else {
            playView.setImageResource(R.mipmap.app_bg_voice_dating_sound_player_play)
        }
    }

    /**
     * 播放 / 暂停切换
     */
    private fun togglePlay() {
        // A user tap also clears the lifecycle pause flag, so playback can start even if onResume
        // has not cleared it.
        isPaused = false
        if (isPlaying) {
            // Remembering the user pause keeps scrolling and onResume from restarting the voice.
            isUserPaused = true
            pausePlayback()
            showToast(this, "已暂停")
        } else {
            isUserPaused = false
            playVoice(false)
        }
    }

    /**
     * 播放声音
     */
    private fun playVoice(fromResume: Boolean) {
        // The guards run in this order: user pause, a 500 ms rate limit on AppUtil2's B timer, the
        // activity being alive and not paused, and the list being at rest. A failing guard drops
        // the request with no retry.
        if (isUserPaused) {
            return
        }
        // 防抖 500ms
        if (!AppUtil2.isActionAllowedB(500)) {
            return
        }
        if (!AppUtil.isActivityRunning(this) || isPaused) {
            return
        }
        val recyclerView = findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.recyclerView
            ?: return
        // 如果当前正在滚动，则跳过播放逻辑
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        // State is committed before the 300 ms delay. Clearing avatarView makes
        // setupAvatarAnimation bind to the focused item even when it is the same view as before.
        isPlaying = true
        isUserPaused = false
        avatarView = null
        // 从暂停状态恢复播放
        if (VoicePlayer.getInstance().isPaused()) {
            resumePlayback()
            return
        }
        // 延迟 300ms 后开始播放
        runDelayed(300) {
            // 校验播放状态
            if (!isPlaying || isPaused) {
                return@runDelayed
            }

            // 校验 Activity 是否存活
            if (!AppUtil.isActivityRunning(this)) {
                return@runDelayed
            }

            // 获取当前项数据
            val item = getCurrentVoiceItem() ?: return@runDelayed
            val voiceUrl = item.voiceUrl ?: return@runDelayed

            // 如果不是从 Resume 进入的播放，需要重置动画视图
            if (!fromResume) {
                updatePlayIcon()
                setupAvatarAnimation()
            }

            // 构造全路径
            val url = AppUtil2.buildFullUrl(voiceUrl)

            // Each result from the player requests the voice again with fromResume true, unless
            // the user has paused; all the guards above still apply to that call.
            VoicePlayer.getInstance().play(url, object : VoicePlayer.PlayStateListener {
                override fun onPlayResult(isPlaying: Boolean) {
                    // 用户手动暂停时不再自动播放
                    if (isUserPaused) {
                        return
                    }
                    // 传入 true，避免重复设置动画
                    playVoice(true)
                }
            })
        }
    }

    /**
     * 恢复播放
     */
    private fun resumePlayback() {
        // Resumes the shared player and the avatar animators from where they stopped, then runs
        // setupPlayerViews again to replay the sound icon tilt and reload the note effect.
        isPlaying = true
        // 恢复播放
        VoicePlayer.getInstance().resume()
        // 恢复动画
        for (animator in animators) {
            animator.resume()
        }
        // 更新播放图标
        updatePlayIcon()
        // 设置播放旋转动画
        setupPlayerViews()
    }

    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        // Counterpart of resumePlayback. The avatar animators are paused rather than cancelled so
        // they can continue from the same angle, while the sound icon eases back to 0 degrees over
        // a second and the note effect is stopped.
        isPlaying = false
        // 暂停播放
        VoicePlayer.getInstance().pause()
        // 暂停动画
        for (animator in animators) {
            animator.pause()
        }
        // 重置旋转动画
        soundPlayerView?.animate()?.setDuration(1000)?.rotation(0f)
        // 停止特效动画
        svgaView?.clear()
        svgaView?.clearAnimation()
        svgaView?.stopAnimation()
        // 更新播放图标
        updatePlayIcon()
    }

    private fun setupAvatarAnimation() {
        val itemView = getCurrentItemView()
        if (itemView == null) return

        try {
            // 获取当前视图中的控件
            val currentAvatar = itemView.findViewById<ImageView>(R.id.avatarIv)
            // The same avatar view means its rotation is already running, and starting another
            // would stack a second animator on one view.
            if (avatarView == currentAvatar) {
                // 已经设置过动画，无需重复
                return
            }
            avatarView = currentAvatar
            // 初始化旋转动画
            val animator = ChatUiHelper.startRotateAnimation(avatarView)
            if (animator != null) {
                animators.add(animator)
            }
            // 设置播放器特效
            setupPlayerViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupPlayerViews() {
        try {
            val view = getCurrentItemView()
            // 获取声音特效播放控件
            svgaView = view?.findViewById<SVGAImageView>(R.id.svgaView)
            AppUtil2.loadSvgaFromAssets(
                svgaView, "yinfu.svga"
            )
            // 获取声音播放图标
            soundPlayerView = view?.findViewById<ImageView>(R.id.soundPlayerIv)
            soundPlayerView?.let { iv ->
                iv.pivotX = iv.width / 2f // 设置旋转中心为中心
                iv.pivotY = 0f // 设置旋转轴为顶部

                // 启动旋转动画
                val animator = ObjectAnimator.ofFloat(iv, "rotation", 0f, 15f)
                animator.duration = 1000
                animator.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 释放资源
     */
    private fun releaseResources() {
        // 重置防抖时间
        AppUtil2.resetLastActQ()
        AppUtil2.resetLastActB()
    }

    /**
     * 确认删除
     */
    private fun confirmDelete(id: String) {
        val confirmDialogManager = ConfirmDialogManager.getInstance()
        confirmDialogManager.showDouble(
            this,
            "删除这条声音，将不可找回哦~确认删除？",
            "我再想想",
            "删除"
        ) { index ->
            if (index == 1) {
                // 确认删除
                deleteVoice(id)
            }
        }
    }

    /**
     * 删除自己的声音
     */
    private fun deleteVoice(id: String) {
        // A loading dialog covers the request and is hidden on both success and failure. On
        // success the whole list is reloaded from page one.
        showLoadingDialog()
        addDisposable(
            ApiRequests.deleteVoice(
                VoiceOptReq(id, CacheData.mUserId),
                object : LoginCallbackAdapter() {
                    override fun onFail(msg: String?, code: Int, requestCode: Int) {
                        super.onFail(msg, code, requestCode)
                        hideLoadingDialog()
                        showToast(this@VoiceDatingActivity, msg)
                    }

                    override fun onSuccess(data: Any?, msg: String?, code: Int, requestCode: Int) {
                        super.onSuccess(data, msg, code, requestCode)
                        hideLoadingDialog()
                        showToast(this@VoiceDatingActivity, msg)
                        reload()
                    }
                })
        )
    }

    /**
     * 声音签名
     */
    private fun requestVoiceSign(voiceBean: VoiceVoRes?, view: View?) {
        // Nothing is sent for an entry that is already the voice signature.
        if (voiceBean == null || voiceBean.voiceSign) {
            return
        }
        addDisposable(
            ApiRequests.setVoiceSign2(
                VoiceOptReq(voiceBean.id, CacheData.mUserId), object : LoginCallbackAdapter() {

                    override fun onFail(msg: String?, code: Int, requestCode: Int) {
                        super.onFail(msg, code, requestCode)
                        showToast(this@VoiceDatingActivity, msg)
                    }

                    override fun onSuccess(data: Any?, msg: String?, code: Int, requestCode: Int) {
                        super.onSuccess(data, msg, code, requestCode)
                        showToast(this@VoiceDatingActivity, msg)
                        updateSignState(voiceBean, view)
                    }
                })
        )
    }

    /**
     * 更新签署状态
     */
    private fun updateSignState(voiceBean: VoiceVoRes?, view: View?) {
        voiceBean?.let { bean ->

            // 更新当前项签署状态
            bean.voiceSign = !bean.voiceSign
            adapter.bindInteractMenu(view, bean)

            // 取消其他项的签署状态
            adapter.data
                .filter { it.id != bean.id && it.voiceSign }
                .forEach {
                    it.voiceSign = false
                    adapter.setData(adapter.data.indexOf(it), it)
                }
        }
    }

    /**
     * 聊天
     */
    private fun requestInteract(voiceBean: VoiceVoRes, view: View?) {
        // A result of 1 marks the greeting as sent. interact is turned off and the menu is
        // rebound, so the next tap on the chat button opens a chat.
        interactHelper.sendAccostOrPoke(this, voiceBean.userId, 3, 9) { result ->
            if (result == 1) {
                voiceBean.interact = false
                adapter.bindInteractMenu(view, voiceBean)
            }
        }
    }

    /**
     * 重新加载
     */
    fun reload() {
        // Playback and animations stop before the data they point at is cleared. The counters go
        // back to their top-of-list values, and the page is reset so that loadData fetches the
        // first page and replaces the list.
        resetPlayer()
        releaseResources()
        loadedCount = 0
        currentPosition = -1
        findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.resetPage()
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        loadData()
    }

    /**
     * 重置播放器
     */
    private fun resetPlayer() {
        // Unlike pausePlayback, this cancels and forgets the avatar animators and stops the
        // player, so the next playVoice starts fresh instead of resuming.
        isPlaying = false
        for (animator in animators) {
            animator.cancel()
        }
        animators.clear()
        avatarView?.animate()?.setDuration(1000)?.rotation(0f)
        soundPlayerView?.animate()?.setDuration(1000)?.rotation(0f)
        svgaView?.clear()
        svgaView?.clearAnimation()
        svgaView?.stopAnimation()
        VoicePlayer.getInstance().stop()
        updatePlayIcon()
    }

    /**
     * 获取当前项视图
     */
    private fun getCurrentItemView(): View? {
        val recyclerView = findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.recyclerView
        val layoutManager = recyclerView?.layoutManager
        val linearLayout = layoutManager as? LinearLayoutManager
        // The focused item is one below currentPosition, so with -1 at the top this is item 0. The
        // result is null when that item is not laid out.
        val resultView = linearLayout?.findViewByPosition(currentPosition + 1)
        return resultView
    }

    /**
     * 获取当前声音数据
     */
    private fun getCurrentVoiceItem(): VoiceVoRes? {
        val voiceBean = adapter.getItemOrNull(currentPosition + 1)
        return voiceBean
    }

    override fun attachLayoutRes(): Int = R.layout.activity_voice_dating

    /**
     * Releases the shared VoicePlayer rather than only stopping it, and resets the rate-limit
     * timers after the screen starts closing.
     */
    override fun onBackPressed() {
        // 关闭页面
        super.onBackPressed()
        // 取消动画
        animatorSet?.cancel()
        // 取消请求
        disposable?.dispose()
        // 释放播放器
        VoicePlayer.getInstance().release()
        // 释放资源
        releaseResources()
    }

    /**
     * 页面onPause
     */
    override fun onPause() {
        super.onPause()
        // The flag is set before resetPlayer, so a delayed start that fires while the screen is in
        // the background sees it and gives up.
        isPaused = true
        // 重置播放器
        resetPlayer()
    }

    /**
     * 页面onResume
     */
    override fun onResume() {
        super.onResume()
        // Only a lifecycle pause is undone here; a voice the user paused stays paused.
        if (isPaused && !isUserPaused) {
            isPaused = false
            // 恢复播放
            playVoice(false)
        }
    }

    /**
     * 更新列表UI
     */
    private fun updateListState(showPlaceholder: Boolean, hasMore: Boolean) {
        val iRecyclerView = findViewById<IRecyclerView>(LiveR.id.mIRecyclerView) ?: return
        iRecyclerView.finishLoading(hasMore)

        // A failure with an empty list shows the error view, and a successful empty result shows
        // the empty state with a shortcut to recording. Otherwise the placeholders are hidden,
        // which also covers a failure while items are already loaded, because loadData passes
        // showPlaceholder only when the list is empty.
        when {
            // 情况1：网络请求失败，显示占位图（来自错误回调）
            showPlaceholder -> {
                iRecyclerView.getPlaceholderView()?.showError()
            }
            // 情况2：加载成功，但没有数据，显示空态
            adapter.data.isEmpty() -> {
                val emptyMsg = if (isMyList) "还没有上传声音签名哦，去发布吧" else "还没有上传声音哦，去发布吧"
                iRecyclerView.getPlaceholderView()?.showEmpty(
                    message = emptyMsg,
                    buttonText = "发布声音",
                    buttonListener = {
                        startActivity(Intent(this, VoiceRecordActivity::class.java))
                    }
                )
            }
            // 情况3：加载成功，有数据，隐藏占位图
            else -> {
                iRecyclerView.getPlaceholderView()?.hideAllLayouts()
            }
        }

        // 只有列表有数据时，才执行延迟播放逻辑
        if (adapter.data.isEmpty()) return

        // After one second, isLoading is cleared so fading works again, the alphas are reapplied
        // from rest, and the focused voice starts unless the user paused it.
        iRecyclerView.postDelayed({
            isLoading = false
            scrollOffset = 0
            updateItemAlpha(iRecyclerView.recyclerView)
            if (!isUserPaused) {
                playVoice(false)
            }
        }, 1000)
    }

    /**
     * 加载数据
     */
    fun loadData() {
        // Stays raised until the delayed block in updateListState runs, and blocks fading until
        // then.
        isLoading = true

        val iRecyclerView = findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
        val currentPageNum = iRecyclerView?.page ?: 0

        val listener = object : LoginCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, requestCode: Int) {
                super.onSuccess(data, msg, code, requestCode)
                val voiceRes = data as? VoiceRes
                reportUrl = voiceRes?.reportUrl
                rankUrl = voiceRes?.rankUrl
                var hasMore = false
                voiceRes?.detailVOs?.let { list ->
                    hasMore = list.size >= 20
                    findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.let { rv ->
                        if (rv.isFirstPage()) {
                            adapter.setList(list)
                            findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishRefresh()
                        } else {
                            adapter.addData(list)
                        }
                    }
                }
                updateListState(false, hasMore)
            }
            override fun onFail(msg: String?, code: Int, requestCode: Int) {
                // On failure hasMore is passed as true so paging stays open, and the error view
                // appears only if nothing has been loaded yet.
                super.onFail(msg, code, requestCode)
                // true 代表显示占位图
                updateListState(adapter.data.isEmpty(), true)
            }
        }

        // Requests 20 entries of the page that IRecyclerView currently holds, using the viewer's
        // id.
        val requestBean = VoiceReq(CacheData.mUserId, 20, currentPageNum)

        // 直接拿 Disposable 加入管理
        val task: Disposable = if (isMyList) {
            ApiRequests.fetchSelfVoice(requestBean, listener)
        } else {
            ApiRequests.loadAllVoice(requestBean, listener)
        }

        addDisposable(task)
    }
}
