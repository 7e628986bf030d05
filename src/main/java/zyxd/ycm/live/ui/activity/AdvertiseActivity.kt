/*
 * Shows a splash advertisement screen with a four-second skip countdown, then opens the
 * verification page. A single Runnable on the shared main handler ticks once a second and updates
 * the skip label; reaching zero, tapping skip or tapping the background cancels it. The background
 * is clickable only when a jump URL is cached, and then it opens a web page with that URL plus a
 * flag saying whether the user is logged in. onCreate sets the layout, reads the data and starts
 * the timer before wiring the views.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fjshanlian.yikuo.R

import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.web.WebCacheConfig
import app.chat3.ServerConfig
import app.chat3.VerifyRouter
import app.ui2.SplashManager

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.MyBaseActivity2
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.ClickProxy
import zyxd.ycm.live.web.MyWebPage

class AdvertiseActivity : MyBaseActivity2() {


    /**
     * Built in initData from external storage and used here only in the log line of loadGlideBg.
     */
    private var advLocalPicUrl = ""
    private var advJumpUrl: String? = ""
    val TAG = "InitAdvActivity"

    @SuppressLint("CheckResult", "SetTextI18n", "LogNotTimber")
    private fun initData() {
        //获取闪屏广告储存的本地地址
        advLocalPicUrl = Environment.getExternalStorageDirectory().toString() + "/yidui_splash/advertise.jpg";
        //获取要跳转的H5活动的地址
        advJumpUrl = CacheData.advertiseJumpUrl

        initTaskRunnable()
        // The first tick runs one second after onCreate; after that the runnable reposts itself
        // every second.
        ActivityStack.mainHandler.postDelayed(taskRunnable, 1000)
    }

    /**
     * Set by initTaskRunnable during onCreate; removeTaskRunnable, onBackPressed and onDestroy all
     * rely on it already being set.
     */
    private lateinit var taskRunnable: Runnable


    private fun initTaskRunnable() {
        // Captured by the runnable, so the count persists across ticks.
        var nowCount = 4 // 倒计时
        taskRunnable = object : Runnable {
            override fun run() {
                // The decrement happens before the check, so ticks at 1, 2, 3 and 4 seconds show
                // 3, 2, 1 and 0.
                if (--nowCount in 0..4) {
                    findViewById<TextView>(id.splash_jump_time)?.text = "跳过" + (nowCount) + "s"
                }
                // On the tick that reaches zero, four seconds after the first post was scheduled,
                // the pending post is removed and the verification page is opened.
                if (nowCount == 0) {
                    AppLog.logInfoWithKey(TAG, "倒计时结束进入登录注册页---$nowCount")
                    removeTaskRunnable()
                    jumpToLoginPage()
                }
                ActivityStack.mainHandler.postDelayed(this, 1000)
            }
        }
    }

    private fun initView() {
        loadGlideBg() // 背景图的加载
        jumpNextClick() // 点击“跳过”事件
        jumpAdvertiseWebViewPage()// 点击背景事件，跳转H5活动页面

    }


    // 点击背景事件，跳转H5活动页面
    @SuppressLint("CheckResult")
    private fun jumpAdvertiseWebViewPage() {
        // A null, empty or whitespace-only URL leaves the background unclickable.
        if (advJumpUrl.isNullOrBlank()) {
            // 如果H5活动地址为空，设置背景点击为不可点击
            findViewById<ImageView>(id.splash_img_bg)?.isClickable = false
        } else {
            // 如果H5活动地址不为空，设置背景点击为可点击
            findViewById<ImageView>(id.splash_img_bg)?.isClickable = true
            // 设置背景点击事件
            findViewById<ImageView>(id.splash_img_bg)?.setOnClickListener(ClickProxy {
                AppLog.logInfoWithKey(TAG, "背景点击事件")
                AppUtil.trackEvent(this, "click_SplashScreen")
                // 点击闪屏页跳转广告页
                removeTaskRunnable()
                val mBundle = HashMap<String, Any?>()
                mBundle[WebCacheConfig.TITLE_KEY] = "活动"
                mBundle[WebCacheConfig.URL_KEY] = advJumpUrl
                // Tells the web page whether it should lead to Home or to Login afterwards, based
                // on CacheData.isLogin.
                if (CacheData.isLogin) {
                    mBundle["splashAdvertise"] = "Home"
                } else {
                    mBundle["splashAdvertise"] = "Login"
                }
                AppUtil2.startActivityWithExtras(this, MyWebPage::class.java, mBundle, true)
            })
        }
    }

    // 点击“跳过”事件
    private fun jumpNextClick() {
        // Skip cancels the countdown first so the timer cannot open the verification page a second
        // time.
        findViewById<LinearLayout>(id.splash_jump_time_ll)?.setOnClickListener(ClickProxy {
            AppLog.logInfoWithKey(TAG, "跳过点击事件")
            AppUtil.trackEvent(this, "click_SplashScreen_JumpBT")
            // 点击闪屏页显示的“跳至”
            removeTaskRunnable()
            jumpToLoginPage()
        })
    }

    /**
     * 跳转到登录注册页面
     */
    fun jumpToLoginPage() {
        AppLog.logInfoWithKey(TAG, "跳转登录注册页")
        VerifyRouter.openVerifyPage(this, 9, true)
    }

    private fun loadGlideBg() {
        AppLog.logInfoWithKey(TAG, "加载本地闪屏图片$advLocalPicUrl")
        SplashManager.getInstance().showSplash(this)

    }


    // 移除定时任务
    fun removeTaskRunnable() {
        AppLog.logInfoWithKey(TAG, "移除定时任务")
        ActivityStack.mainHandler.removeCallbacks(taskRunnable)
    }

    /**
     * super is not called, so back does not close this screen; it only stops the countdown,
     * leaving the user here until they tap skip or the background.
     */
    override fun onBackPressed() {
        AppLog.logInfoWithKey(TAG, "退出应用")
        removeTaskRunnable()
    }

    @SuppressLint("LogNotTimber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.logInfoWithKey(TAG, TAG + "onCreate:uib_fjsl_rongyao")
        AppUtil2.setFullScreenTransparent(this)
        setContentView(R.layout.fjsl_activity_splash_qixi)

        // This is the SplashManager from app.chat3, a different class from the app.ui2 one that
        // loadGlideBg uses.
        app.chat3.SplashManager.getInstance().checkAndLoad(this, null)
        // initData must run before initView so that advJumpUrl is set when
        // jumpAdvertiseWebViewPage decides whether the background is clickable.
        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any still-pending tick so the runnable does not run against a destroyed
        // activity.
        removeTaskRunnable()

        AppLog.logInfoWithKey(TAG, "onDestroy")
    }
}
