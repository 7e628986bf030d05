/*
 * Submits the profile-completion data and reports the server's answer. submitPerfectInfo shows a
 * loading dialog over the top Activity and runs PerfectInfoModel.perfectUserInfo with
 * RetryWithDelay. The private handlers turn the result or error into onSuccess or onFail calls on
 * the stored callback.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import callback.ResultCallback2
import app.audio.ActivityTracker
import app.media.AppLog
import view.PerfectInfoView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.PerfectInfoModel

/**
 * Results are reported through a ResultCallback2 set with setCallback, not through the view; the
 * view is only checked for being attached.
 */
class PerfectInfoPresenter : BasePresenter<PerfectInfoView>() {

    private val modelLazy = lazy { PerfectInfoModel() }
    /**
     * Stays null until setCallback is called. Without a callback, results are still processed, but
     * nothing is notified.
     */
    private var callback: ResultCallback2? = null

    private val model: PerfectInfoModel by modelLazy

    fun submitPerfectInfo(perfectInfo: Perfect) {
        AppLog.logWithTag("666666","perfectInfo=="+perfectInfo)
        LoadingManager.getInstance().show(ActivityTracker.getTopActivity())
        val disposable = model.perfectUserInfo(perfectInfo)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { handlePerfectInfoResult(it as HttpResult<*>) },
                { handlePerfectInfoError(it) }
            )
        addDisposable(disposable)
    }

    /**
     * A non-zero code calls onFail and code 0 calls onSuccess, both with code and msg. The loading
     * dialog is dismissed only while the view is still attached.
     */
    private fun handlePerfectInfoResult(result: HttpResult<*>) {
        val view = getView()
        if (view != null) {
            AppLog.logWithTag("666666",result.toString())
            if (result.code != 0) {
                callback?.onFail(result.code, result.msg)
            } else {
                callback?.onSuccess(result.code, result.msg)
            }
            LoadingManager.getInstance().dismiss()
        }
    }

    /**
     * Errors map to code 0 and a fixed message, so the exception's own text is not passed on.
     */
    private fun handlePerfectInfoError(e: Throwable) {
        val view = getView()
        if (view != null) {
            LoadingManager.getInstance().dismiss()
            callback?.onFail(0, "未知异常错误")
        }
    }

    /**
     * Has to be set before the response arrives for the outcome to be delivered.
     */
    fun setCallback(callback: ResultCallback2) {
        this.callback = callback
    }
}
