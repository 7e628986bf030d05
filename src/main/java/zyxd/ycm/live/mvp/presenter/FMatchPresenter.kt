/*
 * Sends video-cover and quick-match requests through FMatchModel and passes the results to a
 * MatchView. Each public method logs its request, retries the model's stream with RetryWithDelay,
 * subscribes, and registers the subscription with addDisposable. No scheduler is set here, so the
 * handlers run on whatever thread the model's stream emits on. The start-match and cover-list
 * replies are HttpResult values that are checked for code 0. The delete, upload, use and cancel
 * replies are RefreshHello values that go to the view with no code check.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log

import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.LongRequest
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.bean.startmatch
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay

import app.media.AppLog

import app.callback.MatchView

import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.FMatchModel

class FMatchPresenter : BasePresenter2<MatchView>() {

    /**
     * The FMatchModel is created on the first read of model.
     */
    private val modelLazy: Lazy<FMatchModel> = lazy { FMatchModel() }
    private val model: FMatchModel get() = modelLazy.value

    /**
     * Each handler fetches the view when the result arrives and drops the result if getView()
     * returns null.
     */
    private fun handleDelVideoCoverSuccess(presenter: FMatchPresenter, hello: RefreshHello) {
        val view = presenter.getView()
        if (view != null) {
            Log.i("matchpre", hello.toString())
            view.getdelVideoCoverSuccess(hello)
        }
    }

    /**
     * Every error handler has this shape: showError with code 0, msgCode 0 and the exception text.
     * Because the message is joined to "", a null message appears as the text "null".
     */
    private fun handleDelVideoCoverError(presenter: FMatchPresenter, e1: Throwable) {
        val it = presenter.getView()
        if (it != null) {
            it.showError(0, 0, "" + e1.message)
        }
    }

    /**
     * Code 0 casts data to MyVideoCoverList for the view; any other code passes the server's code,
     * msgCode and msg to showError.
     */
    private fun handleMyVideoCoverList(presenter: FMatchPresenter, result: HttpResult<*>) {
        val view = presenter.getView()
        if (view != null) {
            Log.i("matchpre", result.toString())
            if (result.code != 0) {
                view.showError(result.code, result.msgCode, result.msg)
            } else {
                view.getmyVideoCoverListSuccess(result.data as MyVideoCoverList)
            }
        }
    }

    private fun handleMyVideoCoverError(presenter: FMatchPresenter, e1: Throwable) {
        val it = presenter.getView()
        if (it != null) {
            it.showError(0, 0, "" + e1.message)
        }
    }

    /**
     * Same code check as the cover list, but a code-0 result's data is cast to startmatch.
     */
    private fun handleStartQuickMatchSuccess(presenter: FMatchPresenter, result: HttpResult<*>) {
        val view = presenter.getView()
        if (view != null) {
            Log.i("getstartQuickMatch", result.toString())
            if (result.code != 0) {
                view.showError(result.code, result.msgCode, result.msg)
            } else {
                view.getstartQuickMatchSuccess(result.data as startmatch)
            }
        }
    }

    private fun handleStartQuickMatchError(presenter: FMatchPresenter, e1: Throwable) {
        val it = presenter.getView()
        if (it != null) {
            it.showError(0, 0, "" + e1.message)
        }
    }

    private fun handleUploadVideoCoverError(presenter: FMatchPresenter, e1: Throwable) {
        val it = presenter.getView()
        if (it != null) {
            it.showError(0, 0, "" + e1.message)
        }
    }

    /**
     * The RefreshHello goes to the view as-is, with no code check.
     */
    private fun handleUploadVideoCoverSuccess(presenter: FMatchPresenter, hello: RefreshHello) {
        val view = presenter.getView()
        if (view != null) {
            Log.i("matchpre", hello.toString())
            view.getuploadVideoCoverSuccess(hello)
        }
    }

    private fun handleUseVideoCoverSuccess(presenter: FMatchPresenter, hello: RefreshHello) {
        val view = presenter.getView()
        if (view != null) {
            Log.i("matchpre", hello.toString())
            view.getuseVideoCoverSuccess(hello)
        }
    }

    private fun handleUseVideoCoverError(presenter: FMatchPresenter, e1: Throwable) {
        val it = presenter.getView()
        if (it != null) {
            it.showError(0, 0, "" + e1.message)
        }
    }

    /**
     * Logs through AppLog with a key instead of Log.i, then hands the result to the view.
     */
    private fun handleCancelQuickMatchSuccess(presenter: FMatchPresenter, hello: RefreshHello) {
        val view = presenter.getView()
        if (view != null) {
            AppLog.logInfoWithKey("matchpre--取消速配--结果=", hello.toString())
            view.getcancelQuickMatchSuccess(hello)
        }
    }

    private fun handleCancelQuickMatchError(presenter: FMatchPresenter, e1: Throwable) {
        val it = presenter.getView()
        if (it != null) {
            it.showError(0, 0, "" + e1.message)
        }
    }

    /**
     * retryWhen comes before subscribe, so handleDelVideoCoverError receives only the error that
     * RetryWithDelay finally lets through.
     */
    fun delVideoCover(videoCall: RequestUserInfo) {
        Log.i("matchpre", videoCall.toString())
        val disposable = model
            .deleteVideoCover(videoCall) // 网络请求
            .retryWhen(RetryWithDelay())
            .subscribe(
                { hello -> handleDelVideoCoverSuccess(this, hello as RefreshHello) },
                { error -> handleDelVideoCoverError(this, error) }
            )
        addDisposable(disposable)
    }

    /**
     * The reply is an HttpResult whose code handleMyVideoCoverList checks.
     */
    fun getMyVideoCoverList(videoCall: LongRequest) {
        Log.i("matchpre", videoCall.toString())
        val disposable = model
            .getMyVideoCoverList(videoCall) // 网络请求
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> handleMyVideoCoverList(this, result as HttpResult<*>) },
                { error -> handleMyVideoCoverError(this, error) }
            )
        addDisposable(disposable)
    }

    /**
     * Only a code-0 reply reaches getstartQuickMatchSuccess; other codes go to showError.
     */
    fun startQuickMatch(videoCall: StartMatchRequest) {
        Log.i("getstartQuickMatch", videoCall.toString())
        val disposable = model
            .startMatch(videoCall) // 网络请求
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> handleStartQuickMatchSuccess(this, result as HttpResult<*>) },
                { error -> handleStartQuickMatchError(this, error) }
            )
        addDisposable(disposable)
    }

    /**
     * The upload is retried by RetryWithDelay like the other calls, and the reply reaches the view
     * without a code check.
     */
    fun uploadVideoCover(videoCall: UploadVideoCoverRequest) {
        Log.i("matchpre", videoCall.toString())
        val disposable = model
            .uploadVideoCover(videoCall) // 网络请求
            .retryWhen(RetryWithDelay())
            .subscribe(
                { hello -> handleUploadVideoCoverSuccess(this, hello as RefreshHello) },
                { error -> handleUploadVideoCoverError(this, error) }
            )
        addDisposable(disposable)
    }

    fun useVideoCover(videoCall: RequestUserInfo) {
        Log.i("matchpre", videoCall.toString())
        val disposable = model
            .useVideoCover(videoCall) // 网络请求
            .retryWhen(RetryWithDelay())
            .subscribe(
                { hello -> handleUseVideoCoverSuccess(this, hello as RefreshHello) },
                { error -> handleUseVideoCoverError(this, error) }
            )
        addDisposable(disposable)
    }

    /**
     * Takes the same LongRequest type as the cover list, and its reply is passed on as a
     * RefreshHello.
     */
    fun cancelQuickMatch(videoCall: LongRequest) {
        AppLog.logInfoWithKey("matchpre--取消速配--请求参数= ", videoCall.toString())
        val disposable = model
            .cancelMatch(videoCall) // 网络请求
            .retryWhen(RetryWithDelay())
            .subscribe(
                { hello -> handleCancelQuickMatchSuccess(this, hello as RefreshHello) },
                { error -> handleCancelQuickMatchError(this, error) }
            )
        addDisposable(disposable)
    }
}
