/*
 * Runs the conversation list screen: a RecyclerView filled by ConversationDataHelper, with header
 * entrances, a banner, a push-permission prompt and a profile-progress bar managed through
 * ChatEntranceHelper, network calls and PushViewModel. Pull-to-refresh resets the helper and
 * reloads from the start, load-more asks for the next page, and finishRefreshAndLoad ends both
 * animations. EventBus subscribers, all on the main thread, turn app-wide events into list changes
 * or popups. Prop popups wait in a queue, so only one PropDialog shows at a time, and each dismiss
 * chains to the next. Periodic TimeEvent ticks drive refresh checks, retries to fill an empty list
 * and heartbeats, and onDestroyView releases the helper and resets the tick counter.
 */
package zyxd.ycm.live.ui.fragment

import android.app.Activity
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.runDelayed
import util.runOnMainThread
import app.util.setupFragmentRefresh
import app.callback.DataCallback
import app.chat.MessageSender
import app.chat2.KeyboardUtils2
import app.media.AppDataCache
import app.media.AppState
import app.media.AppLog
import log.StringUtils
import app.media.Analytics
import app.media.ClickThrottle
import app.media.ErrorToast
import app.media.KeyCounter
import app.media.UserConfig
import app.media.ActivityStack
import app.audio.LayoutManagers
import app.ui2.ChatPageManager
import app.model.UserChangeEvent
import app.model.TimeEvent
import app.dialog2.PropDialog
import app.dialog2.IntimacyWarmUpDialog
import app.dialog2.LevelUpDialog
import app.dialog2.MedalSuccessDialog
import app.live.VideoMatchDialog
import app.live.FloatingScreenWindow
import app.chat3.ChatEntranceHelper
import app.chat3.PayFacade
import app.chat3.HeartbeatManager
import app.chat3.VipCenterManager
import eventmodel.ConversationEvent
import eventmodel.DurationHolder
import eventmodel.HomeMenuEvent
import eventmodel.ViewState
import eventmodel.ConversationLoadMoreEvent
import eventmodel.NotifyDataChangedEvent
import eventmodel.ReLoadEvent
import eventmodel.PkgInfoSuccessEvent
import eventmodel.UpdateFamilyEvent
import viewmodel.PushViewModel
import com.blankj.utilcode.util.ActivityUtils
import com.fjshanlian.yikuo.R as LayoutR
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.tencent.imsdk.conversation.ConversationDataHelper
import com.tencent.imsdk.conversation.ConversationFraAdapter
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.IMConversation
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CommonProp
import com.jaltavel.baselibrary.bean.CommonPropBody
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FamilyExitRequest
import com.jaltavel.baselibrary.bean.FloatingScreen
import com.jaltavel.baselibrary.bean.GetMedal
import com.jaltavel.baselibrary.bean.GetMedalBean
import com.jaltavel.baselibrary.bean.GlobalPopupWindowMessage
import com.jaltavel.baselibrary.bean.IntimacyWarmUpMessage
import com.jaltavel.baselibrary.bean.LevCharmLevUpgrade
import com.jaltavel.baselibrary.bean.PushButtonRequest
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.TaskRedPacket
import com.jaltavel.baselibrary.bean.VideoMatchBean
import com.jaltavel.baselibrary.bean.VideoMatchCancel
import com.jaltavel.baselibrary.bean.refreshHello2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.LinkedBlockingQueue
import zyxd.fish.chat.data.bean.MsgSendCloakingEvent
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.fish.chat.data.bean.SystemMessageUpdateEvent
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.fish.chat.widget.FChatBannerView
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.FBannerInitData
import zyxd.ycm.live.data.FBannerLocation
import zyxd.ycm.live.data.PushNoticeResponse
import zyxd.ycm.live.mvp.presenter.FDailyRewardPresenter
import zyxd.ycm.live.ui.view.OpenPushView
import zyxd.ycm.live.ui.view.UserInfoProgressView
import zyxd.ycm.live.ui.view.DailyRewardDialog
import zyxd.ycm.live.utils.FSettingUtil

/**
 * The fragment is passed to ConversationDataHelper at construction and attached to
 * FDailyRewardPresenter in initViews, and the overrides at the end of the class are the callbacks
 * those two use.
 */
