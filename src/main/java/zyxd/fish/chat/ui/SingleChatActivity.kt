/*
 * Runs the one-to-one chat screen: it fills the toolbar, message list, quick-hello strip, intimacy
 * tips and the sweet-space dialog from the partner's page info and intimacy data. Page info is
 * first read from a local cache, then replaced by the view model's result, which is written back
 * to the same cache key. Many actions go out through ImRequestManager with this activity as
 * callback, and the results come back into onBack under the same numeric code. Intimacy bubble
 * tips pass through a queue and are shown one at a time. EventBus events patch pageInfo or trigger
 * reloads.
 */
package zyxd.fish.chat.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.KeyEvent
import android.widget.TextView
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.v2.V2TIMManager
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.ImQuestionRequest
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.MyHelloContentCfg
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.SendInviteRequest
import com.jaltavel.baselibrary.bean.TrueWordRequest
import com.jaltavel.baselibrary.bean.UserCoReportReq
import com.jaltavel.baselibrary.bean.VideoShowRespond
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import android.animation.AnimatorListenerAdapter
import app.media.AppDataCache
import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.JsonUtils
import app.media.KeyValueStore
import app.media.KeyCounter
import app.media.UserConfig
import app.media.UserPrefs
import app.media.VideoPlayerHelper
import app.dialog.SweetSpaceDialog
import app.model.LikeEvent
import app.model.RefreshEvent
import app.model.ReloadEvent
import app.model.TimeEvent
import app.model.UserChangeEvent
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import app.util.runDelayed
import app.util.showActivityToast
import app.util.textOrDefault
import app.chat.MessageSender
import io.reactivex.disposables.Disposable
import app.chat.message.LocalMessageTypeResolver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dialog3.ConfirmDialogManager
import app.chat4.ImRequestManager
import app.chat4.MessageBackListener
import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import app.chat.ui.showUserVideo
import java.util.concurrent.LinkedBlockingQueue
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.ConversationLoadFinishEvent
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.fish.chat.data.bean.QA
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.gift.FGiftPanel
import zyxd.fish.chat.gift.FWishPanel
import zyxd.fish.chat.widget.ChatMoreLayout
import zyxd.fish.chat.widget.FChatFaceLayout
import zyxd.fish.chat.widget.FChatInputLayout
import zyxd.fish.chat.widget.FChatMessageLayout
import zyxd.fish.chat.widget.ChatOperationLayout
import zyxd.fish.chat.widget.FChatToolBar
import zyxd.fish.chat.widget.MoveView
import zyxd.fish.chat.widget.FQuickHelloLayout

class SingleChatActivity : BaseChatActivity(), SweetSpaceDialog.OnSpaceListener {

    /**
     * Created on first use; initViews gives it its listener and target user, and
     * handleIntimacyLoaded binds data into it.
     */
    private val presenter: SweetSpaceDialog by lazy { SweetSpaceDialog(this) }
    val videoPlayerHelper = VideoPlayerHelper
    var videoView: FixedTextureVideoView? = null

    var moveView: MoveView? = null
    /**
     * Set only when a fadeMoveView animation ends, so during a fade it still holds the previous
     * state.
     */
    var panelVisible = true
    /**
     * Kept so each new fade can cancel the running one.
     */
    private var moveAnimator: ObjectAnimator? = null

    //是否显示甜蜜空间
    private var showSweetSpace = false

    /**
     * Threshold from the last intimacy load; addIntimacy compares incoming values against it.
     */
    private var nextIntimacyValue = 0L

    // 当前悬浮任务
    private var tipsTimer: Disposable? = null

    /**
     * Filled only by the code-46 callback in onBack; onOperationClick does nothing while it is
     * null.
     */
    private var conversation: Conversation? = null
    /**
     * Last config passed to setupQuickHello, which may be null; it is sent when the user taps the
     * send label.
     */
    private var helloConfig: MyHelloContentCfg? = null

