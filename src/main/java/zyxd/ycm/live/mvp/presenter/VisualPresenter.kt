/*
 * Loads the video configuration for a user through VisualModel and hands it to an attached
 * VisualSettingView. The request shows a loading indicator and retries failed emissions via
 * RetryWithDelay. It dismisses the indicator once it has forwarded either the config or an error.
 * A nonzero result code and any thrown error both surface through showError, with the thrown error
 * using zero codes.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.VideoConfigInfo
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import app.audio.ActivityTracker
import app.media.AppLog
import app.callback.VisualSettingView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.model.VisualModel

class VisualPresenter : BasePresenter<VisualSettingView>() {
    private val modelLazy = lazy(VisualModelFactory)
    private val model by modelLazy
    fun getVisualConfigInfo(user: User) {
        LoadingManager.getInstance().show(ActivityTracker.getCurrentActivity())
        AppLog.info("getVisualConfigInfo", user.toString())
        // The model is created on its first access here, and the resulting subscription is
        // registered with the base presenter.
        val disposable = model.getVideoInfo(user)
            .retryWhen(RetryWithDelay())
            .subscribe({ itAny -> val it = itAny as HttpResult<*>
                getView()?.let { result ->
                    AppLog.info("getVisualConfigInfo", it.toString())
                    if (it.code != 0) {
                        result.showError(it.code, it.msgCode, it.msg)
                    } else {
                        val videoConfigInfo = it.data as VideoConfigInfo
                        result.getVisualConfigSuccess(videoConfigInfo)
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
