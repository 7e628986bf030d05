/*
 * Drives the phone verification-code request and the account-binding request through
 * FRegisterModel, showing the LoadingManager dialog on the current activity for each. Results go
 * to a ResultCallback2 rather than to the LoadingView. Both calls retry through RetryWithDelay and
 * register with addDisposable, and their handlers act only while view is non-null. The first
 * callback argument tells the caller which step finished: 1 for the code request, 2 for bind
 * success, the server code for bind failure and -1 for a bind error.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import app.callback.LoadingView
import callback.ResultCallback2
import app.media.ActivityStack
import com.jaltavel.baselibrary.bean.BindAccount
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.model.FRegisterModel

//注册登录Fragment粘合类
  class FRegisterPresenter : BasePresenter<LoadingView>() {

    private var resultCallback:ResultCallback2?=null

    private val model: FRegisterModel by lazy { FRegisterModel() }

    //获取验证码响应结果
    private fun onCodeResult(result: HttpResult<*>) {
        if (view != null) {
            LoadingManager.getInstance().dismiss() //关闭加载框
            if (result.code !=0) {
                // Both outcomes pass 1, not the server code, so the caller can tell this result
                // from a bind result; here the dialog is closed before the callback.
                resultCallback?.onFail(1,result.msg)
            } else {
                resultCallback?.onSuccess(1,result.msg)
            }
        }
    }

    //获取验证码报错信息
    private fun onCodeError(e: Throwable) {
        if (view != null) {
            LoadingManager.getInstance().dismiss() //关闭加载框
            resultCallback?.onFail(1,"获取验证码未知错误异常")
        }
    }

    //注册登录绑定手机号码返回结果
    private fun onBindAccountResult(result: HttpResult<*>) {
        if (view != null) {
            Log.i("bindAccount",result.toString())
            if (result.code !=0) {
                // Unlike the code request, a failed bind forwards the server's own code; for
                // example, a server code of 1003 reaches onFail as 1003.
                resultCallback?.onFail(result.code,result.msg)
            } else {
                resultCallback?.onSuccess(2,result.msg)
            }
            LoadingManager.getInstance().dismiss() //关闭加载框
        }
    }

    //注册登录绑定手机号码返回错误信息
    private fun onBindAccountError(e: Throwable) {
        if (view != null) {
            LoadingManager.getInstance().dismiss() //关闭加载框
            resultCallback?.onFail(-1,"电话号码认证未知错误异常")
        }
    }

    // 获取验证码
    fun requestCode( user: Code) {
        LoadingManager.getInstance().show(ActivityStack.getCurrentActivity())
        val disposable = model.requestTelCode(user)
            .retryWhen( RetryWithDelay())
            .subscribe({ result ->
                onCodeResult(result as HttpResult<*>)
            }, { e ->
                onCodeError(e)
            })
        addDisposable(disposable)
    }

    //注册登录绑定手机号码
    fun bindAccount( bindAccount: BindAccount) {
        LoadingManager.getInstance().show(ActivityStack.getCurrentActivity())
        Log.i("bindAccount",bindAccount.toString())
        val disposable = model.bindAccount(bindAccount)
            .retryWhen( RetryWithDelay())
            .subscribe({ result ->
                onBindAccountResult(result as HttpResult<*>)
            }, { e ->
                onBindAccountError(e)
            })
        addDisposable(disposable)
    }

    /**
     * This should be set before either request, since results reach the caller only through this
     * callback.
     */
    fun setCallback(callback: ResultCallback2) {
        resultCallback = callback
    }
}
