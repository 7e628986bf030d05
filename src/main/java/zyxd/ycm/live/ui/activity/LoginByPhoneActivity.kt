/*
 * Runs a login screen that signs in with a phone number and an SMS verification code. initViews
 * wires the inputs, the agreement checkbox and the links. Tapping send-code passes a 60-second
 * gate and an agreement prompt; sendConfirmCode then checks the number, starts a countdown on
 * mHandler and requests a code. Login starts from the button, or on its own once the code field
 * holds PasswordNum characters. startLogin checks the inputs again, makes the user accept the
 * agreement, then calls LoginHelper.quickLogin behind a 3-second gate, while EventBus events and
 * onDestroy close the page and stop the countdown.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.callback.LoadingView

import callback.ResultCallback2

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.PhoneCodeRequest
import com.jaltavel.baselibrary.bean.PhoneCodeRespond

import app.media.ActivityStack
import app.media.AppUtil2
import app.media.AppLog
import app.media.AppPrefs
import app.media.CacheStore
import app.media.DeviceInfo
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint
import app.util.fitStatusBarHeight

import app.ui2.LoginHelper

import eventmodel.CloseViewEvent

import loading.LoadingManager

import app.model.FinishPageEvent
import app.model.PageEventType

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.chat3.LoginAgreementDialog
import app.chat3.LoginBackgroundScroller
import app.chat3.ServerConfig

import app.request.LoginCallbackAdapter

import app.stats.Analytics
import app.stats.TrackEvent

import app.style.UiStyle
import app.util.ViewUtils
import app.util.buildHighlightedText
import java.text.DecimalFormat
import java.util.Random

import zyxd.ycm.live.R.id
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.presenter.FRegisterPresenter
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.WeakHandler
import zyxd.ycm.live.utils.KeyboardHelper
import zyxd.ycm.live.utils.showToast
import zyxd.ycm.live.web.MyWebPageTwo

/**
 * 手机验证码登录
 */
