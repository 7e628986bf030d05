/*
 * Hosts the post-login home screen. It builds five tab pages into a view pager driven by a bottom
 * navigation bar, starts app-wide setup and home data requests, and reacts to EventBus events on
 * the main thread. On every resume it shows home dialogs and the video float window, logs into IM
 * off the main thread, opens a pending offline chat message, and reopens an interrupted call
 * screen. The tab index (0 to 4) is the shared key across the fragment list, the nav item map, the
 * pager page and the menu events posted on selection.
 */
package zyxd.ycm.live.ui.main

import app.chat4.FragmentListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.fragment.app.Fragment
import call.ImLoginHelper
import app.chat2.ChatUiHelper
import com.blankj.utilcode.util.ActivityUtils
import com.fjshanlian.yikuo.R
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.mars.xlog.Log
import com.jaltavel.baselibrary.bean.BeautyConfigBean
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.LogReportEvent
import com.jaltavel.baselibrary.bean.RestartAppEvent
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.SimpleRequestCallback
import app.media.Analytics
import app.media.AppDataCache
import app.media.AppLog
import app.media.AppPrefs
import app.media.AppState
import app.media.AppUtil2
import app.media.PermissionRequest
import app.ui.dialog.LoadingDialog
import app.model.ChatPageEvent
import app.model.DismissDialogEvent
import app.model.FinishPageEvent
import app.model.GoToHomeIndexEvent
import app.model.PageEventType
import app.model.ResumeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.chat3.ChatActionDispatcher
import app.chat3.FloatScreenBanner
import app.chat3.HomeDialogs
import app.chat3.ImSessionManager
import app.chat3.VideoFloatWindow
import eventmodel.HomeMenuEvent
import eventmodel.HomeTargetEvent
import im.sdk.ImFacade
import java.util.TreeMap
import app.audio.SoftKeyboardManager
import kotlin.system.exitProcess
import kotlinx.android.synthetic.main.fjsl_main_activity.*
import nav.BtmNavListener
import org.greenrobot.eventbus.ThreadMode
import app.push.brand.MessageParser
import app.request.LocationManager2
import app.request.LoginCallbackAdapter
import app.main.starbuy.StarBuyPresenter
import app.util.ViewUtils
import app.util.runDelayed
import app.util.runOnIoThread
import zyxd.fish.chat.data.bean.CydevexBuyStarClickEvent
import zyxd.fish.chat.data.bean.IMOfflineMessageBean
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.ScreenBannerData
import zyxd.ycm.live.mvp.presenter.FFindPresenter
import zyxd.ycm.live.ui.activity.ActivityCall
import zyxd.ycm.live.ui.activity.AnswerActivity
import zyxd.ycm.live.ui.main.chat.ChatFragment
import zyxd.ycm.live.ui.main.dynamic.DynamicFragment
import zyxd.ycm.live.ui.main.home.MainFragment
import zyxd.ycm.live.ui.main.mine.MineFragment
import zyxd.ycm.live.ui.main.video.VideoIndexFragment
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavItemView
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavLayout
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BeautyConfig
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.FLogReportHelper
import zyxd.ycm.live.utils.FUtils
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.TaskInit

class MainActivity : BasePage(), BtmNavListener {
    private val logReportHelper by lazy { FLogReportHelper(this) }
    /**
     * Receives ChatPageEvent actions and web-dialog close requests from the subscribers below.
     */
    private val dialogHelper = ChatActionDispatcher()
    private val cydevexHelper by lazy { StarBuyPresenter(this) }
    /**
     * Keyed by tab index; the TreeMap keeps keys sorted, so items reach the nav layout in index
     * order 0 to 4.
     */
    private val navItems = TreeMap<Int, BtmNavItemView>()
    /**
     * Filled in the same order as the navItems keys, so list position equals tab index and pager
     * page. It must be complete before initViews builds the adapter.
     */
    private val fragments = ArrayList<Any>()

