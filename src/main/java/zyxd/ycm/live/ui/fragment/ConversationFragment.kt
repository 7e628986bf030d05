/*
 * Shows one conversation list tab: it loads, pages and refreshes conversations through a shared
 * data helper, shows them in a RecyclerView with header entrances above, and reacts to many
 * EventBus events by refreshing rows or showing popups. initViews fetches resource lists and the
 * download license, builds the header and wires the list, and registers a counter key that
 * onTimeEvent reads for periodic checks. Handlers that show dialogs or popups return early unless
 * tabType is 1, so fragments built with another tabType only react to list events. The list and
 * dialog state is torn down in onDestroyView, which also resets the counter started in initViews.
 */
package zyxd.ycm.live.ui.fragment

import app.chat3.HeartbeatManager
import app.chat3.VipCenterManager
import app.chat3.ChatEntranceHelper
import app.chat3.PayFacade
import android.app.Activity
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.UserChangeEvent
import app.model.TimeEvent
import callback.UserInfoRefreshView
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.tencent.imsdk.conversation.ConversationDataHelper
import com.tencent.imsdk.conversation.ConversationFraAdapter
import com.tencent.imsdk.conversation.ConversationLoader
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.IMConversation
import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.AppDownloadLicense
import com.jaltavel.baselibrary.bean.AppResLoad
import com.jaltavel.baselibrary.bean.BannerBean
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
import com.jaltavel.baselibrary.bean.TaskRedPacketBody
import com.jaltavel.baselibrary.bean.VideoMatchBean
import com.jaltavel.baselibrary.bean.VideoMatchCancel
import com.jaltavel.baselibrary.bean.refreshHello2
import app.media.AppDataCache
import log.ChatConstants
import common.CommonUtils
import app.media.KeyCounter
import app.media.AppLog
import app.media.ClickThrottle
import zyxd.ycm.live.utils.ToastUtil
import app.media.Analytics
import app.media.UserConfig
import app.callback.TaskRewardView
import app.dialog2.IntimacyWarmUpDialog as IntimacyDialog
import app.dialog2.LevelUpDialog
import app.dialog2.MedalSuccessDialog as MedalDialog
import app.dialog2.PropDialog
import download.DownloadManager
import download.DownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask
import eventmodel.ViewState
import eventmodel.ConversationLoadMoreEvent
import eventmodel.NotifyDataChangedEvent
import eventmodel.ReLoadEvent
import eventmodel.DurationHolder
import eventmodel.HomeMenuEvent
import eventmodel.ConversationEvent
import eventmodel.PkgInfoSuccessEvent
import eventmodel.UpdateFamilyEvent
import ext.DelayUtils
import ext.RefreshHelper
import config.ConfigFlags
import app.ui2.FloatWindowManager
import kotlinx.android.synthetic.main.fjsl_fragment_conversation.*
import app.live.FloatingScreenWindow
import manager.UserInfoPresenter
import app.live.VideoMatchDialog
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.audio.LayoutManagers
import app.audio.ActivityTracker
import com.blankj.utilcode.util.ActivityUtils
import app.chat2.ChatUiHelper
import app.chat2.KeyboardUtils2
import viewmodel.PushViewModel
import zyxd.fish.chat.data.bean.DeleteConversation
import zyxd.fish.chat.data.bean.MsgSendCloakingEvent
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.fish.chat.data.bean.SystemMessageUpdateEvent
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.fish.chat.widget.FChatBannerView
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.PushNoticeResponse
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.ui.main.chat.ChatMessageFragment
import zyxd.ycm.live.ui.view.DailyRewardDialog
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SettingUtil
import java.util.concurrent.LinkedBlockingQueue

