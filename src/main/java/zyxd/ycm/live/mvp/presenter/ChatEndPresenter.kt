/*
 * Ends a video call in one of three ways (disconnect, cancel or reject) through a lazily built
 * ChatEndModel, and logs each outcome. Each public method passes its VideoCall to the matching
 * model request, retries it with RetryWithDelay and registers the subscription through
 * addDisposable. Success and failure then go to a private pair of handlers. Every handler except
 * the disconnect error handler returns early when no view is attached.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ModifyUserInfoRes
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.media.AppLog
import app.callback.ChatEndView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.ChatEndModel
import zyxd.ycm.live.utils.DialogUtil

class ChatEndPresenter : BasePresenter<ChatEndView>() {
    /**
     * The model is built by ChatEndModelFactory on the first getModel call, and that one instance
     * serves all three requests after that.
     */
    private val modelLazy = lazy(ChatEndModelFactory)

    fun disconnectCall(videoCall: VideoCall) {
        AppLog.print("disconnectCall:$videoCall")
        // retryWhen resubscribes after errors as RetryWithDelay decides, so handleDisconnectError
        // only sees an error that RetryWithDelay lets through.
        addDisposable(getModel().disconnectCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { handleDisconnectResult(it as HttpResult<*>) },
                { handleDisconnectError(it as Throwable) }
            ))
    }

    private fun handleDisconnectResult(result: HttpResult<*>) {
        AppLog.print("挂断成功:${result.msg}")
        // The success message is logged even when the view is gone; only the dialog and the checks
        // below are skipped.
        if (view == null) return
        // tipsMsg is shown whatever result.code is.
        DialogUtil.remindNoIncome(result.tipsMsg)
        if (result.code == 0) {
            if ((result.data as ModifyUserInfoRes).a!! > 0) {
                if (!TextUtils.isEmpty((result.data as ModifyUserInfoRes).b)) {
                }
            }
        }
    }

    /**
     * There is no view check here, so disconnect failures are logged even after the view detaches.
     */
    private fun handleDisconnectError(e: Throwable) {
        AppLog.print("挂断失败:${e.message}")
    }

    private fun getModel(): ChatEndModel = modelLazy.value

    /**
     * Implementing Function0 lets lazy() take this object directly as its initializer.
     */
    private object ChatEndModelFactory : Function0<ChatEndModel> {
        override fun invoke(): ChatEndModel {
            return ChatEndModel()
        }
    }

    fun cancelCall(videoCall: VideoCall) {
        AppLog.print("disconnectCall:$videoCall")
        addDisposable(getModel().cancelCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { handleCancelResult(it as HttpResult<*>) },
                { handleCancelError(it as Throwable) }
            ))
    }

    private fun handleCancelError(e: Throwable) {
        // The early return comes before the log, so a failure after the view detaches leaves no
        // log line.
        if (view == null) return
        AppLog.print("取消失败:" + e.message)
    }

    private fun handleCancelResult(result: HttpResult<*>) {
        if (view == null) return
        AppLog.print("取消成功:" + result.msg)
    }

    fun rejectCall(videoCall: VideoCall) {
        AppLog.print("disconnectCall:$videoCall")
        AppLog.record("电话拒接：aaaaa")
        addDisposable(getModel().rejectCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { handleRejectResult(it as HttpResult<*>) },
                { handleRejectError(it as Throwable) }
            ))
    }

    private fun handleRejectResult(result: HttpResult<*>) {
        if (view == null) return
        AppLog.print("拒绝成功:" + result.msg)
    }

    private fun handleRejectError(e: Throwable) {
        if (view == null) return
        AppLog.print("拒绝失败:" + e.message)
    }

}