class LoginByPhoneActivity : BaseSimpleActivity(), LoadingView, WeakHandler.IHandler, View.OnClickListener,
    ResultCallback2 {

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_phone_login_layout
    }

    private val mPresenter2 by lazy { FRegisterPresenter() }
    /**
     * Seconds left on the resend countdown. sendConfirmCode sets it back to 60 before each send,
     * and the countdown runnable does the same when it ends.
     */
    private var mCurrentNum: Int = 60
    /**
     * Delay in milliseconds between countdown ticks and before the first tick.
     */
    private val TIME = 1000L

    /**
     * Code length that triggers auto-login in getTextChangeListener2. onCreate fills it from
     * AppInit and falls back to 6 when that returns 0.
     */
    var PasswordNum = 0
    /**
     * Takes field a of the PhoneCodeRespond after a successful code request, and stays "0" until
     * then.
     */
    var idcode = "0"

    /**
     * Handler that posts mRefreshRunnable for the one-second countdown ticks.
     */
    private val mHandler: WeakHandler = WeakHandler(this)

    override fun handleMsg(msg: Message) {
    }

    /**
     * One countdown tick: it shows mCurrentNum-1 and then decrements and reposts itself. Example:
     * sendConfirmCode shows "60s" and posts; after 1 s this shows 59 and sets the count to 59, and
     * so on. When a run starts with the count at 1, the label briefly gets 0 and is then replaced
     * by the resend text.
     */
    private val mRefreshRunnable: Runnable = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            findViewById<TextView>(id.tvSendCode).text =
                (mCurrentNum - 1).toString() + "s 后重新发送"
            // Last tick: it stops reposting, puts the counter back to 60 and makes the send button
            // clickable again in the main colour.
            if (mCurrentNum == 1) {
                mCurrentNum = 60
                mHandler.removeCallbacks(this)
                findViewById<TextView>(id.tvSendCode).isClickable = true
                findViewById<TextView>(id.tvSendCode).text = getString(R.string.send_code_again)
                AppLog.logInfoWithKey("发送验证码--", "停止定时器")
                findViewById<TextView>(id.tvSendCode)
                    .setTextColor(getColor(R.color.main_color))
            } else {
                mCurrentNum--
                mHandler.postDelayed(this, TIME)
            }
        }
    }

    /**
     * Builds a watcher for the phone field (type 0) or the code field (type 1). For both, any
     * non-empty text makes the login button fully opaque and turns the send-code label to the main
     * colour, and empty text dims them again.
     */
    private fun getTextChangeListener(type: Int): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, first: Int, before: Int, count: Int) {
                AppLog.logFlow("输入手机号监听--输入前= $before")
            }

            override fun afterTextChanged(s: Editable) {
                AppLog.logFlow("输入手机号监听--内容改变= $s")
                if (s.toString().isNotEmpty()) {
                    findViewById<TextView>(id.login_button).alpha = 1.0f
                    findViewById<TextView>(id.tvSendCode)
                        .setTextColor(getColor(R.color.main_color))
                } else {
                    // When the field is emptied, any touch listener is also removed from the login
                    // button.
                    findViewById<TextView>(id.login_button)?.setOnTouchListener(null)
                    findViewById<TextView>(id.login_button).alpha = 0.4f
                    findViewById<TextView>(id.tvSendCode)
                        ?.setTextColor(getColor(R.color.color_9C9C9C))
                }
                when (type) {
                    0 -> {
                        if (TextUtils.isEmpty(s.toString())) {
                            findViewById<ImageView>(id.loginPhoneClear)?.visibility = View.INVISIBLE
                        }
                    }
                    1 -> {
                        if (TextUtils.isEmpty(s.toString())) {
                            findViewById<TextView>(id.tvSendCode)?.visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(id.tvSendCode)?.visibility = View.GONE
                        }
                    }
                }

            }

            /**
             * For the phone field the clear icon shows on every change. afterTextChanged runs
             * after this, so once the field is empty the icon ends up INVISIBLE.
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppLog.logFlow("输入手机号监听= $count")
                when (type) {
                    0 -> {
                        findViewById<ImageView>(id.loginPhoneClear).visibility = View.VISIBLE
                    }
                    1 -> {
                        // Keeps the cursor at the end of the code field while typing.
                        findViewById<EditText>(id.login_code_input).setSelection(s.toString().length)
                    }
                }

            }
        }
    }

    /**
     * Watcher on the code field that starts the login on its own. It fires only when the length
     * equals PasswordNum exactly, e.g. on typing the 6th digit when the length is 6.
     */
    private fun getTextChangeListener2(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length == PasswordNum) {
                    // With UI3 in a debug build, auto-login is skipped and the user must tap the
                    // login button.
                    if (ServerConfig.mUIVersion == UiStyle.UI3 && ServerConfig.isDebugBuild()) {
                        return
                    }
                    // Type 1 marks an auto-triggered login, and that type is passed on if the
                    // agreement dialog re-runs startLogin.
                    startLogin(1)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
            }
        }
    }

    /**
     * 初始化顶部显示View
     */
    private fun initBackView() {
        findViewById<RelativeLayout>(id.topViewBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Tags 2 and 3 match the cases in onClick, while the real click handling is done by the
     * lambdas below.
     */
    private fun initClickView() {
        findViewById<TextView>(id.tvSendCode).apply {
            tag = 2
        }
        findViewById<TextView>(id.login_button).apply {
            tag = 3
        }

        findViewById<TextView>(id.tvSendCode).setOnClickListener {
            sendCode()
        }
        findViewById<TextView>(id.login_button).setOnClickListener {
            startLogin()
        }

        initBackView()
        // Attaches the text watchers and the clear button; initViews calls this path once.
        phoneClear()
    }

    /**
     * 初始化键盘输入
     */
    private fun initPhoneInputKb() {
        AppLog.logFlow("手机号登录--调起键盘")
        KeyboardHelper.getInstance()
            .openKeyBoard(this, findViewById<EditText>(id.login_phone_input))
    }


    /**
     * Shows a persisted pairing count highlighted inside a sentence. The count is random and is
     * created only once, then reused from CacheStore. Example: 1234567 is formatted by "#,###" as
     * "1,234,567", and only that part gets the highlight colour. Any exception is only printed,
     * which leaves pairTv unchanged.
     */
    private fun loadPairData() {
        try {
            var pairNumber = CacheStore.getLong("key_cache_login_pair_number")
            // A stored value that is not positive is treated as absent and replaced.
            if (pairNumber <= 0) {
                // nextInt(9000000) yields 0..8999999, so the count falls between 1000000 and
                // 9999999, always seven digits.
                pairNumber = 1000000 + Random().nextInt(9000000).toLong()
                CacheStore.putLong("key_cache_login_pair_number", pairNumber)
            }
            val decf = DecimalFormat("#,###")
            val p = decf.format(pairNumber)
            val content = "已完成 $p 次用户配对"
            val spanStr = arrayOf<String?>(p)
            findViewById<TextView>(id.pairTv).text =
                content.buildHighlightedText(
                    spanStr, null,
                    R.color.color_FF1473, false, 0
                )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 在线客服
     */
    private fun onlineCustomer() {
        findViewById<TextView>(id.loginCustomer)?.setOnClickListener {
            AppLog.logInfo("在线客服点击")
            AppUtil.startCustomerWeb(this@LoginByPhoneActivity)
        }
    }


    //手机号输入和清除
    private fun phoneClear() {
        //输入监听
        findViewById<EditText>(id.login_phone_input).addTextChangedListener(getTextChangeListener(0))
        findViewById<EditText>(id.login_code_input).addTextChangedListener(getTextChangeListener2())
        //点击清除
        findViewById<ImageView>(id.loginPhoneClear).setOnClickListener {
            // Empties the phone field, puts focus back on it and hides the clear icon straight
            // away.
            findViewById<EditText>(id.login_phone_input).setText("")
            findViewById<EditText>(id.login_phone_input).requestFocus()
            findViewById<ImageView>(id.loginPhoneClear).visibility = View.INVISIBLE
        }
    }

    private fun recycleLoginBgAnimation() {
        // Stops the background animation of the LoginActivity returned by ActivityStack, unless
        // CommonUtil reports that activity invalid.
        val activity = ActivityStack.getAppCompatActivity()
        if (!AppUtil2.isActivityInvalid(activity)) {
            (activity as LoginActivity).stopAnimationBg()
        }
    }

    /**
     * Removes pending countdown ticks. sendConfirmCode calls this before posting so two tick
     * chains never run together, and onDestroy calls it so no tick touches a destroyed page.
     */
    private fun reset() {
        try {
            mHandler.removeCallbacks(mRefreshRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Focuses the code field, then sends only if AppUtil2.isActionAllowedQ(60000) allows it and
     * showAgreement reports 1. Any other result shows a send-failure toast. The analytics event is
     * recorded even when the gate blocks.
     */
    private fun sendCode() {
        findViewById<EditText>(id.login_code_input).requestFocus()
        if (AppUtil2.isActionAllowedQ(60000)) {
            ServerConfig.showAgreement(this) {
                if (it == 1) {
                    sendConfirmCode()
                } else {
                    showToast("验证码发送失败，请重试")
                }
            }
        }
        Analytics.getInstance().checkEventId(TrackEvent.click_VerificationCodeBT_inLoginPage.eventName)
    }

    @SuppressLint("SetTextI18n")
    private fun sendConfirmCode() {
        // Spaces are removed before checking, so "138 0000 0000" counts as 11 characters.
        val telNumber = AppUtil.getEditText(findViewById<EditText>(id.login_phone_input))
            .replace(" ", "")
        if (TextUtils.isEmpty(telNumber)) {
            // Each early return in the checks here and in startLogin calls resetLastActQAlt before
            // the toast.
            AppUtil2.resetLastActQAlt()
            showToast("请输入电话号码")
            return
        }
        // Only the length is checked, so any 11 characters pass, digits or not.
        if (telNumber.trim().toString().length != 11) {
            AppUtil2.resetLastActQAlt()
            showToast("电话号码格式错误")
            return
        }
        val code = Code()
        code.setB(telNumber)
        code.setC("uib_fjsl_rongyao")
        // The label shows "60s" at once and the first tick comes TIME later, so the button stays
        // locked for about 60 seconds.
        mCurrentNum = 60
        findViewById<TextView>(id.tvSendCode).isClickable = false
        findViewById<TextView>(id.tvSendCode).text =
            mCurrentNum.toString() + "s 后重新发送"
        findViewById<TextView>(id.tvSendCode).setTextColor(getColor(R.color.color_9C9C9C))
        mPresenter2.setCallback(this)
        reset()
        mHandler.postDelayed(mRefreshRunnable, TIME)
        // The countdown is already running when the request goes out, so a failure does not stop
        // it.
        val codeRequest = PhoneCodeRequest(telNumber, "uib_fjsl_rongyao")
        LoginByPhoneManager.getInstance().getTelCode(codeRequest, object : LoginCallbackAdapter() {

            override fun onSuccess(
                `object`: Any, msg: String,
                requestCode: Int, responseCode: Int
            ) {
                super.onSuccess(`object`, msg, requestCode, responseCode)
                val phoneCodeRespond = `object` as PhoneCodeRespond
                idcode = phoneCodeRespond.a
            }

            override fun onFail(msg: String, requestCode: Int, resultCode: Int) {
                super.onFail(msg, requestCode, resultCode)
                // A failure only shows the server message, and the button stays locked until the
                // countdown ends.
                showToast(msg)
            }
        })
    }

    /**
     * Button path. The analytics event is logged after startLogin(0), even when the checks reject
     * the input.
     */
    private fun startLogin() {
        startLogin(0)
        Analytics.getInstance().checkEventId(TrackEvent.click_PhoneBT_inPhoneLoginPage.eventName)
    }

    /**
     * Main-thread EventBus handler that closes this page on any CloseViewEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentView(closeViewEvent: CloseViewEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishPage(event: FinishPageEvent?) {
        if (event == null) {
            return
        }
        // The action is compared by reference with FINISH_PHONE_PAGE, and other actions are
        // ignored.
        if (event.action === PageEventType.FINISH_PHONE_PAGE) {
            finish()
            ActivityStack.recycleAllPages()
            AppLog.logPrint("销毁登录页面:手机登录")
        }
    }

    /**
     * 手机号验证码登录
     *
     * @param type 0 点击登录按钮，1 验证码输入完成
     */
    private fun startLogin(type: Int) {
        // Checks in order: phone empty, phone length 11 after removing spaces, code empty,
        // agreement accepted. Only then does it log in.
        val telNumber = AppUtil.getEditText(findViewById<EditText>(id.login_phone_input))
            .replace(" ", "")
        if (TextUtils.isEmpty(telNumber)) {
            AppUtil2.resetLastActQAlt()
            showToast("请输入电话号码")
            return
        }
        if (telNumber.trim().toString().length != 11) {
            AppUtil2.resetLastActQAlt()
            showToast("电话号码格式错误")
            return
        }
        val code = AppUtil.getEditText(findViewById<EditText>(id.login_code_input))
        if (TextUtils.isEmpty(code)) {
            AppUtil2.resetLastActQAlt()
            showToast("请输入验证码")
            return
        }

        // If the agreement is unchecked, the dialog's confirm callback stores acceptance,
        // refreshes the icon and calls startLogin again with the same type, so every check runs
        // again.
        if (!AppPrefs.isCheckAgreement) {
            val loginAgreementDialog = LoginAgreementDialog()
            loginAgreementDialog.showStartAgreementDialog(this, false) {
                AppPrefs.isCheckAgreement = true
                updateUICheck()
                startLogin(type)
            }
            return
        }

        //执行登录操作
        val s = code.replace("\n", "")
        // The loading dialog is shown before the 3-second gate. hideLoading, showError and
        // onDestroy dismiss it.
        LoadingManager.getInstance()?.show(this@LoginByPhoneActivity)
        // Records the number being logged in with. initViews cleared it on entry.
        CacheData.loginNumber = telNumber
        if (AppUtil2.isActionAllowedS(3000)) {
            // Login runs only when AppUtil2.isActionAllowedS(3000) allows it, which blocks repeat
            // taps. The callbacks only defer to LoginCallbackAdapter and write trace logs.
            LoginHelper().quickLogin(
                this,
                1,
                telNumber,
                s,
                0L,
                object : LoginCallbackAdapter() {
                    override fun onFail(msg: String?, requestCode: Int, responseCode: Int) {
                        super.onFail(msg, requestCode, responseCode)
                        AppLog.logTrace("哈哈哈--p--fa")
                    }

                    override fun onSuccess(
                        obj: Any?, msg: String?,
                        requestCode: Int, responseCode: Int
                    ) {
                        super.onSuccess(obj, msg, requestCode, responseCode)
                        AppLog.logTrace("哈哈哈--p--su")
                    }
                })
        }
    }

    /**
     * Sets the checkbox image to match AppPrefs.isCheckAgreement.
     */
    private fun updateUICheck() {
        if (AppPrefs.isCheckAgreement) {
            findViewById<ImageView>(id.login_check_icon_click)
                .setBackgroundResource(R.mipmap.app_fjsl_agree_login_check_tccl)
        } else {
            findViewById<ImageView>(id.login_check_icon_click)
                .setBackgroundResource(R.mipmap.app_fjsl_agree_login_uncheck_tccl)
        }
    }

    /**
     * Sets up the screen: it attaches the presenter, stops the background scroll, wires the views
     * and pre-fills the phone number. It then resets the agreement state, opens the keyboard and
     * loads the pairing count.
     */
    override fun initViews() {
        mPresenter2.attachView(this)
        LoginBackgroundScroller.stopScroll()
        //第一次显示key为空
        CacheData.loginNumber = ""
        initClickView()
        ViewUtils.setTextSafely(
            findViewById<TextView>(id.helloTv),
            "Hello \n欢迎来到" + DeviceInfo.getAppLabel(AppUtil.getContext())
        )
        // Pre-fills a remembered number and sets the same enabled look the phone watcher would
        // give it.
        if (!TextUtils.isEmpty(CacheData.login_phone)) {
            findViewById<EditText>(id.login_phone_input).setText(CacheData.login_phone)
            findViewById<ImageView>(id.loginPhoneClear).visibility = View.VISIBLE
            findViewById<TextView>(id.login_button).alpha = 1.0f
            findViewById<TextView>(id.tvSendCode)
                .setTextColor(getColor(R.color.main_color))
        }
        //用户协议
        findViewById<TextView>(id.login_user_agreement).setOnClickListener {
            val intent = Intent(this, MyWebPageTwo::class.java)
            // MyWebPageTwo picks the page from web_type: 2 for the user agreement, 1 for the
            // privacy policy below.
            intent.putExtra("web_type", 2)
            startActivity(intent)
        }
        //隐私协议
        findViewById<TextView>(id.login_user_private).setOnClickListener {
            val intent = Intent(this, MyWebPageTwo::class.java)
            intent.putExtra("web_type", 1)
            startActivity(intent)
        }
        //点击协议
        findViewById<FrameLayout>(id.loginAgreeCheckClick).setOnClickListener {
            // Each tap flips the stored agreement flag and redraws the icon.
            AppPrefs.isCheckAgreement = !AppPrefs.isCheckAgreement
            updateUICheck()
        }
        //默认是未勾选
        AppPrefs.isCheckAgreement = false
        initPhoneInputKb()
        AppUtil2.resetLastActQAlt()
        //在线客服
        onlineCustomer()
        updateUICheck()
        loadPairData()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Presenter result callbacks: both dismiss the loading dialog, and a failure also shows the
     * message.
     */
    override fun onFail(code: Int, msg: String?) {
        hideLoading()
        showToast(msg.toString())
    }

    override fun onSuccess(code: Int, msg: String?) {
        hideLoading()
    }

    override fun showLoading() {}
    override fun hideLoading() {
        LoadingManager.getInstance().dismiss()
    }

    /**
     * Runs the base error handling and then dismisses the loading dialog.
     */
    public override fun showError() {
        super.showError()
        LoadingManager.getInstance().dismiss()
    }

    override fun showError(errorCode: Int, subCode: Int, msg: String) {
    }

    override fun onClick(v: View?) {
        when (v?.tag) {
            2 -> {
            }
            3 -> {
            }
        }
    }

    /**
     * Returns the versionName of the given context's own package, or null if PackageManager cannot
     * find it.
     */
    fun packageName(context: Context): String? {
        val manager = context.packageManager
        var name: String? = null
        try {
            val info = manager.getPackageInfo(
                context.packageName,
                0
            )
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }

    fun getTelCodeSuccess() {

    }

    fun bindPhoneSuccess() {
    }

    /**
     * Each time this page resumes, it stops the background animation of the LoginActivity on the
     * stack.
     */
    override fun onResume() {
        super.onResume()
        recycleLoginBgAnimation()
    }

    /**
     * Registers the page with ActivityStack, pads the top bar for the status bar, records a
     * tracking point and sets the expected code length.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.registerPage(this, "LoginByPhoneActivity")
        val topView = findViewById<View>(id.stateBar)
        fitStatusBarHeight(topView)
        TrackerPoint.getInstance().track("load_App_Code_Login")
        PasswordNum = AppInit.getInstance().checkCodeLength()
        // A length of 0 from AppInit is taken as unset, so 6 is used.
        if (PasswordNum == 0) {
            PasswordNum = 6
        }
    }

    /**
     * Dismisses any loading dialog left open and stops the countdown so no tick runs after the
     * page is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoadingManager.getInstance().dismiss()
        reset()
    }
}
