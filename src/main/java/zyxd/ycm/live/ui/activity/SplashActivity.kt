/*
 * Decides where the app goes on launch. onCreate parses any push message into BusinessHelper,
 * records the first launch time, and shows the agreement dialog until the user has accepted once;
 * declining finishes the activity. startLogin then starts StartupManager and closes the splash
 * when AppState.isAnimating is false. Otherwise a matching notification tap jumps straight to
 * home, and any other launch continues startup and routes to the splash ad or the login page based
 * on the saved ad URL and its expiry.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import app.media.AppLog
import app.media.AppPrefs
import app.media.AppUtil2
import app.media.AppState
import app.media.UserPrefs

import app.push.brand.MessageParser

import com.jaltavel.baselibrary.track.TrackAgent

import me.jessyan.autosize.internal.CancelAdapt

import app.chat3.LoginAgreementDialog
import app.chat3.ServerConfig
import app.chat3.StartupManager
import app.chat3.StartupManager2

import zyxd.ycm.live.base.MyBaseActivity2
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

class SplashActivity : MyBaseActivity2(), CancelAdapt {
    private val TAG = "启动页："
    /**
     * s1与当前时间戳相比较
     * @return s1>=当前时间戳返回true
     */
    private fun comparisonDate(s1:String):Boolean{
        // The expiry must be a millisecond timestamp string and is compared character by character
        // with the current time, e.g. "1800000000000" against "1700000000000" gives true; any
        // exception gives false, which routes to login.
        return try {
            val currentTimeStamp = System.currentTimeMillis()
            val s2 = currentTimeStamp.toString()
            s1.compareTo(s2) >= 0
        } catch (e: Exception) {
            e.printStackTrace()
            AppLog.logInfoWithKey(TAG, "比较日期大小异常："+e)
            false
        }
    }


    //显示广告的路
    private fun initShowAdvPage() {
        //广告到期时间
        val advertiseExpirationTime = CacheData.advertiseExpirationTime
        /***如果到期时间为空，则跳转登录页*/
        val mommentUrl2 = AppPrefs.splashUrl
        AppLog.logFlow("当前开屏的链接：$mommentUrl2")
        // An empty splash URL, or a null or blank expiry, skips the ad and goes to login.
        if (TextUtils.isEmpty(mommentUrl2) || advertiseExpirationTime == null || advertiseExpirationTime.isBlank()) {
            jumpToLoginPage()
        } else {
            if (comparisonDate(advertiseExpirationTime)) {
                AppLog.logInfoWithKey(TAG, "闪屏未过期")
                jumpAdvertiseActivityPage()
            } else {
                jumpToLoginPage()
            }
        }
    }

    //跳转闪屏广告页
    private fun jumpAdvertiseActivityPage() {
        AppLog.logInfoWithKey(TAG, "跳转闪屏广告页")
        AppUtil2.startActivityMaybeFinish(this, AdvertiseActivity::class.java, true)
    }

    //跳转登录、注册页面
    private fun jumpToLoginPage() {
        AppLog.logInfoWithKey(TAG, "跳转登录注册页")
        AppUtil.startLoginActivity( this,null, true, 9)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        AppLog.logInfoWithKey(TAG, TAG + "onCreate:uib_demo_rongyao")
        AppLog.logFlow("开屏页 onCreate")
        BusinessHelper.messageBean = MessageParser.parse(intent)
        // Written only while the stored value is 0, so later launches don't overwrite the first
        // one.
        if (CacheData.appInstallTime == 0L) CacheData.appInstallTime = System.currentTimeMillis()
        // A true flag means the user already agreed; otherwise the dialog gates startLogin, and
        // declining closes the splash without starting up.
        if (AppPrefs.isShowStartAgreement) startLogin() else {
            LoginAgreementDialog().showLoginAgreementDialog(
                this,"同意并继续", "不使用并退出"
            ) { isAgree ->
                if (isAgree) {
                    AppPrefs.isShowStartAgreement = true
                    //登录操作
                    startLogin()
                } else {
                    finish()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Reapplied on each onStart, hiding the status and navigation bars; with IMMERSIVE_STICKY
        // a swipe shows them only briefly.
        val decorView: View = window.decorView
        //设置状态栏隐藏
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        AppLog.logFlow("开屏页 onStart")
    }

    //启动app
    private fun startLogin() {
        StartupManager.start(this, 0)
        if (!ServerConfig.isBaiduChannel()) {
            TrackAgent.init(ServerConfig.getReyunId(), "uib_demo_rongyao")
        }
        // When AppState.isAnimating is false, the splash closes right after StartupManager.start
        // without routing anywhere.
        if (!AppState.isAnimating) {
            AppLog.logFlow("开屏页 !Constants.answerFinish")
            finish()
            return
        }
        val offlineIntent = AppUtil.isFromOfflinePush(intent)
        val isFromNotify = AppUtil2.isFromNotify(intent)
        // A notification tap goes straight to home only when logged in, the intent's myselfId
        // equals the cached user id and the target is not "notify_tips_new"; a missing myselfId
        // defaults to 0 and matches only a cached id of 0. Any other case falls through to the
        // normal path.
        if (isFromNotify) {
            AppLog.logFlow("开屏页 isFromNotify")
            val loginState = UserPrefs.loginState
            if (loginState) {
                val myUserId = intent.getLongExtra("myselfId", 0)
                val toUserId = intent.getStringExtra("userId")
                val currentUserId = CacheData.mUserId
                AppLog.logFlow("开屏页 loginState：" + currentUserId + "_" + myUserId + "_" + toUserId)
                if (currentUserId == myUserId && toUserId != "notify_tips_new") {
                    AppLog.logFlow("开屏页 当前的用户id和通知栏用户id:" + currentUserId + " _" + toUserId)
                    AppUtil.startHomeActivity(this, intent)
                    return
                }
            }
        }
        AppLog.logFlow("开屏页 next")
        // Startup continues here, and the ad-or-login decision is made after it.
        StartupManager2.getInstance().startup("splash")
        initShowAdvPage()
    }

    /**
     * super is not called, so the back key only logs and the splash stays open.
     */
    override fun onBackPressed() {
        AppLog.logInfoWithKey(TAG, "退出应用")
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