    private fun refreshToolbar() {
        val data = pageInfo ?: return
        // Set true only when the partner id equals payUserId; release resets it to false.
        AppState.isDressReady = localUserId == data.payUserId
        findViewById<FChatToolBar>(R.id.toolbar)?.bindPageInfo(data, localUserId)
        refreshMsgLayout()
        findViewById<FChatInputLayout>(R.id.inputLayout)?.refreshHeaderTags()
        // When j1 is null the QA view is left in its current state.
        data.j1?.let {
            if (it.a) findViewById<FChatInputLayout>(R.id.inputLayout)?.showQAView()
            else findViewById<FChatInputLayout>(R.id.inputLayout)?.hideQAView()
        }
    }

    private fun loadCachedUserInfo() {
        try {
            // handleUserInfoLoaded writes to the same key, so the screen can show the last known
            // page info before the network answers.
            val cacheKey = "key_user_info_data" + UserConfig.mUserId + localUserId
            val json = KeyValueStore.getString(cacheKey)
            if (json.isNotEmptyOrNull()) {
                pageInfo = JsonUtils.fromJsonClass(json, ImPageInfo::class.java)
                refreshToolbar()
            }
        } catch (e: Exception) {
            // A parse failure is printed and ignored, and pageInfo stays as it was.
            e.printStackTrace()
        }
    }

    private fun requestConversation() {
        // The result comes back to onBack under type 46 and is stored as the conversation.
        ImRequestManager.sendTextWithCallback(46, localUserId.toString(), this)
    }

    /**
     * 检查快捷消息
     */
    private fun checkQuickReply() {
        if (isQuickReplyDisabled()) return
        if (pageInfo?.quickReplyTextList.isNullOrEmpty()) return
        // When mSex is 0 the hello config is requested first, and onBack code 16 then calls
        // setupQuickHello with it. Otherwise the strip is built at once with no config.
        if (UserConfig.mSex == 0) ImRequestManager.sendRequest(16, this)
        else setupQuickHello(null)
    }

    /**
     * 观察视频显示
     */
    private fun observeVideoShow() {
        if (UserPrefs.mSex == 1) viewModel.getVideoShow(localUserId)
            .observe(this) { handleVideoShow(this, it as? VideoShowRespond) }
    }

    /**
     * Forwards to the showUserVideo helper; the activity is passed explicitly rather than
     * captured.
     */
    private fun handleVideoShow(activity: SingleChatActivity, respond: VideoShowRespond?) {
        showUserVideo(activity, respond)
    }

    private fun bringToolbarToFront(activity: SingleChatActivity) {
        activity.findViewById<FChatToolBar>(R.id.toolbar)?.bringToFront()
    }

    /**
     * 设置快捷消息
     */
    private fun setupQuickHello(hello: MyHelloContentCfg?) {
        // Stored even when null, so a later send label tap does nothing.
        helloConfig = hello
        val list = mutableListOf<String>()
        // Only when mSex is 0 does position 0 hold one of the two labels that onQuickHelloClick
        // checks. A null config counts as empty, so it gets the add label.
        if (UserConfig.mSex == 0) {
            if (hello?.a1.isNullOrEmpty() && hello?.b1.isNullOrEmpty() && hello?.c1.isNullOrEmpty()) list.add("添加快捷消息")
            else list.add("发送快捷消息")
        }
        pageInfo?.quickReplyTextList?.let { list.addAll(it) }
        findViewById<FQuickHelloLayout>(R.id.mQuickHelloLayout)?.apply {
            bindList(list)
            // Scrolls the message list to the bottom after the strip expands, so the latest
            // message stays in view.
            expand { this@SingleChatActivity.findViewById<FChatMessageLayout>(R.id.msgLayout)?.scrollToBottom() }
        }
        findViewById<FQuickHelloLayout>(R.id.mQuickHelloLayout)?.setOnIChatHandle(this)
    }

    private fun sendHelloFromConfig(hello: MyHelloContentCfg?) {
        hello ?: return
        ImRequestManager.sendRequestInternal(18, hello, localUserId.toString())
    }

    //亲密度相关 --------------------------------------------------
    // 当前是否可以显示下一条
    private var tipsReady = true

    // IM弹框消息队列
    private val tipsQueue: LinkedBlockingQueue<String> =
        LinkedBlockingQueue()

