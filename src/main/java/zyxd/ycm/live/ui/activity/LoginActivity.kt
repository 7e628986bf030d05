/*
 * Runs the login screen: it shows the agreement checkbox and its dialog, requests permissions, and
 * wires the phone, Wx and cached-user quick-login buttons. It also sends already-logged-in users
 * straight to MainActivity or to a verify page. onCreate sets the layout and registers with
 * EventBus, then calls initData and initView; initView runs initBase first and only then decides
 * where to route. The isCheck flag, together with the persisted CacheData.isAgree, is shared by
 * initBase, showAgreeDialog, acceptAgreement and checkHuaWei, which every login entry point
 * consults. onResume re-applies the button visibility and starts the background scroll, and
 * onPause and onBackPressed stop it.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fjshanlian.yikuo.R as AppR
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.HelloCfgList
import com.jaltavel.baselibrary.bean.ImSig
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.eventbus.EventPermission
import com.jaltavel.baselibrary.eventbus.FEventUpdatePhoneBt
import com.jaltavel.baselibrary.track.TrackAgent

import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.ImageLoader3
import app.media.PrefsCache

import event.BackClickEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import eventmodel.CloseViewEvent

import app.chat3.HomeDialogManager
import app.chat3.LoginBackgroundScroller
import app.chat3.PermissionRequester
import app.chat3.ServerConfig
import app.chat3.SplashManager
import app.chat3.StartupManager
import app.chat3.StartupManager2
import app.chat3.VerifyRouter
import app.chat3.WxApiHelper

import app.callback.PersonaDynamicView

import share.WakeUpLinkTracker

import app.ui2.LoginPageManager

import zyxd.ycm.live.R
import zyxd.ycm.live.base.MyBaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FHomePresenter
import zyxd.ycm.live.mvp.presenter.FLoginPresenter
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.view.AgreementDialog
import zyxd.ycm.live.ui.view.MyScrollView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FIMFunc
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

/**
 * The PersonaDynamicView callbacks at the end of the class have empty bodies, so presenter results
 * reaching this activity change nothing on screen.
 */
class LoginActivity : MyBaseActivity(), PersonaDynamicView {

    private val logTag = "LoginActivity"
    /**
     * In-memory checkbox state, false on every new instance; ticking also persists
     * CacheData.isAgree, but unticking clears only this flag and leaves CacheData.isAgree true.
     */
    private var isCheck = false
    /**
     * Created on first access in onCreate, where it is attached to this activity as its view.
     */
    private val mPresenter: FHomePresenter by lazy { FHomePresenter() }
    private val mPresenter2: FLoginPresenter by lazy { FLoginPresenter() }

    /* 申请权限  */
    @SuppressLint("CheckResult")
    private fun checkCameraPermission() {
        // On the isBaiduOrToutiao path the permission request happens once: after
        // checkCameraPermissionNew sets CacheData.permissionLoginStatus, later calls skip the
        // request and go straight to initSdkData; every other path requests each time.
        if (ServerConfig.isBaiduOrToutiao()) {
            if (CacheData.permissionLoginStatus) {
                initSdkData()
            } else {
                checkCameraPermissionNew()
            }
        } else {
            checkCameraPermissionNew()
        }
    }

    //申请权限
    @SuppressLint("CheckResult")
    private fun checkCameraPermissionNew() {
        // Set before the request so that a later checkCameraPermission on the isBaiduOrToutiao
        // path skips asking again.
        CacheData.permissionLoginStatus = true
        AppLog.logFlow("LoginActivity申请权限")
        PermissionRequester.requestPermissions(this)
    }

