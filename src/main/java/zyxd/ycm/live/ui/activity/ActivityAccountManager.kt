/*
 * Account management screen: shows whether a phone is bound, taps through to the bind or change
 * page, and can offer a back-bar right action that opens the account-closing web page. start
 * fetches settings through FSetPresenter, and each onResume calls getHtmlUrl to store the
 * closing-page URL and rebuild the global service URL. getSettingInfoSuccess caches the result in
 * mSettingInfo, which lets the AccountUpdateEvent subscriber redraw the row without another
 * request.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.TextView
import app.callback.SetView
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.media.AppLog
import app.media.AppUtil2
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HtmlInfo
import com.jaltavel.baselibrary.bean.SettingInfo
import org.greenrobot.eventbus.Subscribe
import eventmodel.AccountUpdateEvent
import event.BackClickEvent
import org.greenrobot.eventbus.ThreadMode
import app.chat3.ServerConfig
import app.chat3.VerifyRouter
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.FSetPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FSettingUtil

/**
 * 账户管理
 */
class ActivityAccountManager : BaseActivity(), SetView {

    private val TAG = "AccountManagerActivity账户管理--"

    private val mPresenter by lazy {
        FSetPresenter()
    }

    /** 注销页面链接*/
    private var resetAccountUrl = ""

    private var mSettingInfo: SettingInfo? = null

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_account_manager
    }

    override fun initData() {
    }

    override fun start() {
        mPresenter.fetchSettingInfo(User(CacheData.mUserId))
    }


    private fun initRest() {
        // The right text "注销" is passed when the Huawei basic channel and CacheData.isCheckServer
        // both hold, or when privacy is accepted; in all other cases an empty string is passed.
        if (ServerConfig.isHuaweiChannelBasic() && CacheData.isCheckServer) {
            initBackView("注销")
            return
        }

        if (ServerConfig.isPrivacyAccepted()) {
            initBackView("注销")
            return
        }
        initBackView("")
    }



    private fun initBackView(rightText: String) {
        AppUtil.initBackView(this, "账户管理", 0, true, rightText) {
            if (it == BackClickEvent.TOP_VIEW_RIGHT_ICON) {
                AppLog.logInfoWithKey(TAG, "账户管理页点击$resetAccountUrl")
                // Until requestHtmlInfo succeeds, resetAccountUrl keeps its initial empty value,
                // so a right-icon tap only logs and opens nothing.
                if (!TextUtils.isEmpty(resetAccountUrl))
                    AppUtil.jumpToMyWebPage(this, resetAccountUrl, "注销", false)
            } else {
                finish()
            }
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        initRest()
    }



    /**
     * 跳转绑定手机号页面
     */
    private fun jumpToBindPhonePage() {
        AppLog.logInfoWithKey(TAG, "跳转绑定手机页面")
        VerifyRouter.openVerifyPageWithExtra(
            this@ActivityAccountManager, 1, true, false,
            "AccountManagerActivity"
        )
    }

    /**
     * 跳转更换手机号页面
     */
    private fun jumpToChangePhonePage() {
        AppLog.logInfoWithKey(TAG, "跳转更换手机号页面")
        AppUtil2.startActivityMaybeFinish(this, ActivityAccountChange::class.java, false)
    }

    /**
     * 请求H5接口
     */
    private fun requestHtmlInfo() {
        ApiRequests.getHtmlUrl(this@ActivityAccountManager, CacheData.mUserId, object : LoginCallbackAdapter() {
            override fun onSuccess(obj: Any, msg: String, code: Int, subCode: Int) {
                super.onSuccess(obj, msg, code, subCode)
                val htmlInfo = obj as HtmlInfo
                AppLog.logInfoWithKey(TAG, "请求H5链接成功取值--${htmlInfo}")
                resetAccountUrl = htmlInfo.logoutH5
                // This appends "&sex=" and the cached sex value directly, so it relies on
                // helpCenter already having a query string; for a helpCenter ending in "?id=7" and
                // mSex 2, the result ends in "?id=7&sex=2".
                CacheData.serviceUrl = htmlInfo.helpCenter + "&sex=" + CacheData.mSex
                AppLog.logInfoWithKey(TAG, "注销 Url: $resetAccountUrl")
            }
        })

    }

    override fun onResume() {
        super.onResume()
        requestHtmlInfo()
    }

    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        AppLog.logInfoWithKey(TAG, "请求账户管理设置接口成功：$settingInfo")

        // The settings are cached so adminUpdate can redraw the row later without another request.
        mSettingInfo = settingInfo

        // When a is 1, the row shows g and a tap opens ActivityAccountChange; any other value
        // shows the not-bound string, and a tap opens the verify page instead.
        if (settingInfo.a == 1) {
            findViewById<TextView>(LiveR.id.account_phone)?.text = settingInfo.g
            findViewById<FrameLayout>(LiveR.id.account_phone_ll)?.setOnClickListener {
                jumpToChangePhonePage()
            }
        } else {
            findViewById<TextView>(LiveR.id.account_phone)?.text = getString(R.string.tv_no_bind)
            findViewById<FrameLayout>(LiveR.id.account_phone_ll)?.setOnClickListener {
                jumpToBindPhonePage()
            }
        }
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(errorCode: Int, subCode: Int, msg: String) {
        FSettingUtil.dealWithError(errorCode, subCode, this, msg)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adminUpdate(event: AccountUpdateEvent) {
        // If no settings have arrived yet, mSettingInfo is null and the event does nothing.
        // Otherwise a is forced to 1 and the success handler is rerun, which switches the row to
        // the change-phone branch using the cached g.
        mSettingInfo?.a = 1
        mSettingInfo?.let { getSettingInfoSuccess(it) }
    }
}
