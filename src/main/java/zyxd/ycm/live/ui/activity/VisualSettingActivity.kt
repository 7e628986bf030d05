/*
 * Shows and edits the user's charge settings for video calls, text and picture messages, preferred
 * video and contact details. start asks FVisualPresenter for the config, and
 * getVisualConfigSuccess fills the option lists, the stored prices and the labels. Tapping a row
 * opens a CoinsView over the screen. On confirmation, notifyServiceRefreshData collects every
 * price, taking the other items from fields and labels, and posts them through
 * ApiRequests.setVideoConfig2. The label text "请先认证" is shared state: it marks an item as locked
 * and makes that item submit as 0.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.request.ApiRequests
import app.request.LoginCallbackAdapter

import app.media.AppLog
import app.media.AppUtil2

import app.chat3.ServerConfig

import app.callback.VisualSettingView

import app.util.ViewUtils


import callback.ResultCallback

import com.fjshanlian.yikuo.R as AppR
import com.jaltavel.baselibrary.bean.PriceData
import com.jaltavel.baselibrary.bean.VideoConfig
import com.jaltavel.baselibrary.bean.VideoConfigInfo
import com.jaltavel.baselibrary.callback.CallbackInt

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.FVisualPresenter
import zyxd.ycm.live.ui.view.CoinsView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.showToast
import zyxd.ycm.live.utils.FSettingUtil

/**
 * Implements VisualSettingView, so the presenter attached in initView can hand config data, errors
 * and loading state back to this activity.
 */
class VisualSettingActivity : BaseActivity(), VisualSettingView {

    /**
     * Video price in coins, taken from field f of the loaded config or from a confirmed pick. It
     * is passed to CoinsView as the current price and fills the video slot when another item is
     * saved.
     */
    private var setVideoPrice = 0
    /**
     * Text and picture price, taken from field e or from a confirmed pick. It is used the same way
     * as setVideoPrice.
     */
    private var setTxtPrice = 0
    /**
     * Preferred-video price, taken from field v or from a confirmed pick.
     */
    private var setPreferenceVideoPrice = 0
    /**
     * The option lists are cleared and refilled on every config load. While a list is empty, its
     * row ignores taps, except the preferred-video row, which opens anyway.
     */
    private val mVideoPrices = mutableListOf<PriceData>() // 视频价格
    private val mSoundPrices = mutableListOf<PriceData>()
    private val chatPrices = mutableListOf<PriceData>() // 聊天价格
    private val contactList = mutableListOf<PriceData>() // 联系方式价格
    private val preferenceVideoList = mutableListOf<PriceData>() // 优选视频 价格列表
    /**
     * Voice price from field a. It is never edited here but is resent unchanged in every
     * VideoConfig.
     */
    private var voicePrice = 0
    /**
     * Read by getMaxCoin. A value of 0 or less makes it fall back to CacheData.userCharmLevel.
     */
    private var charmLevel = 0 // 接口返回的魅力等级
    private var highGradeLev = 0 // 接口返回的优质等级

    /**
     * Created on first access, which is the attachView call in initView.
     */
    private val mPresenter: FVisualPresenter by lazy { FVisualPresenter() }
    override fun initData() {}

    /**
     * Attaches this view first, so that fetchVisualConfig results reach getVisualConfigSuccess.
     * Then it wires each row.
     */
    override fun initView() {
        mPresenter.attachView(this)
        initBackView()
        videoTipAndClick()//女生视频通话上提示
        videoPriceSetClick()//视频 价格设置
        textAndPictureSetClick()
        preferenceVideoSetClick()//优选视频 通话标签点击
        contactPriceSetClick()//联系方式标签点击
    }

    /**
     * 标题栏相关
     */
    private fun initBackView() {
        AppUtil.initBackView(this, "收费设置", 0, false, null)
    }

