/*
 * A privacy settings screen in which each row shows an open or closed switch icon drawn from a
 * cached value in AppState or CacheData. Most rows send a click through updateState, which posts
 * every switch value to the server in one SayHelloInfo and changes only the value that was
 * clicked. Only after the server reports success is that value written back into AppState, and the
 * matching update method then redraws the icon and shows a toast. The recommend row and the Huawei
 * row work differently: they flip their state on the spot, without waiting for updateState.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.SayHelloInfo

import app.media.AppState
import app.media.AppUtil2
import app.media.ActivityStack
import app.media.AppLog

import eventmodel.CloseRecommendEvent

import app.chat3.ServerConfig
import app.chat3.HuaweiAuthHelper

import app.request.LoginCallbackAdapter

import org.greenrobot.eventbus.EventBus

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FFindPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil

/**
 * 隐私设置
 */
class ActivityPrivateSet : BaseActivity() {
    /**
     * Left empty. All setup in this screen runs from initView and initData.
     */
    override fun start() {
    }

    override fun attachLayoutRes(): Int {
        // Every view id looked up below with findViewById must exist in this layout, or the lookup
        // returns null and the non-null calls fail.
        return R.layout.fjsl_activity_private_set
    }

    /**
     *初始化设置
     */
    private fun initState() {
        // Each init step reads the current cached value, draws the icon for it and attaches its
        // click handler. A row that is hidden still gets its icon and handler.
        initHello()
        initAuth()
        initLocation()
        initRichCharLv()
        initRecommend()
        initExchangeContact()
        initHuaWeiAuthor()
        initSuperWomanSwitch()
    }

    /**
     * 初始化是否显示优质女神开关
     */
    private fun initSuperWomanSwitch() {
        // When mSex is 1 the row is hidden and has no handler. For any other value the icon is
        // drawn with flag 0, so no toast appears when the screen opens.
        if (CacheData.mSex == 1) {
            findViewById<LinearLayout>(id.superWomanLl).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(id.superWomanLl).visibility = View.VISIBLE
            updateSuperWomanSwitch(0)
            findViewById<LinearLayout>(id.superWomanLl).setOnClickListener {
                // Only when AppState.isWaiting is set does a click send the opposite of
                // newMessageCount (0 sends 1, anything else sends 0). All other fields are passed
                // at their current values, so only this switch changes.
                if (AppState.isWaiting) {
                    if (AppState.newMessageCount == 0) {
                        //打开
                        updateState(5, AppState.versionCode, AppState.screenWidth, AppState.fontSize, AppState.isAutoPlay, 1)
                    } else {
                        //关闭
                        updateState(5, AppState.versionCode, AppState.screenWidth, AppState.fontSize, AppState.isAutoPlay, 0)
                    }
                } else {
                    AppUtil.showToast("当前还不是优质女神哦")
                }
            }
        }
    }

