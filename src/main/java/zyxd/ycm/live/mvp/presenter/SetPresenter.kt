/*
 * Fetches user settings and updates the greeting setup through SetModel, then reports the outcome
 * to an attached SetView. Each request shows the loading indicator over the current activity and
 * retries failed emissions via RetryWithDelay. It then forwards either the data or an error and
 * dismisses the indicator. A server result with a nonzero code becomes a showError call, and a
 * thrown error becomes showError with both codes zero. Each subscription is handed to the base
 * presenter through addDisposable.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.HttpResult
import android.util.Log
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.SettingInfo
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import app.audio.ActivityTracker
import app.callback.SetView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.model.SetModel

class SetPresenter : BasePresenter<SetView>() {
    /**
     * SetModelFactory is the initializer, so the model is built only when a request first uses it.
     */
    private val modelLazy = lazy(SetModelFactory)
    private val model by modelLazy

    fun getSettingInfo(user: User) {
        LoadingManager.getInstance().show(
            ActivityTracker.getCurrentActivity()
        )
        Log.i("getSettingInfo", user.toString())
        val disposable = model.getSettingInfo(user)
            .retryWhen(RetryWithDelay())
            .subscribe({ itAny -> val it = itAny as HttpResult<*>
                getView()?.let { result ->
                    Log.i("getSettingInfo", it.toString())
                    // A nonzero code marks a server-side failure; only code 0 is expected to carry
                    // a SettingInfo in data.
                    if (it.code != 0) {
                        result.showError(it.code, it.msgCode, it.msg)
                    } else {
                        result.getSettingInfoSuccess(it.data as SettingInfo)
                    }
                    LoadingManager.getInstance().dismiss()
                }
            }, {
                getView()?.let { result ->
                    LoadingManager.getInstance().dismiss()
                    // Thrown errors carry no server codes, so 0 and 0 are passed along with the
                    // message, which becomes the text "null" when the exception has none.
                    result.showError(0, 0, "${it.message}")
                }
            })
        addDisposable(disposable)
    }

    fun updateSayHello(user: SayHelloInfo, callbackInt: CallbackInt) {
        LoadingManager.getInstance().show(
            ActivityTracker.getCurrentActivity()
        )
        Log.i("getupdateSayHello", user.toString())
        val disposable = model.updateSayHello(user)
            .retryWhen(RetryWithDelay())
            .subscribe({ itAny -> val it = itAny as HttpResult<*>
                getView()?.let { result ->
                    Log.i("getupdateSayHello", it.toString())
                    if (it.code != 0) {
                        result.showError(it.code, it.msgCode, it.msg)
                    } else {
                        // On success the caller's callback receives 0 instead of the view, and
                        // only while a view is still attached.
                        callbackInt.onBack(0)
                    }
                    LoadingManager.getInstance().dismiss()
                }
            }, {
                getView()?.let { result ->
                    LoadingManager.getInstance().dismiss()
                    result.showError(0, 0, "${it.message}")
                }
            })
        addDisposable(disposable)

    }

}