    /**
     * 女生视频通话提示
     */
    private fun videoTipAndClick() {
        val videoSetTips = findViewById<LinearLayout>(R.id.video_price_set_tip_ll)
        // Only mSex 0 shows the tip and its link. Any other value hides the tip.
        if (CacheData.mSex != 0) {
            videoSetTips.visibility = View.GONE
        } else {
            videoSetTips.visibility = View.VISIBLE
            val tvGoodWoman = findViewById<TextView>(R.id.video_set_good_woman)
            tvGoodWoman.setOnClickListener {
                AppUtil.jumpToMyWebViewNoScreenshots(this@VisualSettingActivity)
            }
        }

    }

    /**
     * 视频价格设置点击
     */
    private fun videoPriceSetClick() {
        val videoPriceSet = findViewById<LinearLayout>(R.id.video_price_set)
        // For mSex 1 with a locked label, the tap goes to verification and stops. Otherwise the
        // picker opens only once mVideoPrices has been loaded.
        videoPriceSet.setOnClickListener {
            if (CacheData.mSex == 1) {
                val videoPriceTv = findViewById<TextView>(R.id.tv_video_price)
                val videoPricePopText = videoPriceTv.text.trimEnd().toString()
                // The label set for unverified males doubles as the verification flag. Tapping the
                // row then opens VerifyCentreActivity instead of the price picker. trimEnd
                // removes trailing whitespace before the comparison.
                if (videoPricePopText == "请先认证") {
                    // 如果该文本为请先认证，点击后跳转到认证页面
                    AppUtil.trackEvent(this, "click_VideoAuthenticateFirst_ChargeSettingsPage_Male")
                    AppUtil2.startActivityMaybeFinish(
                        this,
                        VerifyCentreActivity::class.java,
                        false
                    )
                    return@setOnClickListener
                }
            }
            // Before the first config load this list is empty, so the tap does nothing.
            if (mVideoPrices.isNotEmpty()) {
                if (CacheData.mSex == 1) {
                    AppUtil.trackEvent(this, "click_VideoSet_ChargeSettingsPage_Male")
                }
                showPriDialog(
                    mVideoPrices,
                    findViewById<TextView>(R.id.tv_video_price),
                    VIDEO_TYPE
                )
            }
        }
    }

    //聊天
    /**
     * 文字和图片消息设置点击
     */
    private fun textAndPictureSetClick() {
        val textAndPictureSet = findViewById<LinearLayout>(R.id.lin_sfmsg)
        // Follows the same lock-then-picker order as the video row, using sfmessage_tv and
        // chatPrices.
        textAndPictureSet.setOnClickListener {
            if (CacheData.mSex == 1) {
                val textAndPicturePopTv = findViewById<TextView>(R.id.sfmessage_tv)
                val textAndPicturePopText = textAndPicturePopTv.text.trimEnd().toString()
                if (textAndPicturePopText == "请先认证") {
                    // 如果该文本为请先认证，点击后跳转到认证页面
                    AppUtil.trackEvent(
                        this,
                        "click_MsgAuthenticateFirst_ChargeSettingsPage_Male"
                    )
                    AppUtil2.startActivityMaybeFinish(
                        this,
                        VerifyCentreActivity::class.java,
                        false
                    )
                    return@setOnClickListener
                }
            }
            if (chatPrices.isNotEmpty()) {
                if (CacheData.mSex == 1) {
                    AppUtil.trackEvent(this, "click_MsgSet_ChargeSettingsPage_Male")
                }
                showPriDialog(
                    chatPrices,
                    findViewById<TextView>(R.id.sfmessage_tv),
                    TXT_TYPE_PRICE
                )
            }
        }
    }

