/*
 * Wraps FindModel's network calls so screens can run them and get results through callbacks. Each
 * public method builds an Rx stream from the model, usually with retryWhen(RetryWithDelay()). It
 * subscribes with lambdas that hand off to a private result handler and a private error handler,
 * then registers the Disposable through BasePresenter's addSubscription. Result handlers split on
 * the response code: 0 goes to onSuccess with the payload, and anything else goes to onFail,
 * sometimes after SettingUtil.dealWithError has processed it against an Activity. Only
 * getNextUserList reports to the FindView and drives the loading indicator; every other method
 * reports to the callback it is given.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.jaltavel.baselibrary.bean.DynamicDeleteRequest
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.NextUserList
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.RecommendListRequest
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.ResetAccountRequest
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.LongRequest
import com.jaltavel.baselibrary.bean.UrlRequest
import com.jaltavel.baselibrary.bean.VersionCheck
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay

import loading.LoadingManager
import app.request.LoginCallbackAdapter
import app.audio.ActivityTracker
import app.media.AppLog
import com.jaltavel.baselibrary.utils.http.RequestCallback
import app.callback.FindView

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FindModel
import zyxd.ycm.live.utils.SettingUtil

/**
 * No method here except getNextUserList reads getView(), so the other requests still deliver
 * results when no view is attached.
 */
class FindPresenter : BasePresenter<FindView>() {

    /**
     * Because the Lazy is held in its own property and model delegates to it, FindModel is built
     * on the first request, not when the presenter is constructed.
     */
    private val modelLazy = lazy { FindModel() }
    private val model by modelLazy

