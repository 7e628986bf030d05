/*
 * Loads the banner list for the dynamic feed and sends likes for posts through a lazily built
 * FHomeModel, reporting to a PersonaDynamicView. Both requests retry through RetryWithDelay, cast
 * each emission to HttpResult, and ignore the response when no view is attached. A nonzero server
 * code goes to showError with that code, a second code and the message, while a stream error goes
 * to showError with zeros. Subscriptions are passed to addDisposable.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import app.callback.PersonaDynamicView
import app.media.AppLog
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.bannerRequest
import com.jaltavel.baselibrary.bean.likeDynamicRequest
import com.jaltavel.baselibrary.bean.refreshHello2
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FHomeModel

/**
 * 动态
 *
 */
class FHomePresenter : BasePresenter<PersonaDynamicView>() {
    private val model: FHomeModel by lazy { FHomeModel() }

    /**
     * banner列表
     */
    fun requestBannerList(banner: bannerRequest) {
        AppLog.logInfo("动态页--请求 BannerBean 参数= $banner")
        val dis = model.getBannerList(banner)
            .retryWhen(RetryWithDelay())
            .subscribe({ resultAny -> val result = resultAny as HttpResult<*>
                val k_ = view
                k_?.let {
                    AppLog.logInfoWithKey("动态页--请求--getbannerList 结果= ", result.toString())
                    if (result.code != 0) {
                        // A nonzero code reports the server's code, its msgCode and its message to
                        // the view.
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        // 刷新list
                        it.getbannerListSuccess(result.data as BannerList,0)
                    }
                }
            }, { t: Throwable ->
                val j_ = view
                j_?.showError(0, 0, t.message.toString() + "")
            })
        addDisposable(dis)
    }

    /**
     * 点赞
     */
    fun requestLike(versionCheck: likeDynamicRequest) {
        AppLog.logInfoWithKey("点赞--", versionCheck.toString())
        val model: FHomeModel = model
        val dis = model.likeDynamic(versionCheck)
            .retryWhen(RetryWithDelay())
            .subscribe({ resultAny -> val result = resultAny as HttpResult<*>
                val k_ = view
                k_?.let {
                    AppLog.logInfoWithKey("点赞--", result.toString())
                    // On failure the view first gets uploadHeartFail and only then the error
                    // display, in that order.
                    if (result.code != 0) {
                        it.uploadHeartFail()
                        it.showError(result.code, result.code, result.msg)
                    } else {
                        // Success reads id and text from the refreshHello2 payload; only an id
                        // above 0 with non-empty text passes both checks, so id 5 with text ""
                        // stops at the inner check.
                        if ((result.data as refreshHello2?)?.id!! > 0) {
                            if (!TextUtils.isEmpty((result.data as refreshHello2?)?.text)) {

                            }
                        }
                    }
                }
            }, { t: Throwable ->
                val j_ = view
                // Without a server response the view gets codes 0 and 0 and the throwable's
                // message as text.
                j_?.showError(0, 0, t.message.toString() + "")
            })
        addDisposable(dis)
    }
}
