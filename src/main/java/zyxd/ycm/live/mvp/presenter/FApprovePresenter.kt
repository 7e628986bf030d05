/*
 * Sends two kinds of verification requests through a lazily built ApproveModel and routes each
 * reply back to the attached view. submitApprove reports outcomes through the view's showError or
 * approveSuccess. submitRealNameVerify reports through a ResultCallback2 that bindActivity must
 * register beforehand and that is dropped after one reply. Every handler returns early when no
 * view is attached.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import callback.ResultCallback2
import app.media.AppLog
import app.callback.ApproveView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.ApproveModel

class FApprovePresenter : BasePresenter<ApproveView>() {
    /**
     * lazy with a Function0 initializer uses synchronized mode, so one ApproveModel is created on
     * the first getModel call and then reused.
     */
    private val modelLazy = lazy(ApproveModelFactory)
    private var callback: ResultCallback2? = null

    fun submitApprove(anchorApprove: AnchorApprove) {
        AppLog.record("真人认证提交参数= $anchorApprove")
        // retryWhen resubscribes as RetryWithDelay decides; only an error it finally passes on
        // reaches handleApproveError.
        addDisposable(
            getModel().anchorApprove(anchorApprove)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { handleApproveResult(it as HttpResult<*>) },
                    { handleApproveError(it as Throwable) }
                )
        )
    }

    private fun handleApproveResult(result: HttpResult<*>) {
        if (view == null) return
        AppLog.record("真人认证提交成功= $result")
        if (result.code != 0) {
            view?.showError(result.code, result.msgCode, result.msg)
        } else {
            view?.approveSuccess(result.msg)
        }
        view?.hideLoading()
    }

    private fun handleApproveError(e: Throwable) {
        if (view == null) return
        view?.hideLoading()
        // The message is concatenated into a string, so a null message is shown as the text null;
        // both codes are 0 because no server reply exists.
        view?.showError(0, 0, "" + e.message)
    }

    fun submitRealNameVerify(realNameVerify: RealNameVerifyRequest) {
        AppLog.record("实名认证老页面--提交参数= $realNameVerify")
        addDisposable(
            getModel().realNameVerify(realNameVerify)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { handleRealNameResult(it as HttpResult<*>) },
                    { handleRealNameError(it as Throwable) }
                )
        )
    }

    /**
     * Must be called again before each submitRealNameVerify, because both real-name handlers clear
     * the callback after one use.
     */
    fun bindActivity(callback: ResultCallback2) {
        this.callback = callback
    }

    private fun handleRealNameResult(result: HttpResult<*>) {
        // With no view attached the callback is neither invoked nor cleared, so it stays bound for
        // the next reply.
        if (view == null) return
        AppLog.record("实名认证老页面--提交成功= $result")
        if (result.code != 0) {
            callback?.onFail(result.code, result.msg)
        } else {
            callback?.onSuccess(result.code, result.msg)
        }
        callback = null
        view?.hideLoading()
    }

    private fun handleRealNameError(e: Throwable) {
        if (view == null) return
        view?.hideLoading()
        view?.showError(0, 0, "" + e.message)
        // 出错时回调 onFail
        callback?.onFail(0, "实名认证未知错误异常")
        callback = null
        AppLog.record("实名认证老页面--认证 错误" + e.message)
    }

    private fun getModel(): ApproveModel = modelLazy.value

    private object ApproveModelFactory : Function0<ApproveModel> {
        override fun invoke(): ApproveModel {
            return ApproveModel()
        }
    }

}
