/*
 * Sends the app's discovery, profile, matching, account and configuration requests to the server,
 * then turns each reply into a callback or a view update. Each public method asks FFindModel for
 * an observable, subscribes with a success lambda and an error lambda, and registers the
 * subscription through addDisposable from BasePresenter. Each success lambda hands the reply to a
 * handler in the companion object. That handler sends code 0 to onSuccess and any other code to
 * onFail, sometimes after calling FSettingUtil.dealWithError. Only getNextUserList reports to the
 * attached FindView and shows or hides the loading dialog. Every other method reports through the
 * callback it is given.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.util.Log

import app.request.LoginCallbackAdapter

import com.jaltavel.baselibrary.bean.DynamicDeleteRequest
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.NextUserList
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.RecommListRequest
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
import app.media.ActivityStack
import app.media.AppLog

import com.jaltavel.baselibrary.utils.http.RequestCallback
import app.callback.FindView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FFindModel
import zyxd.ycm.live.utils.FSettingUtil

/**
 * The only state the presenter holds here is the model, so each request's outcome reaches only the
 * callback captured in its own lambdas.
 */
class FFindPresenter : BasePresenter<FindView>() {

    /**
     * The model is created on the first request and then shared by every method. Kotlin's default
     * lazy is synchronized, so two requests racing on first use still get one model.
     */
    private val model by lazy { FFindModel() }