    fun showLoadingDialog() {
        try {
            // This can be another activity than this one if something else is on top.
            val activity = ActivityUtils.getTopActivity()
            // Any previous dialog is dismissed first so only one is referenced. The new one is
            // built on the activity from ActivityUtils.getTopActivity(), not necessarily this one.
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            loadingDialog = LoadingDialog(activity)
            loadingDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var loadingDialog: LoadingDialog? = null

    fun hideLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var lastBackPressTime: Long = 0
    override fun onBackPressed() {
        // Presses within 500 ms of the last accepted one are ignored. For example, presses at 1000
        // and 1300 ms give a 300 ms gap, which is not over 500, so the second press does nothing.
        if (System.currentTimeMillis() - lastBackPressTime > 500) {
            lastBackPressTime = System.currentTimeMillis()
            // Nothing exits here directly. The process ends only if retentionUser runs this
            // callback, which closes the log appender, logs out of IM and recycles the IM agent
            // before exit code 0.
            FUtils.retentionUser(this) { errorCode: Int ->
                Log.appenderClose()
                ImFacade.logout()
                IMAgent.recycle()
                exitProcess(0)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    fun initViews() {
        // App data setup and tab creation both run before the adapter is made, because the adapter
        // takes the fragments list as filled at that point.
        initAppData()
        addTabs()
        val adapter = FragmentListAdapter(supportFragmentManager, fragments)
        // With five tabs the limit is 5, so every page stays alive instead of being rebuilt when
        // the user swipes away.
        mViewPager.setOffscreenPageLimit(fragments.size)
        mViewPager.setAdapter(adapter)
        btmNavLayout.setItems(navItems, 0)
        btmNavLayout.setBtmNavViewListener(this)
        //发送通知，结束登录页面和手机号登录页面
        val finishPage = FinishPageEvent()
        finishPage.setAction(PageEventType.FINISH_LOGIN_PAGE)
        EventBus.getDefault().post(finishPage)
        val event1 = FinishPageEvent()
        event1.setAction(PageEventType.FINISH_PHONE_PAGE)
        EventBus.getDefault().post(event1)

        // Also called again once the home config request succeeds, so the cache refresh, audit
        // check and third-entry hiding repeat with fresh config.
        initBottomNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fjsl_main_activity)
        initViews()
    }

    private fun initAppData() {
        BusinessHelper.appChatBubbleResDownload()
        CacheData.activityQiXiShow = false

        // Runs a one-off chain of startup work. It also marks the session as logged in through
        // CacheData.isLogin and AppPrefs.isLogonHome.
        Analytics.signInProfile()
        // 日志回捞
        logReportHelper.loadLogFileUpload(0, true)
        SoftKeyboardManager.recordScreenHeight(this)
        CacheData.isLogin = true
        AppPrefs.isLogonHome = true
        //测量标题栏高度
        AppUtil2.measureTitleBarHeight(this)
        //初始化一些刷新逻辑
        TaskInit().init()

        LocationManager2().start()

        ScreenBannerData.request(this)

        //加载首页所需的数据
        loadHomeData()
    }

    private fun addMineTab() {
        val mineFragment = MineFragment()
        fragments.add(mineFragment)
        navItems[4] = BtmNavItemView(
            this,
            4,
            "我的",
            checkIcon = R.mipmap.app_fjsl_ui10_home_page_bt_mine_check,
            uncheckIcon = R.mipmap.app_fjsl_ui10_home_page_bt_mine_uncheck
        )
    }

    /**
     * Starts three independent requests. Only the family group request is registered through
     * addDisposable. In the two typed handlers, `as?` turns a payload of another type into null,
     * and that null is saved as is.
     */
    private fun loadHomeData() {
        HomeInit.getInstance().updateHomeConfig(object : SimpleRequestCallback() {
            override fun onSuccess(obj: Any?, type: String?, status: Int, errorCode: Int) {
                initBottomNavigation()
            }
        })
        //刷新美颜配置
        FFindPresenter().getBeautyConfig(this, object : LoginCallbackAdapter() {
            override fun onSuccess(
                `object`: Any?,
                caller: String,
                status: Int,
                errorCode: Int
            ) {
                super.onSuccess(`object`, caller, status, errorCode)
                val beautyConfig = `object` as? BeautyConfigBean
                BeautyConfig.INSTANCE.saveBeautyConfig(beautyConfig)
            }
        })
        addDisposable(
            RequestManagerNew.familyGroupSetting(
                UserIdReq(CacheData.mUserId),
                object :
                    RequestBack() {
                    override fun onSuccess(`object`: Any?, type: String?, status: Int, errorCode: Int) {
                        super.onSuccess(`object`, type, status, errorCode)
                        val bean =
                            `object` as? FamilyGroupSetResponse
                        AppDataCache.saveFamilyGroupSet(bean)
                    }
                })
        )
    }

    private fun addTabs() {
        // Call order sets list positions and must match the keys each tab writes into navItems:
        // home 0, dynamic 1, video 2, chat 3, mine 4.
        addHomeTab()
        addDynamicTab()
        addVideoTab()
        addChatTab()
        addMineTab()
    }

    private fun addChatTab() {
        val chatFragment = ChatFragment()
        fragments.add(chatFragment)
        navItems[3] = BtmNavItemView(
            this,
            3,
            "聊天",
            checkIcon = R.mipmap.app_fjsl_ui10_home_page_bt_chat_check,
            uncheckIcon = R.mipmap.app_fjsl_ui10_home_page_bt_chat_uncheck
        )
    }

    private fun addVideoTab() {
        val videoFragment = VideoIndexFragment()
        // Only the video fragment is marked ready before it is added.
        videoFragment.markReady()
        fragments.add(videoFragment)
        navItems[2] = BtmNavItemView(
            this,
            2,
            "约会",
            checkIcon = R.mipmap.app_fjsl_icon_ui7_home_page_bt_video_check,
            uncheckIcon = R.mipmap.fjsl_ui7_home_page_bt_video_uncheck
        )
    }

    private fun addDynamicTab() {
        val dynamicFragment = DynamicFragment()
        fragments.add(dynamicFragment)
        navItems[1] = BtmNavItemView(
            this,
            1,
            "发现",
            checkIcon = R.mipmap.app_fjsl_ui10_home_page_bt_dynamic_check,
            uncheckIcon = R.mipmap.app_fjsl_ui10_home_page_bt_dynamic_uncheck
        )
    }

    private fun addHomeTab() {
        val homeFragment = MainFragment()
        fragments.add(homeFragment)
        navItems[0] = BtmNavItemView(
            this,
            0,
            "首页",
            checkIcon = R.mipmap.app_fjsl_ui10_home_page_bt_home_check,
            uncheckIcon = R.mipmap.app_fjsl_ui10_home_page_bt_home_uncheck
        )
    }

    override fun onResume() {
        super.onResume()
        // 显示Dialog
        HomeDialogs.showHomeDialog(this)
        // 显示视频浮窗
        VideoFloatWindow.showFloatView(this)
        //首页轮播点
        setScreenScrollVisible(true)
        // When the launching intent comes from a notification, the chat screen is started from
        // that intent on each resume that sees it.
        if (AppUtil2.isFromNotify(intent)) {
            AppUtil.startChatActivity(intent)
        }

        // Both IM logins run on an IO thread, one after the other, so network work stays off the
        // main thread.
        runOnIoThread {

            ImLoginHelper.loginIm()

            ImSessionManager.loginIm()
        }

        checkOfflineMessage()
        // Runs after the offline message check on each resume.
        restoreCallPage(this)
    }

    override fun onTabSwitched(index: Int) {
        mViewPager?.currentItem = index
        // loginType stores the last switched tab index. setScreenScrollVisible reads it to decide
        // whether to show the banner on resume.
        AppState.isShowGuide=true
        AppState.loginType=index
        selectTab(index, false)
    }

    override fun onTabClick(index: Int) {
        selectTab(index, true)
    }

    /**
     * Tab clicks pass true and pager switches pass false; the flag is forwarded in HomeMenuEvent.
     */
    private fun selectTab(index: Int, sourceClick: Boolean) {
        //发送事件去首页
        EventBus.getDefault().post(HomeMenuEvent(index, sourceClick))
        //左右滑动的轮播图控制显示、隐藏
        if (index == 1 || index == 3) {
            setScreenScrollVisible(false)
        }
    }

    private fun initBottomNavigation() {
        AppDataCache.refreshCache()
        AppInit.getInstance().checkAppAudit()
        val layout: ViewGroup? = btmNavLayout
        //隐藏底部导航的第三个入口
        val view = layout?.getChildAt(2)
        ViewUtils.hide(view)
    }

    private var offlineIntentParsed = false

    /**
     * Uses a message already held in BusinessHelper.messageBean first. Otherwise the intent is
     * parsed at most once per activity instance, so later resumes do not reopen the same message.
     */
    private fun checkOfflineMessage() {
        try {
            var bean: IMOfflineMessageBean? = BusinessHelper.messageBean
            if (bean == null && !offlineIntentParsed) {
                offlineIntentParsed = true
                bean = MessageParser.parseOfflineMessage(intent)
            }
            // Call messages are skipped here. A chat message opens the sender's single chat after
            // 200 ms and then clears the held bean.
            if (bean != null && !bean.isCall) {
                runDelayed(200) {
                    ChatUiHelper.openSingleChat(
                        AppUtil2.parseLongSafe(
                            bean.sender
                        ), bean.faceUrl
                    )
                    BusinessHelper.messageBean = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 校验打开视频通话界面
     * @param activity
     */
    private fun restoreCallPage(activity: Activity) {
        // Only runs when AppState.isEnabled is true and AppState.isPaused is false. pageSize 2
        // opens the answer screen and 1 opens the call screen; any other value does nothing.
        if (AppState.isEnabled && !AppState.isPaused) {
            AppLog.logFlow("MainActivity_校验重启通话界面 type：" + AppState.pageSize)
            val pageSize = AppState.pageSize
            if (pageSize == 2) {
                // Reset to 0 before starting the screen, so a later resume does not open it a
                // second time.
                AppState.pageSize = 0
                AppLog.logFlow("MainActivity_校验重启通话界面 answer")
                activity.startActivity(Intent(activity, AnswerActivity::class.java))
            } else if (pageSize == 1) {
                AppState.pageSize = 0
                AppLog.logFlow("MainActivity_校验重启通话界面 call")
                activity.startActivity(Intent(activity, ActivityCall::class.java))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCydevexBuyErrorEvent(event: CydevexBuyStarClickEvent) {
        cydevexHelper.loadStarConfigAndShow(event.isClick)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatPageEvent(event: ChatPageEvent?) {
        dialogHelper.handleAction(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        dialogHelper.closeWebDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToHomeIndexEvent(event: GoToHomeIndexEvent) {
        val bnl = btmNavLayout
        // The event's count is used as the tab index to select; the safe call skips this when the
        // layout view is not available.
        bnl?.setSelect(event.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestartAppEvent(event: RestartAppEvent) {
        //重启APP
        AppUtil.restartApp2(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogReport(reportEvent: LogReportEvent) {
        logReportHelper.loadLogFileUpload(reportEvent.day, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResumeEvent(event: ResumeEvent) {
        PermissionRequest.dismiss()
        // Restarts the answer screen from the current top activity, which need not be this one.
        AppUtil.restartAnswerActivity(ActivityUtils.getTopActivity())
    }

    /**
     * 总未读数处理
     *
     * @param unreadCountEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTotalUnreadCountEvent(unreadCountEvent: HomeTargetEvent) {
        val layout = btmNavLayout

        if(layout!=null){
            // The badge goes on tab 3, the chat tab. The event's timestamp field is passed as the
            // unread count.
            layout.setUnreadCount(3, unreadCountEvent.timestamp)
        }
    }

    /**
     * 设置轮播图显示/隐藏
     */
    private fun setScreenScrollVisible(isShow: Boolean) {
        val hsv = findViewById<HorizontalScrollView>(R.id.screenScroll)
        // The banner container may be absent from the layout, so the method does nothing without
        // it.
        if (hsv == null) {
            return
        }
        if (isShow) {
            // Showing happens only when the last switched tab was 1 or 3. Hiding is unconditional.
            if (AppState.loginType == 1 || AppState.loginType == 3) {
                FloatScreenBanner.loadBanner(this, hsv, true)
            }
        } else {
            FloatScreenBanner.loadBanner(this, hsv, false)
        }
    }

    companion object
}