    /**
     * Returns true to mean "block this action", and only when isSecondaryEnabled is on and the box
     * is unticked, after a toast asking the user to tick the privacy agreement; every login entry
     * point returns early on true.
     */
    private fun checkHuaWei(): Boolean {
        if (!ServerConfig.isSecondaryEnabled()) {
            return false
        }
        if (!isCheck) {
            AppUtil.showToast("请先勾选同意隐私协议")
            return true
        }
        return  false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initBase() {
        // With isSecondaryEnabled on, the checkbox is shown; if the agreement was never accepted,
        // showAgreeDialog takes over and the permission request waits for acceptance; otherwise
        // permissions are requested now and the tap toggle is wired.
        if (ServerConfig.isSecondaryEnabled()) {
            if (!CacheData.isAgree) {
                showAgreeDialog()
            } else {
                checkCameraPermission()
                findViewById<ImageView>(R.id.login_check_icon_click).visibility = View.VISIBLE
                if (isCheck) {
                    findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(AppR.mipmap.app_fjsl_login_check_icon)
                }
                // Tapping the whole login_parent row flips the checkbox; the same toggle is wired
                // again in showAgreeDialog for the not-yet-agreed path.
                findViewById<LinearLayout>(R.id.login_parent).setOnClickListener {
                    if (!isCheck) {
                        isCheck = true
                        CacheData.isAgree = true
                        findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(AppR.mipmap.app_fjsl_login_check_icon)
                    } else {
                        isCheck = false
                        findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(AppR.mipmap.app_fjsl_login_uncheck_icon)
                    }
                }
            }
        } else {
            checkCameraPermission()
        }

        //用户协议
        findViewById<TextView>(R.id.login_user_agreement).setOnClickListener {
            MFGT.gotoWebAgentActivity(this, 2)
        }
        //隐私政策
        findViewById<TextView>(R.id.login_user_private).setOnClickListener {
            MFGT.gotoWebAgentActivity(this, 1)
        }

        findViewById<ImageView>(R.id.loginByPhone).setOnClickListener { initPhoneBt() }

        // Shows the press overlay on ACTION_DOWN and hides it on ACTION_UP; returning false leaves
        // the event unconsumed, so the click listener above still fires.
        findViewById<ImageView>(R.id.loginByPhone).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<View>(R.id.phonePress).visibility = View.VISIBLE
            }
            if (event.action == MotionEvent.ACTION_UP) {
                findViewById<View>(R.id.phonePress).visibility = View.GONE
            }
            false
        }

        findViewById<ImageView>(R.id.loginByWx).setOnClickListener { initWeChatBt() }

