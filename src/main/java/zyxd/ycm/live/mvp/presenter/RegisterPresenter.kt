/*
 * Runs phone-number binding and verification-code requests through RegisterModel and shows a
 * global LoadingManager dialog over the current activity while each one is running. Outcomes go to
 * the ResultCallback2 stored by setCallback, not to the LoadingView. The view only acts as a
 * presence check: when view is null, neither the callback nor the dismiss runs. setCallback must
 * be called before either request, or its results are never delivered.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.HttpResult
import android.util.Log
import callback.ResultCallback2
import com.jaltavel.baselibrary.bean.BindAccount
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import app.audio.ActivityTracker
import app.callback.LoadingView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.model.RegisterModel

class RegisterPresenter : BasePresenter<LoadingView>(){

    private val mModel : RegisterModel by lazy { RegisterModel() }

    /**
     * Stays null until setCallback runs, and every use is a safe call, so outcomes are skipped
     * while it is unset.
     */
    private var mCallback  : ResultCallback2 ?=null

    /**绑定手机号码*/
    fun bindAccount(bindAccount:BindAccount){
        LoadingManager.getInstance().show(ActivityTracker.currentActivity())
        Log.i("bindAccount",bindAccount.toString())
        addDisposable(
            mModel.bindAccount(bindAccount)
                .retryWhen(RetryWithDelay())
                .subscribe({ resultAny -> val result = resultAny as HttpResult<*>
                    view?.run {
                        Log.i("bindAccount",result.toString())
                        if(result.code !=0){
                            // A failure passes the server's own code, while a success is tagged 2,
                            // so the callback can tell a bind result from a verification-code
                            // result, which is tagged 1.
                            mCallback?.onFail(result.code,result.msg)
                        }else{
                            mCallback?.onSuccess(2,result.msg)
                        }
                        LoadingManager.getInstance().dismiss()
                    }
                },{
                    view?.run {
                        LoadingManager.getInstance().dismiss()
                        // -1 marks a failure of the stream itself after RetryWithDelay, as opposed
                        // to a code returned by the server.
                        mCallback?.onFail(-1,"电话号码认证未知错误异常")
                    }
                })
        )
    }

    /**发送验证码*/
    fun sendVerifyCode(user:Code){
        LoadingManager.getInstance().show(ActivityTracker.currentActivity())
        addDisposable(
            mModel.getTelCode(user)
                .retryWhen(RetryWithDelay())
                .subscribe({
                        resultAny -> val result = resultAny as HttpResult<*>
                    view?.run{
                        LoadingManager.getInstance().dismiss()
                        if(result.code !=0){
                            // Unlike bindAccount, a failure here passes 1 instead of the server
                            // code, and the dialog is dismissed before the callback rather than
                            // after it.
                            mCallback?.onFail(1,result.msg)
                        }else{
                            mCallback?.onSuccess(1,result.msg)
                        }
                    }
                },{
                    view?.run{
                        LoadingManager.getInstance().dismiss()
                        mCallback?.onFail(1,"获取验证码未知错误异常")
                    }
                })
        )
    }

    fun setCallback(callback:ResultCallback2){
        this.mCallback=callback
    }
}