    /**
     * 是否显示优质女神图标
     */
    fun updateSuperWomanSwitch(flag: Int) {
        // A flag of 1 means the call follows a successful server update, so a toast is shown. A
        // flag of 0 only redraws the icon. Note that a value of 0 draws the closed icon here.
        if (AppState.newMessageCount == 0) {
            if (flag == 1) {
                AppUtil.showToast("已显示优质图标")
            }
            findViewById<ImageView>(id.superWomanSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        } else {
            if (flag == 1) {
                AppUtil.showToast("已隐藏优质图标")
            }
            findViewById<ImageView>(id.superWomanSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        }
    }

    /**
     * 华为授权开关
     */
    private fun initHuaWeiAuthor() {
        // The row is set up only when the release config is active and mSex is 1. Otherwise it
        // keeps the visibility the layout gives it.
        if (ServerConfig.isRelease()) {
            if (CacheData.mSex == 1) {
                // This local copy, captured by the click lambda, holds the state across clicks.
                // Each click flips it between 0 and 1, sends it, and redraws the icon at once
                // without waiting for a result. CacheData.msgAuth itself is not written here.
                var authorState = CacheData.msgAuth
                findViewById<LinearLayout>(id.huaWeiAuthorLayout).visibility = View.VISIBLE
                updateSwitchUi(findViewById<ImageView>(id.huaWeiAuthorSwitch), authorState)
                findViewById<LinearLayout>(id.huaWeiAuthorLayout).setOnClickListener {
                    authorState = if (authorState == 0) 1 else 0
                    HuaweiAuthHelper.sendMsgAuth(authorState)
                    updateSwitchUi(findViewById<ImageView>(id.huaWeiAuthorSwitch), authorState)
                }
            }
        }
    }

    /**
     * A state of 1 draws the open icon. Any other value, including values other than 0, draws the
     * closed one.
     */
    private fun updateSwitchUi(img: ImageView, state: Int) {
        if (state == 1) {
            img.setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        } else {
            img.setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        }
    }


    /**
     *初始化交换联系方式
     */
    private fun initExchangeContact() {
        // The row is shown only when sortOrder is 1. For any other value it keeps the visibility
        // the layout gives it.
        if (AppState.sortOrder == 1) {
            findViewById<LinearLayout>(id.layoutExchangeContact).visibility = View.VISIBLE
            findViewById<LinearLayout>(id.layoutExchangeContact).setOnClickListener {
                AppUtil2.startActivityMaybeFinish(this, SetContactInformationActivity::class.java, false)
                // The analytics event name depends on mSex: 0 gets the Female event, and every
                // other value gets the Male one.
                if (CacheData.mSex == 0) {
                    AppUtil.trackEvent(this, "click_SetContactDetails_InMyPage_Female")
                } else {
                    AppUtil.trackEvent(this, "click_SetContactDetails_InMyPage_Male")
                }
            }
        }
    }

    /**
     *智能推荐设置
     */
    private fun initRecommend() {
        // This switch never goes through the server. The click flips CacheData.isCloseRecommend
        // first, then saves it and posts a CloseRecommendEvent, so both the save and any
        // subscribers see the new value.
        findViewById<LinearLayout>(id.recommendLayout).visibility = View.VISIBLE
        if (CacheData.isCloseRecommend) {
            findViewById<ImageView>(id.recommendSwitch).setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        } else {
            findViewById<ImageView>(id.recommendSwitch).setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        }

        findViewById<ImageView>(id.recommendSwitch).setOnClickListener {
            if (CacheData.isCloseRecommend) {
                CacheData.isCloseRecommend = false
                findViewById<ImageView>(id.recommendSwitch).setImageResource(R.mipmap.app_fjsl_icon_setting_open)
            } else {
                CacheData.isCloseRecommend = true
                findViewById<ImageView>(id.recommendSwitch).setImageResource(R.mipmap.app_fjsl_icon_setting_close)
            }
            DataUtil.setCloseRecommendState()
            EventBus.getDefault().post(CloseRecommendEvent())
        }
    }

    /**
     *魅力富豪等级设置
     */
    private fun initRichCharLv() {
        // An isAutoPlay value of 0 draws the closed icon, and any other value draws the open one.
        // updateRichCharLv keeps the same mapping.
        if (AppState.isAutoPlay == 0) {
            findViewById<ImageView>(id.wealthSwitch).setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        } else {
            findViewById<ImageView>(id.wealthSwitch).setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        }
        findViewById<LinearLayout>(id.layoutWealth).setOnClickListener {
            // Without isNightMode, the click only shows a toast naming the level required, taken
            // from AppState.pageType. The wording depends on whether mSex is 0.
            if (AppState.isNightMode) {
                if (AppState.isAutoPlay == 0) {
                    AppUtil.trackEvent(ActivityStack.getContext(), "click_TurnOffHideLevel_InSet")
                    // Type 4 carries the new value in the pureModel position. The other three
                    // values are resent unchanged.
                    updateState(4, AppState.versionCode, AppState.screenWidth, AppState.fontSize, 1)
                } else {
                    AppUtil.trackEvent(ActivityStack.getContext(), "click_TurnOnHideLevel_InSet")
                    updateState(4, AppState.versionCode, AppState.screenWidth, AppState.fontSize, 0)
                }
            } else {
                if (CacheData.mSex == 0) {
                    AppUtil.showToast("魅力等级达" + AppState.pageType + "级可使用")

                } else {
                    AppUtil.showToast("财富等级达" + AppState.pageType + "级可使用")
                }
            }
        }
    }

    /**
     * 自动打招呼授权开关设置
     */
    private fun initAuth() {
        if (CacheData.mSex == 1) {
            findViewById<LinearLayout>(id.layoutHelloAuth).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(id.layoutHelloAuth).visibility = View.GONE
        }
        // The mapping here is the reverse of the location row: a screenWidth of 0 draws the open
        // icon. updateAuth uses the same mapping.
        if (AppState.screenWidth == 0) {
            findViewById<ImageView>(id.helloAuthSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        } else {
            findViewById<ImageView>(id.helloAuthSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        }
        findViewById<ImageView>(id.helloAuthSwitch).setOnClickListener {
            if (AppState.screenWidth == 0) {
                AppUtil.trackEvent(ActivityStack.getContext(), "click_TurnOffAutomaticGreeting_InSet")
                // When the value is 0 the click sends auth=1, and otherwise it sends 0. The value
                // is passed in the third position of updateState.
                updateState(2, AppState.versionCode, 1, AppState.fontSize, AppState.isAutoPlay)
            } else {
                AppUtil.trackEvent(ActivityStack.getContext(), "click_TurnOnAutomaticGreeting_InSet")
                updateState(2, AppState.versionCode, 0, AppState.fontSize, AppState.isAutoPlay)
            }
        }
    }

    /**
     *自动打招呼开关设置
     */
    private fun initHello() {
        if (CacheData.mSex == 1) {
            findViewById<LinearLayout>(id.layout_say_hello).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(id.layout_say_hello).visibility = View.GONE
        }
        // A versionCode of 0 draws the open icon, matching updateHello. The click sends the
        // opposite value as the hello argument.
        if (AppState.versionCode == 0) {
            findViewById<ImageView>(id.settingOpenBg)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        } else {
            findViewById<ImageView>(id.settingOpenBg)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        }
        findViewById<ImageView>(id.settingOpenBg).setOnClickListener {
            if (AppState.versionCode == 0) {
                updateState(1, 1, AppState.screenWidth, AppState.fontSize, AppState.isAutoPlay)
            } else {
                updateState(1, 0, AppState.screenWidth, AppState.fontSize, AppState.isAutoPlay)
            }
        }
    }

    /**
     *定位开关设置
     */
    private fun initLocation() {
        // A fontSize of 0 draws the closed icon. Clicking when the value is 0 sends location=1,
        // and after success updateLocation shows the "hidden" toast.
        if (AppState.fontSize == 0) {
            findViewById<ImageView>(id.locationSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        } else {
            findViewById<ImageView>(id.locationSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        }
        findViewById<ImageView>(id.locationSwitch).setOnClickListener {
            if (AppState.fontSize == 0) {
                AppUtil.trackEvent(ActivityStack.getContext(), "click_TurnOnHideLocation_InSet")
                updateState(3, AppState.versionCode, AppState.screenWidth, 1, AppState.isAutoPlay)
            } else {
                AppUtil.trackEvent(ActivityStack.getContext(), "click_TurnOffHideLocation_InSet")
                updateState(3, AppState.versionCode, AppState.screenWidth, 0, AppState.isAutoPlay)
            }
        }

        //IP属地开关
        if (AppState.gender == 0) {
            // The IP row follows the same 0 = closed mapping as the location switch, but it reads
            // AppState.gender.
            findViewById<ImageView>(id.locationIpSwitch).setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        } else {
            findViewById<ImageView>(id.locationIpSwitch).setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        }
        findViewById<ImageView>(id.locationIpSwitch).setOnClickListener {
            if (AppState.gender == 0) {
                // The ip value is passed by name so that superWomanSwitch stays null. The other
                // four values are resent as they are.
                updateState(6, AppState.versionCode, AppState.screenWidth, AppState.fontSize, AppState.isAutoPlay, ip = 1)
            } else {
                updateState(6, AppState.versionCode, AppState.screenWidth, AppState.fontSize, AppState.isAutoPlay, ip = 0)
            }
        }
    }

    override fun initData() {
        // Sets the title bar text for this screen through the shared back-view helper.
        AppUtil.initBackView(this, "隐私设置", 0, true, null)
    }

    override fun initView() {
        // All rows are built here, from whatever state is cached when the view is created.
        initState()
    }

    /**
     * Every call sends the complete set of switch values, so callers pass the current AppState
     * value for each field they are not changing. The type argument picks which AppState field is
     * written on success. For example, clicking location while fontSize is 0 calls updateState(3,
     * …, 1, …). On success fontSize becomes 1, and updateLocation draws the open icon.
     */
    private fun updateState(
        type: Int,
        hello: Int,
        auth: Int,
        location: Int,
        pureModel: Int,
        superWomanSwitch: Int? = null,
        ip: Int = AppState.gender
    ) {
        // A new presenter is created for each request.
        val presenter = FFindPresenter()
        presenter.sayHello(
            SayHelloInfo(
                CacheData.mUserId,
                hello, auth, location,
                pureModel, null, superWomanSwitch, null, ip
            ), object : LoginCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, count: Int) {
                    super.onSuccess(data, msg, code, count)
                    // AppState changes only inside this success callback. Until the server
                    // answers, or if it fails, the icon keeps its old state.
                    when (type) {
                        1 -> {
                            //打招呼开关
                            AppState.versionCode = hello
                            updateHello()
                        }
                        2 -> {
                            //自动打招呼授权开关
                            AppState.screenWidth = auth
                            updateAuth()
                        }
                        3 -> {
                            //地理位置开关
                            AppState.fontSize = location
                            updateLocation()
                        }
                        4 -> {
                            //等级显示开关
                            AppState.isAutoPlay = pureModel
                            updateRichCharLv()
                        }
                        5 -> {
                            // The value is written only when superWomanSwitch is non-null. Type 5
                            // callers always pass 0 or 1.
                            superWomanSwitch?.run {
                                AppState.newMessageCount = superWomanSwitch
                                updateSuperWomanSwitch(1)
                            }
                        }
                        // For type 6 the server gets the ip argument. For every other type, ip
                        // defaults to the current gender value, so it is resent unchanged.
                        6 -> {
                            //ip
                            AppState.gender=ip
                            updateIpLocation()
                        }
                        else -> {

                        }

                    }

                }

                // A failure is only logged. There is no toast, and no state or icon changes.
                override fun onFail(msg: String?, code: Int, count: Int) {
                    super.onFail(msg, code, count)
                    AppLog.logInfo("更新失败")
                }


            })

    }

    /**
     * The lookups here use safe calls, so a missing view is skipped rather than throwing. A gender
     * of 0 means "shown" with the closed icon.
     */
    fun updateIpLocation() {
        if (AppState.gender == 0) {
            AppUtil.showToast("已显示ip")
            findViewById<ImageView>(id.locationIpSwitch)?.setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        } else {
            AppUtil.showToast("已隐藏ip")
            findViewById<ImageView>(id.locationIpSwitch)?.setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        }
    }


    /**
     * 是否开启自动打招呼授权
     */
    fun updateAuth() {
        // Called after a type 2 success. A screenWidth of 0 means authorization is on, so the open
        // icon is drawn.
        if (AppState.screenWidth == 0) {
            AppUtil.showToast("自动打招呼授权已开启")
            findViewById<ImageView>(id.helloAuthSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        } else {
            AppUtil.showToast("自动打招呼授权已关闭")
            findViewById<ImageView>(id.helloAuthSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        }
    }

    /**
     *是否显示等级
     */
    fun updateRichCharLv() {
        // Called after a type 4 success. An isAutoPlay of 0 means both levels are shown, with the
        // closed icon.
        if (AppState.isAutoPlay == 0) {
            AppUtil.showToast("已显示财富等级、魅力等级")
            findViewById<ImageView>(id.wealthSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        } else {
            AppUtil.showToast("已隐藏财富等级、魅力等级")
            findViewById<ImageView>(id.wealthSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        }
    }

    /**
     *是否显示自动打招呼消息
     */
    fun updateHello() {
        // Called after a type 1 success. A versionCode of 0 draws the open icon together with the
        // "hidden" toast.
        if (AppState.versionCode == 0) {
            AppUtil.showToast("已隐藏自动打招呼消息")
            findViewById<ImageView>(id.settingOpenBg)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        } else {
            AppUtil.showToast("已显示自动打招呼消息")
            findViewById<ImageView>(id.settingOpenBg)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        }
    }

    /**
     *是否隐藏位置
     */
    fun updateLocation() {
        // Called after a type 3 success. A fontSize of 0 means the location is shown, with the
        // closed icon.
        if (AppState.fontSize == 0) {
            AppUtil.showToast("已显示位置")
            findViewById<ImageView>(id.locationSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        } else {
            AppUtil.showToast("已隐藏位置")
            findViewById<ImageView>(id.locationSwitch)
                .setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        }
    }
}
