/*
 * Lets the logged-in user replace the phone number bound to their account. start() asks
 * FSetPresenter for the setting info, and only its success callback fills the description and
 * attaches the send-code and submit listeners, so both buttons do nothing until that call returns.
 * Sending a code runs a 60-second countdown on the shared main handler and calls
 * FRegisterPresenter.requestCode, while submitting calls bindAccount. Both presenters report back
 * into this activity through showLoading, showError, onSuccess and onFail: success type 2 closes
 * the screen and failure type 3 opens a dialog.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.view.View

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.BindAccount
import com.jaltavel.baselibrary.bean.SettingInfo

import app.media.ActivityStack
import app.media.AppUtil2.getEditTextString
import app.media.AppLog.logInfo
import app.media.AppLog.logInfoWithKey

import app.callback.LoadingView
import app.callback.SetView

import callback.ResultCallback2

import kotlinx.android.synthetic.main.fjsl_activity_phone_verify_layout.*

import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.FRegisterPresenter
import zyxd.ycm.live.mvp.presenter.FSetPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.showToast

class ChangePhoneActivity : BaseActivity(), LoadingView, ResultCallback2, SetView {
    private val TAG = "更换手机号页"
    private val codePresenter by lazy { FRegisterPresenter() }
    private val mPresenter by lazy { FSetPresenter() }
    /**
     * Seconds left before the send button is re-enabled; the countdown resets it to 60 when it
     * ends, so the next send starts from the full time.
     */
    private var allTime = 60
    private var phoneNumber = ""
    /**
     * Kept so onDestroy can remove a pending countdown tick from the shared handler.
     */
    private var countdownRunnable: Runnable? = null

    override fun initData() {

    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_phone_verify_layout
    }

    override fun initView() {
        codePresenter.attachView(this)
        mPresenter.attachView(this)
        initBackView()
    }

    override fun start() {
        mPresenter.fetchSettingInfo(User(CacheData.mUserId))
    }

    private fun initBackView() {
        AppUtil.initBackView(
            this, getString(R.string.change_phone_title),
            0, false, null
        )
    }

    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        initPhoneView(settingInfo)
    }

    private fun initPhoneView(info: SettingInfo) {
        val des = change_phone_des
        if (des != null) {
            des.visibility = View.VISIBLE
        }
        change_phone_des?.text = getString(R.string.change_phone_des, info.g)

        phoneVerifyNumInput.hint = getString(R.string.change_phone_input_new)
        phoneVerifySubmit.setBackgroundResource(R.drawable.fjsl_login_button_bg_phone)

        phoneNumber = getEditTextString(phoneVerifyNumInput)
        phoneVerifySendCode.setOnClickListener {
            sendCode()
        }
        phoneVerifySubmit.setOnClickListener {
            doSubmit()
        }
    }

    private fun sendCode() {
        logInfoWithKey(TAG, "发送验证码")
        phoneNumber = getEditTextString(phoneVerifyNumInput)
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this, "请输入手机号")
            return
        }
        logInfoWithKey(TAG, "发送验证码号码：$phoneNumber")
        val codeBean = Code()
        codeBean.b = phoneNumber
        codeBean.c = "uib_fjsl_rongyao"

        // Stays unclickable until the countdown's final tick turns it back on, so a code cannot be
        // requested again during the countdown.
        phoneVerifySendCode.isClickable = false
        countdown()
        // The callback is set before every request so the result reaches onSuccess or onFail here.
        codePresenter.setCallback(this)
        codePresenter.requestCode(codeBean)
    }

    /**
     * Shows the full count at once, then ticks every second: from 60 the label reads 59s, 58s and
     * so on down to 1s. The tick that finds allTime at 1 restores 60, shows the resend text and
     * re-enables the button without posting again, about 60 seconds after sending.
     */
    private fun countdown() {
        tvPhoneVerifySendCode.text = "$allTime"
        val runnable = object : Runnable {
            override fun run() {
                if (allTime == 1) {
                    allTime = 60
                    tvPhoneVerifySendCode.text = "重新发送"
                    phoneVerifySendCode.isClickable = true
                    ActivityStack.mainHandler.removeCallbacks { this.run() }
                } else {
                    allTime--
                    tvPhoneVerifySendCode.text = "${allTime}s"
                    ActivityStack.mainHandler.postDelayed(this, 1000)
                }
            }
        }
        countdownRunnable = runnable
        ActivityStack.mainHandler.postDelayed(runnable, 1000)
    }

    override fun onDestroy() {
        // Removing the pending tick before super stops the countdown from touching this activity's
        // views after it is destroyed.
        countdownRunnable?.let { ActivityStack.mainHandler.removeCallbacks(it) }
        super.onDestroy()
    }

    private fun doSubmit() {
        logInfoWithKey(TAG, "提交手机号")
        val aCode = getEditTextString(phoneVerifyCodeInput)
        phoneNumber = getEditTextString(phoneVerifyNumInput)

        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this, "请输入手机号")
            return
        }

        if (TextUtils.isEmpty(aCode)) {
            showToast(this, "验证码不能为空")
            return
        }

        logInfoWithKey(TAG, "提交手机号：$phoneNumber")

        codePresenter.setCallback(this)
        // Passes the cached user id, the fixed value 1, the new number and the entered code, with
        // the last two fields empty.
        codePresenter.bindAccount(
            BindAccount(
                CacheData.mUserId,
                1,
                phoneNumber,
                aCode, "", ""
            )
        )

    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun showError(errorCode: Int, errorStatus: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
        showToast(this, msg)
    }

    override fun hideLoading() {

    }

    override fun onSuccess(type: Int, msg: String) {
        // Only type 2 is handled; any other success type leaves the screen open with no message.
        if (type == 2) {
            logInfoWithKey(TAG, "修改号码成功-$phoneNumber")
            showToast(this, "修改号码成功")
            finish()
        }
    }

    fun bindPhoneSuccess() {

    }

    fun getTelCodeSuccess() {

    }

    override fun onFail(type: Int, msg: String) {
        logInfo("绑定手机号出错")
        hideLoading()
        hideLoadingDialog()
        // Type 3 gets a dedicated dialog carrying the message; every other failure is shown as a
        // toast.
        if (type == 3) {
            DialogHelper().changePhoneSameDialog(this@ChangePhoneActivity, msg)
        } else {
            showToast(this, msg)
        }
    }

}
