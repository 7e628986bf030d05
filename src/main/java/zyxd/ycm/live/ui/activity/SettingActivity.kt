/*
 * Builds the settings screen: initView wires click listeners that open account, privacy, help,
 * beauty, price, verification, notification and youth-mode pages, then asks the server about a
 * newer version. The version result is stored in mInfo, and the about-app click reads it later.
 * initView resets mInfo to null first, so until checkVersion succeeds that click sends an empty
 * map. Logout goes through a retention dialog and then hands off to ImLogoutHelper. updateState
 * sends one combined state request and writes a single AppState field when it succeeds.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.SPUtils
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.VersionCheck
import com.jaltavel.baselibrary.bean.VersionInfo

import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.DeviceInfo

import eventmodel.LogoutEvent
import callback.ResultCallback

import app.util.None
import app.util.Some

import permission.PermissionUtils

import app.chat3.ImLogoutHelper
import app.chat3.ServerConfig
import app.chat3.ServerInfoHolder

import app.request.LoginCallbackAdapter

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.FFindPresenter
import zyxd.ycm.live.page.FNotifyMsgPage
import zyxd.ycm.live.page.FYoungModelPage
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT

class SettingActivity : BaseActivity() {
    //版本更新获取到的对象
    private var mInfo: VersionInfo? = null
    private val TAG = "SettingActivity"
    /**
     * Assigned in the init block; checkUpdate uses it, while updateState builds its own
     * FFindPresenter.
     */
    private val findPresenter: FFindPresenter
    private fun checkUpdate() {
        val versionName: String = DeviceInfo.getVersionName(this)
        // Sends the installed version name with fixed channel, package and SDK strings plus the
        // device model and OS release; the answer comes back through the callback, which fills
        // mInfo.
        findPresenter.checkVersion(this,
                VersionCheck("uib_demo_rongyao", versionName, CacheData.mUserId, "com.example.chatapp", Build.MODEL, Build.VERSION.RELEASE, "3.7.0")
                ,object : LoginCallbackAdapter() {


                    override fun onFail(result: String?, requestCode: Int, stateCode: Int) {
                        super.onFail(result, requestCode, stateCode)
                        AppLog.logInfoWithKey(TAG, "checkVersion fail:$result")
                    }

                    override fun onSuccess(msg: Any?, result: String?, requestCode: Int, stateCode: Int) {
                        super.onSuccess(msg, result, requestCode, stateCode)
                        // The success payload must be a VersionInfo; mInfo is set before the badge
                        // check so the about-app click gets details even when no update is
                        // flagged.
                        val versionInfo = msg as VersionInfo
                        mInfo = versionInfo
                        AppLog.logInfoWithKey(TAG, "版本更新--设置页= $msg")
                        // A versionCode of 0 leaves the badge hidden, while any other value such
                        // as 42 shows aboutUsToast; nothing here hides it again.
                        if (versionInfo.versionCode != 0) {
                            findViewById<View>(R.id.aboutUsToast).visibility = View.VISIBLE
                        }
                    }
                })
    }

    private fun initAccountView() {
        // On the Huawei basic channel the binding row is hidden and the reset button shown only
        // while CacheData.isCheckServer is true; otherwise the layout's own visibility stays.
        // Other channels show binding and hide reset.
        if (ServerConfig.isHuaweiChannelBasic()) {
            if (CacheData.isCheckServer) {
                findViewById<RelativeLayout>(R.id.bind_phone_ll).visibility = View.GONE
                val llReset = findViewById<LinearLayout>(R.id.btn_reset)
                llReset.visibility = View.VISIBLE
                llReset.setOnClickListener{
                    // The URL comes from the server info singleton; a null or empty value makes
                    // the click do nothing.
                    val resetUrl = ServerInfoHolder.getInstance()?.webUrl
                    AppLog.logPrint("注销url = $resetUrl")
                    if (!TextUtils.isEmpty(resetUrl)) AppUtil.jumpToMyWebPage(this, resetUrl, "注销", false)
                }
            }
        } else {
            findViewById<RelativeLayout>(R.id.bind_phone_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btn_reset).visibility = View.GONE
        }
    }

    private fun initBackView() {
        AppUtil.initBackView(this, "设置", 0, true, null)
    }

    private fun initClickListener() {
        findViewById<LinearLayout>(R.id.CommonUse).setOnClickListener{
            startActivity(Intent(this, FateAngelSetActivity::class.java))
        }
        //退出登录
        findViewById<RelativeLayout>(R.id.btn_login_out).setOnClickListener {
            // Inside the dialog's result callback a LogoutEvent is posted only when a video match
            // is active, while logout and clearing the matching flag happen in every case.
            DialogHelper().loginOutRetentionDialog(this, ResultCallback {
                if(VideoDatingActivity.isMatchActive()){
                    EventBus.getDefault().post(LogoutEvent())
                    Some(Unit)
                } else {
                    None
                }
                AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊")
                ImLogoutHelper.logoutAndRelogin(this, 1)
                VideoDatingActivity.setIsMatching(false)
            })

        }

        //关于APP
        findViewById<RelativeLayout>(R.id.layout_about_app).setOnClickListener{
            // With no version result the map stays empty, so ActivityAboutApp gets no update
            // extras.
            val map = HashMap<String, Any?>()
            if (mInfo != null) {
                map["code"] = mInfo!!.versionCode
                map["desc"] = mInfo!!.versionName
                map["url"] = mInfo!!.downloadUrl
                map["title"] = mInfo!!.updateContent
            }
            AppUtil2.startActivityWithExtras2(this, ActivityAboutApp::class.java, map, false)
        }
        //帮助和反馈
        findViewById<FrameLayout>(R.id.layout_help_and_feedback).setOnClickListener{
            MFGT.gotoHelpActivity(this)
        }
        //黑名单
        findViewById<RelativeLayout>(R.id.layout_black_list).setOnClickListener{
            MFGT.gotoActivityRelation(this, 4)
        }
        //账号管理
        findViewById<RelativeLayout>(R.id.bind_phone_ll).setOnClickListener{
            AppUtil2.startActivityMaybeFinish(this, ActivityAccountManager::class.java, false)
        }
        //清除缓存
        findViewById<RelativeLayout>(R.id.layout_cache).setOnClickListener{
            // Opens the system app-details screen for this package, where the user can clear the
            // cache.
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }

        //价格设置
        findViewById<FrameLayout>(R.id.layout_price_set).setOnClickListener {
            MFGT.gotoVisualSettingActivity(this)
            // The price page opens for every sex value; only mSex 1 also records a tracking event.
            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this@SettingActivity, "click_ChargeSetting_InMyPage_Male")
            }
        }
        //美颜设置
        findViewById<FrameLayout>(R.id.layout_beauty_set).setOnClickListener {
            openBeautySetting()

        }
        //真人认证
        findViewById<FrameLayout>(R.id.layout_verify).setOnClickListener{
            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this@SettingActivity, "click_Certification_InMyPage")
            }
            // The verification page is started by a class name string, so renaming that activity
            // is not caught at compile time.
            AppUtil2.startWithFullName(this, null, "VerifyCentreActivity")

        }
    }

    private fun initRest() {
    }

    private fun initState(){
        initHello()
        initAuth()
        initLocation()
    }

    /**
     * Wires the private settings row and two policy web pages whose URLs come from CacheData.
     */
    private fun initHello() {
        findViewById<FrameLayout>(R.id.layout_private).setOnClickListener {
            startActivity(Intent(this, ActivityPrivateSet::class.java))
        }
        findViewById<FrameLayout>(R.id.infoSharingOfProctolLayout).setOnClickListener {
            AppUtil.jumpToMyWebPage(this, CacheData.infoSharingOfProctolUrl, "个人信息第三方共享清单", false)
        }
        findViewById<FrameLayout>(R.id.personalInfoOfProctolLayout).setOnClickListener {
            AppUtil.jumpToMyWebPage(this, CacheData.personalInfoOfProctolUrl, "个人信息收集与使用清单", false)
        }
    }

    private fun updateHello() {
    }

    private fun initNotifyMsg() {
        findViewById<LinearLayout>(R.id.notifyMsgLayout).setOnClickListener{
            val intent = Intent(this,FNotifyMsgPage::class.java)
            startActivity(intent)
        }
    }

    private fun initYoungModel(){
        findViewById<LinearLayout>(R.id.youngModelLayout).setOnClickListener{
            val intent = Intent(this,FYoungModelPage::class.java)
            startActivity(intent)
        }
    }


    private fun initAuth() {
    }

    private fun updateAuth() {
    }

    private fun initLocation() {
    }

    private fun updateLocation() {
    }


    /**
     * All four values go to the server in one request. On success only the AppState field chosen
     * by type changes: 1 stores hello in versionCode, 2 stores auth in screenWidth, 3 stores
     * location in fontSize. Any other type, or a failure, changes nothing locally.
     */
    private fun updateState(type: Int, hello: Int, auth: Int, location: Int, extra: Int) {
        FFindPresenter().sayHello(SayHelloInfo(CacheData.mUserId, hello, auth, location, extra, null, null, null, null), object : LoginCallbackAdapter(){
            override fun onFail(result: String?, requestCode: Int, stateCode: Int) {
                super.onFail(result, requestCode, stateCode)
                AppLog.logInfoWithKey(TAG, "更新失败")

            }
            override fun onSuccess(msg: Any?, result: String?, requestCode: Int, stateCode: Int) {
                super.onSuccess(msg, result, requestCode, stateCode)
                when(type){
                    1 ->{
                        AppState.versionCode = hello
                        updateHello()
                    }
                    2 ->{
                        AppState.screenWidth = auth
                        updateAuth()
                    }
                    3 ->{
                        AppState.fontSize = location
                        updateLocation()
                    }
                }
            }
        })
    }


    @SuppressLint("CheckResult")
    private fun openBeautySetting() {
        val sharedPreferences = getSharedPreferences("kotlin_demo_file", MODE_PRIVATE)
        val isWindow = sharedPreferences.getBoolean("iswindow", false)
        // While AppState.isOffline is true, this shows the toast and returns before the camera
        // permission is requested.
        if (AppState.isOffline) {
            AppUtil.showToast("正在通话中，请稍后重试")
            return
        }
        // The block passed to PermissionUtils.request picks the page by sex: mSex 0 opens
        // ActivityBeautyByte, any other value opens ActivityBeautyMan.
        PermissionUtils.request(this, {
            if (CacheData.mSex == 0) {
                AppUtil2.startActivityMaybeFinish(this, ActivityBeautyByte::class.java, false)
            } else {
                AppUtil2.startActivityMaybeFinish(this, ActivityBeautyMan::class.java, false)
            }
        }, "android.permission.CAMERA")

    }

    override fun start() {
        val user = User(CacheData.mUserId)
               }

    override fun attachLayoutRes(): Int {
        // The layout comes from another module's R class while views are looked up with
        // zyxd.ycm.live.R IDs; each looked-up view must exist in this layout, or findViewById
        // returns null and the non-null Kotlin call throws.
        return com.fjshanlian.yikuo.R.layout.fjsl_activity_setting
    }

    override fun initView() {
        // Reset before checkUpdate so the about page only ever sees a result from this run; the
        // version label below shows the installed name while checkUpdate looks for a newer one.
        mInfo = null
        initAccountView()
        initBackView()
        initRest()
        initClickListener()
        // Read only for logging, with CN as the default when nothing is stored.
        val language_status = SPUtils.getInstance().getString("sp_country", "CN")
        AppLog.logInfoWithKey(TAG, "ActivityLifecycle——languageStatus = $language_status")
        findViewById<TextView>(R.id.aboutUsVersion).text = "当前版本:" + DeviceInfo.getVersionName(this)
        checkUpdate()
        initState()
        initNotifyMsg()
        initYoungModel()
    }

    override fun initData() {
    }

    init {
        // Runs during construction, before onCreate, so findPresenter is ready when initView calls
        // checkUpdate.
        findPresenter = FFindPresenter()
    }
}