    private fun showIntimacyTips() {
        // tipsReady stays false while a tip is showing or fading out, so only one tip is on screen
        // at a time.
        if (!tipsReady) return
        tipsReady = false
        if (tipsQueue.size > 0) {
            // Called only after size is checked, and all callers run on the main thread, so take
            // does not wait here.
            val tips = tipsQueue.take()
            findViewById<TextView>(R.id.intimacyTipsTv)?.apply {
                ViewUtils.show(this)
                ViewUtils.setTextSafely(this, tips)
                alpha = 1f
            }
            ChatUiHelper.startShakeAnimation(findViewById(R.id.intimacyTipsTv))
            // Drops any pending timer before scheduling a new one, so a tip never gets two timers.
            tipsTimer?.dispose()
            // 10 秒后显示队列中的下一条
            tipsTimer = runDelayed(10000) {
                tipsReady = true
                showIntimacyTips()
            }
        } else {
            // With nothing left, the label fades out over 500 ms. The gate reopens only when the
            // fade ends.
            findViewById<TextView>(R.id.intimacyTipsTv)?.animate()?.alpha(0f)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        tipsReady = true
                        ViewUtils.hide(findViewById(R.id.intimacyTipsTv))
                    }
                })?.setDuration(500)?.start()
        }
    }

    /**
     * When in_ is true the view fades in from alpha 0 to 1, otherwise from 1 to 0, over 500 ms.
     */
    private fun fadeMoveView(in_: Boolean) {
        val from = if (in_) 0f else 1f
        val to = if (in_) 1f else 0f
        // Cancelling makes Android call the old animator's onAnimationEnd. A cancelled fade-out
        // therefore hides the view first, and the show call below then makes it visible again.
        moveAnimator?.cancel()
        if (in_) ViewUtils.show(moveView)
        moveView?.let {
            moveAnimator = ObjectAnimator.ofFloat(it, "alpha", from, to).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // panelVisible follows the finished direction, not the start of the fade.
                        panelVisible = in_
                        if (!in_) ViewUtils.hide(it)
                    }
                })
                duration = 500
                start()
            }
        }
    }

    private fun refreshMsgLayout() {
        val msgLayout = findViewById<FChatMessageLayout>(R.id.msgLayout)
        val msg = msgLayout?.getMessageAt(0)?.imMessage
        // 首条为用户信息卡片时刷新其本地数据
        if (LocalMessageTypeResolver.resolveMsgType(msg) == 11) {
            msg?.localCustomData = messageLoader?.buildLocalCustomData(pageInfo, localUserId)
            msgLayout?.adapter?.notifyItemChanged(0)
            // The card at position 0 may change height, so the top padding is recalculated.
            updateContentPaddingTop()
        }
    }

    override fun onGiftPanelClose() = onIntimacyClick()

    override fun addIntimacy(addValue: Long) {
        // Zero or negative values leave r unchanged, but the toolbar is still rebound below.
        if (addValue > 0) {
            pageInfo?.r = addValue
            // Reaching the threshold reloads intimacy and the more-function list after 300 ms. For
            // example, with nextIntimacyValue 100, a value of 120 triggers the reload and 80 does
            // not. The delay is registered with addDisposable.
            if (addValue >= nextIntimacyValue) addDisposable(runDelayed(300) {
                onMessageStateChanged(0)
                loadMoreFunction(MoreFunctionRequest(UserConfig.mUserId, localUserId, null))
            })
        }
        updateViewByUserInfoChange()
    }

    override fun createUserInfoData(): IMMsgBean? {
        return messageLoader?.createLocalMsg(pageInfo, localUserId)
    }

    override fun onHidden() {
        super.onHidden()
        // The move view is faded back in when the panel is hidden; onShown does the reverse.
        fadeMoveView(true)
        findViewById<FWishPanel>(R.id.mWishPanel)?.dismissWish()
    }

    override fun initData() {
        // Cached page info goes first, so the toolbar is filled before any network result.
        loadCachedUserInfo()
        requestConversation()
        findViewById<ChatMoreLayout>(R.id.moreLayout)?.setOnIChatHandle(this)
        // An id of 0 skips history, avatars, the function list, chat info and banners. Only the
        // cache read and the conversation request run.
        if (localUserId != 0L) {
            messageLoader?.fetchHistory(
                localUserId.toString(),
                null,
                object : MessageBackListener {
                    override fun onMessageBack(list: List<IMMsgBean?>?) = initMessageList(list)
                }
            )
            findViewById<FChatToolBar>(R.id.toolbar)?.loadAvatars(chatUserAvatar)
            loadMoreFunction(MoreFunctionRequest(UserConfig.mUserId, localUserId, null))
            loadChatInfoData()
            loadActivityBannerData()
        }
    }

    override fun initViews() {
        // Posted, so the toolbar is raised above sibling views only after layout has run.
        findViewById<FChatToolBar>(R.id.toolbar)?.post { bringToolbarToFront(this) }
        super.initViews()
        // Paired with removeKey in release; onTimeEvent reads this counter.
        KeyCounter.addKey("key_time_message_check")
        findViewById<FQuickHelloLayout>(R.id.mQuickHelloLayout)?.let { inputHelper.addViews(it) }
        presenter.setOnSpaceListener(this)
        presenter.setTargetUserId(localUserId)
        findViewById<FChatToolBar>(R.id.toolbar)?.setOnIChatHandle(this)
        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.apply {
            setupViews()
            setOnIChatHandle(this@SingleChatActivity)
        }
        // Read once here; handleIntimacyLoaded clears it after showing the dialog the first time.
        showSweetSpace = intent.getBooleanExtra("chat_show_sweet_space", false)
    }

    fun loadActivityBannerData() = ImRequestManager.sendRequest(15, this)

    override fun loadChatInfoData() {
        viewModel.getChatPageBaseInfo(localUserId)
            .observe(this) { handleUserInfoLoaded(this, it as? ImPageInfo) }
    }

    fun loadGuardData() {
        // pageInfo may still be null when this is sent.
        ImRequestManager.sendRequestInternal(8, pageInfo, localUserId.toString(), 0)
    }

    fun loadMoreFunction(request: MoreFunctionRequest) {
        addDisposable(RequestManagerNew.onMoreFunction(request, object : RequestBack() {
            override fun onFail(errorMsg: String?, errcode: Int, errorType: Int) {
                super.onFail(errorMsg, errcode, errorType)
                // On failure the badge is updated with null.
                showMoreMenuBadge(null)
            }

            override fun onSuccess(t: Any?, errmsg: String?, errcode: Int, errorType: Int) {
                super.onSuccess(t, errmsg, errcode, errorType)
                // A non-list result is treated as null. Only MoreFunctionConfig items reach the
                // more layout, while the badge gets every item as a string.
                val list = if (t is List<*>) t else null
                findViewById<ChatMoreLayout>(R.id.moreLayout)?.bindFunctionList(list?.filterIsInstance<MoreFunctionConfig>())
                showMoreMenuBadge(list?.map { it.toString() })
            }
        }))
    }

    override fun onShown() {
        super.onShown()
        fadeMoveView(false)
        // Hides the move view while the panel is shown.
        findViewById<FChatFaceLayout>(R.id.faceView)?.refreshGifFragment()
    }

    override fun onMessageStateChanged(first: Int) {
        // first is passed on to presenter.bind. Callers outside the view model callback pass 0.
        viewModel.getIntimacy(localUserId)
            .observe(this) { handleIntimacyLoaded(this, first, it as? IntimacyBean) }
    }

    /**
     * 处理Chat信息加载完成
     */
    private fun handleUserInfoLoaded(activity: SingleChatActivity, info: ImPageInfo?) {
        if (info != null) {
            // Only non-null info reaches the cache; a null result still clears pageInfo below.
            findViewById<FWishPanel>(R.id.mWishPanel)?.loadWishList(false)
            // 更新缓存数据
            KeyValueStore.putString(
                "key_user_info_data" + UserConfig.mUserId + activity.localUserId,
                JsonUtils.toJsonWithNulls(info)
            )
            // The avatars and the 120 dp blur background reload only when info.z differs from the
            // current chatUserAvatar.
            if (activity.chatUserAvatar != info.z) {
                activity.chatUserAvatar = info.z
                activity.findViewById<FChatToolBar>(R.id.toolbar)
                    ?.loadAvatars(activity.chatUserAvatar)
                activity.iChatLoadBlurBackground(ViewUtils.dpToPx(120))
            }
        }
        // Assigned before the refresh calls, which all read pageInfo. With null, refreshToolbar
        // and checkQuickReply return early.
        activity.pageInfo = info
        activity.findViewById<FChatMessageLayout>(R.id.msgLayout)?.refreshAdapter()
        activity.checkQuickReply()
        activity.refreshToolbar()
        activity.loadGuardData()
    }

    private fun handleIntimacyLoaded(
        activity: SingleChatActivity,
        first: Int,
        info: IntimacyBean?
    ) {
        // The toolbar is bound even when info is null, before the early return.
        activity.findViewById<FChatToolBar>(R.id.toolbar)?.bindIntimacy(info)
        if (info == null) return
        activity.nextIntimacyValue = info.nextIntimacy
        UserConfig.h5IntimateUrl = info.h5Url.textOrDefault()
        activity.presenter.bind(info, first)
        // One-shot: the extra from the intent opens the dialog with guidance on the first
        // successful load only.
        if (activity.showSweetSpace) {
            activity.showSweetSpace = false
            activity.presenter.showWithGuidance()
        }
        // Each non-empty bubbleTip is queued; showIntimacyTips shows it at once or after the
        // current tip.
        if (info.bubbleTip.isNotEmptyOrNull()) {
            activity.tipsQueue.put(info.bubbleTip)
            activity.showIntimacyTips()
        }
    }

    override fun onBack(from: Any?, str: String?, code: Int, type: Int) {
        super.onBack(from, str, code, type)
        // Each branch handles the result of the request sent with that same code from this
        // activity.
        when (type) {
            4 -> {
                val filePath = from.toString()
                val fileBase64 = AppUtil2.fileToBase64(filePath)
                AppLog.logError("BaseChatActivitybase64：$fileBase64")
                // The image message is built from the picked file path and sent with its base64
                // text and gift type 2.
                sendMessage(
                    IMMsgBean.createMsg(V2TIMManager.getMessageManager().createImageMessage(filePath)),
                    fileBase64,
                    2
                )
            }
            16 -> {
                if (code == 0) {
                    // The config is used only while the activity is still valid; an error code
                    // posts an error event instead.
                    if (!AppUtil2.isActivityInvalid(this)) setupQuickHello(from as MyHelloContentCfg?)
                } else EventBus.getDefault().post(MsgSendDealErrorEvent(code, str))
            }
            // Code 22 comes back from the tip sent by sendImageCheck and opens the gift panel.
            22 -> onGiftClick(-1)
            28 -> switchPanel(0)
            // Success (code 0) is silent. Code 5 opens page 10, and any other code is reported
            // through MsgSendDealErrorEvent.
            55 -> if (code != 0) {
                if (code != 5) EventBus.getDefault().post(MsgSendDealErrorEvent(code, str))
                else AppRouter.openPage(this, 10)
            }
            // Success hides the QA view; codes 5 and others are handled as in the 55 branch.
            45 -> if (code == 0) findViewById<FChatInputLayout>(R.id.inputLayout)
                ?.hideQAView()
            else if (code == 5) AppRouter.openPage(this, 10)
            else EventBus.getDefault().post(MsgSendDealErrorEvent(code, str))
            // Results of any other type are ignored here.
            46 -> if (from is Conversation) {
                conversation = from
                findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.hideUnReadLayout()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatSweetSpaceEvent(event: ReloadEvent?) = onIntimacyClick()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadFinishEvent(event: ConversationLoadFinishEvent) = requestConversation()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: LikeEvent) {
        pageInfo?.i1 = event.intValue
    }

    /**
     * 处理QA事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQAEvent(event: QA) {
        pageInfo?.j1 = event.j1
        // This event can only show the QA view; hiding happens in refreshToolbar or on a 45
        // success.
        if (pageInfo?.j1?.a == true) findViewById<FChatInputLayout>(R.id.inputLayout)?.showQAView()
    }

    /**
     * 时间事件刷新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        // Reloads only when the counter value is a multiple of 5, such as 5 or 10. A count of 0
        // also passes.
        if (KeyCounter.getCount("key_time_message_check") % 5 == 0)
            findViewById<FChatMessageLayout>(R.id.msgLayout)?.reloadMessages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoCallClick(event: RefreshEvent?) = onCallClick()

    /**
     * 加入家族
     */
    override fun onSolsaNexClick() {
        val entrance = AppDataCache.getFamilyGroupEntrance()
        // A familyId of 0 stops here with a toast, and no request is made.
        if (entrance.familyId == 0L) {
            ErrorToast.showErrorToast("你还没有加入任何家族哦~")
            return
        }
        // The loading dialog is closed in both callbacks, so it does not stay open after the
        // request ends.
        showLoadingDialog()
        addDisposable(
            RequestManagerNew.sendSolsaNex(
                SendInviteRequest(
                    UserConfig.mUserId,
                    entrance.familyId,
                    listOf(localUserId)
                ), object : RequestBack() {
                    override fun onSuccess(from: Any?, str: String?, type: Int, state: Int) {
                        super.onSuccess(from, str, type, state)
                        hideLoadingDialog()
                    }

                    override fun onFail(errorMsg: String?, errcode: Int, errorType: Int) {
                        super.onFail(errorMsg, errcode, errorType)
                        hideLoadingDialog()
                        ErrorToast.showErrorToast(errorMsg)
                    }
                })
        )
    }

    override fun onGiftPanelHide() = fadeMoveView(true)

    override fun onGiftPanelShow() = fadeMoveView(false)

    override fun onIntimacyClick() {
        onMessageStateChanged(0)
        // The bubble queue is cleared before the dialog opens, so older tips are not shown over
        // it.
        resetTips()
        presenter.showWithGuidance()
    }

    /**
     * 重置提示
     */
    private fun resetTips() {
        tipsQueue.clear()
        ViewUtils.hide(findViewById<TextView>(R.id.intimacyTipsTv))
        tipsReady = true
        // Disposing the timer stops a pending next-tip call from reopening the queue after the
        // reset.
        tipsTimer?.dispose()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first closes the wish panel, then the gift panel, and each close consumes the key.
        // Only when neither is open does the default back run.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        if (findViewById<FWishPanel>(R.id.mWishPanel)?.isShowing() == true) {
            findViewById<FWishPanel>(R.id.mWishPanel)?.dismissWish()
            return true
        }
        if (findViewById<FGiftPanel>(R.id.mGiftPanel)?.isShow() == true) {
            findViewById<FGiftPanel>(R.id.mGiftPanel)?.hidePanel()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onMemorialWallClick() =
        ImRequestManager.sendRequestInternal(62, localUserId)

    override fun onMoreClick() = ImRequestManager.sendRequestInternal(
        11,
        pageInfo,
        localUserId.toString()
    )

    override fun onMorePersonalityTest(url: String?) {
        addDisposable(
            RequestManagerNew.personalityTestInvite(
                UserCoReportReq(
                    UserConfig.mUserId,
                    localUserId
                ), object : RequestBack() {
                    override fun onSuccess(from: Any?, str: String?, type: Int, state: Int) {
                        super.onSuccess(from, str, type, state)
                        showActivityToast(str)
                    }

                    override fun onFail(errorMsg: String?, errcode: Int, errorType: Int) {
                        super.onFail(errorMsg, errcode, errorType)
                        // Error code 1 asks the user with a two-button dialog. Choosing the second
                        // button (which == 1) routes to the given url, and other codes post an
                        // error event.
                        if (errcode == 1)
                            ConfirmDialogManager.getInstance().showDouble(
                                this@SingleChatActivity, errorMsg, "晚点再测", "去测试"
                            ) { which ->
                                if (which == 1) AppRouter.handleAction(0, url)
                            }
                        else EventBus.getDefault().post(MsgSendDealErrorEvent(errcode, errorMsg))
                    }
                })
        )
    }

    override fun onOperationClick() {
        // Needs the conversation from the code-46 callback. The current chat is released before
        // the other user's chat opens.
        conversation?.let {
            hidePanel()
            release()
            ChatUiHelper.openSingleChat(AppUtil2.parseLongSafe(it.c2cUserID), it.c2cFaceUrl)
            overridePendingTransition(R.anim.chat_page_next_in, R.anim.chat_page_next_out)
        }
    }

    override fun onPause() {
        super.onPause()
        videoView?.pausePlayback()
    }

    override fun onQAClick() {
        val info = pageInfo?.j1 ?: return
        ImRequestManager.sendWithData(
            45, ImQuestionRequest(
                AppUtil2.getCachedServerTime(),
                AppUtil2.parseLongSafe(AppState.lastError), info.c, info.b, "", info.d
            ), this
        )
    }

    override fun onQuickHelloClick(text: String, position: Int) {
        // Taps return early when AppUtil2.isActionAllowedT(500) is false.
        if (!AppUtil2.isActionAllowedT(500)) return
        // The two labels only occur at position 0. Any other text there, or at any position, is
        // sent as plain text.
        if (position == 0) {
            if (text == "添加快捷消息") AppRouter.openPage(this, 17)
            else if (text == "发送快捷消息") sendHelloFromConfig(helloConfig)
            else sendTextMessage(text)
        } else sendTextMessage(text)
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-observes video show, sends request 54, resumes playback, reloads intimacy
        // and closes the wish panel.
        observeVideoShow()
        ImRequestManager.sendRequest(54, this)
        videoView?.resumePlayback()
        onMessageStateChanged(0)
        findViewById<FWishPanel>(R.id.mWishPanel)?.dismissWish()
    }

    override fun onTruthSend() =
        ImRequestManager.sendWithData(
            55,
            TrueWordRequest(UserConfig.mUserId, localUserId, 1),
            this
        )

    override fun onBlurBitmapLoadSuccess(bitmap: Bitmap?) {
        findViewById<FChatToolBar>(R.id.toolbar)?.setBackgroundBitmap(bitmap)
    }

    override fun onUserAvatarClick() =
        sendChatPageEvent(7, localUserId.toString())

    override fun onWishClick() {
        findViewById<FWishPanel>(R.id.mWishPanel)?.reopenWish()
    }

    override fun onWishListLoadSuccess(list: List<*>?) {
        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.showWishLayout(list)
    }

    override fun signIntimacy() {
        addDisposable(RequestManagerNew.intimacySign(localUserId) { _, _ -> })
    }

    /**
     * 释放资源
     */
    override fun release() {
        // Posted before super.release so the change event goes out before the base class cleans
        // up.
        EventBus.getDefault().post(UserChangeEvent(localUserId, chatGroupId, true))
        super.release()
        // Clears shared AppState fields, so a later chat screen does not read this chat's values.
        AppState.lastError = ""
        AppState.lastBeatTime = 0
        videoPlayerHelper.release(videoView)
        KeyCounter.removeKey("key_time_message_check")
        AppState.isDressReady = false
        tipsTimer?.dispose()
    }

    override fun sendImageCheck(): Boolean {
        // Sending images is allowed only when r is at least u and r is not 0. For example, r 30
        // and u 20 allows it, while r 0 and u 0 shows the tip. The tip is passed back as code 22
        // and opens the gift panel in onBack.
        val addValue = pageInfo?.r ?: 0L
        val needValue = pageInfo?.u ?: 0
        if (addValue >= needValue && addValue != 0L) return true
        val tips = "亲密度达" + needValue + "°C解锁发图片功能哦,  快去和ta聊天或送礼物增加亲密度吧"
        ImRequestManager.sendTextWithCallback(22, tips, this)
        return false
    }

    override fun sendMessage(bean: IMMsgBean?, videoBase64: String, chatGiftType: Int) {
        bean ?: return
        // The message is added to the local list before it is queued. The queued bean carries the
        // pageInfo current at send time.
        addMessageBean(bean)
        val sendBean = SendMessageBean(
            bean, localUserId, videoBase64, chatGiftType, pageInfo
        )
        MessageSender.enqueue(sendBean)
    }

    override fun updateMsgAllRead() = sendChatPageEvent(19, localUserId.toString())

    /**
     * 根据用户信息变化更新视图
     */
    override fun updateViewByUserInfoChange() {
        // Called after every addIntimacy, whether or not the value was stored.
        findViewById<FChatToolBar>(R.id.toolbar)?.bindIntimacyInfo(pageInfo)
    }
}
