/*
 * Shows a paged list of voice posts that snaps one item at a time and plays the snapped item's
 * audio through the shared VoicePlayer singleton. Pages of 20 come from the user's own voices or
 * from all voices, depending on isMe. The scroll listener tracks the snapped item in fastPosition,
 * which is the adapter position minus one. When the item changes, the listener stops the old audio
 * and starts the new one; it also fades neighbouring items and loads more whenever fastPosition
 * reaches a new multiple of 10. Playback depends on three flags: isPlaying, isPaused (lifecycle or
 * visibility) and isManuallyPaused (the user). Lifecycle callbacks, visibility hints and home menu
 * events set these flags and then call playCurrent or stopPlayback, and playCurrent passes
 * PlayStateListener and ReadyCallback to the player.
 */
package zyxd.ycm.live.ui.voicedating

import app.chat3.UserActionHelper
import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import app.audio.DialogManager
import app.media.ViewUtil
import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fjshanlian.yikuo.R
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.header.MaterialHeader
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VoiceOptReq
import com.jaltavel.baselibrary.bean.VoiceReq
import com.jaltavel.baselibrary.bean.VoiceRes
import com.jaltavel.baselibrary.bean.VoiceVoRes
import com.jaltavel.baselibrary.view.IRecyclerView
import com.jaltavel.baselibrary.view.WhiteClassicsFooter
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import ext.DelayUtils
import app.util.ViewUtils
import zyxd.ycm.live.utils.DialogHelper
import eventmodel.HomeMenuEvent
import app.chat2.VoicePlayer
import kotlin.math.abs
import app.media.StatusBarHelper
import log.StringUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import voice.dating.ui.VoiceDatingAdapter
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

/**
 * Runs either as a page inside MainActivity, which adds the publish and rank buttons, or as the
 * content of VoiceDatingActivity, which sets isActivityMode.
 */
@SuppressLint("NotifyDataSetChanged")
class VoiceDatingFragment : BaseSimpleFragment() {
    private var avatarView: ImageView? = null
    private var soundPlayerView: ImageView? = null
    /**
     * True only under VoiceDatingActivity; in that mode visibility hints and home menu events are
     * ignored, and ReadyCallback plays without its foreground check.
     */
    internal var isActivityMode: Boolean = false
    /**
     * Set by playCurrent and resumeAnimations and cleared by stop and pause; it picks the play or
     * pause icon and decides what a tap on the voice button does.
     */
    private var isPlaying: Boolean = false
    /**
     * Set when the page leaves the foreground; playCurrent does nothing while it is true, so every
     * automatic resume path clears it first.
     */
    private var isPaused: Boolean = false
    /**
     * Set when the user taps pause; it blocks playCurrent and therefore every automatic restart
     * until the user taps play again.
     */
    internal var isManuallyPaused = false
    /**
     * True from the start of a load until the delayed block in showListState runs; updateItemAlpha
     * returns at once while it is set.
     */
    private var isLoadingMore: Boolean = false
    /**
     * Read from the key_is_me argument; it chooses the own-voices request, delete instead of
     * report, and liking instead of the interact dialog.
     */
    private var isMe = false
    private var animatorSet: AnimatorSet? = null
    private var requestDisposable: Disposable? = null
    /**
     * Highest fastPosition that triggered a load from the scroll listener; scrolling back to an
     * earlier multiple of 10 therefore loads nothing.
     */
    private var lastLoadPage = 0
    /**
     * Replaced by every successful list response and opened by the rank view in MainActivity mode.
     */
    private var rankUrl: String? = null
    /**
     * SVGA view of the item whose sound animation last started, kept so that stop and pause can
     * clear it.
     */
    private var svgaView: SVGAImageView? = null

    companion object {
        /**
         * initViews reads the flag from this bundle, so it must be set here before the fragment is
         * attached.
         */
        fun newInstance(isMe: Boolean) = VoiceDatingFragment().apply {
            arguments = Bundle().apply {
                putBoolean("key_is_me", isMe)
            }
        }
    }