    fun getOssInfo(info: LongRequest, back: LoginCallbackAdapter) {
        // retryWhen(RetryWithDelay()) re-subscribes to the model call when it errors, on the terms
        // RetryWithDelay sets, and the error lambda runs only when it stops retrying. The cast
        // assumes the model emits an HttpResult.
        val disposable = model.getOssCfg(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleOssInfoResult(back, response as HttpResult<*>) },
                { error -> handleOssInfoError(back, error) }
            )
        // Each public request method registers its disposable this way, so the presenter keeps a
        // handle on every stream it starts.
        addSubscription(disposable)
    }

    /**
     * A code of 0 counts as success and passes response.data on. Any other code, null included,
     * becomes onFail with the server's msg and code. For example, code 3 with msg "busy" produces
     * onFail("busy", 3, 0). The trailing 0 is the type argument, which resetAccount sets to 6
     * instead.
     */
    private fun handleOssInfoResult(back: LoginCallbackAdapter, response: HttpResult<*>) {
        AppLog.log("获取Oss信息结果:$response")
        if (response.code != 0) {
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    /**
     * A thrown error is reported with code 0, the same value that marks success in a response.
     * Callers therefore tell the two apart by which callback fires, not by the code.
     */
    private fun handleOssInfoError(back: LoginCallbackAdapter, error: Throwable) {
        AppLog.log(":" + error.message)
        back.onFail("获取Oss信息异常：" + error.message, 0, 0)
    }

    fun getAdaptInfo(info: LongRequest, back: LoginCallbackAdapter) {
        val disposable = model.getQuickMatchCfg(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleAdaptInfoResult(back, response as HttpResult<*>) },
                { error -> handleAdaptInfoError(back, error) }
            )
        addSubscription(disposable)
    }

    /**
     * On failure, code and msg first go to SettingUtil.dealWithError with ActivityTracker's top
     * activity, and then onFail still runs. Both the shared error handling and the caller's own
     * handling take place.
     */
    private fun handleAdaptInfoResult(back: LoginCallbackAdapter, response: HttpResult<*>) {
        AppLog.log("获取适配信息结果:$response")
        if (response?.code != 0) {
            SettingUtil.dealWithError(response.code!!, ActivityTracker.getTopActivity(), response.msg)
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handleAdaptInfoError(back: LoginCallbackAdapter, error: Throwable) {
        AppLog.log(":" + error.message)
        back.onFail("获取适配信息异常：" + error.message, 0, 0)
    }

    // 获取前缀链接
    fun getPrefixLink(info: UrlRequest, back: LoginCallbackAdapter) {
        AppLog.log("获取前缀链接请求信息:$info")
        // This request has no retryWhen, so a single failure goes straight to
        // handlePrefixLinkError.
        val disposable = model.getCheckIos(info).subscribe(
            { response -> handlePrefixLinkResult(back, response as HttpResult<*>) },
            { error -> handlePrefixLinkError(back, error) }
        )
        addSubscription(disposable)
    }

    private fun handlePrefixLinkResult(back: LoginCallbackAdapter, response: HttpResult<*>) {
        AppLog.print("获取前缀链接结果信息:$response")
        if (response.code != 0) {
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handlePrefixLinkError(back: LoginCallbackAdapter, error: Throwable) {
        AppLog.log("获取前缀链接信息异常:" + error.message)
        back.onFail("获取前缀链接信息异常：" + error.message, 0, 0)
    }

    // 删除动态
    fun deleteDynamic(info: DynamicDeleteRequest, back: LoginCallbackAdapter) {
        // The payload returned on success is whatever data the server sends for the deletion.
        // Nothing in the request is changed before it is sent.
        val disposable = model.getdeleteDynamic(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleDeleteDynamicResult(back, response as HttpResult<*>) },
                { error -> handleDeleteDynamicError(back, error) }
            )
        addSubscription(disposable)
    }

    private fun handleDeleteDynamicResult(back: LoginCallbackAdapter, response: HttpResult<*>) {
        AppLog.log("删除动态信息结果:$response")
        if (response.code != 0) {
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handleDeleteDynamicError(back: LoginCallbackAdapter, error: Throwable) {
        AppLog.log("上传位置信息失败:" + error.message)
        back.onFail("上传位置信息失败：" + error.message, 0, 0)
    }

    // 版本校验
    fun checkVersion(context: Activity, versionCheck: VersionCheck, back: LoginCallbackAdapter) {
        // The caller's Activity is passed through so dealWithError runs against that screen, not
        // against the tracked top activity.
        val disposable = model.versionCheck(versionCheck)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleVersionCheckResult(context, back, response as HttpResult<*>) },
                { error -> handleVersionCheckError(back, error) }
            )
        addSubscription(disposable)
    }

    private fun handleVersionCheckResult(context: Activity, back: LoginCallbackAdapter, response: HttpResult<*>) {
        AppLog.log("版本校验:" + response.data)
        if (response.code != 0) {
            // Both code and msg are forced non-null with !!. This path therefore expects a message
            // to come with every failure code.
            SettingUtil.dealWithError(response.code!!, context, response.msg!!)
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handleVersionCheckError(back: LoginCallbackAdapter, error: Throwable) {
        AppLog.log("版本校验失败:" + error.message)
        back.onFail("版本校验失败：" + error.message, 0, 0)
    }

    // 取消速配
    fun cancelQuickMatch(json: LongRequest, back: LoginCallbackAdapter) {
        // Only this method and startQuickMatch set schedulers here: the call runs on the io
        // scheduler and results come back on the Android main thread. Neither has retryWhen, so a
        // failed match call is not repeated.
        val disposable = model.cancelQuickMatch(json)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleCancelMatchResult(back, response as RefreshHello) },
                { error -> handleCancelMatchError(back, error) }
            )
        addSubscription(disposable)
    }

    /**
     * The response is read as RefreshHello, not HttpResult. On success the callback gets an empty
     * string as data and a literal 0 as code, so it learns only that the cancellation went
     * through.
     */
    private fun handleCancelMatchResult(back: LoginCallbackAdapter, response: RefreshHello) {
        if (response.code == 0) {
            back.onSuccess("", response.msg, 0, 0)
        } else {
            back.onFail(response.msg, response.code, 0)
        }
    }

    /**
     * The error is declared nullable and read with error?.message. A null message ends the text
     * with "null".
     */
    private fun handleCancelMatchError(back: LoginCallbackAdapter, error: Throwable?) {
        back.onFail("取消速配异常：" + error?.message, 0, 0)
    }

    /**
     * The Perfect object is sent as is; logging happens before the request, but the response is
     * not logged.
     */
    fun uploadUserInfo(perfect: Perfect, callback: LoginCallbackAdapter) {
        AppLog.print("开始上传用户信息")
        val disposable = model.uploadUserBaseInfo(perfect)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleUploadUserResult(callback, response as HttpResult<*>) },
                { error -> handleUploadUserError(callback, error) }
            )
        addSubscription(disposable)
    }

    private fun handleUploadUserResult(back: LoginCallbackAdapter, response: HttpResult<*>) {
        if (response.code != 0) {
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handleUploadUserError(callback: LoginCallbackAdapter, error: Throwable) {
        // This handler uses -100 as the code, unlike the 0 that most error handlers here use. A
        // caller can therefore tell a thrown error on this upload apart from the success code.
        callback.onFail("上传用户信息异常：" + error.message, -100, 0)
    }

    fun fetchBeautyConfig(context: Activity, back: LoginCallbackAdapter) {
        // The model call takes no request object. The Activity is kept only for dealWithError on a
        // failure code.
        val disposable = model.getBeautyConfig()
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleBeautyConfigResult(context, back, response as HttpResult<*>) },
                { error -> handleBeautyConfigError(back, error) }
            )
        addSubscription(disposable)
    }

    private fun handleBeautyConfigResult(context: Activity, back: LoginCallbackAdapter, response: HttpResult<*>) {
        AppLog.log("美颜配置:" + response.data)
        if (response.code != 0) {
            // Unlike handleVersionCheckResult, msg is passed here without !!, so this call accepts
            // a null message.
            SettingUtil.dealWithError(response.code!!, context, response.msg)
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handleBeautyConfigError(back: LoginCallbackAdapter, error: Throwable) {
        AppLog.log("美颜配置:" + error.message)
        back.onFail("美颜配置：" + error.message, 0, 0)
    }

    // 自动打招呼
    fun sayHello(request: SayHelloInfo, back: LoginCallbackAdapter) {
        AppLog.log("自动打招呼:$request")
        val disposable = model.updateSayHello(request)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleSayHelloResult(back, response as HttpResult<*>) },
                { error -> handleSayHelloError(back, error) }
            )
        addSubscription(disposable)
    }

    private fun handleSayHelloResult(back: LoginCallbackAdapter, response: HttpResult<*>) {
        AppLog.log("自动打招呼:$response")
        if (response.code != 0) {
            // No Activity is passed into sayHello, so the screen for dealWithError comes from
            // ActivityTracker at the moment the response arrives.
            val activity: FragmentActivity = ActivityTracker.getTopActivity()
            SettingUtil.dealWithError(response.code!!, activity, response.msg!!)
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handleSayHelloError(back: LoginCallbackAdapter, error: Throwable) {
        AppLog.log("版本校验失败:" + error.message)
        back.onFail("版本校验失败：" + error.message, 0, 0)
    }

    // 速配
    fun startQuickMatch(json: StartMatchRequest, back: LoginCallbackAdapter) {
        // The thread handling is the same as in cancelQuickMatch: io for the call, main thread for
        // the handlers, and no retry.
        val disposable = model.startQuickMatch(json)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleQuickMatchResult(back, response as HttpResult<*>) },
                { error -> handleQuickMatchError(back, error) }
            )
        addSubscription(disposable)
    }

    private fun handleQuickMatchResult(back: LoginCallbackAdapter, response: HttpResult<*>) {
        // This handler tests == 0 first, the reverse of the other handlers, but the split is the
        // same. On success it passes a literal 0 instead of response.code.
        if (response?.code == 0) {
            back.onSuccess(response.data, response.msg, 0, 0)
        } else {
            // This is the only handler that uses the dealWithError overload that also takes
            // msgCode. The server's secondary code therefore reaches SettingUtil here and nowhere
            // else.
            SettingUtil.dealWithError(response.code, response.msgCode, ActivityTracker.getTopActivity(), response.msg)
            back.onFail(response.msg, response.code, 0)
        }
    }

    private fun handleQuickMatchError(back: LoginCallbackAdapter, error: Throwable?) {
        back.onFail("速配异常：" + error?.message, 0, 0)
    }

    fun getMyDynamics(info: DynamicMineRequest, back: LoginCallbackAdapter) {
        val disposable = model.requestDynamicMine(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleDynamicListResult(back, response as HttpResult<*>) },
                { error -> handleDynamicListError(back, error) }
            )
        addSubscription(disposable)
    }

    private fun handleDynamicListResult(back: LoginCallbackAdapter, response: HttpResult<*>) {
        AppLog.log("获取动态列表:" + response.data)
        if (response.code != 0) {
            // As in handleSayHelloResult, the top activity is looked up when the response arrives,
            // because the request carried no Activity.
            val activity: FragmentActivity = ActivityTracker.getTopActivity()
            SettingUtil.dealWithError(response.code!!, activity, response.msg!!)
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handleDynamicListError(back: LoginCallbackAdapter, error: Throwable) {
        AppLog.log("上传位置信息失败:" + error.message)
        back.onFail("上传位置信息失败：" + error.message, 0, 0)
    }

    /**
     * This path uses RequestCallback, and on success passes the whole response object rather than
     * its data.
     */
    fun getRecommendList(context: Activity, refreshHello: RecommendListRequest, callback: RequestCallback) {
        val disposable = model.getWechatTakeout(refreshHello)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleRecommendListResult(context, callback, response as RefreshHello) },
                { error -> handleRecommendListError(callback, error) }
            )
        addSubscription(disposable)
    }

    /**
     * Failures go through dealWithError with the passed-in Activity and then onFail with type 0.
     * On success the callback receives the whole RefreshHello object as data.
     */
    private fun handleRecommendListResult(context: Activity, callback: RequestCallback, response: RefreshHello) {
        if (response.code != 0) {
            SettingUtil.dealWithError(response.code!!, context, response.msg!!)
            callback.onFail(response.msg, response.code, 0)
        } else {
            callback.onSuccess(response, response.msg, response.code, 0)
        }
    }

    private fun handleRecommendListError(callback: RequestCallback, error: Throwable) {
        // The Throwable's message is kept and appended after a fixed prefix. If the message is
        // null, the text ends in "null".
        callback.onFail("getTakeOut error:" + error.message, 0, 0)
    }

    // 获取用户列表
    fun getNextUserList(text: LongRequest) {
        // The loading indicator is shown on the top activity before subscribing. One of the two
        // handlers below dismisses it.
        LoadingManager.getInstance().show(ActivityTracker.getTopActivity())
        Log.i("getNextUserList", text.toString() + "")
        val disposable = model.getNextUserList(text)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleNextUserListResult(this, response as HttpResult<*>) },
                { error -> handleNextUserListError(this, error) }
            )
        addSubscription(disposable)
    }

    private fun handleNextUserListResult(presenter: FindPresenter, response: HttpResult<*>) {
        // If the view is gone by the time the response arrives, the response is dropped and the
        // loading call below is skipped too.
        val view = presenter.getView()
        if (view != null) {
            Log.i("getNextUserList", response.toString() + "")
            if (response.code != 0) {
                // Server failures reach the view as showError with code, msgCode and msg. On
                // success the data is cast to NextUserList, and any other payload type would throw
                // at that cast.
                view.showError(response.code, response.msgCode, response.msg)
            } else {
                view.getNextUserListSuccess(response.data as NextUserList)
            }
            // The dismissal runs after the view has been updated, on both the success and the
            // failure branch.
            LoadingManager.getInstance().dismiss()
        }
    }

    private fun handleNextUserListError(presenter: FindPresenter, error: Throwable) {
        val view = presenter.getView()
        if (view != null) {
            // This handler dismisses first and shows the error afterwards, the reverse of the
            // result handler. Prefixing "" makes a null message show as "null", and the code and
            // msgCode are both 0.
            LoadingManager.getInstance().dismiss()
            view.showError(0, 0, "" + error.message)
        }
    }

    // 获取个人主页信息
    fun getPersonaHome(info: PersonaRequest, back: LoginCallbackAdapter) {
        AppLog.log("获取个人主页请求信息:$info")
        // The request object is logged before sending, and the response is logged again in
        // handlePersonaHomeResult.
        val disposable = model.getPersonaHome(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handlePersonaHomeResult(back, response as HttpResult<*>) },
                { error -> handlePersonaHomeError(back, error) }
            )
        addSubscription(disposable)
    }

    private fun handlePersonaHomeResult(back: LoginCallbackAdapter, response: HttpResult<*>) {
        AppLog.log("获取个人主页:$response")
        // Failure codes go only to onFail here; SettingUtil is not involved, unlike
        // handleVersionCheckResult.
        if (response.code != 0) {
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handlePersonaHomeError(back: LoginCallbackAdapter, error: Throwable) {
        AppLog.log("获取个人主页信息异常:" + error.message)
        back.onFail("获取个人主页信息异常：" + error.message, 0, 0)
    }

    // 获取个人主页完成度信息
    fun getPersonaProgress(info: PersonaInfoProgressRequest, back: LoginCallbackAdapter) {
        AppLog.log("获取个人主页完成度信息:$info")
        val disposable = model.getPersonaInfoProgress(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handlePersonaProgressResult(back, response as HttpResult<*>) },
                { error -> handlePersonaProgressError(back, error) }
            )
        addSubscription(disposable)
    }

    /**
     * This handler does no logging and does not call dealWithError. It only maps the code to
     * onSuccess or onFail.
     */
    private fun handlePersonaProgressResult(back: LoginCallbackAdapter, response: HttpResult<*>) {
        if (response.code != 0) {
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handlePersonaProgressError(back: LoginCallbackAdapter, error: Throwable) {
        back.onFail("获取个人主页完成度信息异常：" + error.message, 0, 0)
    }

    // 获取用户动态
    fun getPersonaDynamics(info: PersonaDynamicRequest, back: LoginCallbackAdapter) {
        AppLog.log("获取动态列表233:$info")
        val disposable = model.requestPersonaDynamic(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handlePersonaDynamicsResult(back, response as HttpResult<*>) },
                { error -> handlePersonaDynamicsError(back, error) }
            )
        addSubscription(disposable)
    }

    private fun handlePersonaDynamicsResult(back: LoginCallbackAdapter, response: HttpResult<*>) {
        AppLog.log("获取动态列表233:" + response.data)
        if (response.code != 0) {
            // Both code and msg are forced non-null with !! before dealWithError, as in the other
            // handlers that use the top activity.
            val activity: FragmentActivity = ActivityTracker.getTopActivity()
            SettingUtil.dealWithError(response.code!!, activity, response.msg!!)
            back.onFail(response.msg, response.code, 0)
        } else {
            back.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handlePersonaDynamicsError(back: LoginCallbackAdapter, error: Throwable) {
        AppLog.log("上传位置信息失败:" + error.message)
        back.onFail("上传位置信息失败：" + error.message, 0, 0)
    }

    // 注销账号
    fun resetAccount(request: ResetAccountRequest, callback: RequestCallback) {
        AppLog.log("开始注销：$request")
        // This is the only request here whose callback receives a type other than 0. The existing
        // note on handleResetAccountResult covers that.
        val disposable = model.getrequestReset(request)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleResetAccountResult(callback, response as HttpResult<*>) },
                { error -> handleResetAccountError(callback, error) }
            )
        addSubscription(disposable)
    }

    /**
     * Type 6 marks every callback from this request, success or failure, so a shared
     * RequestCallback can tell it apart.
     */
    private fun handleResetAccountResult(callback: RequestCallback, response: HttpResult<*>) {
        // Only the code is logged, not the whole response.
        AppLog.log("注销返回结果:" + response.code)
        if (response.code != 0) {
            callback.onFail(response.msg, response.code, 6)
        } else {
            callback.onSuccess(response.data, response.msg, response.code, 6)
        }
    }

    private fun handleResetAccountError(callback: RequestCallback, error: Throwable) {
        // The Throwable is ignored, and callers always get the same fixed text with code -1 and
        // type 6.
        callback.onFail("注销未知错误", -1, 6)
    }

    // 发送任务
    fun sendTask(context: Activity, request: TaskInfoRequest, callback: RequestCallback) {
        AppLog.log("开始发送任务结果：$request")
        // The response is logged with both its code and its full text before the code is checked.
        val disposable = model.sendTaskResult(request)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { response -> handleSendTaskResult(context, callback, response as HttpResult<*>) },
                { error -> handleSendTaskError(callback, error) }
            )
        addSubscription(disposable)
    }

    private fun handleSendTaskResult(context: Activity, callback: RequestCallback, response: HttpResult<*>) {
        AppLog.log("发送任务结果:" + response.code + "结果= $response")
        if (response.code != 0) {
            // Failures go through dealWithError with the caller's Activity before onFail, and
            // success passes response.data.
            SettingUtil.dealWithError(response.code!!, context, response.msg!!)
            callback.onFail(response.msg, response.code, 0)
        } else {
            callback.onSuccess(response.data, response.msg, response.code, 0)
        }
    }

    private fun handleSendTaskError(callback: RequestCallback, error: Throwable) {
        // As in handleResetAccountError, the Throwable is ignored and the code is -1, but the type
        // here is 0.
        callback.onFail("发送任务未知错误", -1, 0)
    }
}