        // Same press-overlay handling as the phone button, using wxPress.
        findViewById<ImageView>(R.id.loginByWx).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<View>(R.id.wxPress).visibility = View.VISIBLE
            }
            if (event.action == MotionEvent.ACTION_UP) {
                findViewById<View>(R.id.wxPress).visibility = View.GONE
            }
            false
        }
    }

    /**
     * Always selects the first layout variant (loginParentOne); onResume calls this on every
     * resume.
     */
    private fun initCustomer() {
        startInitCustomer(false)
    }

    private fun initEventCallback() {
        // Actions coming back through VerifyRouter go to the same handlers as the on-screen
        // buttons, so they pass the same checkbox and agreement checks.
        VerifyRouter.setVerifyCallback { action ->
            when (action) {
                BackClickEvent.LOGIN_BY_WE_CHAT -> {
                    initWeChatBt()
                }
                BackClickEvent.LOGIN_BY_PHONE -> initPhoneBt()
                BackClickEvent.USER_PROTOCOL -> MFGT.gotoWebAgentActivity(this, 2)
                BackClickEvent.PRIVACY_POLICY -> MFGT.gotoWebAgentActivity(this, 1)
                else -> {}
            }
        }
    }

    private fun initPhoneBt() {
        if(checkHuaWei()){
            return
        }
        // A callback value of 1 lets the login continue; any other value shows a network-error
        // toast and stops.
        ServerConfig.showAgreement(this) { type ->
            if (type == 1) {
                VerifyRouter.openVerifyPage(this, 7, false)
            } else {
                AppUtil.showToast("网络异常，请稍后重试！")
            }
        }
    }

    private fun initPhoneBtView() {
        // Under isHuaweiChannelBasic the phone entry follows the cached CacheData.showPhoneLogin
        // flag; elsewhere it is always visible. Because this runs in onResume, it overrides any
        // change made earlier by updatePhoneLongBt.
        if (ServerConfig.isHuaweiChannelBasic()) {
            if (CacheData.showPhoneLogin) {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.GONE
            }
        } else {
            findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.VISIBLE
        }
    }

    /**
     * Reached either directly from checkCameraPermission once permissions were already requested,
     * or from eventPermissions after a type-0 result, whatever that result was.
     */
    private fun initSdkData() {
        StartupManager.initSdk(this, 0)
        if (!ServerConfig.isTrackAgentDisabled()) {
            TrackAgent.init(ServerConfig.getReyunId(), "uib_fjsl_rongyao")
        }
    }

    /**
     * 微信登录
     */
    private fun initWeChatBt() {
        if(checkHuaWei()){
            return
        }
        // The installed check runs before the agreement call, so without the app the user only
        // gets a toast and no agreement prompt.
        if (!WxApiHelper.isWxInstalled(this)) {
            showToast("您还未安装微信客户端！")
        } else {
            ServerConfig.showAgreement(this) { type ->
                if (type == 1) {
                    loginByWechat()
                } else {
                    AppUtil.showToast("网络异常，请稍后重试！")
                }
            }
        }
    }

    private fun initWxBt() {
        // Re-evaluated on every onResume so the Wx entry follows the current ServerConfig value.
        if (ServerConfig.isWxLoginHidden()) {
            findViewById<FrameLayout>(R.id.loginWxParent).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.loginWxParent).visibility = View.VISIBLE
        }
    }

    // 微信授权登录
    private fun loginByWechat() {
        WxApiHelper.sendLoginRequest(this)
    }

    /**
     * Called from initView only when a cached user id, token and loginVerifyState 5 are present;
     * the click first applies the same checkbox gate as the other logins.
     */
    private fun quickLogin() {
        findViewById<ImageView>(R.id.login_next).setOnClickListener {
            if(checkHuaWei()){
                return@setOnClickListener
            }
            StartupManager2.getInstance().startup("login")
            AppUtil.trackEvent(this,  "click_LogInImmediatelye_InLoginPage")
            LoginPageManager(this).loginWithCachedUser(this)
        }
    }

    /**
     * initBase calls this only while CacheData.isAgree is false, so on that path the dialog branch
     * runs and the second isAgree block is skipped.
     */
    private fun showAgreeDialog() {
        findViewById<ImageView>(R.id.login_check_icon_click).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.login_parent).setOnClickListener {
            if (!isCheck) {
                isCheck = true
                CacheData.isAgree = true
                findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(AppR.mipmap.app_fjsl_login_check_icon)
            } else {
                isCheck = false
                findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(AppR.mipmap.app_fjsl_login_uncheck_icon)
            }
        }
        if (!CacheData.isAgree) {
            val dialog = AgreementDialog(this)
            dialog.attachToActivity()
            dialog.setCallback(LoginAgreementListener(dialog, this))
        }
        if (CacheData.isAgree) {
            checkCameraPermission()
            isCheck = true
            findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(AppR.mipmap.app_fjsl_login_check_icon)
        }
    }
    /**
     * Operates on the passed activity rather than on this instance: it persists agreement, ticks
     * the box unless isBaiduChannel is true (leaving the user to tick it), and then starts the
     * permission check that initBase deferred.
     */
    fun acceptAgreement(dialog: AgreementDialog, activity: LoginActivity) {
        dialog.show()
        CacheData.isAgree = true
        //百度渠道 不默认勾选协议
        if (!ServerConfig.isBaiduChannel()) {
            activity.isCheck = true
            activity.findViewById<ImageView>(R.id.login_check_icon_click)
                .setImageResource(AppR.mipmap.app_fjsl_login_check_icon)
        }
        activity.checkCameraPermission()
    }
    /**
     * Picks the layout variant: false shows loginParentOne; true shows loginParentTwo with the
     * animated loginGetRewards view, which starts phone login when tapped.
     */
    private fun startInitCustomer(two: Boolean) {
        // The customer-service link is shown only when isLoginCustomerEnabled is on, in whichever
        // variant two selects.
        if (ServerConfig.isLoginCustomerEnabled()) {
            if (two) {
                findViewById<LinearLayout>(R.id.loginCustomerParent2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.loginCustomer2).setOnClickListener {
                    AppUtil.startCustomerWeb(this)
                }
            } else {
                findViewById<LinearLayout>(R.id.loginCustomerParent).visibility = View.VISIBLE
                findViewById<TextView>(R.id.loginCustomer).setOnClickListener {
                    AppUtil.startCustomerWeb(this)
                }
            }
        }
        if (two) {
            findViewById<FrameLayout>(R.id.loginParentOne).visibility = View.GONE
            findViewById<LinearLayout>(R.id.loginParentTwo).visibility = View.VISIBLE
            AppUtil.playAnimation(findViewById(R.id.loginGetRewards))
            findViewById<SVGAImageView>(R.id.loginGetRewards).setOnClickListener { initPhoneBt() }
        } else {
            findViewById<FrameLayout>(R.id.loginParentOne).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.loginParentTwo).visibility =
                View.GONE
        }
    }

    /**
     * Set by startMyVerify or startNewMyVerify; when true, initView returns before wiring
     * initEventCallback and the quick-login or regular panel.
     */
    private var startVerify = false // 启动过验证页面

    /**
     * Does nothing without an account, or when both the real-name and the video verification equal
     * 1. Otherwise AppState.isFirstLaunch works as a toggle: if it is false and outLoginPage is
     * false, a verify screen opens and the flag becomes true; a later call while it is true only
     * resets it to false. onDestroy also resets it.
     */
    private fun startMyVerify() {
        if (TextUtils.isEmpty(CacheData.account) ||
            (CacheData.realNameVerifyState == 1 && CacheData.videoVerifyState == 1)
        ) {
            //未登录 或 实名与视频均已认证
            return
        }
        val isOutLoginPage = PrefsCache.getInstance().getBoolean("outLoginPage", false)
        val baseInfoState = AppUtil2.getBaseInfoState(this)
        AppLog.logInfoWithKey(
            logTag, "isOutLoginPage 是否退出登录:$isOutLoginPage 认证状态：$baseInfoState " +
                    "fromMyVerify:" + AppState.isFirstLaunch
        )

        if (!AppState.isFirstLaunch && !isOutLoginPage) {
            startVerify = true
            AppState.isFirstLaunch = true
            // A baseInfoState of 0 opens the verify page; any other value opens
            // VerifyCentreActivity instead.
            if (baseInfoState == 0) {
                VerifyRouter.openVerifyPage(this, 0, true)
            } else {
                AppUtil2.startActivityMaybeFinish(this, VerifyCentreActivity::class.java, false)
            }
        } else {
            AppState.isFirstLaunch = false
        }
    }

    /**
     * Used when CacheData.verifyType is 1. It stops without an account or when realNameVerifyState
     * is 1. For mSex 0 it sets startVerify even if newVerifyGirlHeadLocal is false, so initView
     * then returns although no page was opened.
     */
    private fun startNewMyVerify() {
        if (TextUtils.isEmpty(CacheData.account)) {
            return
        } else {
            if (CacheData.realNameVerifyState == 1) {
                return
            }
        }
        AppLog.logInfoWithKey(logTag, "isOutLoginPage 是否退出登录2:" + CacheData.newVerifyGirlHeadLocal)
        if (CacheData.mSex == 0) {
            startVerify = true

            if (CacheData.newVerifyGirlHeadLocal) {
                VerifyRouter.openVerifyPage(this, 13, true)
            }
        }

    }

    /**
     * Only type-0 events are handled; the SDK is initialised whether or not permission was
     * granted, and a result of 0 shows the toast except when isBaiduOrToutiao is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPermissions(event: EventPermission) {
        if (event.type == 0) {
            AppLog.logFlow("获取权限信息 login event:${event.result}")
            //初始化sdk数据
            initSdkData()
            if (!ServerConfig.isBaiduOrToutiao()) {//百度不弹出权限提示
                if (event.result == 0) {//授权失败
                    ErrorToast.showErrorToast("为了更好的体验，请打开此权限")
                }
            }
        }
    }

    /**
     * Runs in onCreate just before initView, clearing CacheData.wxlogin for this screen.
     */
    fun initData() {
        CacheData.wxlogin=0
    }

    /**
     * initBase always runs first, so the agreement and permission flow starts even when the user
     * is redirected. A logged-in user with an account goes to MainActivity with "tuisong" set to
     * extKey, or to "vivo" on isBrandVivo devices; otherwise to the verify page with flag 2
     * (bundle present) or 3 (no bundle).
     */
    fun initView() {
        val bundle: Bundle? = intent.extras
        initBase()
        if (CacheData.isLogin) {
            if (!TextUtils.isEmpty(CacheData.account)) {
                if (bundle != null) {
                    val extKey = bundle.getString("extKey")
                    if (extKey != null) {
                        Log.e("zdynr", "" + extKey)
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("tuisong", extKey)
                        startActivity(intent)
                        finish()
                    } else {
                        if (FIMFunc.isBrandVivo()) {
                            val intent = Intent(this, MainActivity::class.java)
                            intent.putExtra("tuisong", "vivo")
                            startActivity(intent)
                            finish()
                        } else {
                            VerifyRouter.openVerifyPageWithFlag(this, 6, true, 2)
                        }
                    }
                } else {
                    VerifyRouter.openVerifyPageWithFlag(this, 6, true, 3)
                }
                return
            }
        }
        // Only reached when not logged in, or logged in with an empty account.
        AppLog.logInfo("是否是验证返回来的：" + AppState.isFirstLaunch + " 实名认证状态" + CacheData.verifyType)
        PrefsCache.getInstance().putString("myNickName", "")
        // A verifyType of 1 selects the newer verify check; any other value uses startMyVerify.
        if (CacheData.verifyType == 1) {
            startNewMyVerify()
        } else {
            startMyVerify()
        }
        if (startVerify) {
            return
        }
        // At this point isLogin can only be true with an empty account. An extKey opens
        // MainActivity, but finish() does not stop execution, so the rest of initView still runs;
        // a bundle without extKey does nothing here, and no bundle opens the verify page with flag
        // 4.
        if (CacheData.isLogin) {
            if (bundle != null) {
                val extKey = bundle.getString("extKey")
                if (extKey != null) {
                    AppLog.logInfoWithKey("zdynr", "" + extKey)
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("tuisong", extKey)
                    startActivity(intent)
                    finish()
                }
            } else {
                VerifyRouter.openVerifyPageWithFlag(this, 6, true, 4)
            }
        }
        initEventCallback()
        AppLog.logInfoWithKey(
            logTag,
            "快捷登录查看状态--id--" + CacheData.mUserId + "--token--" + CacheData.mToken + "--loginState--" + CacheData.loginVerifyState
        )
        // The quick-login card needs a non-zero user id, a non-empty token and loginVerifyState
        // equal to 5; failing any of them shows the regular button panel login_lin2.
        if (CacheData.mUserId != 0L && !TextUtils.isEmpty(CacheData.mToken) && CacheData.loginVerifyState == 5) {
            findViewById<LinearLayout>(R.id.login_lin1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.login_lin2).visibility = View.GONE
            findViewById<TextView>(R.id.login_name).text = CacheData.mNick
            ImageLoader3.loadRound(findViewById<ImageView>(R.id.login_img), CacheData.mAvatar)
            quickLogin()
        } else {
            findViewById<LinearLayout>(R.id.login_lin1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.login_lin2).visibility = View.VISIBLE
        }
    }

    /**
     * Stops the background scroll that onResume starts.
     */
    fun stopAnimationBg() {
        LoginBackgroundScroller.stopScroll()
    }

    /**
     * Stops the background scroll after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AppLog.logInfo("退出应用")
        LoginBackgroundScroller.stopScroll()
    }

    /**
     * setContentView must come before any findViewById here. EventBus registration happens before
     * initView, whose initBase may start the permission request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        AppUtil2.setFullScreenTransparent(this)
        setContentView(AppR.layout.fjsl_login_layout)
        AppUtil.recycleOnLoginPage()
        EventBus.getDefault().register(this)
        // Runs before the first layout pass, when a view's height is normally still 0.
        Log.d(
            logTag,
            logTag + "domestic_ onCreate:uib_fjsl_rongyao height:" + findViewById<ImageView>(
                R.id.login_img_bg
            ).height
        )
        SplashManager.getInstance().checkAndLoad(this, null)
        // Wake-up link tracking is initialised only on the share channel; onNewIntent and
        // onDestroy call the tracker on every channel.
        if (ServerConfig.isShareChannel()) {
            WakeUpLinkTracker.init(this, this.intent)
        }
        CacheData.mInviteUserId = ""
        initData()
        initView()
        // When checkYoungModel returns true, the rest of onCreate is skipped.
        if (AppUtil.checkYoungModel(this)) return
        // A logged-in user with an account opens verify page 6 again here; a logged-out user gets
        // the update check; logged in with an empty account gets neither.
        if (CacheData.isLogin) {
            if (!TextUtils.isEmpty(CacheData.account)) {
                AppLog.logInfo("首页数据：启动加载")
                VerifyRouter.openVerifyPage(this, 6, true)
            }
        } else {
            HomeDialogManager().checkAppUpdate(this, null)
        }
    }

    /**
     * Resetting AppState.isFirstLaunch means the next LoginActivity's startMyVerify again treats
     * the verify screen as not yet opened.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppLog.logInfo(logTag + " onDestroy")
        AppState.isFirstLaunch = false
        AppUtil.stopAnimation(findViewById(R.id.loginGetRewards))
        WakeUpLinkTracker.release()
    }

    /**
     * Hands each new intent to the tracker, whatever the channel.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        WakeUpLinkTracker.handleNewIntent(intent)
    }

    /**
     * Pairs with onResume, which restarts the scroll.
     */
    override fun onPause() {
        super.onPause()
        LoginBackgroundScroller.stopScroll()
    }


    /**
     * Button visibility and the customer layout are re-applied on every resume, and then the
     * background scroll starts on scroll_layout and login_img_bg.
     */
    override fun onResume() {
        super.onResume()
        initWxBt()
        initPhoneBtView()
        initCustomer()

        AppUtil.recycleOnLoginPage()
        LoginBackgroundScroller.startScroll(findViewById<MyScrollView>(R.id.scroll_layout), findViewById<ImageView>(R.id.login_img_bg))
    }
    /**
     * The loading hooks and the callbacks that follow have no body, so calling them has no visible
     * effect.
     */
    fun showLoading() {
    }
    fun hideLoading() {}
    override fun showError(errorCode: Int, errorMsg: Int, msg: String) {
    }

    override fun uploadHeartFail() {
    }
    // 获取动态成功
    fun getdynamicPlazaSuccess(test: PersonaDynamicRespondList) {}
    // 弹招呼成功
    fun getHelloCfgSuccess(list: HelloCfgList) {}
    // 弹文案招呼 V2
    fun getHelloCfgV2Success(list: HelloCfgList) {}
    fun getImSigSuccess(imSig: ImSig) {
    }
    // 获取招呼列表成功
    fun getrefreshHelloSuccess(test: RefreshHello) {}
    // 同步开启APP 成功
    fun getsyncUserStartAppSuccess(test: RefreshHello) {}
    fun getrefreshVideoEffectSuccess(test: RefreshHello) {}
    fun getVideoEffectCfgSuccess(test: HelloCfgList) {}
    fun followSuccess() {
    }
    override fun getbannerListSuccess(test: BannerList, type: Int) {}

    fun getQuickAccostUserSuccess(test: QuickAccostUserResult) {}

    /**
     * Any CloseViewEvent posted while this activity is registered finishes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentView(event: CloseViewEvent) {
        finish()
    }

    /**
     * A state of 0 shows the phone entry and any other value hides it; the null check skips
     * layouts without loginPhoneParent, and the next onResume re-applies initPhoneBtView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePhoneLongBt(event: FEventUpdatePhoneBt) {
        if (findViewById<FrameLayout>(R.id.loginPhoneParent) != null) {
            if (event.state == 0) {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.GONE
            }
        }
    }

    companion object {
        private const val RC_SIGN_IN = 9001

        private const val TAG = "GoogleActivity"
    }
    var code = 0
    var path = ""
}
