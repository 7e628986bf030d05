/*
 * Shows the account's current phone setting and a button that opens ChangePhoneActivity. initView
 * attaches this screen to FSetPresenter, and onResume fetches the settings on every resume, so
 * returning from the change page reloads the value. getSettingInfoSuccess fills the text from the
 * result and wires the button, while loading and error callbacks go to the base dialogs and
 * FSettingUtil.
 */
package zyxd.ycm.live.ui.activity

import android.widget.TextView
import app.callback.SetView
import app.media.AppLog
import app.media.AppUtil2
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.SettingInfo
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.FSetPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FSettingUtil

/**
 * 更换手机号页面
 */
class ActivityAccountChange : BaseActivity(), SetView {



    private val mPresenter by lazy {
        FSetPresenter()
    }
    private val TAG = "AccountChangeActivity--"

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_account_change
    }

    override fun initData() {
    }

    override fun start() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        initBackView()
    }

    override fun onResume() {
        super.onResume()
        // The fetch runs on every resume rather than once, so the displayed value is refreshed
        // after the change page closes.
        mPresenter.fetchSettingInfo(User(CacheData.mUserId))
    }

    private fun initBackView() {
        val title = getString(R.string.change_phone_title)
        AppUtil.initBackView(this@ActivityAccountChange, title, 0, true, null)
    }

    /**
     * 跳转更换手机号页面
     */
    private fun jumpToChangePhonePage() {
        AppLog.logInfoWithKey(TAG, "跳转更换手机号页面")
        AppUtil2.startActivityMaybeFinish(this, ChangePhoneActivity::class.java, false)
    }

    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        AppLog.logInfoWithKey(TAG, "请求账户管理设置接口成功：$settingInfo")
        findViewById<TextView>(LiveR.id.account_change_phone)?.text = settingInfo.g
        // The button has no click listener until the first successful fetch, and each later
        // success replaces the listener with an identical one.
        findViewById<TextView>(LiveR.id.change_phone_btn)?.setOnClickListener {
            jumpToChangePhonePage()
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

}