    /**
     * Base of the report page address; onItemChildClick appends the viewer's id and the item's
     * user id as query parameters.
     */
    private var reportUrl: String? = null

    private val adapter = VoiceDatingAdapter()

    /**
     * Example: when adapter position 3 is snapped, fastPosition is 2 and currentItem reads
     * position 3.
     */
    private var fastPosition = -1//正常显示的position和adapter的position是有一个偏移量存在的，初始为-1，表示没有选择position下去执行操作

    /**
     * Net vertical pixels scrolled since the list last came to rest; it is reset on idle and after
     * a load, and it drives the fading.
     */
    private var scrollOffset = 0

    /**
     * Avatar rotation animators of the current item: pause pauses them, resume resumes them, and
     * stop cancels and empties the list.
     */
    private val animators = ArrayList<ObjectAnimator>()

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_voice_dating
    }

    override fun initViews(view: View) {
        arguments?.let {
            isMe = it.getBoolean("key_is_me")
        }

        // Only the MainActivity host shows the publish button and wires the activity's rank view.
        if (activity is MainActivity) {
            isActivityMode = false
            getView()?.findViewById<RoundLinearLayout>(R.id.voiceReleaseLl)?.run {
                ViewUtils.show(this)
                ViewUtils.setClickListener(this) {
                    onVoiceReleaseClick(it)
                }
            }
            activity?.findViewById<View>(R.id.rankTv)?.run {
                ViewUtils.setClickListener(this) {
                    onRankClick(it)
                }
            }
        } else if (activity is VoiceDatingActivity) {
            isActivityMode = true
        }
        adapter.setSelfMode(isMe)
        adapter.setOnItemClickListener { baseQuickAdapter, view1, position ->
            onItemClick(
                baseQuickAdapter,
                view1,
                position
            )
        }
        // Clicks on these child views go to onItemChildClick; a tap elsewhere on an item only
        // scrolls to it.
        adapter.addChildClickViewIds(
            R.id.userInfoLayout,
            R.id.reportTv,
            R.id.avatarMiddleLayout,
            R.id.voiceMenuIv1,
            R.id.voiceMenuIv3
        )
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        getView()?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.run {
            placeholderView?.setOnPlaceholderListener {
                refreshList()
            }

            setRefreshHeader(MaterialHeader(requireContext()))
            setRefreshFooter(WhiteClassicsFooter(requireContext()).apply {
                applyWhiteTheme()
            })
            setIsEnableLoadMore(true)

            setOnRefreshListener {
                refreshList()
            }

            // Load-more requests the IRecyclerView's current page, which resetPage in refreshList
            // sets back.
            setOnLoadMoreListener {
                loadVoiceList()
            }

            setAdapter(this@VoiceDatingFragment.adapter)

            // With one item snapped per fling, the snapped view is the item that the idle handler
            // below plays.
            snapHelper.attachToRecyclerView(recyclerView)

            recyclerView?.run {
                // The first item gets a top gap of 44dp plus the status bar height under
                // VoiceDatingActivity; in MainActivity each later item overlaps the previous one
                // by 20dp.
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            if (activity is VoiceDatingActivity) {
                                outRect.top = ViewUtils.dp2px(44) + StatusBarHelper.getStatusBarHeight()
                            }
                        } else {
                            if (activity is MainActivity) {
                                outRect.top = -ViewUtils.dp2px(20)
                            }
                        }

                    }
                })
            }

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // All item-change handling waits for the list to come to rest, so intermediate
                    // positions during a fling are never played.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollOffset = 0
                        var isSame = false
                        (recyclerView.layoutManager as? LinearLayoutManager)?.run {
                            val snap = snapHelper.findSnapView(this)
                            val position =
                                if (snap != null) getPosition(snap) else RecyclerView.NO_POSITION
                            Log.d(
                                "TAGG",
                                "onScrollStateChanged: $position $fastPosition isSame: $isSame"
                            )
                            if (position != RecyclerView.NO_POSITION) {
                                // Example: snapping to position 5 sets fastPosition to 4; snapping
                                // back to the same item leaves it unchanged and skips the restart.
                                isSame = (fastPosition == position - 1)
                                if (!isSame) {
                                    fastPosition = position - 1
                                }
                            }
                        }

                        updateItemAlpha(recyclerView)

                        // Only a change of item stops the old audio and starts the new one.
                        if (!isSame) {
                            stopPlayback()
                            playCurrent()
                        }

                        // Example: snapping to position 11 makes fastPosition 10; with
                        // lastLoadPage at 0 this loads the next page and records 10.
                        if (fastPosition > lastLoadPage && fastPosition % 10 == 0) {
                            lastLoadPage = fastPosition
                            loadVoiceList()
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollOffset += dy
                    // When the net offset is back at zero nothing is faded.
                    if (scrollOffset == 0) return
                    updateItemAlpha(recyclerView)
                }
            })
        }

        loadVoiceList()
    }

    private val interactDialog = UserActionHelper()

    private val snapHelper = PagerSnapHelper()

    /**
     * Reads adapter position fastPosition + 1, so before any snap (fastPosition -1) it is the
     * first item; it is null when that position is out of range.
     */
    private fun currentItem(): VoiceVoRes? {
        return adapter.getItemOrNull(fastPosition + 1)
    }

    /**
     * Null when that adapter position is not laid out.
     */
    private fun currentItemView(): View? {
        val recyclerView = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
        return (recyclerView?.recyclerView?.layoutManager as? LinearLayoutManager)?.findViewByPosition(
            fastPosition + 1
        )
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        getView()?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.recyclerView?.smoothScrollToPosition(
            position
        )
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!StringUtils.canClick(1000)) return
        val item = this.adapter.getItem(position)
        when (view.id) {
            R.id.userInfoLayout -> {
                AppRouter.dispatchAction(12, fromUserId = item.userId.toString())
            }

            // Self mode confirms and then deletes the voice; otherwise the report page opens for
            // the item's user.
            R.id.reportTv -> {
                if (isMe) {
                    confirmDelete(item.id)
                }
                if (!isMe) {
                    MFGT.gotoReportWebView(
                        activity,
                        "${reportUrl}?userId=${CacheData.mUserId}&b=${item.userId}",
                        "举报"
                    )
                }
            }

            // When interact is false the button opens a chat with the user. Otherwise self mode
            // sets the voice sign and other users get the interact dialog.
            R.id.voiceMenuIv3 -> {
                if (!item.interact) {
                    ChatUiHelper.openSingleChat(
                        item.userId,
                        item.icon
                    )
                    return
                }
                // The item root is passed along so that its menu can be rebound after the request
                // succeeds.
                val itemView = this.adapter.getViewByPosition(position, R.id.rootLayout)
                if (isMe) {
                    likeVoice(item, itemView)
                }
                if (!isMe) {
                    showInteractDialog(item, itemView)
                }
            }

            R.id.avatarMiddleLayout, R.id.voiceMenuIv1 -> {
                onVoiceClick()
            }

        }
    }

    private fun onVoiceReleaseClick(view: View) {
        activity?.run {
            startActivity(Intent(this, VoiceRecordActivity::class.java))
        }
    }

    private fun onRankClick(view: View) {
        if (StringUtils.canClick(1000)) {
            AppRouter.dispatchAction(
                0,
                rankUrl
            )
        }
    }

    /**
     * Used by the publish button on the empty placeholder.
     */
    private fun onPublishClick(view: View) {
        activity?.run {
            startActivity(Intent(this, VoiceRecordActivity::class.java))
        }
    }

    /**
     * Ends the refresh or load-more state, with hasData telling whether more pages may follow, and
     * then shows the error, empty or content layout. loadVoiceList passes isError only when the
     * list is empty, so a failed load-more keeps the loaded items visible.
     */
    private fun showListState(isError: Boolean, hasData: Boolean = true) {
        val recyclerView = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView) ?: return
        recyclerView.finishLoad(hasData)
        if (isError) {
            recyclerView.placeholderView?.showError()
        } else if (adapter.data.isEmpty()) {
            recyclerView.placeholderView?.showEmpty(
                message = if (isMe) "还没有上传声音签名哦，去发布吧" else "还没有上传声音哦，去发布吧",
                buttonText = "发布声音",
                buttonListener = {
                    onPublishClick(it)
                }
            )
        } else {
            recyclerView.placeholderView?.hideAllLayouts()
        }

        // With an empty list there is nothing to fade or play.
        if (adapter.data.isEmpty()) {
            return
        }
        // One second later it clears isLoadingMore so fading works again, resets the offset and
        // fades items. It auto-plays only in activity mode when the user has not paused; the
        // MainActivity tab waits for visibility or a scroll.
        recyclerView.postDelayed({
            isLoadingMore = false
            scrollOffset = 0
            updateItemAlpha(recyclerView.recyclerView)
            if (isActivityMode && !isManuallyPaused) {
                playCurrent()
            }

            refreshPlayIcon()
        }, 1000)
    }

    /**
     * Starts the rotation and sound animations once per avatar view. The comparison prevents a
     * second start on the same view, and playCurrent clears avatarView so each new play starts
     * them again.
     */
    private fun updateCurrentAvatar() {
        currentItemView()?.run {
            try {
                val currentAvatarView = findViewById<ImageView>(R.id.avatarIv)
                if (avatarView == currentAvatarView) {
                    return
                }
                avatarView = currentAvatarView
                // The animator goes into animators so that stop, pause and resume can reach it.
                ChatUiHelper.startRotateAnimation(avatarView)?.run {
                    animators.add(this)
                }
                startSoundAnimation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads yinfu.svga into the current item's svgaView and swings its sound icon from 0 to 15
     * degrees over one second, pivoting at the top centre; stop and pause rotate the icon back to
     * 0.
     */
    private fun startSoundAnimation() {
        try {
            var itemView: View? = null
            currentItemView()?.run {
                itemView = this
            }
            svgaView = itemView?.findViewById(R.id.svgaView)
            StringUtils.loadSvga(
                svgaView,
                "yinfu.svga"
            )
            soundPlayerView = itemView?.findViewById(R.id.soundPlayerIv)
            soundPlayerView?.run {
                pivotX = width / 2f
                pivotY = 0f
                val anim = ObjectAnimator.ofFloat(soundPlayerView, "rotation", 0f, 15f)
                anim.duration = 1000
                anim.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On result 1 the item is marked not interactive and its menu is rebound, so the next tap
     * opens a chat instead.
     */
    private fun showInteractDialog(data: VoiceVoRes, view: View?) {
        activity?.run {
            interactDialog.sendAccostOrPoke(this,
                data.userId,
                3,
                9
            ) {
                if (it == 1) {
                    data.interact = false
                    adapter.bindInteractMenu(view, data)
                }
            }
        }
    }

    /**
     * With item height H of 180dp, the current item's alpha is (H - |scrollOffset|) / H and the
     * neighbour it reveals gets 1.4 minus that. At rest (offset 0) the current item is 1 and the
     * next item 0.4; a third of H scrolled gives 0.67 and 0.73. Once 60% of H or more has been
     * scrolled it returns after showing the menu.
     */
    private fun updateItemAlpha(recyclerView: RecyclerView?) {
        if (isLoadingMore) return
        val itemHeight = ViewUtils.dp2pxF(180f)
        (recyclerView?.layoutManager as? LinearLayoutManager)?.apply {
            val itemView = currentItemView()
            val menuLayout = itemView?.findViewById<View>(R.id.menuLayout)
            ViewUtils.show(menuLayout)
            var offsetAlpha = (itemHeight - abs(scrollOffset)) / itemHeight
            if (offsetAlpha <= 0.4f || offsetAlpha > 1) return
            itemView?.alpha = offsetAlpha
            offsetAlpha = 1.4f - offsetAlpha
            Log.d("TAGG", "updateItemAlpha: fastPosition $fastPosition")
            // The item before the current one is at adapter position fastPosition; there is none
            // while the first item is current.
            val preItemView = if (fastPosition >= 0) findViewByPosition(fastPosition) else null
            val nextItemView = findViewByPosition(fastPosition + 2)
            // A negative net offset reveals the previous item, which is faded; otherwise the next
            // item is.
            if (scrollOffset < 0) {
                preItemView?.alpha = offsetAlpha //修改上一个item 的透明度
            } else {
                nextItemView?.alpha = offsetAlpha // 下一个 修改下一个item  的透明度
            }

            // Hides the menu on adapter position fastPosition, the item before the current one,
            // whose own menu was shown above.
            val layoutPosition = fastPosition
            val currentMenuLayout = findViewByPosition(layoutPosition)
                ?.findViewById<View>(R.id.menuLayout)
            ViewUtils.hide(currentMenuLayout)
        }
    }

    private fun refreshPlayIcon() {
        currentItemView()?.run {
            val menuIv = findViewById<ImageView?>(R.id.voiceMenuIv1)
            if (isPlaying) {
                menuIv?.setImageResource(R.mipmap.fjsl_app_bg_voice_dating_sound_player_pause)
            } else {
                menuIv?.setImageResource(R.mipmap.fjsl_app_bg_voice_dating_sound_player_play)
            }
        }
    }


    /**
     * A pause is marked manual so that automatic restarts stay blocked. Play clears that flag
     * first, because playCurrent would otherwise return at once; clearing isPaused lets a tap play
     * even after a lifecycle pause.
     */
    private fun onVoiceClick() {
        isPaused = false
        if (isPlaying) {
            isManuallyPaused = true
            pausePlayback();
            activity?.showToast("已暂停")
        } else {
            isManuallyPaused = false
            playCurrent();
        }
    }

    private fun confirmDelete(id: String) {
        activity?.run {
            DialogManager.getInstance().showConfirmDialog(
                this,
                "删除这条声音，将不可找回哦~确认删除？",
                "我再想想",
                "删除"
            ) {
                // Only dialog result 1 deletes.
                if (it == 1) {
                    deleteVoice(id)
                }
            }
        }
    }

    /**
     * Both outcomes hide the loading dialog and show the server message; success reloads from the
     * first page through refreshList.
     */
    private fun deleteVoice(id: String) {
        showLoadingDialog()
        addDisposable(ApiRequests.deleteVoice(VoiceOptReq(id, CacheData.mUserId), object : LoginCallbackAdapter() {
            override fun onFail(msg: String?, errCode: Int, statusCode: Int) {
                super.onFail(msg, errCode, statusCode)
                hideLoadingDialog()
                activity?.showToast(msg)
            }

            override fun onSuccess(data: Any?, msg: String, errCode: Int, statusCode: Int) {
                super.onSuccess(data, msg, errCode, statusCode)
                hideLoadingDialog()
                activity?.showToast(msg)
                refreshList()
            }

        }))
    }

    /**
     * Does nothing if this voice is already the sign, so it only ever sets a new sign; on success
     * toggleVoiceSign makes it the only one among the loaded items.
     */
    private fun likeVoice(a: VoiceVoRes, view: View?) {
        if (a.voiceSign) return
        addDisposable(ApiRequests.setVoiceSign2(VoiceOptReq(a.id, CacheData.mUserId), object : LoginCallbackAdapter() {
            override fun onFail(msg: String?, errCode: Int, statusCode: Int) {
                super.onFail(msg, errCode, statusCode)
                context?.showToast(msg)
            }

            override fun onSuccess(data: Any?, msg: String, errCode: Int, statusCode: Int) {
                super.onSuccess(data, msg, errCode, statusCode)
                context?.showToast(msg)
                toggleVoiceSign(a, view)
            }
        }))
    }

    /**
     * Flips this item, then clears voiceSign on every other loaded item that had it and rebinds
     * each of those by index, leaving at most one sign in the list.
     */
    private fun toggleVoiceSign(a: VoiceVoRes, view: View?) {
        a.voiceSign = !a.voiceSign
        adapter.bindInteractMenu(view, a)
        val list = ArrayList<VoiceVoRes>()
        adapter.data.forEach {
            if (it.id != a.id) {
                list.add(it)
            }
        }
        list.forEach {
            if (it.voiceSign) {
                it.voiceSign = false
                adapter.setData(adapter.data.indexOf(it), it)
            }
        }
    }

    /**
     * Requests 20 items for the IRecyclerView's current page (page 0 if the view is gone), from
     * own or all voices by isMe. The disposable is added to compositeDisposable, which is
     * recreated if it was disposed.
     */
    fun loadVoiceList() {
        isLoadingMore = true
        if (compositeDisposable.isDisposed) {
            compositeDisposable = CompositeDisposable()
        }
        val recyclerView = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
        val page = recyclerView?.page ?: 0
        val request = VoiceReq(CacheData.mUserId, 20, page)
        val callback = object : LoginCallbackAdapter() {
            override fun onFail(msg: String?, errCode: Int, statusCode: Int) {
                super.onFail(msg, errCode, statusCode)
                showListState(adapter.data.isEmpty())
            }

            override fun onSuccess(data: Any?, msg: String, errCode: Int, statusCode: Int) {
                super.onSuccess(data, msg, errCode, statusCode)
                val res = data as? VoiceRes
                reportUrl = res?.reportUrl
                rankUrl = res?.rankUrl
                var hasData = false
                // A full page of 20 means more may follow; fewer makes hasData false so the footer
                // stops loading.
                res?.detailVOs?.let { detailVOs ->
                    hasData = detailVOs.size >= 20
                    val refreshLayout =
                        view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
                    if (refreshLayout != null) {
                        // The first page replaces the list and scrolls to the top; later pages
                        // append.
                        if (refreshLayout.isFirstPage()) {
                            adapter.setList(detailVOs)
                            refreshLayout.scrollToPosition(0)
                        } else {
                            adapter.addData(detailVOs)
                        }
                    }
                }
                // A null response or null detailVOs still ends the load, with hasData false.
                showListState(false, hasData)
            }

        }
        addDisposable(
            if (isMe) {
                ApiRequests.fetchSelfVoice(request, callback)
            } else {
                ApiRequests.loadAllVoice(request, callback)
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // Lets the resume paths tell a lifecycle stop apart from a user pause.
        isPaused = true
        stopPlayback()
    }

    /**
     * Activity mode restarts any lifecycle pause; tab mode also needs the page to be the visible
     * tab.
     */
    override fun onResume() {
        super.onResume()
        if (isActivityMode) {
            if (isPaused && !isManuallyPaused) {
                isPaused = false
                playCurrent()
            }
        } else {
            if (userVisibleHint && isPaused && !isManuallyPaused) {
                isPaused = false
                playCurrent()
            }
        }
    }

    /**
     * Only tab mode reacts. Becoming visible while resumed restarts a lifecycle pause; any other
     * state marks the page paused and stops audio.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isActivityMode) return
        if (isVisibleToUser && isResumed) {
            Log.d("VoiceDatingFragment", "可见 setUserVisibleHint: $isVisibleToUser isResumed  $isResumed")
            if (isPaused && !isManuallyPaused) {
                isPaused = false
                playCurrent()
            }
        } else {
            Log.d("VoiceDatingFragment", "不可见 setUserVisibleHint: $isVisibleToUser isResumed  $isResumed")
            isPaused = true
            stopPlayback()
        }
    }

    /**
     * Stops and releases the shared player, resets fastPosition, lastLoadPage and the list page,
     * empties the adapter and loads page one again; isManuallyPaused is not reset.
     */
    fun refreshList() {
        stopPlayback()
        releaseResources()
        fastPosition = -1
        lastLoadPage = 0
        val refreshLayout = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
        refreshLayout?.resetPage()
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        loadVoiceList()
    }

    fun getRankUrl(): String? {
        return rankUrl
    }

    fun setRankUrl(rankUrl: String?) {
        this.rankUrl = rankUrl
    }

    /**
     * Runs from onDestroy, so the singleton player is released whenever this fragment is
     * destroyed.
     */
    fun releasePlayer() {
        animatorSet?.cancel()
        requestDisposable?.dispose()
        VoicePlayer.getInstance().release()
        releaseResources()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    /**
     * Cancels and drops the avatar animators, eases the avatar and sound icon back to 0 degrees,
     * stops the SVGA and the player, and switches the icon to play.
     */
    fun stopPlayback() {
        isPlaying = false
        animators.forEach {
            it.cancel()
        }
        animators.clear()
        avatarView?.run {
            animate().setDuration(1000).rotation(0f)
        }
        soundPlayerView?.run {
            animate().setDuration(1000).rotation(0f)
        }
        svgaView?.clear()
        svgaView?.clearAnimation()
        svgaView?.stopAnimation()
        VoicePlayer.getInstance().stop()
        refreshPlayIcon()
    }

    /**
     * Unlike stopPlayback it keeps the animators and only pauses them, so resumeAnimations can
     * continue the same rotation.
     */
    fun pausePlayback() {
        isPlaying = false
        VoicePlayer.getInstance().pause()
        animators.forEach {
            it.pause()
        }
        soundPlayerView?.run {
            animate().setDuration(1000).rotation(0f)
        }
        svgaView?.clear()
        svgaView?.clearAnimation()
        svgaView?.stopAnimation()
        refreshPlayIcon()
    }

    /**
     * Used by playCurrent when the player reports it can resume; it also restarts the SVGA and the
     * swing animation.
     */
    private fun resumeAnimations() {
        isPlaying = true
        VoicePlayer.getInstance().resume()
        animators.forEach {
            it.resume()
        }
        refreshPlayIcon()
        startSoundAnimation()
    }

    private fun releaseResources() {
        VoicePlayer.getInstance().stop()
        VoicePlayer.getInstance().release()
    }

    /**
     * Checks, in order, for a manual pause, StringUtils.canPlay(500), a running activity, a
     * lifecycle pause and a list at rest. It then resumes the player if it can, or else plays
     * currentItem's voiceUrl after 300 ms. retry is true only from PlayStateListener and skips the
     * icon and avatar refresh.
     */
    fun playCurrent(retry: Boolean = false) {
        if (isManuallyPaused) return
        if (!StringUtils.canPlay(500)) return
        if (!AppUtil.isActivityRunning(activity)) {
            return
        }
        if (!isPaused) {
            val recyclerView = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
            // Nothing plays mid-scroll; the idle handler calls playCurrent again once the list
            // stops.
            if (recyclerView?.recyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
            isPlaying = true
            isManuallyPaused = false
            // Clearing avatarView lets updateCurrentAvatar restart animations even when the same
            // item view is current.
            avatarView = null
            if (VoicePlayer.getInstance().canResume()) {
                resumeAnimations()
            } else {
                // The state is checked again because a stop, pause or finished activity during the
                // 300 ms must cancel the play.
                DelayUtils.delay(300) {
                    if (!isPlaying) return@delay
                    if (isPaused) return@delay
                    if (!AppUtil.isActivityRunning(activity)) {
                        return@delay
                    }
                    val content = currentItem()?.voiceUrl
                    if (content != null) {
                        if (!retry) {
                            refreshPlayIcon()
                            updateCurrentAvatar()
                        }
                        // 播放当前条目的声音
                        val fullUrl = StringUtils.getFullUrl(content)
                        // Passing the fragment to both listeners lets the player restart playback
                        // on a state change and hold the start until ReadyCallback allows it.
                        VoicePlayer.getInstance().play(
                            fullUrl,
                            PlayStateListener(this),
                            ReadyCallback(this)
                        )
                    }
                }
            }

        }
    }


    /**
     * Ignored in activity mode. Event id 0 with repetition scrolls to the top and reloads; id 0
     * without repetition resumes a lifecycle pause on the visible page; any other id marks the
     * page paused and stops audio.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        if (isActivityMode) {
            return
        }
        if (event.id == 0) {
            if (event.repetition) {
                view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.scrollToPosition(0)
                refreshList()
            } else {
                if (userVisibleHint && isPaused && !isManuallyPaused) {
                    isPaused = false
                    playCurrent()
                }
            }
        } else {
            isPaused = true
            stopPlayback()
        }
    }


}
