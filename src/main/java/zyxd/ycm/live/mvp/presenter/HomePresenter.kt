/*
 * Loads banners and sends likes for a dynamic feed through a lazily created HomeModel, reporting
 * back to a PersonaDynamicView. Both public methods wrap the model call in RetryWithDelay,
 * subscribe a result handler and an error handler, and register the subscription with
 * addDisposable. The handlers do nothing when getView() returns null.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.bannerRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.likeDynamicRequest
import com.jaltavel.baselibrary.bean.refreshHello2
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.media.AppLog
import app.callback.PersonaDynamicView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.HomeModel

class HomePresenter : BasePresenter<PersonaDynamicView?>() {
    /**
     * Declared before the model delegate that reads it during construction. HomeModel is built
     * only when the first request runs.
     */
    private val modelLazy: Lazy<HomeModel> = lazy { HomeModel() }

    /**
     * A nonzero code goes to showError together with msgCode and msg. Code 0 casts data to
     * BannerList and passes it to getbannerListSuccess.
     */
    private fun onBannerListResult(result: HttpResult<*>) {
        getView()?.let {
            AppLog.d("动态页--请求--getbannerList 结果= ", result.toString())
            if (result.code != 0) {
                it.showError(result.code, result.msgCode, result!!.msg)
            } else {
                it.getbannerListSuccess(result.data as BannerList, 0)
            }
        }

    }

    private fun onBannerListError(e: Throwable) {
        getView()?.showError(0, 0, "" + e.message)
    }

    /**
     * A failed like calls uploadHeartFail before showError, so the view hears about the failure
     * before the error message is shown.
     */
    private fun onLikeResult(result: HttpResult<*>) {
        getView()?.apply {
            AppLog.d("点赞--", result.toString())
            when {
                result.code != 0 -> {
                    uploadHeartFail()
                    showError(result.code, result.code, result!!.msg)

                }
                (result.data as refreshHello2?)?.id!! > 0 -> {
                    TextUtils.isEmpty((result.data as refreshHello2?)?.text)
                }
            }
        }

    }

    /**
     * Calls toString on the message, so a null message is shown as "null".
     */
    private fun onLikeError(e: Throwable) {
        getView()?.showError(0, 0, e.message.toString())
    }

    private val model: HomeModel by modelLazy

    fun loadBannerList(banner: bannerRequest) {
        AppLog.i("动态页--请求 BannerBean 参数= $banner")
        val disposable =
            model.getBannerList(banner).retryWhen(RetryWithDelay()).subscribe(
                { result ->
                    onBannerListResult(result as HttpResult<*>)
                }, { t -> onBannerListError(t) })
        addDisposable(disposable)

    }


    /**
     * Logs the request and then subscribes. The outcome reaches the view only through onLikeResult
     * and onLikeError.
     */
    fun likeDynamic(versionCheck: likeDynamicRequest) {
        AppLog.d("点赞--", versionCheck.toString())
        val disposable =
            model.likeDynamic(versionCheck).retryWhen(RetryWithDelay()).subscribe(
                { result ->
                    onLikeResult(result as HttpResult<*>)
                }, { t -> onLikeError(t) })
        addDisposable(disposable)
    }

}
