/*
 * Submits a Perfect profile object through FPerfectInfoModel while a loading dialog is shown, and
 * reports the outcome to a ResultCallback2 rather than to the PerfectInfoView. requestPerfectInfo
 * starts the call, and errors go through RetryWithDelay before they reach the error handler. Both
 * handlers act only while the base presenter's view is non-null. setCallback should be called
 * before requesting, because a null callback silently drops the result.
 */
package zyxd.ycm.live.mvp.presenter

import view.PerfectInfoView
import callback.ResultCallback2
import app.media.ActivityStack
import app.media.AppLog
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FPerfectInfoModel

//完善个人信息Fragment粘合类
  class FPerfectInfoPresenter: BasePresenter<PerfectInfoView>() {

    private var resultCallback:ResultCallback2?=null

    private val model: FPerfectInfoModel by lazy { FPerfectInfoModel() }

    //完善个人信息返回结果
    private fun onPerfectInfoResult(result: HttpResult<*>) {
        if (view != null) {
            AppLog.logInfoWithKey("666666",result.toString())
            // Code 0 means success; any other code is forwarded to onFail together with the server
            // message.
            if (result.code !=0) {
                resultCallback?.onFail(result.code,result.msg)
            } else {
                resultCallback?.onSuccess(result.code,result.msg)
            }
            LoadingManager.getInstance().dismiss()
        }
    }

    //完善个人信息返回错误信息
    private fun onPerfectInfoError(e: Throwable) {
        if (view != null) {
            LoadingManager.getInstance().dismiss()
            // A thrown error reports code 0 and a fixed message instead of the exception text.
            resultCallback?.onFail(0,"未知异常错误")
        }
    }

    // 完善个人资料
    fun requestPerfectInfo(perfect: Perfect) {
        AppLog.logInfoWithKey("666666","perfectInfo=="+perfect)
        LoadingManager.getInstance().show(ActivityStack.getCurrentActivity())
        val disposable = model.submitPerfectInfo(perfect)
            .retryWhen( RetryWithDelay())
            .subscribe({ result ->
                onPerfectInfoResult(result as HttpResult<*>)
            }, { e ->
                onPerfectInfoError(e)
            })
        addDisposable(disposable)
    }

    fun setCallback(callback: ResultCallback2) {
        resultCallback = callback
    }
}
