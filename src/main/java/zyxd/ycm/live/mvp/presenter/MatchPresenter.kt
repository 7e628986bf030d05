/*
 * Drives the quick-match and video-cover requests for a MatchView. Each public method logs its
 * request, calls the matching MatchModel method and wraps it in retryWhen(RetryWithDelay()). It
 * then subscribes a pair of private handlers and registers the Disposable with the base presenter.
 * Handlers fetch the view first and drop the outcome when it is null. Cover-list and start-match
 * results are HttpResult values whose code chooses between showError and the success method.
 * Upload, use, cancel and delete results are RefreshHello objects handed on with no code check. No
 * scheduler is set here, so handlers run on whichever thread the model's stream emits on.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.startmatch
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.LongRequest
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.media.AppLog
import app.callback.MatchView
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.MatchModel

class MatchPresenter : BasePresenter2<MatchView>() {


    /**
     * Built on the first access to model, not when the presenter is created.
     */
    private val modelLazy = lazy { MatchModel() }
    private val model: MatchModel by modelLazy


    fun requestMyVideoCovers(videoCall: LongRequest) {
        Log.i("matchpre", videoCall.toString())
        // Errors go to RetryWithDelay first, which decides whether to resubscribe; only an error
        // it passes on reaches onVideoCoverListError.
        val subscribe = model.getMyVideoCoverList(videoCall).retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    onVideoCoverListResult(result as HttpResult<*>)
                }, { e ->
                    onVideoCoverListError(e)
                })
        addDisposable(subscribe)
    }

    /**
     * A non-zero code goes to showError with code, msgCode and msg. Code 0 casts data to
     * MyVideoCoverList, which throws if the server sent another type.
     */
    private fun onVideoCoverListResult(result: HttpResult<*>) {
        val view = getView()
        if (view != null) {
            Log.i("matchpre", "$result")
            if (result.code != 0) {
                view.showError(result.code, result.msgCode, result.msg)
            } else {
                view.getmyVideoCoverListSuccess(result.data as MyVideoCoverList)
            }
        }
    }

    /**
     * Stream errors carry no server code, so both codes are 0. Appending an empty string turns a
     * null message into the text null.
     */
    private fun onVideoCoverListError(e: Throwable) {
        val view = getView()
        if (view != null) {
            view.showError(0, 0, e.message + "")
        }
    }

    fun startQuickMatch(videoCall: StartMatchRequest) {
        Log.i("getstartQuickMatch", "$videoCall")
        // Uses the same retry and handler pattern as requestMyVideoCovers.
        val subscribe = model.startQuickMatch(videoCall).retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    onStartQuickMatchResult(result as HttpResult<*>)
                }, { e ->
                    onStartQuickMatchError(e)
                })

        addDisposable(subscribe)
    }

    /**
     * Only code 0 reaches getstartQuickMatchSuccess, with data cast to startmatch.
     */
    private fun onStartQuickMatchResult(result: HttpResult<*>) {
        val view = getView()
        if (view != null) {
            Log.i("getstartQuickMatch", "$result")
            if (result.code != 0) {
                view.showError(result.code, result.msgCode, result.msg)
            } else {
                view.getstartQuickMatchSuccess(result.data as startmatch)
            }
        }
    }

    private fun onStartQuickMatchError(e: Throwable) {
        val view = getView()
        if (view != null) {
            view.showError(0, 0, e.message + "")
        }
    }


    fun uploadVideoCover(videoCall: UploadVideoCoverRequest) {
        Log.i("matchpre", "$videoCall")
        // The emitted item is cast to RefreshHello, not HttpResult, and a different type throws
        // inside the success lambda.
        val subscribe = model.uploadVideoCover(videoCall).retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    onUploadVideoCoverResult(result as RefreshHello)
                }, { e ->
                    onUploadVideoCoverError(e)
                })

        addDisposable(subscribe)
    }

    /**
     * No code is checked here. Every RefreshHello reaches getuploadVideoCoverSuccess, and any
     * status it carries is left for the view to read.
     */
    private fun onUploadVideoCoverResult(result: RefreshHello) {
        val view = getView()
        if (view != null) {
            Log.i("matchpre", "$result")
            view.getuploadVideoCoverSuccess(result)
        }
    }

    private fun onUploadVideoCoverError(e: Throwable) {
        val view = getView()
        if (view != null) {
            view.showError(0, 0, e.message + "")
        }
    }


    fun useVideoCover(videoCall: RequestUserInfo) {
        Log.i("matchpre", "$videoCall")
        val subscribe = model.useVideoCover(videoCall).retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    onUseVideoCoverResult(result as RefreshHello)
                }, { e ->
                    onUseVideoCoverError(e)
                })
        addDisposable(subscribe)
    }

    /**
     * As with upload, the RefreshHello is forwarded unchecked.
     */
    private fun onUseVideoCoverResult(result: RefreshHello) {
        val view = getView()
        if (view != null) {
            Log.i("matchpre", "$result")
            view.getuseVideoCoverSuccess(result)
        }
    }

    private fun onUseVideoCoverError(e: Throwable) {
        val view = getView()
        if (view != null) {
            view.showError(0, 0, e.message + "")
        }
    }


    /**
     * 取消速配
     */
    fun cancelQuickMatch(videoCall: LongRequest) {
        // Unlike the other requests, this one logs through AppLog with a tag.
        AppLog.logWithTag("matchpre--取消速配--请求参数= ", "$videoCall")
        val subscribe = model.cancelQuickMatch(videoCall).retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    onCancelQuickMatchResult(result as RefreshHello)
                }, { e ->
                    onCancelQuickMatchError(e)
                })
        addDisposable(subscribe)
    }

    /**
     * The result is logged and forwarded whatever its content; a detached view skips both steps.
     */
    private fun onCancelQuickMatchResult(result: RefreshHello) {
        val view = getView()
        if (view != null) {
            AppLog.logWithTag("matchpre--取消速配--结果=","$result")
            view.getcancelQuickMatchSuccess(result)
        }
    }

    /**
     * If the view is detached when the error arrives, the error is neither shown nor logged.
     */
    private fun onCancelQuickMatchError(e: Throwable) {
        val view = getView()
        if (view != null) {
            view.showError(0, 0, e.message + "")
        }
    }


    /**
     * Follows the same retry, cast and unchecked forwarding as useVideoCover.
     */
    fun deleteVideoCover(videoCall: RequestUserInfo) {
        Log.i("matchpre", "$videoCall")
        val subscribe = model.deleteVideoCover(videoCall).retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    onDelVideoCoverResult(result as RefreshHello)
                }, { e ->
                    onDelVideoCoverError(e)
                })
        addDisposable(subscribe)
    }

    private fun onDelVideoCoverResult(result: RefreshHello) {
        val view = getView()
        if (view != null) {
            Log.i("matchpre", "$result")
            view.getdelVideoCoverSuccess(result)
        }
    }

    private fun onDelVideoCoverError(e: Throwable) {
        val view = getView()
        if (view != null) {
            view.showError(0, 0, e.message + "")
        }
    }


}
