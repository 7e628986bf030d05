/*
 * Runs the login request and, on success, spreads the returned LoginResponse into CacheData,
 * persisted settings and several startup managers. login shows a loading dialog and either hands
 * off to ReLoginHelper or calls requestLogin. requestLogin runs LoginModel.newLogin on the io
 * scheduler and delivers the outcome to handleLoginResult or handleLoginError on the main thread.
 * Both handlers dismiss the loading dialog. On code 0, saveLoginResponse runs before the
 * callback's onSuccess, so the callback already sees the cached user data. saveLoginResponse is
 * public and can also be called directly with a response obtained elsewhere.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.text.TextUtils
import app.request.LoginCallbackAdapter
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.LoginRequest
import com.jaltavel.baselibrary.bean.LoginResponse
import loading.LoadingManager
import log.AppSettings
import log.ChatConstants
import log.LoginState
import app.media.AppLog
import log.StringUtils
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.mvp.model.LoginModel
import zyxd.ycm.live.ui.view.StayDialog
import app.chat3.ImSessionManager
import app.chat3.ReLoginHelper
import app.chat3.StartupManager
import app.chat3.StartupManager2
import app.media.BuildUtils
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil

class LoginPresenter : BasePresenter<Any>() {


    /**
     * Built on the first access to model, so constructing the presenter does not create a
     * LoginModel.
     */
    private val modelLazy = lazy { LoginModel() }
    private val model: LoginModel by modelLazy


    /**
     * Any non-zero code is reported as a failure with the server's msg and code. Only code 0 casts
     * data to LoginResponse, which throws if data has another type, and stores it before onSuccess
     * is called.
     */
    private fun handleLoginResult(callback: LoginCallbackAdapter, context: Activity, platForm: Int, result: HttpResult<*>) {
        LoadingManager.getInstance().dismiss()
        AppLog.logInfo( "登录返回信息123:" + result.data)
        if (result.code != 0) {
            callback.onFail(result.msg, result.code, 0)
        } else {
            saveLoginResponse(result.data as LoginResponse, context, platForm)
            callback.onSuccess(result.data, result.msg, result.code, 0)
        }
    }

    /**
     * Stream errors reach the callback with the fixed code -100 and the exception message
     * appended; a null message appends the text null.
     */
    private fun handleLoginError(callback: LoginCallbackAdapter, e: Throwable) {
        LoadingManager.getInstance().dismiss()
        AppLog.log("登录返回信息失败123:")
        callback.onFail("登录异常123:" + e.message, -100, 0)
    }

    /**
     * Fields are written in a fixed order. Any !! field here (b, j, c, e, d, n, o and others) that
     * is null throws at that point. The fields before it stay written, while the rest are skipped,
     * including onLoginSuccess, the IM login and onSuccess.
     */
    fun saveLoginResponse(loginResponse: LoginResponse, context: Activity, platForm: Int) {
        AppLog.log("认证状态--登录authTag值："+loginResponse.authTag+"--登录接口返回参数："+loginResponse+"--用户登录类型= "
                +ChatConstants.loginType
        )

        // The phone number is overwritten only when loginType is 4 and c1 is non-empty; otherwise
        // the previously cached number is kept.
        if (ChatConstants.loginType == 4 && !TextUtils.isEmpty(loginResponse.c1)) {
            AppLog.log("用户登录类型= "
                    +ChatConstants.loginType+"--登录号码= "+loginResponse.c1)
            CacheData.userPhoneNumber = loginResponse.c1!!
        }
        CacheData.mUserId = loginResponse.a
        CacheData.mToken = loginResponse.b!!
        AppLog.logInfo("网络请求token,login:***")
        HomeTopIndexData.getInstance().init(null)
        AppSettings.saveUserId(loginResponse.a)
        StartupManager2.getInstance().startup("login after")
        BannerInitData.getInstance().init(BannerLocation.INIT, null)
        CacheData.mOssPath = loginResponse.j!!
        CacheData.mSig = loginResponse.c!!
        CacheData.mAvatar = loginResponse.e!!
        CacheData.mAvatarReview = loginResponse.e!!
        AppLog.logDebug("头像--登录头像= ${loginResponse.e!!}赋值= ${CacheData.mAvatar}")
        CacheData.mNick = loginResponse.d!!
        CacheData.mSex = loginResponse.f
        CacheData.mUserLv = loginResponse.h
        CacheData.mUserAvatarLv = loginResponse.i
        CacheData.verifyType = loginResponse.authTag
        CacheData.videoVerifyState = loginResponse.m
        CacheData.realNameVerifyState = loginResponse.l
        CacheData.realNameVerifyRefuse = loginResponse.n!!
        CacheData.videoVerifyRefuse = loginResponse.o!!
        CacheData.rgTime = loginResponse.rgTime
        CacheData.realName = loginResponse.d!!
        // Besides the in-memory CacheData fields, config, icon, gender and user id are also handed
        // to DataUtil together with the context.
        DataUtil.cacheConfig(context, loginResponse)
        DataUtil.cacheIcon(context, loginResponse.e)
        DataUtil.cacheGender(context, loginResponse.f)
        DataUtil.cacheUserId(context, loginResponse.a)
        StringUtils.reset()
        AppUtil.recycleOnLoginPage()
        AppUtil.resetUserId()
        // The customer fields repeat the nick, id, avatar and sex already cached above.
        CacheData.customerName = loginResponse.d!!
        CacheData.customerId = loginResponse.a
        CacheData.customerIcon = loginResponse.e!!
        CacheData.customerSex = loginResponse.f
        CacheData.loginVerifyState = loginResponse.d1

        LoginState.setLoginVerifyState(loginResponse.d1)
        loginResponse.e1
        // authTag keeps its previous value unless e1 is positive: e1 = 0 leaves it unchanged,
        // while e1 = 2 replaces it with 2.
        if (loginResponse.e1 > 0)
            CacheData.authTag = loginResponse.e1
        CacheData.checkCheatSwitch = loginResponse.checkCheatSwitch

        LoginState.setTeenModel(loginResponse.teenModel)
        
        // keepPopupA may be absent, but when it is present both its a and b must be non-null or
        // the !! throws.
        if (loginResponse.keepPopupA != null) {
            CacheData.isSecondStaySex = loginResponse?.keepPopupA?.a!!
            CacheData.secondStaySexTip = loginResponse?.keepPopupA?.b!!
        }

        // Each stay-popup config is cached as the JSON string from StayDialog.toJsonString; a null
        // config leaves the previously cached string as it was.
        if (loginResponse.keepPopupWomanB != null) {
            CacheData.secondStayInfo = StayDialog().toJsonString(loginResponse.keepPopupWomanB!!)
        }
        if ( loginResponse.keepPopupManB != null) {
            CacheData.secondStayInfoMan = StayDialog().toJsonString(loginResponse.keepPopupManB!!)
        }

        // The startup hook and IM login run for every platForm, before the early return below.
        StartupManager.getInstance().onLoginSuccess(context)
        ImSessionManager.loginIm()
        // platform 1 stops here, without the follow-up login logic
        if (platForm == 1) {
            return
        }
        AppLog.logInfo("认证状态--登录认证状态："+"--新版本--"+loginResponse.d1)
        // Only platForms other than 1 get here; user id and d1 are passed on to the follow-up
        // logic.
        AppUtil.loginAfterLogicNew(context, loginResponse.a, loginResponse.d1)

    }

    /**
     * BuildUtils.isReLoginEnabled chooses the path. On the requestLogin path, the dialog shown
     * here is dismissed by whichever handler receives the outcome.
     */
    fun login(context: Activity, json: LoginRequest, platForm: Int, callback: LoginCallbackAdapter) {
        AppLog.log("登录返回信息,请求:" + json)
        LoadingManager.getInstance().show(context)
        if (BuildUtils.isReLoginEnabled()) {
            ReLoginHelper.getInstance().reLogin(context, json, platForm, callback)
        } else {
            requestLogin(context, json, platForm, callback)
        }
    }

    fun requestLogin(context: Activity, json: LoginRequest, platForm: Int, callback: LoginCallbackAdapter) {
        // The request runs on the io scheduler and the result is observed on the main thread; the
        // handlers touch dialogs and the Activity.
        val subscribe = model.newLogin(json).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            handleLoginResult(callback, context, platForm, it as HttpResult<*>)
                        },
                        {
                            handleLoginError(callback, it)
                        }
                )
        // Registered with the base presenter's disposables, so the pending request can be disposed
        // together with the presenter.
        addDisposable(subscribe)
    }


}