    /**
     * 优选视频设置点击
     */
    private fun preferenceVideoSetClick() {
        // switchGone receives mSex == 1 as its flag. The ?. calls skip both steps when the layout
        // has no such view.
        val preferenceVideoSetLayout = findViewById<ConstraintLayout>(R.id.preferenceVideoSetLayout)
        preferenceVideoSetLayout?.let {
            ViewUtils.switchGone(
                preferenceVideoSetLayout,
                CacheData.mSex == 1
            )
        }
        // Unlike the other rows, this one has no lock check and no empty-list check, so the picker
        // opens even when preferenceVideoList is empty.
        preferenceVideoSetLayout?.setOnClickListener {
            showPriDialog(
                preferenceVideoList,
                findViewById<TextView>(R.id.preferenceVideoPriceTv),
                PREFERENCE_VIDEO_TYPE
            )
        }
    }

    /**
     * 联系方式标签点击
     */
    private fun contactPriceSetClick() {
        // A true result from ServerConfig.isAlwaysEnabled() hides the whole contact section.
        if (ServerConfig.isAlwaysEnabled()) {
            findViewById<LinearLayout>(R.id.settingConnectLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.settingConnectLayout).visibility = View.VISIBLE
        }
        val contactPriceSelector = findViewById<LinearLayout>(R.id.contact_price_set)
        contactPriceSelector.setOnClickListener {
            // The picker needs loaded options and a non-empty CacheData.setPhoneNumber. The
            // tracking event below still fires when the list is empty, but not after the early
            // return for a missing number.
            if (contactList.isNotEmpty()) {
                if (TextUtils.isEmpty(CacheData.setPhoneNumber)) {
                    showToast(this, "请先设置联系方式")
                    return@setOnClickListener
                }
                showPriDialog(
                    contactList,
                    findViewById<TextView>(R.id.tv_contact_price),
                    CONNECT_VIDEO_TYPE
                )
            }
            //联系方式价格
            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(
                    this,
                    "click_ContactDetailsChargeSetting_InChargeSetting_Female"
                )
            } else {
                AppUtil.trackEvent(
                    this,
                    "click_ContactDetailsChargeSetting_InChargeSetting_Male"
                )
            }
        }
    }

    /**
     * 按魅力等级取可设置的最高金币
     */
    private fun getMaxCoin(list: List<PriceData>): Int {
        // A server level of 0 or less counts as missing, so the cached level is used instead.
        var charmLevel = this.charmLevel
        if (charmLevel <= 0) {
            charmLevel = CacheData.userCharmLevel
        }
        AppLog.logInfo("最终魅力等级值-$charmLevel-缓存魅力等级-${CacheData.userCharmLevel}-接口魅力等级-${this.charmLevel}")
        val size = list.size
        var maxCoin = 0
        var index = 0
        // The walk stops at the first entry whose b exceeds the level, so it expects the list to
        // be sorted by b. Example: for entries (a=10,b=0), (a=20,b=2), (a=30,b=5) and level 3, the
        // result is 20. An empty list, or a first entry above the level, gives 0.
        while (index < size && list[index].b <= charmLevel) {
            maxCoin = list[index].a
            index++
        }
        return maxCoin
    }

    /**
     * 按优质等级取视频可设置的最高金币
     */
    private fun getVideoMaxCoin(list: List<PriceData>): Int {
        val highGradeLev = this.highGradeLev
        AppLog.logInfo("最终优质等级值-$highGradeLev")
        val size = list.size
        var maxCoin = 0
        var index = 0
        // Same walk as getMaxCoin, but keyed on c against highGradeLev and with no cache fallback.
        // Example: for entries with c=0,1,3 and highGradeLev 2, the result is the a of the second
        // entry.
        while (index < size && list[index].c <= highGradeLev) {
            AppLog.logInfo("最终最高视频价格--价格对应优质等级= ${list[index].c}--对应金币= ${list[index].a}")
            maxCoin = list[index].a
            index++
        }
        return maxCoin
    }

    /**
     * 展示相应的价格对话框
     */
    private fun showPriDialog(list: List<PriceData>, view: TextView?, type: Int) {
        // The contact price has no field, so it is parsed from its label after trimming. Example:
        // " 50 " gives 50, and non-numeric text gives 0.
        val realPrice = when (type) {
            VIDEO_TYPE -> setVideoPrice
            PREFERENCE_VIDEO_TYPE -> setPreferenceVideoPrice
            CONNECT_VIDEO_TYPE -> view?.text.toString().trim().toIntOrNull() ?: 0
            else -> setTxtPrice
        }
        AppLog.logInfo("当前用户价格---$realPrice")
        // The view is added full screen at the end of this method, since -1 in both LayoutParams
        // dimensions means MATCH_PARENT.
        val costView = CoinsView(this, list, realPrice)
        costView.setCallback { coin, sexOrGrade, message ->
            AppLog.logInfo("选择回调-选中金币-$coin" + "_选中的价格描述= $message")
            // Only a value of 4 submits. Any other value just closes the picker. The removal below
            // runs immediately, before the server replies.
            if (sexOrGrade == 4) {
                // 通知后台修改价格
                notifyServiceRefreshData(type, coin) {
                    AppLog.logInfo("设置价格：$coin")
                    // The contact label keeps the bare number, because showPriDialog and
                    // notifyServiceRefreshData parse it back as an Int. The other labels show the
                    // picker's message text.
                    view?.text = if (type == CONNECT_VIDEO_TYPE) coin.toString() else message
                    when (type) {
                        VIDEO_TYPE -> setVideoPrice = coin
                        PREFERENCE_VIDEO_TYPE -> setPreferenceVideoPrice = coin
                        // The contact price lives only in its label, so there is no field to
                        // update.
                        CONNECT_VIDEO_TYPE -> {}
                        else -> setTxtPrice = coin
                    }
                }
            }
            AppLog.logInfo("设置价格：执行价格框移除")
            AppUtil2.removeViewSafely(this@VisualSettingActivity, costView, null)
        }
        // 弹出金币选择框
        addContentView(costView, RelativeLayout.LayoutParams(-1, -1))
    }

    /**
     * 告知服务器设置的价格
     */
    private fun notifyServiceRefreshData(type: Int, slot: Int, msgBack: CallbackInt?) {
        AppLog.logInfo("设置价格：价格提交接口")
        // The request carries every price at once. slot fills the chosen item, and each other item
        // comes from its field, or is 0 if its label reads "请先认证". The contact price is read back
        // from its label.
        var videoPrice = 0//视频
        var videoMsgPrice = 0//图文视频
        var preferenceVideoPrice = 0//优选视频
        var phonePrice = 0//联系方式

        when (type) {
            VIDEO_TYPE -> {//视频
                // The video label itself is not checked here, because the picker cannot open while
                // it is locked.
                videoPrice = slot
                val msgPricePopTv = findViewById<TextView>(R.id.sfmessage_tv)
                videoMsgPrice =
                    if (msgPricePopTv?.text?.trimEnd().toString() == "请先认证") {
                        0
                    } else {
                        setTxtPrice
                    }
                val videoContactPriceTv = findViewById<TextView>(R.id.tv_contact_price)
                // This label holds a bare number, written by getVisualConfigSuccess or by the
                // contact picker.
                phonePrice = videoContactPriceTv?.text.toString().toInt()
                // Example: a verified user picks 30 for video, with setTxtPrice 10, contact label
                // "5" and setPreferenceVideoPrice 20. The request carries 30, 10, 5 and 20.
                preferenceVideoPrice =
                    if (findViewById<TextView>(R.id.preferenceVideoPriceTv)?.text?.trimEnd()
                            .toString() == "请先认证"
                    ) {
                        0
                    } else {
                        setPreferenceVideoPrice
                    }
            }
            TXT_TYPE_PRICE -> {//图文视频
                videoMsgPrice = slot
                videoPrice =
                    if (findViewById<TextView>(R.id.tv_video_price)?.text?.trimEnd()
                            .toString() == "请先认证"
                    ) {
                        0
                    } else {
                        setVideoPrice
                    }
                phonePrice =
                    findViewById<TextView>(R.id.tv_contact_price)?.text.toString().toInt()
                preferenceVideoPrice =
                    if (findViewById<TextView>(R.id.preferenceVideoPriceTv)?.text?.trimEnd()
                            .toString() == "请先认证"
                    ) {
                        0
                    } else {
                        setPreferenceVideoPrice
                    }
            }
            CONNECT_VIDEO_TYPE -> {//联系方式价格
                // For a contact pick, all three other items are checked for the lock label.
                phonePrice = slot
                videoMsgPrice =
                    if (findViewById<TextView>(R.id.sfmessage_tv)?.text?.trimEnd()
                            .toString() == "请先认证"
                    ) {
                        0
                    } else {
                        setTxtPrice
                    }
                videoPrice =
                    if (findViewById<TextView>(R.id.tv_video_price)?.text?.trimEnd()
                            .toString() == "请先认证"
                    ) {
                        0
                    } else {
                        setVideoPrice
                    }
                preferenceVideoPrice =
                    if (findViewById<TextView>(R.id.preferenceVideoPriceTv)?.text?.trimEnd()
                            .toString() == "请先认证"
                    ) {
                        0
                    } else {
                        setPreferenceVideoPrice
                    }
            }

            PREFERENCE_VIDEO_TYPE -> {
                // For a preferred-video pick, the contact price is still parsed from its label
                // without a lock check.
                preferenceVideoPrice = slot
                videoPrice =
                    if (findViewById<TextView>(R.id.tv_video_price)?.text?.trimEnd()
                            .toString() == "请先认证"
                    ) {
                        0
                    } else {
                        setVideoPrice
                    }
                videoMsgPrice =
                    if (findViewById<TextView>(R.id.sfmessage_tv)?.text?.trimEnd()
                            .toString() == "请先认证"
                    ) {
                        0
                    } else {
                        setTxtPrice
                    }
                phonePrice =
                    findViewById<TextView>(R.id.tv_contact_price)?.text.toString().toInt()
            }
        }
        // 走接口更新价格
        ApiRequests.setVideoConfig2(
            this, VideoConfig(
                CacheData.mUserId,
                1,
                1,
                voicePrice,
                videoPrice,
                videoMsgPrice,
                phonePrice,
                preferenceVideoPrice
            ),
            object : LoginCallbackAdapter() {
                // Only success is handled. It refetches the config and then runs msgBack with 1,
                // which updates the tapped label and field in showPriDialog. On any other result
                // the screen keeps its old values.
                override fun onSuccess(result: Any?, message: String, flag: Int, code: Int) {
                    AppLog.logInfo("设置价格：回调成功= $message")
                    mPresenter.fetchVisualConfig(User(CacheData.mUserId)) // 刷新界面
                    msgBack?.onBack(1)
                }
            }
        )
    }

    /**
     * Loads the config. The same fetch runs again after each successful save.
     */
    override fun start() {
        mPresenter.fetchVisualConfig(User(CacheData.mUserId))
    }

    /**
     * 是否为未认证男
     */
    private fun isNoVerifyMan(isAuth: Boolean): Boolean {
        // Returns true only when mSex is 1 and isAuth is true.
        return CacheData.mSex == 1 && isAuth
    }

    /**
     * 根据 flag 弹出相应的提示框
     */
    private fun priceViewSure(flag: Int, msgBack: ResultCallback) {
        // Flags 0 and 2 show the level tip. Any other flag shows the video tip, which also opens
        // the web view after closing. Both paths pass 1 to msgBack.
        if (flag == 0 || flag == 2) {
            DialogHelper().showVisualLevelTip(this) {
                AppLog.logInfo("设置价格-其他-提示框消失后")
                msgBack.onResult(1)
                AppUtil.trackEvent(this, "click_GotItBT_InChargeSettingsPage")
            }

        } else {
            DialogHelper().showVideoLevelTip(this) {
                AppLog.logInfo("设置价格-视频价格-提示框消失后")
                msgBack.onResult(1)
                AppUtil.trackEvent(this, "click_BecameGoddess_InPriceSettingPage_Female")
                AppUtil.jumpToMyWebViewNoScreenshots(this)
            }
        }
    }

    /**
     * Error handling is left entirely to FSettingUtil.dealWithError, which receives the code, flag
     * and message.
     */
    override fun showError(errorCode: Int, flag: Int, msg: String) {
        FSettingUtil.dealWithError(errorCode, flag, this, msg)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun attachLayoutRes() = AppR.layout.fjsl_activity_visual_setting

    /**
     * Field map: a is voice, b is contact price, c is the video list, d the sound list, h the chat
     * list, k the contact list, u the optional preferred list, g the charm level and m the high
     * grade.
     */
    override fun getVisualConfigSuccess(videoConfigInfo: VideoConfigInfo) {
        AppLog.logInfo("videoConfigInfo-$videoConfigInfo")
        voicePrice = videoConfigInfo.a
        // The contact label is set on every load, whether or not the user is verified.
        findViewById<TextView>(R.id.tv_contact_price)?.text =
            videoConfigInfo.b.toString()
        mVideoPrices.clear()
        mVideoPrices.addAll(videoConfigInfo.c)
        mSoundPrices.clear()
        mSoundPrices.addAll(videoConfigInfo.d)
        chatPrices.clear()
        chatPrices.addAll(videoConfigInfo.h)
        contactList.clear()
        contactList.addAll(videoConfigInfo.k)
        preferenceVideoList.clear()
        // When u is null, preferenceVideoList stays empty after the clear.
        videoConfigInfo.u?.let { it ->
            preferenceVideoList.addAll(it)
        }
        charmLevel = videoConfigInfo.g.toInt()
        highGradeLev = videoConfigInfo.m.toInt()
        // In the locked branch, fields e, f and v are not read, so the stored prices keep their
        // earlier values (0 on the first load). The preferred-video label and its count are not
        // touched.
        if (CacheData.mSex == 1 && !videoConfigInfo.p) { // 未认证男生处理成未认证状态
            findViewById<TextView>(R.id.sfmessage_tv)?.text = "请先认证"
            findViewById<TextView>(R.id.tv_video_price)?.text = "请先认证"
            findViewById<TextView>(R.id.txt_price_tip)?.visibility = View.GONE
            findViewById<TextView>(R.id.video_price_tip)?.visibility = View.GONE
            findViewById<TextView>(R.id.msg_set_times)?.visibility = View.GONE
            findViewById<TextView>(R.id.video_set_times)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.sfmessage_tv)?.text = videoConfigInfo.r
            findViewById<TextView>(R.id.tv_video_price)?.text = videoConfigInfo.s
            findViewById<TextView>(R.id.preferenceVideoPriceTv)?.text =
                videoConfigInfo.t
            setTxtPrice = videoConfigInfo.e
            setVideoPrice = videoConfigInfo.f
            setPreferenceVideoPrice = videoConfigInfo.v
            findViewById<TextView>(R.id.msg_set_times)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.video_set_times)?.visibility = View.VISIBLE
            // The counts i, j and w are formatted into price_set_times as strings.
            findViewById<TextView>(R.id.msg_set_times)?.text =
                getString(AppR.string.price_set_times, videoConfigInfo.i.toString())
            findViewById<TextView>(R.id.video_set_times)?.text =
                getString(AppR.string.price_set_times, videoConfigInfo.j.toString())
            findViewById<TextView>(R.id.preferenceVideoSetTimes)?.text =
                getString(AppR.string.price_set_times, videoConfigInfo.w.toString())
        }
    }
}

/**
 * 图文聊天价格 类型
 */
private const val TXT_TYPE_PRICE = 0

/**
 * 视频通话类型
 */
private const val VIDEO_TYPE = 1

/**
 * 联系方式类型
 */
private const val CONNECT_VIDEO_TYPE = 2

/**
 * 优选视频类型
 */
private const val PREFERENCE_VIDEO_TYPE = 3