class FConversationFragment : BaseSimpleFragment(), DataCallback {
    private val tag: String = "ConversationFragment"
    private val dataHelper = ConversationDataHelper(this)
    private val viewHelper = ChatEntranceHelper()
    /**
     * Created on first use, with the activity attached at that moment, and obtainAdapter returns
     * this same instance everywhere.
     */
    val adapter: ConversationFraAdapter by lazy {
        ConversationFraAdapter(
            activity,
            1
        )
    }
    /**
     * Recomputed on every scroll-state change: it is true only when the layout manager is a
     * LinearLayoutManager whose first visible item is position 0.
     */
    private var isRefreshTop = true
    /**
     * Counts the loadData retries made by loadMoreIfNeeded. Retries continue while it is 0 through
     * 5, which allows at most six, and nothing in this class resets it.
     */
    private var attemptNum = 0
    /**
     * True while the list is dragging or settling, and false once the scroll state returns to
     * idle.
     */
    var isRefreshing = false
    /**
     * Scoped to this fragment by ViewModelProvider(this) and created on the first
     * checkPushPermission or loadAppResFlow call.
     */
    val fateViewModel: PushViewModel by lazy {
        ViewModelProvider(this).get(PushViewModel::class.java)
    }
    private val mPresenter = FDailyRewardPresenter()
    private val heartbeatManager = HeartbeatManager()
    /**
     * FIFO of prop bodies waiting for a PropDialog. The queue is unbounded, so put never waits,
     * and showNextProp only calls take when size > 0, so take does not block the main thread.
     */
    private val showPropQueue = LinkedBlockingQueue<CommonPropBody>()
    private val floatingScreenWindow = FloatingScreenWindow()
    private val videoMatchDialog = VideoMatchDialog()

    override fun attachLayoutRes() = LayoutR.layout.fjsl_fragment_conversation

