/*
 * Binds a phone number in two steps. sendCode asks FRegisterPresenter for a verification code and
 * starts a 60-second countdown on the send button. doSubmit then passes the number and the code to
 * FDailyRewardPresenter.setContact. Both presenters have this activity attached in initView, and
 * their results come back through the LoadingView, ResultCallback2 and TaskRewardView callbacks.
 * When setContactDetailsSuccess runs, the number is written to CacheData.setPhoneNumber and the
 * page finishes. The countdown shares allTime and countdownRunnable with onDestroy.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.refreshHello2

import kotlinx.android.synthetic.main.fjsl_activity_phone_verify_layout.*

import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2

import app.callback.LoadingView
import app.callback.TaskRewardView

import ui.setBackgroundRes

import callback.ResultCallback2
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.presenter.FDailyRewardPresenter
import zyxd.ycm.live.mvp.presenter.FRegisterPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

//设置手机号页
class SetPhoneNumberActivity :
    BaseActivity(),
    LoadingView,
    ResultCallback2,
    TaskRewardView {

    private val TAG = "设置手机号页"

    private val codePresenter: FRegisterPresenter by lazy { FRegisterPresenter() }

    private val mPresenter: FDailyRewardPresenter by lazy { FDailyRewardPresenter() }

    /**
     * sendCode and doSubmit both reassign this field. setContactDetailsSuccess stores whatever
     * value was read last.
     */
    private var phoneNumber = ""

    /**
     * Seconds left before the send button works again. It is reset to 60 when the countdown ends.
     */
    private var allTime = 60

    /**
     * Holds the pending tick so that onDestroy can remove it from the shared main handler.
     */
    private var countdownRunnable: Runnable? = null

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_phone_verify_layout
    override fun start() {}

    override fun initView() {
        codePresenter.attachView(this)
        mPresenter.attachView(this)

        initBackView()
        initPhoneView()
    }

    override fun initData() {}

    //返回
    private fun initBackView() {
        AppUtil.initBackView(this, "手机号", 0, false, null)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Removes a queued tick so that it cannot update this page's views after destroy.
        countdownRunnable?.let { ActivityStack.mainHandler.removeCallbacks(it) }
        countdownRunnable = null
        super.onDestroy()
    }

    private fun initPhoneView() {
        phoneVerifyNumInput.hint = "请输入手机号"
        phoneVerifySubmit.setBackgroundRes(R.drawable.fjsl_login_button_bg_phone)

        phoneNumber = AppUtil2.getEditText(phoneVerifyNumInput)

        phoneVerifySendCode.setOnClickListener {
            sendCode()
        }

        phoneVerifySubmit.setOnClickListener {
            doSubmit()

            // This tracking runs even when doSubmit returned early because an input was empty.
            if(CacheData.mSex == 0) {
                AppUtil.trackEvent(this,"click_SubmitPhoneNum_InSetContactDetails_Female")
            } else {
                AppUtil.trackEvent(this,"click_SubmitPhoneNum_InSetContactDetails_Male")
            }


        }
    }

    // 设置手机号
    private fun doSubmit(){
        AppLog.logInfoWithKey(TAG,"提交手机号")

        // 输入的手机号码
        phoneNumber = AppUtil2.getEditText(phoneVerifyNumInput)
        // TextUtils.isEmpty is true only for null or "". Input made only of spaces passes this
        // check and is sent.
        if(TextUtils.isEmpty(phoneNumber)){
            showToast(this, "请输入手机号")
            return
        }
        //验证码
        val code = AppUtil2.getEditText(phoneVerifyCodeInput)
        if(TextUtils.isEmpty(code)){
            showToast(this, "验证码不能为空")
            return
        }

        AppLog.logInfoWithKey(TAG,"提交手机号：${phoneNumber}")

        // The outcome arrives later in setContactDetailsSuccess, or in showError or onFail.
        mPresenter.setContact(
                this,
                ChangeContactData(CacheData.mUserId, phoneNumber,code)
        )

    }

    private fun sendCode() {
        AppLog.logInfoWithKey(TAG,"发送验证码")

        // 输入的手机号码
        phoneNumber = AppUtil2.getEditText(phoneVerifyNumInput)
        if(TextUtils.isEmpty(phoneNumber)){
            showToast(this, "请输入手机号")
            return
        }

        AppLog.logInfoWithKey(TAG,"发送验证码号码：${phoneNumber}")

        //转化成与服务器一致的类并赋值
        val code = Code()
        code.setB(phoneNumber)
        code.setC("uib_fjsl_rongyao")
        //发送验证码，按钮设置为不可点，并开启倒计时
        phoneVerifySendCode.isClickable = false
        countdown()
        //请求
        codePresenter.setCallback(this)
        codePresenter.requestCode(code)
    }

    //倒计时
    private fun countdown() {
        // The first label is "60" with no "s". The first tick, one second later, shows "59s".
        tvPhoneVerifySendCode.text = "" + allTime
        val runnable = object : Runnable {
            override fun run() {
                // Trace: the ticks take allTime from 60 down to 1, so "1s" is shown at about 59
                // seconds. The next run sees 1, resets the counter to 60 and shows "重新发送", which
                // makes the whole countdown about 60 seconds.
                if (allTime == 1) {
                    allTime = 60
                    tvPhoneVerifySendCode.text = "重新发送"
                    phoneVerifySendCode.isClickable = true
                    o@ this.let { ActivityStack.mainHandler.removeCallbacks { it.run() } }
                    return
                }
                allTime--
                tvPhoneVerifySendCode.text = allTime.toString() + "s"
                // Each tick posts this runnable again one second later. The chain ends through
                // the return in the allTime == 1 branch or when the page is destroyed.
                o@ this.let { ActivityStack.mainHandler.postDelayed(it, 1000) }
            }
        }
        countdownRunnable = runnable
        ActivityStack.mainHandler.postDelayed(runnable, 1000)
    }


    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * This is empty, so the dialog is closed only by the hideLoadingDialog calls that sit next to
     * it.
     */
    override fun hideLoading() {

    }

    override fun onFail(code: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
        showToast(this, msg)
    }

    /**
     * This only clears the loading dialog. The send button stays disabled until the countdown
     * ends.
     */
    override fun onSuccess(code: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
    }

    override fun setContactDetailsSuccess(code: Int, msg: String) {
        AppLog.logInfoWithKey(TAG,"设置手机号成功存储-${phoneNumber}")
        showToast(this, "手机号绑定成功")
        // finish() does not return from this method, so the tracking below still runs.
        CacheData.setPhoneNumber = phoneNumber
        //绑定手机号成功回到上一页
        finish()

        if(CacheData.mSex == 0) {
            AppUtil.trackEvent(this,"click_SuccessPhoneNum_InSetContactDetails_Female")
        } else {
            AppUtil.trackEvent(this,"click_SuccessSubmitPhoneNum_InSetContactDetails_Male")
        }
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {

    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: refreshHello2) {

    }

    fun bindPhoneSuccess() {

    }

    fun getTelCodeSuccess() {

    }


    /**
     * This handles errors in the same way as onFail: it closes the dialog and shows the server's
     * message.
     */
    override fun showError(errCode: Int, source: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
        showToast(this, msg)
    }
}