class ConversationFragment(
    private val conversationType: Int = 0,
    private val tabType: Int = 1,
) : BaseSimpleFragment(),
    TaskRewardView,
    UserInfoRefreshView {

    // The lazy adapter property already takes the JVM name getAdapter.
    @JvmName("getListAdapter")
    fun getAdapter(): ConversationFraAdapter {
        // Returns the lazily built adapter, so the first call here creates it if initViews has not
        // run yet.
        return adapter
    }

    fun getPushViewModel(): PushViewModel {
        // Returns the lazily built view model scoped to this fragment; checkPushNotice and
        // refreshFamilyEntrance reach it through this getter.
        return viewModel
    }

    fun isScrolling(): Boolean {
        // Exposes the flag that the scroll listener keeps: true while the list is dragging or
        // settling, false once it is idle.
        return scrolling
    }

    fun notifyDataChanged() {
        dataHelper.notifyDataChanged()
    }

    private val tag = "ConversationFragment"

    // 数据层配置
    private val dataHelper = ConversationDataHelper(this, conversationType, tabType)

    // 工具类
    private val headerHelper = ChatEntranceHelper()

    override fun getRefreshLayout(): SmartRefreshLayout? = smart_refresh

    // 属性
    private var scrolling = false  // 列表滚动中
    /**
     * Counts reloads started by checkEmptyList; it is never reset here, so the retries stop for
     * the life of this fragment once the cap is passed.
     */
    private var retryCount = 0

    // 对话框
    private var redPacketDialog: DailyRewardDialog? = null
    private var intimacyDialog: IntimacyDialog? = null
    private var propDialog: PropDialog? = null
    private var levelUpDialog: LevelUpDialog? = null

    // 适配器
    private val adapter by lazy { ConversationFraAdapter(activity, 1) }

    override fun attachLayoutRes(): Int {
        // The bdxy flag is checked first, so if both flags are on, the bdxy layout wins over the
        // fjcl one.
        return if (ConfigFlags.isBdxy()) {
            R.layout.fjsl_fragment_conversation_bdxy
        } else {
            if (ConfigFlags.isFjcl()) {
                R.layout.fjsl_fragment_conversation_fjcl
            } else {
                R.layout.fjsl_fragment_conversation
            }
        }
    }

    /**
     * Set by the scroll listener: true only when the layout manager is linear and its first
     * visible item is position 0.
     */
    private var listAtTop = true
    private val viewModel by lazy { ViewModelProvider(this)[PushViewModel::class.java] }
    private val dailyRewardPresenter = DailyRewardPresenter()
    // 统计数据
    private val statistics = HeartbeatManager()

    /**
     * Holds prop messages that arrive while a prop dialog is on screen; showPropQueue takes them
     * out one at a time.
     */
    private var propQueue = LinkedBlockingQueue<CommonPropBody>()
    private val floatingScreenHelper = FloatingScreenWindow()
    private val videoMatchHelper = VideoMatchDialog()
    private val userInfoPresenter by lazy { UserInfoPresenter(activity, this) }

    override fun initViews(convertView: View) {
        // The presenter needs this view attached before onRedPacketConfirm asks it for a task
        // reward.
        dailyRewardPresenter.attachView(this)
        // 注册事件中心
        KeyCounter.startTimer()
        // onTimeEvent reads the count under this key, and onDestroyView resets the counter.
        KeyCounter.addKey("event_key_conversation_refresh")
        // 初始化刷新监听
        RefreshHelper.init(this, {
            // Passes reloadConversations and the next-page load as the two callbacks of the
            // refresh layout set up by RefreshHelper.
            reloadConversations()
        }, {
            dataHelper.loadDataPage()
        })
        // 初始化基本配置
        subscribeChatResources()
        subscribeLicense()

        // 初始化头部视图
        with(headerHelper) {
            loadBanner(convertView)
            bindStartPush(convertView)
            updateEntranceVisibility(convertView)
            bindTodayFateClick(convertView, activity)
            refreshEntrances(convertView)
        }

        // 配置RecyclerView
        mRecyclerView.run {
            val itemAnimator = DefaultItemAnimator()
            // 会话列表界面，局部item更新时禁止闪动。
            itemAnimator.changeDuration = 0
            setItemAnimator(itemAnimator)
            layoutManager = LayoutManagers.createVerticalLayoutManager(context)
            adapter = this@ConversationFragment.adapter
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        val layoutManager = recyclerView.layoutManager
                        val linearLayoutManager =
                            if (layoutManager is LinearLayoutManager) layoutManager else null
                        // Computed on every scroll state change, so it reflects where the list
                        // stood when the state last changed.
                        listAtTop =
                            linearLayoutManager != null && linearLayoutManager.findFirstVisibleItemPosition() == 0
                        val isIdle = newState == RecyclerView.SCROLL_STATE_IDLE
                        setScrolling(!isIdle)
                        // 滚动停止后，再执行操作
                        if (isIdle) {
                            // Row adds and updates queued by the data helper are run only once the
                            // list is idle, so rows are not inserted or moved under a scrolling
                            // finger.
                            dataHelper.executeConversationAdd(false)
                            dataHelper.executeConversationUpdate(false)
                        }
                    }
                })
        }

    }

    /**
     * Clears the data helper's state first so the page load that follows starts again from the
     * first page.
     */
    fun reloadConversations() {
        dataHelper.reset()
        dataHelper.loadDataPage()
    }

    override fun refreshUserInfos(list: List<*>) {
        // A delay of 0 still posts the load, so it runs after the current call returns instead of
        // inside it.
        userInfoPresenter.postDelayed(0) {
            userInfoPresenter.loadUserInfos(list)
        }
    }

    private fun refreshUnreadItems() {
        // Refreshes every header row, then each data row that has a headType, and falls back to
        // the family check when no such row exists; any exception is printed and ignored.
        try {
            if (dataHelper.headViewCount > 0) {
                adapter.notifyItemRangeChanged(0, dataHelper.headViewCount)
            }
            val list = adapter.data
                .filter { it.headType != null }
            list.forEach {
                // indexOf finds the first equal item, so with duplicates the same position is
                // notified more than once.
                val indexOf = adapter.data.indexOf(it)
                adapter.notifyItemChanged(indexOf)
            }
            if (list.isEmpty()) {
                dataHelper.checkShowFamily()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 刷新完成
    fun finishRefresh() {
        // Posted to the UI thread, so it may be called from a background callback; the pull
        // refresh always ends, and load more ends either normally or with no more data, by the
        // helper's loadFinish flag.
        DelayUtils.runOnUiThread {
            getRefreshLayout()?.finishRefresh()
            if (dataHelper.loadFinish) { // 加载全部完成
                getRefreshLayout()?.finishLoadMoreWithNoMoreData()
            } else {
                getRefreshLayout()?.finishLoadMore()
            }
        }
    }

    fun setScrolling(g: Boolean) {
        scrolling = g
    }

    fun isCurrentTab(): Boolean {
        // True when the page shown by ChatMessageFragment equals this fragment's conversationType.
        return ChatMessageFragment.getCurrentPage() == conversationType
    }

    private fun subscribeChatResources() {
        addDisposable(
            ApiRequests.loadAppResources(object : LoginCallbackAdapter() {
                // Any result that is not an AppResLoad is ignored; otherwise it is cached and
                // every url and url1 of the chat resources, plus each broadcast url, goes into one
                // batch download, skipping null url fields.
                override fun onSuccess(o: Any?, msg: String?, requestCode: Int, flag: Int) {
                    super.onSuccess(o, msg, requestCode, flag)
                    (o as? AppResLoad)?.let { res ->
                        AppDataCache.saveAppRes(res)

                        // 收集所有资源URL
                        val resUrls = mutableListOf<String>()
                        res.chatResourceList?.forEach { resource ->
                            resource.url?.let { resUrls.add(it) }
                            resource.url1?.let { resUrls.add(it) }
                        }
                        res.broadcastResources?.forEach { broadcast ->
                            resUrls.add(broadcast.url)
                        }

                        // 批量下载
                        DownloadManager.download(resUrls)
                    }
                }
            })
        )
    }

    private fun subscribeLicense() {
        AppDataCache.saveDownloadLicense(null)
        addDisposable(ApiRequests.loadDownloadLicense(object : LoginCallbackAdapter() {
            override fun onSuccess(o: Any?, msg: String?, requestCode: Int, flag: Int) {
                super.onSuccess(o, msg, requestCode, flag)
                val license = o as AppDownloadLicense
                val currentLicense = AppDataCache.getDownloadLicense()

                // A new license is downloaded when none is cached or its version is higher; the
                // old cached file is deleted first, and the license is cached only after the
                // download completes.
                if (currentLicense == null || license.version > currentLicense.version) {
                    DownloadManager.getCacheFile(license.url).delete()
                    val saveKey = CommonUtils.getFileName(license.url)
                    DownloadManager.download(listOf(license.url), object : DownloadListener() {
                        override fun completed(task: BaseDownloadTask?) {
                            super.completed(task)
                            AppDataCache.saveDownloadLicense(license)
                        }
                    })
                }
            }
        }))
    }

    private fun ConversationFragment.checkEmptyList() {
        // A size at or below the header count means no conversation rows are loaded; with
        // retryCount running 0 to 5, loadData is retried at most six times.
        if (adapter.data.size <= dataHelper.headViewCount) {
            if (retryCount <= 5) {
                loadData()
                retryCount++
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkConversationList(check: ViewState) {
        if (!isCurrentTab()) {
            return
        }
        refreshConversations(check.visible, check.enabled)
    }

    private fun ConversationFragment.refreshConversations(scrollToTop: Boolean, isForce: Boolean) {
        // Repeated calls within the throttle window are dropped as a whole, including the push,
        // banner and family checks below.
        if (ClickThrottle.isFastClick()) {
            return
        }

        this.checkPushNotice()
        this.subscribeUserInfoProgress()
        this.checkChatBanner()
        // Clears the paused flag that onPause sets, since the list is being refreshed in view
        // again.
        ChatConstants.conversationPaused = false
        this.dataHelper.checkShowFamily()

        // Scrolling to top also starts an auto refresh on the layout; otherwise only the sort tab
        // is tracked and the unread rows are redrawn.
        if (scrollToTop) {
            mRecyclerView?.scrollToPosition(0)
            this.getRefreshLayout()?.autoRefresh()
        } else {
            val filtrateTpe = ConversationAppHelper.filtrateTpe
            Analytics.trackEventWithParams(
                "HOMEPAGE_NEWS_TAB",
                Analytics.getUserProperties().apply {
                    this["filtrateTpe"] = filtrateTpe
                }
            )
            this.refreshUnreadItems()
        }

        if (isForce) {
            this.refreshFamilyEntrance()
            // 清除 无效消息
            if (ConversationAppHelper.isClearMessage > 0) {
                ConversationAppHelper.isClearMessage = 0
                ToastUtil.show("已清除无效消息")
            }
        }
        this.notifyDataChanged()
    }

    private fun ConversationFragment.checkPushNotice() {
        // When the cached push switch is on, no system check runs; otherwise notification and
        // overlay permissions are read and passed to the view model, whose result binds the
        // open-push view.
        if (AppDataCache.isPushSwitch()) {
            return
        }
        activity?.let {
            val notificationsEnabled = NotificationManagerCompat.from(it).areNotificationsEnabled()
            val canDrawOverlays = Settings.canDrawOverlays(it)
            this.getPushViewModel().checkPushNotice(notificationsEnabled, canDrawOverlays)
                .observe(this) { response ->
                    showOpenPushView(response)
                }
        }
    }

    private fun showOpenPushView(response: PushNoticeResponse) {
        mOpenPushView?.bindNotice(response) { type ->
            ApiRequests.pushButton(PushButtonRequest(UserConfig.mUserId, type)) {
                checkPushNotice()
            }
        }
    }

    fun showSortToast() {
        val filtrateTpe = ConversationAppHelper.filtrateTpe
        Analytics.trackEventWithParams("click_Sort", Analytics.getUserProperties().apply {
            this["filtrateTpe"] = filtrateTpe
        })
        this.notifyDataChanged()
        // Values 1 to 5 each have a toast; any other value is still tracked and redraws the list,
        // but shows nothing.
        when (filtrateTpe) {
            1 -> {
                ToastUtil.show("消息已按聊天时间排序")
            }

            2 -> {
                ToastUtil.show("消息已按亲密度排序")
            }

            3 -> {
                ToastUtil.show("已优先显示在线用户")
            }

            4 -> {
                ToastUtil.show("已优先展示待我回复消息")
            }

            5 -> {
                ToastUtil.show("已优先展示待对方回复消息")
            }
        }
    }

    private fun ConversationFragment.checkChatBanner() {
        // Banners are loaded only while this check is true, and each load result replaces the
        // banners on the view.
        if (FChatBannerView.isBannerClosed()) {  // true until the user closes the banner
            BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_TOP) { list ->
                bindChatBanner(this, list)
            }
        }
    }

    private fun bindChatBanner(f: ConversationFragment, list: List<BannerBean>?) {
        // The banner view opens a tapped banner (AppRouter.handleAction) and hides itself on close.
        f.chatBannerView?.setBanners(list)
    }

    private fun ConversationFragment.loadData() {
        this.dataHelper.loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        // Only tabType 1 handles this, and it is the one path that passes true, so it alone may
        // open the family chat.
        if (tabType != 1) {
            return
        }
        refreshFamilyEntrance(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntoChat(check: UserChangeEvent) {
        if (tabType != 1) {
            return
        }
        // The pay state is reset and the service user's data is loaded on every event, while the
        // exit-family request is sent only when updatedAt is non-zero.
        PayFacade.resetPayState()
        dataHelper.loadServiceData(listOf(ChatConstants.serviceUserId))
        if (check.updatedAt != 0L) {
            ApiRequests.exitFamily(FamilyExitRequest(CacheData.mUserId, check.createdAt, check.updatedAt),
                check.isEnabled, null)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoMatchBeanDialog(event: VideoMatchBean) {
        if (tabType != 1) {
            return
        }
        videoMatchHelper.onMatch(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoMatchCancel(event: VideoMatchCancel) {
        if (tabType != 1) {
            return
        }
        videoMatchHelper.dismissCurrent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        if (tabType != 1) {
            return
        }
        // Nothing runs at a count of 0; at 30, both the foreground refresh check and the
        // empty-list check run, since 30 is a multiple of 3 as well.
        val count = KeyCounter.getCount("event_key_conversation_refresh")
        if (count == 0) {
            return
        }
        if (count % 30 == 0) {
            if (ActivityTracker.isAppForeground()) {
                dataHelper.checkConversationRefresh()
            }
        }
        if (count % 3 == 0) {
            this.checkEmptyList()
        }

        statistics.checkHeartbeat(count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPkgInfoSuccess(event: PkgInfoSuccessEvent) {
        if (tabType != 1) {
            return
        }
        refreshUnreadItems()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Acts only for the tab now shown and for menu id 3; the repetition flag decides whether
        // to scroll to top and refresh.
        if (!isCurrentTab()) {
            return
        }
        if (event.id != 3) {
            return
        }
        refreshConversations(event.repetition, true)
        userInfoPresenter.refresh(1, 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFamilyEvent(event: UpdateFamilyEvent) {
        dataHelper.findFamilyItemUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationSetTopEvent(event: DurationHolder) {
        // Compares each conversation's c2c user id with the event value as a string and pins the
        // first match only.
        for (it in adapter.data) {
            if (it?.c2cUserID == event.duration.toString()) {
                IMAgent.setPinned(it)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationDeleteSuccess(deleteList: List<IMConversation>) {
        dataHelper.removeItem(deleteList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadMoreEvent(event: ConversationLoadMoreEvent) {
        // go loadData next page
        dataHelper.loadDataPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationReLoadEvent(event: ReLoadEvent) {
        reloadConversations()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationNotifyDataChanged(event: NotifyDataChangedEvent) {
        dataHelper.notifyDataChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteConversationEvent(event: DeleteConversation) {
        // Searches the shared conversation data, not the adapter; when no conversation has that
        // user id, nothing is deleted.
        val conversation = ConversationAppHelper.conversationData.find {
            it.c2cUserID == event.userId.toString()
        }
        conversation?.let { target ->
            MessageUtils.deleteConversation(listOf(target.conversationKey)) {
                removeConversation(target)
            }
        }
    }

    private fun ConversationFragment.removeConversation(conversation: IMConversation?) {
        // A null conversation gives an empty list, so removeItem is still called but has nothing
        // to remove.
        val list = ArrayList<IMConversation?>()
        if (conversation != null) {
            list.add(conversation)
        }
        dataHelper.removeItem(list)
    }

    // 监听通用道具消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonProp(message: CommonProp) {
        if (tabType != 1) {
            return
        }
        // Every prop is queued first; showPropQueue then shows it at once or leaves it queued
        // while another prop dialog is open.
        propQueue.put(message.body)
        showPropQueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPinnedEvent(event: ConversationEvent) {
        // Position 0 reloads at once, 1 removes the given conversation, 2 reloads after 300 ms,
        // and other values are ignored.
        when (event.position) {
            0 -> this.reloadConversations()
            1 -> {
                this.removeConversation(event.conversation)
            }

            2 -> {
                DelayUtils.postDelayed(300) {
                    this.reloadConversations()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgSendCloakingEvent(event: MsgSendCloakingEvent) {
        if (tabType != 1) {
            return
        }
        VipCenterManager().showCancelHideDialog(getActivityOrPending(), event.v)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgSendDealErrorEvent(event: MsgSendDealErrorEvent) {
        if (tabType != 1) {
            return
        }
        SettingUtil.dealWithError(event.code, 0, getActivityOrPending(), event.msg)
    }

    private fun ConversationFragment.getActivityOrPending(): Activity? {
        // Prefers the top activity of the app, so dialogs can appear even when this fragment's
        // activity is not in front; it falls back to the fragment's own activity, which may be
        // null.
        return ActivityUtils.getTopActivity() ?: activity
    }

    // 监听系统消息更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemMessageUpdate(event: SystemMessageUpdateEvent) {
        refreshUnreadItems()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLevCharmLevUpgrade(message: LevCharmLevUpgrade) {
        if (tabType != 1) {
            return
        }
        this.getActivityOrPending()?.let {
            // The previous level-up dialog is dismissed before a new one replaces it, so at most
            // one is kept here.
            levelUpDialog?.dismiss()
            levelUpDialog = LevelUpDialog(it)
            levelUpDialog?.setData(message.body)?.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlobalPopupWindowMessage(event: GlobalPopupWindowMessage) {
        if (tabType != 1) {
            return
        }
        this.getActivityOrPending()?.let {
            KeyboardUtils2.hideKeyboard(it)
            // A new dialog object is made for each message and not stored, so nothing here
            // dismisses it later.
            DailyRewardDialog().showBagDialog(it, event.body)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntimacyWarmUpMessage(message: IntimacyWarmUpMessage) {
        if (tabType != 1) {
            return
        }
        this.getActivityOrPending()?.let {
            KeyboardUtils2.hideKeyboard(it)
            // While a warm-up dialog is showing, a new message is dropped, not queued; the
            // keyboard is still hidden first.
            if (intimacyDialog?.isShowing == true) {
                return
            }
            intimacyDialog = IntimacyDialog(it)
            intimacyDialog?.bindData(message.body)?.show()
            // The dismiss listener clears the reference, which lets the next message create a new
            // dialog.
            intimacyDialog?.setOnDismissListener { di ->
                onIntimacyDismiss(di)
            }
        }
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(loadingType: Int, errorType: Int, errorMessage: String) {
        SettingUtil.dealWithError(loadingType, errorType, activity, errorMessage)
    }

    override fun setContactDetailsSuccess(code: Int, msg: String) {}

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: refreshHello2) {}

    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
        AppLog.logInfoWithKey(tag, "领取成功 $taskInfoResponds")
        KeyboardUtils2.hideKeyboard(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMedalBean(message: GetMedalBean) {
        if (tabType != 1) {
            return
        }
        message.body?.let {
            showMedalDialog(it)
        }
    }

    private fun ConversationFragment.showMedalDialog(medal: GetMedal) {
        // Repeats the tabType guard of onGetMedalBean, so the dialog stays hidden even if this is
        // called from elsewhere.
        if (tabType != 1) {
            return
        }

        this.getActivityOrPending()?.let {
            MedalDialog(it, medal).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFloatingScreen(message: FloatingScreen) {
        if (tabType != 1) {
            return
        }
        floatingScreenHelper.scheduleShow(message.body)
    }

    private fun subscribeUserInfoProgress() {
        // The callback binds the progress bar only when the result is a CompleteInfoBar; other
        // results are ignored.
        addDisposable(
            ApiRequests.requestPerfectInfo(object : LoginCallbackAdapter() {
                override fun onSuccess(o: Any, msg: String, requestCode: Int, flag: Int) {
                    super.onSuccess(o, msg, requestCode, flag)
                    // 资料补全进度
                    (o as? CompleteInfoBar)?.let {
                        completeUserInfoView?.bindProgress(it)
                    }
                }
            })
        )
    }

    private fun ConversationFragment.showPropQueue() {
        if (propQueue.size > 0) {
            // Returns while a prop dialog is showing; the dismiss listener below calls this again
            // to take the next one.
            if (propDialog != null && propDialog?.isShowing == true) {
                return
            }
            // take would block on an empty queue, but the size check above means an item is ready
            // when this runs on the main thread.
            val body = propQueue.take()
            if (body != null) {
                this.getActivityOrPending()?.let { activity ->
                    KeyboardUtils2.hideKeyboard(activity)
                    propDialog = PropDialog(activity)

                    // The dialog is registered with BusinessHelper before showing and removed from
                    // it in onPropDismiss, so the two calls stay paired.
                    BusinessHelper.addPageDialog(propDialog)
                    propDialog?.setProp(body)?.show()

                    // 设置消失监听，消失后继续显示下一个
                    propDialog?.setOnDismissListener { di ->
                        onPropDismiss(this, activity, di)
                    }
                }
            }
        }
    }

    private fun ConversationFragment.onPropDismiss(f: ConversationFragment, activity: Activity, di: DialogInterface) {
        BusinessHelper.removeDialog(f.propDialog, activity)
        f.propDialog = null
        // 延迟显示下一个
        DelayUtils.postDelayed(300) {
            f.showPropQueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskRedPacket(event: TaskRedPacket) {
        if (tabType != 1) {
            return
        }
        // The entrance visibility is updated even when a red packet dialog is already open and the
        // new event is dropped.
        headerHelper.updateEntranceVisibility(view)
        this.getActivityOrPending()?.let { activity ->
            val body = event.body
            KeyboardUtils2.hideKeyboard(activity)
            if (redPacketDialog?.isDialogShowing() == true) {
                return
            }

            redPacketDialog = DailyRewardDialog()
            // The confirm callback's Int argument is passed on but not used in the reward request.
            redPacketDialog?.showRewardDialog(activity, body.type, body.title) {
                onRedPacketConfirm(activity, body, it)
            }

            // 设置消失监听
            redPacketDialog?.getDialog()?.setOnDismissListener { di ->
                onRedPacketDismiss(di)
            }
        }
    }

    private fun ConversationFragment.onRedPacketDismiss(di: DialogInterface) {
        redPacketDialog = null
    }

    private fun ConversationFragment.onRedPacketConfirm(activity: Activity, body: TaskRedPacketBody, it: Int) {
        // Repeated confirms within the 5000 allowance are ignored, so one reward request is sent
        // per window.
        if (CommonUtils.isClickAllowed(5000)) {
            dailyRewardPresenter.requestTaskReward(
                activity,
                TaskInfoRequest(CacheData.mUserId, body.type)
            )
        }
    }

    private fun onIntimacyDismiss(di: DialogInterface) {
        intimacyDialog = null
    }

    private fun ConversationFragment.refreshFamilyEntrance(showEntrance: Boolean = false) {
        // Read before the family group is loaded, so the callback compares against the cached
        // state from before the load.
        val haveFamilyGroup = AppDataCache.getFamilyGroupEntrance().haveFamilyGroup
        this.getPushViewModel().loadFamilyGroup {
            // Opens the family chat only when it has not been shown yet, the caller asked for it,
            // and no family group was cached before the load.
            if (!ChatConstants.familyGroupShown && showEntrance && !haveFamilyGroup) {
                val familyGroup = AppDataCache.getFamilyGroupEntrance()
                ChatUiHelper.openFamilyChat(familyGroup.familyId, familyGroup.txGroupId)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        this.checkPushNotice()
        this.subscribeUserInfoProgress()
        this.refreshFamilyEntrance()

        FloatWindowManager.getInstance().shown = true
        // The paused flag is cleared after 200 ms, and only when the main tab value is 4 at that
        // time.
        DelayUtils.postDelayed(200) {
            if (ChatConstants.currentMainTab == 4) {
                ChatConstants.conversationPaused = false
            }
        }

        if (isCurrentTab()) {
            // Tabs with tabType above 1 only redraw; tabType 1 loads data when the adapter is
            // empty and redraws otherwise.
            if (tabType > 1) {
                notifyDataChanged()
            } else {
                if (adapter.data.isEmpty()) {
                    loadData()
                } else {
                    notifyDataChanged()
                }
            }
        }
        headerHelper.updateAccostAideBadge(view)
    }

    override fun onPause() {
        super.onPause()
        // Marks the list as paused; refreshConversations and the delayed check in onResume clear
        // it again.
        ChatConstants.conversationPaused = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the shared loader, the floating screen queue, open dialogs and the data helper,
        // so events that arrive after this find empty state.
        FloatWindowManager.getInstance().release()

        ConversationLoader.getInstance().onDestroy()
        floatingScreenHelper.clearQueue()
        redPacketDialog?.dismissRewardDialog()
        redPacketDialog = null
        propDialog?.dismiss()
        propDialog = null
        dataHelper.release()
        // 取消事件中心注册
        KeyCounter.reset()
    }
}