    override fun getRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.smart_refresh)

    override fun initViews(view: View) {
        mPresenter.attachView(this)
        // The counter is started and this key is registered here, before any TimeEvent reads it in
        // onTimeEvent. onDestroyView resets the counter, so a recreated view registers the key
        // again.
        KeyCounter.startTimer()
        KeyCounter.addKey("event_key_conversation_refresh")
        // Pull-to-refresh clears the helper and reloads from the start. Load-more only fetches the
        // next page.
        setupFragmentRefresh({ resetAndLoad() }, { dataHelper.loadDataPage() })
        loadAppResources()
        // The page callback is registered before the helper binds the banner, push prompt and
        // entrances to this view.
        ChatPageManager.getInstance().setCallback(viewHelper)
        viewHelper.loadBanner(view)
        viewHelper.bindStartPush(view)
        viewHelper.updateEntranceVisibility(view)
        viewHelper.bindTodayFateClick(view, activity)
        viewHelper.refreshEntrances(view)
        view.findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            val itemAnimator = DefaultItemAnimator()
            // A zero change duration makes in-place updates, such as the frequent header rebinds
            // from notifyHeadItems, redraw without the change animation.
            itemAnimator.changeDuration = 0
            this.itemAnimator = itemAnimator
            layoutManager = LayoutManagers.createVerticalLayoutManager(context)
            adapter = obtainAdapter()

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager = recyclerView.layoutManager
                    isRefreshTop =
                        layoutManager is LinearLayoutManager && layoutManager.findFirstVisibleItemPosition() == 0
                    // When scrolling stops, the helper executes its pending conversation adds and
                    // updates, both with false.
                    val idle = newState == RecyclerView.SCROLL_STATE_IDLE
                    isRefreshing = !idle
                    if (idle) {
                        dataHelper.executeConversationAdd(false)
                        dataHelper.executeConversationUpdate(false)
                    }
                }
            })
        }
    }

    private fun loadAppResources() {
        addDisposable(ApiRequests.loadAppResources(ResourceLoadCallback()))
    }

    /**
     * Resets the pay state and reloads service data with AppState.lastError. The exit-family
     * request is sent only when updatedAt is non-zero, and it passes createdAt, updatedAt,
     * isEnabled and a null last argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntoChat(event: UserChangeEvent) {
        PayFacade.resetPayState()
        dataHelper.loadServiceData(mutableListOf(AppState.lastError))
        if (event.updatedAt != 0L) {
            /**
             * 发送退出家族
             */
            ApiRequests.exitFamily(
                FamilyExitRequest(
                    CacheData.mUserId,
                    event.createdAt,
                    event.updatedAt
                ), event.isEnabled, null
            )
        }
    }


    private fun obtainAdapter() = adapter

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkConversationList(event: ViewState) {
        // ViewState.visible selects the scroll-to-top path and ViewState.enabled selects the tips
        // path.
        refreshConversations(event.visible, event.enabled)
    }

    /**
     * A repeat call within the ClickThrottle window returns before doing anything. Otherwise the
     * header pieces are refreshed and the guide flag is cleared. needTop scrolls to position 0 and
     * starts the refresh layout's refresh. Otherwise the call only logs the tab event with the
     * current sort type and rebinds the header rows. For example, HomeMenuEvent id 3 with
     * repetition true takes the top path plus the tips path.
     */
    private fun refreshConversations(needTop: Boolean, needTips: Boolean) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        checkPushPermission()
        loadCompleteInfoBar()
        loadChatBanner()
        AppState.isShowGuide = false
        dataHelper.checkShowFamily()
        if (needTop) {
            view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.scrollToPosition(0)
            getRefreshLayout()?.autoRefresh()
        } else {
            val filtrateTpe = ConversationAppHelper.filtrateTpe
            val properties = Analytics.getUserProperties()
            properties["filtrateTpe"] = filtrateTpe
            Analytics.trackEventWithParams("HOMEPAGE_NEWS_TAB", properties)
            notifyHeadItems()
        }

        if (needTips) {
            loadAppResFlow()
            val conversationAppHelper = ConversationAppHelper
            // The toast fires once per positive count, because the counter is set back to 0 before
            // the toast is shown.
            if (conversationAppHelper.isClearMessage > 0) {
                conversationAppHelper.isClearMessage = 0
                ErrorToast.showErrorToast("已清除无效消息")
            }
        }
    }


    private fun loadCompleteInfoBar() {
        addDisposable(ApiRequests.requestPerfectInfo(object : LoginCallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, rCode: Int, event: Int) {
                super.onSuccess(data, msg, rCode, event)
                // Only a CompleteInfoBar payload is bound. Any other success payload is ignored.
                if (data is CompleteInfoBar) {
                    view?.findViewById<UserInfoProgressView>(R.id.completeUserInfoView)?.bindProgress(data)
                }
            }
        }))
    }

    private fun loadChatBanner() {
        // The banner is requested only when isBannerClosed() returns true. Otherwise the method
        // returns without any request.
        if (!FChatBannerView.isBannerClosed()) return  // true until the user closes the banner
        val bannerInfo = FBannerInitData.getInstance()
        bannerInfo.getBannerInfo(FBannerLocation.CHAT_PAGE_TOP) { data ->
            view?.findViewById<FChatBannerView>(R.id.chatBannerView)?.setBanners(data)
        }
    }

    private fun loadData() {
        dataHelper.loadData()
    }

    /**
     * The header rows occupy adapter positions 0 through headCount-1. For example, headCount 2
     * rebinds positions 0 and 1 and leaves the conversation rows alone. Exceptions are caught and
     * printed, so they do not reach the calling subscriber.
     */
    private fun notifyHeadItems() {
        try {
            val headCount = dataHelper.getHeadViewCount()
            if (headCount > 0) {
                obtainAdapter().notifyItemRangeChanged(0, headCount)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 管理弹窗和队列的关联
     * 显示弹窗条件：队列不为空，同时弹窗不在显示状态，才弹出下一个弹窗
     */

    private var propDialog: PropDialog? = null
    /**
     * Returns when the queue is empty or the current dialog is still showing. Otherwise it
     * dequeues one body, hides the keyboard and shows a new PropDialog, and the dismiss listener
     * retries after 300 ms. For example, two CommonProp events in a row show the first at once,
     * leave the second queued, and show the second 300 ms after the first closes. If no activity
     * is found, the dequeued body is not shown and is not put back.
     */
    private fun showNextProp() {
        //弹窗显示时，不进行弹窗显示
        if (showPropQueue.size > 0) {
            propDialog?.let {
                if (it.isShowing) {
                    return
                }
            }
            val body = showPropQueue.take()
            if (body != null) {
                val activity = getTopActivity()
                if (activity != null) {
                    KeyboardUtils2.hideKeyboard(activity)
                    propDialog = PropDialog(activity)
                    propDialog?.setProp(body)?.show()
                    propDialog?.setOnDismissListener {
                        // 弹窗关闭0.3秒后判断是否有下一个，有就显示
                        runDelayed(300) {
                            showNextProp()
                        }
                    }
                }
            }
        }
    }

    /**
     * reset runs before loadDataPage, so the page load starts from the cleared state instead of
     * appending to the old list.
     */
    private fun resetAndLoad() {
        dataHelper.reset()
        dataHelper.loadDataPage()
    }


    /**
     * 勋章弹窗
     */
    private fun showMedalDialog(medalDetail: GetMedal) {
        // The medal dialog is skipped when no activity can be found.
        val activity = getTopActivity()
        activity?.apply {
            MedalSuccessDialog(this, medalDetail).show()
        }
    }

    /**
     * Runs only while the adapter holds no more items than the header count, which means no
     * conversation rows. For example, headCount 3 with data size 3 calls loadData and moves
     * attemptNum from 0 to 1. After the attempt at 5, attemptNum becomes 6 and the retries stop.
     */
    private fun loadMoreIfNeeded() {
        if (attemptNum <= 5 && obtainAdapter().data.size <= dataHelper.getHeadViewCount()) {
            loadData()
            attemptNum++
        }
    }

    /**
     * Returns early when the push switch in AppDataCache is set or when no activity is attached.
     * Otherwise it sends the current notification and overlay permission states to the view model
     * and shows whatever notice comes back, observed with this fragment as the lifecycle owner.
     */
    private fun checkPushPermission() {
        if (AppDataCache.isPushSwitch()) return
        val activity = activity ?: return
        val isPushEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled()
        val hasFloatWindowPermission = Settings.canDrawOverlays(activity)
        fateViewModel.checkPushNotice(isPushEnabled, hasFloatWindowPermission).observe(this) {
            showPushNotice(it)
        }
    }


    private fun showPushNotice(pushNoticeResponse: PushNoticeResponse) {
        val pushView: OpenPushView? =
            view?.findViewById<OpenPushView>(R.id.mOpenPushView)
        // When the push view reports a button value, that value is sent with the user id, and
        // after the request the permission check runs again so the notice reflects the new state.
        pushView?.bindNotice(pushNoticeResponse) {
            ApiRequests.pushButton(PushButtonRequest(UserConfig.mUserId, it)) {
                checkPushPermission()
            }
        }
    }

    /**
     * Tries the ActivityUtils top activity first, then ActivityStack's current activity, then this
     * fragment's own activity. The result is null only when all three are null.
     */
    private fun getTopActivity(): Activity? = ActivityUtils.getTopActivity()
        ?: ActivityStack.getCurrentActivity() ?: activity

    /**
     * TaskRedPacket
     */
    private var rewardDialog2: DailyRewardDialog? = null


    /**
     * Kept so that a warm-up event arriving while this dialog shows is ignored. The dismiss
     * listener clears it.
     */
    private var intimacyWarmUpDialog: IntimacyWarmUpDialog? = null
    /**
     * Any previous level-up dialog is dismissed before a new one is shown, so only the latest one
     * stays visible.
     */
    private var levCharmLevUpgradeDialog: LevelUpDialog? = null


    /**
     * Reads the current filtrateTpe from ConversationAppHelper, logs it, and re-notifies the
     * helper. Values 1 to 5 each show a toast describing that ordering, and any other value shows
     * nothing.
     */
    fun onSortClick() {
        val filtrateTpe = ConversationAppHelper.filtrateTpe
        val userProperties = Analytics.getUserProperties()
        userProperties["filtrateTpe"] = filtrateTpe
        Analytics.trackEventWithParams("click_Sort", userProperties)
        dataHelper.notifyDataChanged()
        when (filtrateTpe) {
            1 -> {
                ErrorToast.showErrorToast("消息已按聊天时间排序")
            }

            2 -> {
                ErrorToast.showErrorToast("消息已按亲密度排序")
            }

            3 -> {
                ErrorToast.showErrorToast("已优先显示在线用户")
            }

            4 -> {
                ErrorToast.showErrorToast("已优先展示待我回复消息")
            }

            5 -> {
                ErrorToast.showErrorToast("已优先展示待对方回复消息")
            }

            else -> {
            }
        }
    }

    // 结束刷新，数据已全部加载时标记没有更多数据
    fun finishRefreshAndLoad() {
        // Posted to the main thread, so callers on other threads can use it. When loadFinish is
        // true the footer switches to its no-more-data state. Otherwise it just ends load-more, so
        // later pulls can still load.
        runOnMainThread {
            getRefreshLayout()?.finishRefresh()
            if (dataHelper.loadFinish) {
                getRefreshLayout()?.finishLoadMoreWithNoMoreData()
            } else {
                getRefreshLayout()?.finishLoadMore()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonProp(commonProp: CommonProp) {
        // The body is queued first and showNextProp then decides whether to show it now or wait
        // for the current dialog to close.
        showPropQueue.put(commonProp.body)
        showNextProp()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationDeleteSuccess(imConversations: List<IMConversation>) {
        dataHelper.removeItem(imConversations)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadMoreEvent(conversationLoadMoreEvent: ConversationLoadMoreEvent) {
        dataHelper.loadDataPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationNotifyDataChanged(notifyDataChangedEvent: NotifyDataChangedEvent) {
        dataHelper.notifyDataChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationReLoadEvent(conversationReLoadEvent: ReLoadEvent) {
        resetAndLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationSetTopEvent(setTopConversationEvent: DurationHolder) {
        // Pins only the first conversation whose c2cUserID equals the event's duration as a
        // string. For example, duration 1001 matches "1001". When nothing matches, nothing
        // happens.
        for (data in obtainAdapter().data) {
            if (data?.c2cUserID == setTopConversationEvent.duration.toString()) {
                IMAgent.setPinned(data)
                break
            }
        }
    }

    /**
     * Clears the message send queue, closes any reward dialog and releases the data helper. The
     * counter reset pairs with the timer start in initViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        MessageSender.clearQueue()
        rewardDialog2?.dismissRewardDialog()
        rewardDialog2 = null
        dataHelper.release()
        KeyCounter.reset()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFloatingScreen(event: FloatingScreen) {
        floatingScreenWindow.scheduleShow(event.body)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMedalBean(getMedalBean: GetMedalBean) {
        // An event without a body shows no dialog.
        val getMedal = getMedalBean.body ?: return
        showMedalDialog(getMedal)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlobalPopupWindowMessage(event: GlobalPopupWindowMessage) {
        val topActivity = getTopActivity() ?: return
        KeyboardUtils2.hideKeyboard(topActivity)
        // A new DailyRewardDialog is created for each event. It is not stored in rewardDialog2, so
        // the one-at-a-time check in onTaskRedPacket does not cover it.
        DailyRewardDialog().showBagDialog(topActivity, event.body)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Only id 3 is handled, and repetition decides whether the list jumps to the top.
        when (event.id) {
            3 -> refreshConversations(event.repetition, true)
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntimacyWarmUpMessage(event: IntimacyWarmUpMessage) {
        val activity = getTopActivity() ?: return
        KeyboardUtils2.hideKeyboard(activity)
        // While a warm-up dialog is still showing, a new event is dropped, although the keyboard
        // has already been hidden.
        if (intimacyWarmUpDialog != null && intimacyWarmUpDialog?.isShowing == true) {
            return
        }
        intimacyWarmUpDialog = IntimacyWarmUpDialog(activity)
        intimacyWarmUpDialog?.bindData(event.body)?.show()
        //亲密度弹窗关闭监听
        intimacyWarmUpDialog?.setOnDismissListener {
            intimacyWarmUpDialog = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLevCharmLevUpgrade(event: LevCharmLevUpgrade) {
        val activity = getTopActivity() ?: return
        levCharmLevUpgradeDialog?.dismiss()
        levCharmLevUpgradeDialog = LevelUpDialog(activity)
        levCharmLevUpgradeDialog?.setData(event.body)?.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgSendCloakingEvent(event: MsgSendCloakingEvent) {
        val vipCenterManager = VipCenterManager()
        // getTopActivity may be null here, and it is passed on as is.
        vipCenterManager.showCancelHideDialog(getTopActivity(), event.v)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgSendDealErrorEvent(event: MsgSendDealErrorEvent) {
        val activity = getTopActivity()
        // The event's code is passed as the loading type, with 0 as the error type.
        FSettingUtil.dealWithError(event.code, 0, activity, event.msg)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPinnedEvent(event: ConversationEvent) {
        // Position 0 reloads at once, 1 removes only the event's conversation (an empty list when
        // it is null), and 2 reloads after 300 ms. Other values are ignored.
        when (event.position) {
            0 -> {
                resetAndLoad()
            }

            1 -> {
                val conversations = mutableListOf<IMConversation>()
                event.conversation?.apply {
                    conversations.add(this)
                }
                dataHelper.removeItem(conversations)
            }

            2 -> {
                runDelayed(300) {
                    resetAndLoad()
                }
            }

            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPkgInfoSuccess(event: PkgInfoSuccessEvent) {
        notifyHeadItems()
    }


    /**
     * Refreshes the header pieces and runs the family sync on every resume. An empty adapter
     * triggers a full loadData, and otherwise the existing rows are only re-notified.
     */
    override fun onResume() {
        super.onResume()
        checkPushPermission()
        loadCompleteInfoBar()
        loadAppResFlow()
        MessageSender.ensureStarted(true)
        runDelayed(200) {
            // Checked 200 ms after resume. Only loginType 4 clears the guide flag here.
            if (AppState.loginType == 4) {
                AppState.isShowGuide = false
            }
        }
        if (obtainAdapter().data.isEmpty()) {
            loadData()
        } else {
            dataHelper.notifyDataChanged()
        }

        val pageView: View? = view
        // Reads the current view, which may be null if the view is gone.
        viewHelper.updateAccostAideBadge(pageView)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemMessageUpdate(event: SystemMessageUpdateEvent) {
        notifyHeadItems()
    }


    override fun onPause() {
        super.onPause()
        // Set on pause, and cleared again by refreshConversations and by the delayed check in
        // onResume.
        AppState.isShowGuide = true
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskRedPacket(packet: TaskRedPacket) {
        // The entrances are updated even when no activity is found and no dialog is shown.
        viewHelper.updateEntranceVisibility(view)
        val activity = getTopActivity()
        if (activity == null) return
        val body = packet.body
        KeyboardUtils2.hideKeyboard(activity)
        // 如果弹窗正在显示直接return
        rewardDialog2?.apply {
            // A packet that arrives while the reward dialog is showing is dropped, not queued.
            if (isDialogShowing()) {
                return
            }
        }

        rewardDialog2 = DailyRewardDialog().apply {
            showRewardDialog(activity, body.type, body.title) {
                // Taps closer together than 5000 ms are ignored, so one dialog cannot fire
                // repeated reward requests.
                if (!StringUtils.checkClickInterval(5000)) {
                    return@showRewardDialog
                }
                mPresenter.receiveTaskReward(activity, TaskInfoRequest(CacheData.mUserId, body.type))
            }
        }
        // Clearing the reference on dismiss lets the next TaskRedPacket build a fresh dialog.
        rewardDialog2?.getDialog()
            ?.setOnDismissListener { dialog: DialogInterface? -> rewardDialog2 = null }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(timeEvent: TimeEvent) {
        // Uses the tick count of the key registered in initViews. For example, tick 30 runs both
        // the refresh check and the fill check, tick 3 runs only the fill check, and tick 0 also
        // passes both tests. The heartbeat check gets every tick.
        val ticks = KeyCounter.getCount("event_key_conversation_refresh")
        if (ticks % 30 == 0) {
            dataHelper.checkConversationRefresh()
        }

        if (ticks % 3 == 0) {
            loadMoreIfNeeded()
        }
        heartbeatManager.checkHeartbeat(ticks)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFamilyEvent(event: UpdateFamilyEvent) {
        dataHelper.findFamilyItemUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoMatchBeanDialog(videoMatch: VideoMatchBean) {
        videoMatchDialog.onMatch(videoMatch)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoMatchCancel(cancel: VideoMatchCancel) {
        videoMatchDialog.dismissCurrent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        // This is the only caller in this class that asks the family sync to refresh.
        loadAppResFlow(true)
    }


    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
        // 任务奖励信息
        AppLog.logInfoWithKey(tag, "领取成功 $taskInfoResponds")
        // Keyboard hiding uses the fragment's own activity, not getTopActivity.
        KeyboardUtils2.hideKeyboard(activity)
    }

    override fun showError(loadingType: Int, errorType: Int, errorMessage: String) {
        FSettingUtil.dealWithError(loadingType, errorType, activity, errorMessage)
    }

    /**
     * These callbacks need no work on this screen and are left empty.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun setContactDetailsSuccess(code: Int, msg: String) {}

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: refreshHello2) {}

    private fun loadAppResFlow(needSetFamilyGroup: Boolean = false) {
        // The family-group flag is read when this method is called and frozen into the action,
        // while the action reads the entrance itself again when it runs.
        val haveFamilyGroup = AppDataCache.getFamilyGroupEntrance().haveFamilyGroup
        fateViewModel.execute(FamilySyncAction(needSetFamilyGroup, haveFamilyGroup))
    }


}
