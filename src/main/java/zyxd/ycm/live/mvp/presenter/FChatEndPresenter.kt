/*
 * Sends the three ways of ending a call (hang up, cancel, reject) for a VideoCall through a lazily
 * created FChatEndModel, and mostly just logs the outcome. Each public method logs the call and
 * builds the model's request. It retries failures through retryWhen(RetryWithDelay()) and hands
 * the subscription to addSubscription. The result or final error is routed to a static handler in
 * the companion object. The presenter's view is read inside the lambdas when the response arrives,
 * not when the request starts, so handlers get whatever view is attached at that moment and check
 * it for null.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import app.callback.ChatEndView
import app.media.AppLog
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ModifyUserInfoRes
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FChatEndModel
import zyxd.ycm.live.utils.DialogUtil

class FChatEndPresenter : BasePresenter<ChatEndView>() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to getModel still create a
     * single FChatEndModel.
     */
    private val modelLazy: Lazy<FChatEndModel> = lazy { FChatEndModel() }
    private fun getModel(): FChatEndModel {
        return modelLazy.value
    }

    /**
     * With retryWhen, each error goes to RetryWithDelay first; onHangUpError runs only once that
     * retry logic stops resubscribing.
     */
    fun hangUpCall(videoCall: VideoCall) {
        AppLog.logInfo("disconnectCall:$videoCall")
        addSubscription(
            getModel()
                .disconnectCall(videoCall)
                .retryWhen(RetryWithDelay())
                .subscribe({ resultAny -> val result = resultAny as HttpResult<ModifyUserInfoRes>?
                    onHangUpSuccess(view, result!!)
                }) { e: Throwable -> onHangUpError(e) }
        )
    }

    /**
     * Same pipeline as hangUpCall, but the error handler also receives the view.
     */
    fun cancelCall(videoCall: VideoCall) {
        AppLog.logInfo("disconnectCall:$videoCall")
        addSubscription(
            getModel()
                .cancelCall(videoCall)
                .retryWhen(RetryWithDelay())
                .subscribe({ resultAny -> val result = resultAny as HttpResult<*>?
                    onCancelSuccess(view, result!!)
                }) { e: Throwable -> onCancelError(view, e) }
        )
    }

    /**
     * Same pipeline as cancelCall; the result and error handlers both receive the view and log
     * only when it is non-null.
     */
    fun rejectCall(videoCall: VideoCall) {
        AppLog.logInfo("disconnectCall:$videoCall")
        AppLog.logFlow("电话拒接：aaaaa")
        addSubscription(
            getModel()
                .rejectCall(videoCall)
                .retryWhen(RetryWithDelay())
                .subscribe({ resultAny -> val result = resultAny as HttpResult<*>?
                    onRejectSuccess(view, result!!)
                }) { e: Throwable -> onRejectError(view, e) }
        )
    }


    companion object {
        /**
         * Logs first, then works only with an attached view: the reminder dialog is shown for
         * every response, before result.code is checked.
         */
        private fun onHangUpSuccess(view: ChatEndView?, result: HttpResult<ModifyUserInfoRes>) {
            AppLog.logInfo("挂断成功:" + result.msg)
            if (view != null) {
                DialogUtil.remindNoIncome(result.tipsMsg)
                val data = result.data
                if (result.code == 0) {
                    if (data?.a!! > 0 && !TextUtils.isEmpty(result.data?.b)) {
                    }
                }
            }
        }

        /**
         * Takes no view, so a failed hang-up is only logged and nothing is reported to the screen.
         */
        private fun onHangUpError(e: Throwable) {
            AppLog.logInfo("挂断失败:" + e.message)
        }

        /**
         * Logging sits inside the null check, so a cancel failure that arrives after the view is
         * gone leaves no log entry.
         */
        private fun onCancelError(view: ChatEndView?, e: Throwable) {
            if (view != null) {
                AppLog.logInfo("取消失败:" + e.message)
            }
        }

        private fun onCancelSuccess(view: ChatEndView?, result: HttpResult<*>) {
            if (view != null) {
                AppLog.logInfo("取消成功:" + result.msg)
            }
        }

        /**
         * Like the cancel handlers, this only logs, and only while a view is attached.
         */
        private fun onRejectSuccess(view: ChatEndView?, result: HttpResult<*>) {
            if (view != null) {
                AppLog.logInfo("拒绝成功:" + result.msg)
            }
        }

        private fun onRejectError(view: ChatEndView?, e: Throwable) {
            if (view != null) {
                AppLog.logInfo("拒绝失败:" + e.message)
            }
        }
    }
}