    /**
     * Most methods follow this shape: model call, retryWhen with RetryWithDelay, subscribe,
     * register. Errors pass through RetryWithDelay first, so the error lambda runs only once that
     * retry policy stops retrying. No scheduler is set, so both lambdas run on whichever thread
     * the model's observable emits on.
     */
    fun getPersonaProgress(info: PersonaInfoProgressRequest, back: LoginCallbackAdapter) {
        AppLog.logInfo("获取个人主页完成度信息:$info")
        // The cast runs inside the success lambda. In RxJava 2, an exception thrown there disposes
        // the stream and is delivered to the error lambda. Examples are a ClassCastException from
        // a reply of another type, or a failed !! inside a handler.
        val disposable = model.getPersonaInfoProgress(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> handlePersonaProgressResult(back, result as HttpResult<*>) },
                { onPersonaProgressError(back, it) }
            )
        // The subscription is kept only by the base presenter, not anywhere in this class.
        addDisposable(disposable)
    }

    fun resetAccount(request: ResetAccountRequest, callback: RequestCallback) {
        AppLog.logInfo("开始注销：$request")
        // A reply of either kind reaches the callback through onResetAccountResult or
        // onResetAccountError, both of which pass 6 as the last argument.
        val disposable = model.requestReset(request)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onResetAccountResult(callback, result as HttpResult<*>) },
                { onResetAccountError(callback, it) }
            )
        addDisposable(disposable)
    }

    /**
     * The Activity is used only by onTaskResult, which passes it to FSettingUtil.dealWithError
     * when the server returns a non-zero code.
     */
    fun sendTask(context: Activity, request: TaskInfoRequest, callback: RequestCallback) {
        AppLog.logInfo("开始发送任务结果：$request")
        val disposable = model.sendTaskResult(request)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onTaskResult(context, callback, result as HttpResult<*>) },
                { onTaskError(callback, it) }
            )
        addDisposable(disposable)
    }

    /**
     * No retry is applied here, so the first error goes straight to onQuickMatchError. Work is
     * subscribed on the IO scheduler and observed on the Android main thread, so the callback
     * always runs on the UI thread.
     */
    fun startQuickMatch(json: StartMatchRequest, back: LoginCallbackAdapter) {
        val disposable = model.startQuickMatch(json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> onQuickMatchResult(back, result as HttpResult<*>) },
                { onQuickMatchError(back, it) }
            )
        addDisposable(disposable)
    }

    /**
     * On a non-zero code, onSayHelloResult runs dealWithError against the current top activity
     * from ActivityStack, not against an Activity passed in.
     */
    fun sayHello(request: SayHelloInfo, back: LoginCallbackAdapter) {
        AppLog.logInfo("自动打招呼:$request")
        val disposable = model.updateSayHello(request)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onSayHelloResult(back, result as HttpResult<*>) },
                { onAutoGreetError(back, it) }
            )
        addDisposable(disposable)
    }

    /**
     * The context is used only for dealWithError on a non-zero code. The success path uses only
     * the callback.
     */
    fun getBeautyConfig(context: Activity, back: LoginCallbackAdapter) {
        val disposable = model.getBeautyConfig()
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onBeautyConfigResult(context, back, result as HttpResult<*>) },
                { onBeautyConfigError(back, it) }
            )
        addDisposable(disposable)
    }

    /**
     * A thrown error reaches the callback with code -100, a value no other handler here uses.
     */
    fun uploadUserInfo(perfect: Perfect, callback: LoginCallbackAdapter) {
        AppLog.logFlow("开始上传用户信息")
        val disposable = model.uploadUserBaseInfo(perfect)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onUploadUserInfoResult(callback, result as HttpResult<*>) },
                { onUploadUserInfoError(callback, it) }
            )
        addDisposable(disposable)
    }

    /**
     * Same threading and no-retry setup as startQuickMatch, but the item is cast to RefreshHello
     * instead of HttpResult.
     */
    fun cancelQuickMatch(json: LongRequest, back: LoginCallbackAdapter) {
        val disposable = model.cancelQuickMatch(json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> onCancelQuickMatchResult(back, result as RefreshHello) },
                { onCancelQuickMatchError(back, it) }
            )
        addDisposable(disposable)
    }

    /**
     * The context goes to dealWithError only when the server returns a non-zero code.
     */
    fun checkVersion(context: Activity, versionCheck: VersionCheck, back: LoginCallbackAdapter) {
        val disposable = model.checkVersion(versionCheck)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onVersionCheckResult(context, back, result as HttpResult<*>) },
                { onVersionCheckError(back, it) }
            )
        addDisposable(disposable)
    }

    fun deleteDynamic(info: DynamicDeleteRequest, back: LoginCallbackAdapter) {
        val disposable = model.deleteDynamic(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onDeleteDynamicResult(back, result as HttpResult<*>) },
                { onDeleteDynamicError(back, it) }
            )
        addDisposable(disposable)
    }

    /**
     * This request is neither retried nor given schedulers. The first error goes straight to
     * onPrefixLinkError, and both lambdas run on the model observable's thread.
     */
    fun getPrefixLink(info: UrlRequest, back: LoginCallbackAdapter) {
        AppLog.logInfo("获取前缀链接请求信息:$info")
        val disposable = model.checkIos(info)
            .subscribe(
                { result -> onPrefixLinkResult(back, result as HttpResult<*>) },
                { onPrefixLinkError(back, it) }
            )
        addDisposable(disposable)
    }

    fun getAdaptInfo(info: LongRequest, back: LoginCallbackAdapter) {
        // The model call made here is getQuickMatchConfig. On a non-zero code, onAdaptInfoResult
        // runs dealWithError with the current top activity.
        val disposable = model.getQuickMatchConfig(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onAdaptInfoResult(back, result as HttpResult<*>) },
                { onAdaptInfoError(back, it) }
            )
        addDisposable(disposable)
    }

    /**
     * Shows the loading dialog on the current top activity before the request, and the result or
     * error handler dismisses it. Outcomes go to the attached FindView instead of a callback, so
     * the handlers receive this presenter to reach its view.
     */
    fun getNextUserList(text: LongRequest) {
        LoadingManager.getInstance().show(ActivityStack.getCurrentActivity())
        // Logged with android.util.Log under the tag getNextUserList, and the result handler uses
        // the same tag.
        Log.i("getNextUserList", text.toString())
        val disposable = model.getNextUserList(text)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onNextUserListResult(this, result as HttpResult<*>) },
                { onNextUserListError(this, it) }
            )
        addDisposable(disposable)
    }

    fun getOssInfo(info: LongRequest, back: LoginCallbackAdapter) {
        // onOssInfoResult calls no dealWithError, so a non-zero code reaches the callback only.
        val disposable = model.getOssConfig(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onOssInfoResult(back, result as HttpResult<*>) },
                { onOssInfoError(back, it) }
            )
        addDisposable(disposable)
    }

    /**
     * The model call is getWechatTakeout, and its item is cast to RefreshHello. The Activity is
     * used only for dealWithError on a non-zero code.
     */
    fun getRecommList(context: Activity, refreshHello: RecommListRequest, callback: RequestCallback) {
        val disposable = model.getWechatTakeout(refreshHello)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onRecommListResult(context, callback, result as RefreshHello) },
                { onRecommListError(callback, it) }
            )
        addDisposable(disposable)
    }

    fun getDynamicMine(info: DynamicMineRequest, back: LoginCallbackAdapter) {
        val disposable = model.requestDynamicMine(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onDynamicMineResult(back, result as HttpResult<*>) },
                { onDynamicMineError(back, it) }
            )
        addDisposable(disposable)
    }

    fun getPersonaDynamic(info: PersonaDynamicRequest, back: LoginCallbackAdapter) {
        AppLog.logInfo("获取动态列表233:$info")
        // onPersonaDynamicResult and onDynamicMineResult both run dealWithError on a non-zero
        // code, with the current top activity.
        val disposable = model.requestPersonaDynamic(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onPersonaDynamicResult(back, result as HttpResult<*>) },
                { onPersonaDynamicError(back, it) }
            )
        addDisposable(disposable)
    }

    fun getPersona(info: PersonaRequest, back: LoginCallbackAdapter) {
        AppLog.logInfo("获取个人主页请求信息:$info")
        // Unlike the dynamic-list requests, a server failure here skips dealWithError, and only
        // the callback sees the code.
        val disposable = model.getPersonaHome(info)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onPersonaResult(back, result as HttpResult<*>) },
                { onPersonaError(back, it) }
            )
        addDisposable(disposable)
    }

    /**
     * The handlers live in the companion object, so they capture nothing from a presenter
     * instance. Each receives its callback, or the presenter itself for the next-user-list pair,
     * as a parameter. A server code of 0 always leads to onSuccess, so an onFail carrying code 0
     * comes only from an error handler, never from a server reply.
     */
    companion object {
        /**
         * Passes the server's code and message straight through, and no shared error handling runs
         * for this request.
         */
        private fun handlePersonaProgressResult(back: LoginCallbackAdapter, result: HttpResult<*>) {
            if (result.code != 0) {
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        private fun onPersonaProgressError(back: LoginCallbackAdapter, e: Throwable) {
            back.onFail("获取个人主页完成度信息异常：${e.message}", 0, 0)
        }

        /**
         * The last argument is 6 on both branches, while the other handlers in this class pass 0.
         */
        private fun onResetAccountResult(callback: RequestCallback, result: HttpResult<*>) {
            AppLog.logInfo("注销返回结果:${result.code}")
            if (result.code != 0) {
                callback.onFail(result.msg, result.code, 6)
            } else {
                callback.onSuccess(result.data, result.msg, result.code, 6)
            }
        }

        /**
         * The throwable is ignored: any error that reaches this lambda reports the same fixed
         * message with code -1.
         */
        private fun onResetAccountError(callback: RequestCallback, @Suppress("UNUSED_PARAMETER") e: Throwable) {
            callback.onFail("注销未知错误", -1, 6)
        }

        /**
         * dealWithError runs before onFail, so its handling is done before the caller learns of
         * the failure. result.code!! and result.msg!! expect both fields to be set on a failure
         * reply. If msg is null, the throw moves the outcome to onTaskError, which reports code
         * -1.
         */
        private fun onTaskResult(context: Activity, callback: RequestCallback, result: HttpResult<*>) {
            AppLog.logInfo("发送任务结果:${result.code}结果= $result")
            if (result.code != 0) {
                FSettingUtil.dealWithError(result.code!!, context, result.msg!!)
                callback.onFail(result.msg, result.code, 0)
            } else {
                callback.onSuccess(result.data, result.msg, result.code,  0)
            }
        }

        private fun onTaskError(callback: RequestCallback, @Suppress("UNUSED_PARAMETER") e: Throwable) {
            callback.onFail("发送任务未知错误", -1, 0)
        }

        /**
         * Same split as the other handlers, written with == 0. On success the code argument is the
         * literal 0, which equals result.code on that branch. Failures use the four-argument
         * dealWithError, which also takes msgCode, together with the current top activity.
         */
        private fun onQuickMatchResult(back: LoginCallbackAdapter, result: HttpResult<*>) {
            if (result.code == 0) {
                back.onSuccess(result.data, result.msg, 0, 0)
            } else {
                FSettingUtil.dealWithError(result.code, result.msgCode, ActivityStack.getCurrentActivity(), result.msg)
                back.onFail(result.msg, result.code, 0)
            }
        }

        /**
         * The throwable parameter is nullable and read with ?., so a null throwable or message
         * produces the text "null" inside the failure message.
         */
        private fun onQuickMatchError(back: LoginCallbackAdapter, e: Throwable?) {
            back.onFail("速配异常：${e?.message}", 0, 0)
        }

        private fun onSayHelloResult(back: LoginCallbackAdapter, result: HttpResult<*>) {
            AppLog.logInfo("自动打招呼:$result")
            if (result.code != 0) {
                // Both fields go through !!, so a failure reply with a null msg ends in
                // onAutoGreetError instead of onFail with the server's code.
                FSettingUtil.dealWithError(result.code!!, ActivityStack.getCurrentActivity(), result.msg!!)
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        private fun onAutoGreetError(back: LoginCallbackAdapter, e: Throwable) {
            AppLog.logInfo("版本校验失败:${e.message}")
            back.onFail("版本校验失败：${e.message}", 0, 0)
        }

        /**
         * Logs result.data before checking the code, so the log line appears for both outcomes.
         * result.msg is passed without !! here.
         */
        private fun onBeautyConfigResult(context: Activity, back: LoginCallbackAdapter, result: HttpResult<*>) {
            AppLog.logInfo("美颜配置:${result.data}")
            if (result.code != 0) {
                FSettingUtil.dealWithError(result.code!!, context, result.msg)
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        /**
         * No dealWithError call is made, so a failed upload is reported only through the callback.
         */
        private fun onUploadUserInfoResult(callback: LoginCallbackAdapter, result: HttpResult<*>) {
            if (result.code != 0) {
                callback.onFail(result.msg, result.code, 0)
            } else {
                callback.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        private fun onBeautyConfigError(back: LoginCallbackAdapter, e: Throwable) {
            AppLog.logInfo("美颜配置:${e.message}")
            back.onFail("美颜配置：${e.message}", 0, 0)
        }

        private fun onUploadUserInfoError(callback: LoginCallbackAdapter, e: Throwable) {
            callback.onFail("上传用户信息异常：${e.message}", -100, 0)
        }

        /**
         * On success the data argument is an empty string, because the reply's own payload is not
         * forwarded. Only msg and a literal 0 code go with it.
         */
        private fun onCancelQuickMatchResult(back: LoginCallbackAdapter, hello: RefreshHello) {
            if (hello.code == 0) {
                back.onSuccess("", hello.msg, 0, 0)
            } else {
                back.onFail(hello.msg, hello.code, 0)
            }
        }

        private fun onCancelQuickMatchError(back: LoginCallbackAdapter, e: Throwable?) {
            back.onFail("取消速配异常：${e?.message}", 0, 0)
        }

        /**
         * The context is the Activity given to checkVersion. Unlike the beauty-config handler, msg
         * is forced with !! before dealWithError.
         */
        private fun onVersionCheckResult(context: Activity, back: LoginCallbackAdapter, result: HttpResult<*>) {
            AppLog.logInfo("版本校验:${result.data}")
            if (result.code != 0) {
                FSettingUtil.dealWithError(result.code!!, context, result.msg!!)
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        private fun onVersionCheckError(back: LoginCallbackAdapter, e: Throwable) {
            AppLog.logInfo("版本校验失败:${e.message}")
            back.onFail("版本校验失败：${e.message}", 0, 0)
        }

        /**
         * No dealWithError call is made, so the server's code and message reach the callback
         * unchanged.
         */
        private fun onDeleteDynamicResult(back: LoginCallbackAdapter, result: HttpResult<*>) {
            AppLog.logInfo("删除动态信息结果:$result")
            if (result.code != 0) {
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        private fun onDeleteDynamicError(back: LoginCallbackAdapter, e: Throwable) {
            AppLog.logInfo("上传位置信息失败:${e.message}")
            back.onFail("上传位置信息失败：${e.message}", 0, 0)
        }

        /**
         * Logged with logFlow, like the upload start in uploadUserInfo. The other handlers log
         * with logInfo.
         */
        private fun onPrefixLinkResult(back: LoginCallbackAdapter, result: HttpResult<*>) {
            AppLog.logFlow("获取前缀链接结果信息:$result")
            if (result.code != 0) {
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        private fun onPrefixLinkError(back: LoginCallbackAdapter, e: Throwable) {
            AppLog.logInfo("获取前缀链接信息异常:${e.message}")
            back.onFail("获取前缀链接信息异常：${e.message}", 0, 0)
        }

        /**
         * On a non-zero code, dealWithError gets the current top activity from ActivityStack,
         * because getAdaptInfo takes no Activity.
         */
        private fun onAdaptInfoResult(back: LoginCallbackAdapter, result: HttpResult<*>) {
            AppLog.logInfo("获取适配信息结果:$result")
            if (result.code != 0) {
                FSettingUtil.dealWithError(result.code!!, ActivityStack.getCurrentActivity(), result.msg)
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        private fun onAdaptInfoError(back: LoginCallbackAdapter, e: Throwable) {
            AppLog.logInfo(":${e.message}")
            back.onFail("获取适配信息异常：${e.message}", 0, 0)
        }

        /**
         * Everything runs inside view?.let, including dismissing the loading dialog. When no view
         * is attached the reply is dropped, and this handler does not dismiss the dialog. If the
         * cast to NextUserList throws, dismiss is skipped here, but the exception moves to
         * onNextUserListError, which dismisses first.
         */
        private fun onNextUserListResult(presenter: FFindPresenter, result: HttpResult<*>) {
            presenter.view?.let {
                Log.i("getNextUserList", result.toString())
                if (result.code != 0) {
                    it.showError(result.code, result.msgCode, result.msg)
                } else {
                    it.getNextUserListSuccess(result.data as NextUserList)
                }
                LoadingManager.getInstance().dismiss()
            }
        }

        /**
         * Dismisses before showError, the reverse of the result handler's order, and passes 0 for
         * both code and msgCode. The "" + e.message concatenation turns a null message into the
         * text "null".
         */
        private fun onNextUserListError(presenter: FFindPresenter, e: Throwable) {
            presenter.view?.let {
                LoadingManager.getInstance().dismiss()
                it.showError(0, 0, "" +e.message)
            }
        }

        /**
         * A plain pass-through split: the callback gets data on code 0 and the server's code and
         * message otherwise.
         */
        private fun onOssInfoResult(back: LoginCallbackAdapter, result: HttpResult<*>) {
            AppLog.logInfo("获取Oss信息结果:$result")
            if (result.code != 0) {
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        private fun onOssInfoError(back: LoginCallbackAdapter, e: Throwable) {
            AppLog.logInfo(":${e.message}")
            back.onFail("获取Oss信息异常：${e.message}", 0, 0)
        }

        /**
         * This is the only handler here that receives a RefreshHello instead of an HttpResult<*>,
         * apart from the cancel-match handler.
         */
        private fun onRecommListResult(context: Activity, callback: RequestCallback, hello: RefreshHello) {
            if (hello.code != 0) {
                FSettingUtil.dealWithError(hello.code!!, context, hello.msg!!)
                callback.onFail(hello.msg, hello.code, 0)
            } else {
                // Passes the whole RefreshHello object as data, not a field taken from it, so the
                // callback receives the code and msg along with the payload.
                callback.onSuccess(hello, hello.msg, hello.code, 0)
            }
        }

        /**
         * Uses an English prefix and code 0, so a thrown error is told apart from a server failure
         * only by that zero code.
         */
        private fun onRecommListError(callback: RequestCallback, e: Throwable) {
            callback.onFail("getTakeOut error:${e.message}", 0, 0)
        }

        /**
         * Logs the data field for both outcomes, then runs dealWithError with the current top
         * activity before onFail on a non-zero code.
         */
        private fun onDynamicMineResult(back: LoginCallbackAdapter, result: HttpResult<*>) {
            AppLog.logInfo("获取动态列表:${result.data}")
            if (result.code != 0) {
                FSettingUtil.dealWithError(result.code!!, ActivityStack.getCurrentActivity(), result.msg!!)
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        private fun onDynamicMineError(back: LoginCallbackAdapter, e: Throwable) {
            AppLog.logInfo("上传位置信息失败:${e.message}")
            back.onFail("上传位置信息失败：${e.message}", 0, 0)
        }

        /**
         * Same handling as onDynamicMineResult: the data is logged, and a non-zero code goes
         * through dealWithError with the current top activity and then to onFail.
         */
        private fun onPersonaDynamicResult(back: LoginCallbackAdapter, result: HttpResult<*>) {
            AppLog.logInfo("获取动态列表233:${result.data}")
            if (result.code != 0) {
                FSettingUtil.dealWithError(result.code!!, ActivityStack.getCurrentActivity(), result.msg!!)
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        private fun onPersonaDynamicError(back: LoginCallbackAdapter, e: Throwable) {
            AppLog.logInfo("上传位置信息失败:${e.message}")
            back.onFail("上传位置信息失败：${e.message}", 0, 0)
        }

        /**
         * No dealWithError call is made, unlike the two dynamic-list handlers above, and the whole
         * result is logged, not only its data.
         */
        private fun onPersonaResult(back: LoginCallbackAdapter, result: HttpResult<*>) {
            AppLog.logInfo("获取个人主页:$result")
            if (result.code != 0) {
                back.onFail(result.msg, result.code, 0)
            } else {
                back.onSuccess(result.data, result.msg, result.code, 0)
            }
        }

        /**
         * The throwable's message is both logged and embedded in the failure text, and code 0
         * marks it as a local error.
         */
        private fun onPersonaError(back: LoginCallbackAdapter, e: Throwable) {
            AppLog.logInfo("获取个人主页信息异常:${e.message}")
            back.onFail("获取个人主页信息异常：${e.message}", 0, 0)
        }
    }
}
