/*
 * Takes a sign-in request through to a filled local session. login shows a loading indicator and
 * asks ServerConfig.showAgreement for a network state. onNetworkChecked then resets RetrofitHelper
 * and sends the request through either ReLoginHelper or requestLogin. requestLogin runs
 * FLoginModel.login on an IO thread and delivers the reply on the main thread. A zero result code
 * leads to saveLoginInfo, which copies the LoginResponse into CacheData, UserConfig, AppPrefs and
 * DataUtil and starts post-login services before the callback hears of success.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.text.TextUtils

import app.request.LoginCallbackAdapter

import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.LoginRequest
import com.jaltavel.baselibrary.bean.LoginResponse

import loading.LoadingManager

import app.media.AppLog
import app.media.AppPrefs
import app.media.AppState
import app.media.AppUtil2
import app.media.BuildUtils
import app.media.UserConfig

import app.chat3.ImSessionManager
import app.chat3.ReLoginHelper
import app.chat3.ServerConfig
import app.chat3.StartupManager
import app.chat3.StartupManager2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.FBannerInitData
import zyxd.ycm.live.data.FBannerLocation
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.model.FLoginModel
import zyxd.ycm.live.ui.view.StayDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil

class FLoginPresenter : BasePresenter<Any>() {

    /**
     * The FLoginModel is built on the first read of model, not when the presenter is created.
     */
    private val modelLazy: Lazy<FLoginModel> = lazy { FLoginModel() }
    private val model: FLoginModel get() = modelLazy.value

    /**
     * Runs on the main thread because of observeOn in requestLogin. Any nonzero code goes to
     * onFail with the server's msg and code. Only code 0 stores the session, and saveLoginInfo
     * finishes before onSuccess, so the callback already sees CacheData filled. The data is cast
     * to LoginResponse, so a code-0 result must carry one.
     */
    private fun handleLoginResult(callback: LoginCallbackAdapter, presenter: FLoginPresenter, context: Activity, mode: Int, result: HttpResult<*>) {
        LoadingManager.getInstance().dismiss()
        AppLog.logFlow("登录返回信息123:" + result.data)
        if (result.code != 0) {
            callback.onFail(result.msg, result.code, 0)
        } else {
            presenter.saveLoginInfo(result.data as LoginResponse, context, mode)
            callback.onSuccess(result.data, result.msg, result.code, 0)
        }
    }

    /**
     * Stream errors reach the callback with the fixed code -100 and the exception message behind a
     * prefix, not with a code from the server as in handleLoginResult.
     */
    private fun handleLoginError(callback: LoginCallbackAdapter, e1: Throwable) {
        LoadingManager.getInstance().dismiss()
        AppLog.logInfo("登录返回信息失败123:")
        callback.onFail("登录异常123:" + e1.message, -100, 0)
    }

    /**
     * The request is not sent here; it waits until ServerConfig.showAgreement calls the lambda
     * back with a network state.
     */
    private fun checkNetworkThenLogin(activity: Activity, request: LoginRequest, mode: Int, callback: LoginCallbackAdapter) {
        val presenter = this
        ServerConfig.showAgreement(activity) { networkState ->
            onNetworkChecked(activity, request, mode, callback, presenter, networkState)
        }
    }

    /**
     * Any networkState other than 1 ends the flow with a toast and the loading indicator
     * dismissed, and the callback gets neither onSuccess nor onFail.
     */
    private fun onNetworkChecked(context: Activity, json: LoginRequest, mode: Int, callback: LoginCallbackAdapter, presenter: FLoginPresenter, networkState: Int) {
        // 1 表示网络可用
        if (networkState == 1) {
            // The reset happens before either branch sends a request.
            RetrofitHelper.reset()
            // When re-login is enabled, the request, mode and callback go to ReLoginHelper instead
            // of requestLogin.
            if (BuildUtils.isReLoginEnabled()) {
                ReLoginHelper.getInstance().reLogin(context, json, mode, callback)
            } else {
                presenter.requestLogin(context, json, mode, callback)
            }
        } else {
            LoadingManager.getInstance().dismiss()
            AppUtil.showToast("网络异常，请稍后重试！")
        }
    }

    fun login(context: Activity, json: LoginRequest, mode: Int, callback: LoginCallbackAdapter) {
        AppLog.logInfo("登录返回信息,请求:$json")
        // The indicator is shown before the network check; the no-network branch,
        // handleLoginResult and handleLoginError each dismiss it.
        LoadingManager.getInstance().show(context)
        checkNetworkThenLogin(context, json, mode, callback)
    }

    fun requestLogin(context: Activity, json: LoginRequest, mode: Int, callback: LoginCallbackAdapter) {
        val disposable = model
            .login(json) // 网络请求
            .subscribeOn(Schedulers.io()) // 请求所在线程
            .observeOn(AndroidSchedulers.mainThread()) // 回调所在线程
            .subscribe(
                { result -> handleLoginResult(callback, this, context, mode, result as HttpResult<*>) },
                { error -> handleLoginError(callback, error) }
            )
        // The subscription is registered through BasePresenter's addDisposable so the presenter
        // keeps track of it.
        addDisposable(disposable)
    }

    /**
     * Fields b, j, c, e, d, n and o are read with !!, so a null in any of them throws partway
     * through the writes. Mode 1 returns after the IM login and skips AppUtil.loginAfterLogicNew;
     * any other mode goes on to it with the user id and d1.
     */
    fun saveLoginInfo(
        loginResponse: LoginResponse,
        context: Activity,
        mode: Int
    ) {
        AppLog.logInfo("认证状态--登录authTag值：" + loginResponse.authTag + "--登录接口返回参数："+loginResponse + "--用户登录类型= " + AppState.bannerCount)
        // The phone number is stored only when AppState.bannerCount is exactly 4 and c1 is
        // non-empty; for example, a bannerCount of 3 leaves CacheData.userPhoneNumber unchanged.
        if (AppState.bannerCount == 4 && !TextUtils.isEmpty(loginResponse.c1)) {
            AppLog.logInfo("用户登录类型= " + AppState.bannerCount + "--登录号码= " + loginResponse.c1)
            CacheData.userPhoneNumber = loginResponse.c1!!
        }
        // The user id and token are written before HomeTopIndexData, StartupManager2 and
        // FBannerInitData are started below.
        CacheData.mUserId = loginResponse.a
        CacheData.mToken = loginResponse.b!!
        AppLog.logFlow("网络请求token,login")
        HomeTopIndexData.getInstance().init(null)
        UserConfig.instance.userId = loginResponse.a
        StartupManager2.getInstance().startup("login after")
        FBannerInitData.getInstance().init(FBannerLocation.INIT, null)

        CacheData.mOssPath = loginResponse.j!!
        CacheData.mSig = loginResponse.c!!
        CacheData.mAvatar = loginResponse.e!!
        // The same e value fills both the avatar and the avatar under review.
        CacheData.mAvatarReview = loginResponse.e!!
        AppLog.logVerbose("头像--登录头像= " + loginResponse.e!! +"赋值= " + CacheData.mAvatar)
        CacheData.mNick = loginResponse.d!!
        CacheData.mSex = loginResponse.f
        CacheData.mUserLv = loginResponse.h
        CacheData.mUserAvatarLv = loginResponse.i
        //认证类型
        CacheData.verifyType = loginResponse.authTag
        CacheData.videoVerifyState = loginResponse.m
        CacheData.realNameVerifyState = loginResponse.l
        CacheData.realNameVerifyRefuse = loginResponse.n!!
        CacheData.videoVerifyRefuse = loginResponse.o!!
        CacheData.rgTime = loginResponse.rgTime
        CacheData.realName = loginResponse.d!!
        // Config, icon, gender and user id are persisted through the context before the caches are
        // reset.
        DataUtil.cacheConfig(
            context,
            loginResponse
        )
        DataUtil.cacheIcon(context, loginResponse.e)
        DataUtil.cacheGender(context, loginResponse.f)
        DataUtil.cacheUserId(context, loginResponse.a)
        AppUtil2.resetCache()
        AppUtil.recycleOnLoginPage()
        AppUtil.resetUserId()
        CacheData.customerName = loginResponse.d!!
        CacheData.customerId = loginResponse.a
        CacheData.customerIcon = loginResponse.e!!
        CacheData.customerSex = loginResponse.f

        CacheData.loginVerifyState = loginResponse.d1
        AppPrefs.registerState = loginResponse.d1
        // authTag is replaced only by a positive e1; an e1 of 0 keeps the previous value.
        if (loginResponse.e1 > 0) {
            CacheData.authTag = loginResponse.e1
        }
        CacheData.checkCheatSwitch = loginResponse.checkCheatSwitch
        AppPrefs.youngHome = loginResponse.teenModel

        if (null != loginResponse.keepPopupA) {
            // When keepPopupA is present, both its a and its b must be non-null.
            CacheData.isSecondStaySex = loginResponse.keepPopupA?.a!!
            CacheData.secondStaySexTip = loginResponse.keepPopupA?.b!!
        }

        if (null != loginResponse.keepPopupWomanB) {
            // The woman and man popups are stored as JSON strings made by StayDialog.toJsonString,
            // each only when present.
            CacheData.secondStayInfo = StayDialog().toJsonString(loginResponse.keepPopupWomanB!!)
        }

        if (null != loginResponse.keepPopupManB) {
            CacheData.secondStayInfoMan = StayDialog().toJsonString(loginResponse.keepPopupManB!!)
        }
        //登陆启动操作
        app.chat3.StartupManager.getInstance().onLoginSuccess(context)
        ImSessionManager.loginIm()

        if (mode == 1) {
            return
        }
        AppLog.logFlow("认证状态--登录认证状态：--新版本--" + loginResponse.d1)
        AppUtil.loginAfterLogicNew(
            context,
            loginResponse.a, loginResponse.d1
        )
    }
}
