/*
 * Sends hello-content requests through a lazily created HelloModel and routes each reply back to
 * an AccostView. Each public method builds an Rx chain from the model, retries it with
 * RetryWithDelay, subscribes a result handler and an error handler, and hands the subscription to
 * addDisposable from BasePresenter2. Each result handler first asks getView(), and drops the reply
 * when it returns null. A nonzero HttpResult.code goes to showError2 with the server message. Code
 * 0 goes to the matching success callback, and a thrown error goes to showError with zeros for
 * both codes.
 */
package zyxd.ycm.live.mvp.presenter

import app.chat3.VipCenterManager
import android.text.TextUtils
import com.jaltavel.baselibrary.bean.addHelloContentRequest
import com.jaltavel.baselibrary.bean.delHelloContentRequest
import com.jaltavel.baselibrary.bean.editHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.HelloData
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.refreshHello2
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.audio.ActivityTracker
import app.media.AppLog
import zyxd.ycm.live.utils.ToastUtil
import app.callback.AccostView
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.HelloModel

class HelloPresenter : BasePresenter2<AccostView>() {
    /**
     * Holds the Lazy itself so that the model delegate further down can read it. HelloModel is not
     * constructed until the first request method touches model.
     */
    private val modelLazy: Lazy<HelloModel> = lazy { HelloModel() }
    /**
     * Prefixing with an empty string turns a null message into the text "null" rather than passing
     * null to showError.
     */
    private fun onAddHelloError(e: Throwable) {
        getView()?.showError(0, 0, "" + e.message)
    }

    /**
     * Code 0 counts as success: the view is told first, then the server's msg is toasted. Any
     * other code skips the toast and reports code and msg through showError2.
     */
    private fun onAddHelloResult(result: HttpResult<*>) {
        getView()?.let {
            AppLog.d("addMyHelloContent", result.toString())
            if (result.code != 0) {
                it.showError2(result.code, result.msg)
            } else {
                it.getaddHelloContentSuccess()
                ToastUtil.show(result.msg.toString())
            }
        }
    }

    /**
     * A deletion reports success through the same getaddHelloContentSuccess callback as adding, so
     * the view cannot tell the two apart from the callback alone.
     */
    private fun onDelHelloResult(result: HttpResult<*>) {
        getView()?.let {
            AppLog.d("delMyHelloContent", result.toString())
            if (result.code != 0) {
                it.showError2(result.code, result.msg)
            } else {
                it.getaddHelloContentSuccess()
                ToastUtil.show(result.msg.toString())
            }
        }
    }

    private fun onDelHelloError(e: Throwable) {
        getView()?.showError(0, 0, "" + e.message)
    }

    /**
     * An edit also ends in getaddHelloContentSuccess plus a toast of msg, matching the add and
     * delete handlers.
     */
    private fun onEditHelloResult(result: HttpResult<*>) {
        getView()?.let {
            AppLog.d("editMyHelloContent", result.toString())
            if (result.code != 0) {
                it.showError2(result.code, result.msg)
            } else {
                it.getaddHelloContentSuccess()
                ToastUtil.show(result.msg.toString())
            }
        }
    }

    private fun onEditHelloError(e: Throwable) {
        getView()?.showError(0, 0, "" + e.message)
    }

    /**
     * On code 0 the payload is cast to HelloContentList, which assumes the model's list request
     * yields that type.
     */
    private fun onMyHelloListResult(result: HttpResult<*>) {
        getView()?.let {
            AppLog.d("myHelloContentList", result.toString())
            if (result.code != 0) {
                it.showError2(result.code, result.msg)
            } else {
                it.getmyHelloContentListSuccess(result.data as HelloContentList)
            }
        }
    }

    private fun onMyHelloListError(e: Throwable) {
        getView()?.showError(0, 0, "" + e.message)
    }

    /**
     * The dialog appears only when code is 0, data is non-null and its message is non-empty. For
     * example, data whose message is "" still calls getquickAccostToUserSuccess but shows no
     * dialog. The dialog is attached to whatever activity ActivityTracker reports as current, not
     * to the view.
     */
    private fun onQuickAccostResult(result: HttpResult<*>) {
        getView()?.let {
            AppLog.d("getquickAccostToUser", result.toString())
            if (result.code != 0) {
                it.showError2(result.code, result.msg)
            } else {
                it.getquickAccostToUserSuccess()
                if ((result.data != null) && !TextUtils.isEmpty((result.data as HelloData).message))
                    VipCenterManager().showCancelHideDialog(ActivityTracker.currentActivity(), (result.data as HelloData).message)
            }
        }
    }

    private fun onQuickAccostError(e: Throwable) {
        getView()?.showError(0, 0, "" + e.message)
    }

    /**
     * On code 0 the payload is cast to refreshHello2 and passed to getuploadVoiceSignSuccess, with
     * no toast.
     */
    private fun onUploadVoiceSignResult(result: HttpResult<*>) {
        getView()?.let {
            AppLog.e("任务奖励--语音签名= $result")
            if (result.code != 0) {
                it.showError2(result.code, result.msg)
            } else {
                it.getuploadVoiceSignSuccess(result.data as refreshHello2)
            }
        }
    }

    private fun onUploadVoiceSignError(e: Throwable) {
        getView()?.showError(0, 0, "" + e.message)
    }

    /**
     * Delegates to modelLazy, which must come earlier in declaration order because the by clause
     * reads it while the presenter is being constructed.
     */
    private val model by this.modelLazy

    /**
     * On code 0 the payload is cast to HelloContentAdviceList for
     * getHelloContentAdviceListSuccess.
     */
    private fun onAdviceListResult(result: HttpResult<*>) {
        getView()?.let {
            AppLog.d("myHelloContentList", result.toString())
            if (result.code != 0) {
                it.showError2(result.code, result.msg)
            } else {
                it.getHelloContentAdviceListSuccess(result.data as HelloContentAdviceList)
            }
        }
    }

    private fun onAdviceListError(e: Throwable) {
        getView()?.showError(0, 0, "" + e.message)
    }

    /**
     * Failures pass through RetryWithDelay before the subscriber sees them, so the error handler
     * receives only what gets past that operator.
     */
    fun loadHelloContentAdviceList(json: HelloContentAdviceListRequest) {
        val disposable = model.getHelloContentAdviceList(json)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { onAdviceListResult(it as HttpResult<*>) },
                { onAdviceListError(it) })
        addDisposable(disposable)
    }

    fun addHelloContent(json: addHelloContentRequest) {
        val disposable = model.addHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onAddHelloResult(result as HttpResult<*>) },
                { t: Throwable -> onAddHelloError(t) })
        addDisposable(disposable)
    }

    fun deleteHelloContent(json: delHelloContentRequest) {
        val disposable = model.delHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onDelHelloResult(result as HttpResult<*>) },
                { t: Throwable -> onDelHelloError(t) })
        addDisposable(disposable)
    }

    /**
     * Logs the request before sending it. The chain is otherwise built the same way as in
     * addHelloContent.
     */
    fun editHelloContent(json: editHelloContentRequest) {
        AppLog.d("editMyHelloContent", json.toString())
        val disposable = model.editHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onEditHelloResult(result as HttpResult<*>) },
                { t: Throwable -> onEditHelloError(t) })
        addDisposable(disposable)
    }

    fun loadMyHelloContentList(json: RequestUserInfo) {
        val disposable = model.getMyHelloContentList(json)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onMyHelloListResult(result as HttpResult<*>) },
                { t -> onMyHelloListError(t) })
        addDisposable(disposable)
    }

    // 搭讪或快捷回复
    fun quickAccostToUser(userInfo: QuickAccostToUserRequest) {
        AppLog.w("搭讪或快捷回复请求参数--$userInfo")
        // The success path of this chain can open a dialog as well as notify the view, through
        // onQuickAccostResult.
        val disposable = model.quickAccostToUser(userInfo)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onQuickAccostResult(result as HttpResult<*>) },
                { t -> onQuickAccostError(t) })
        addDisposable(disposable)
    }

    /**
     * Takes the same request type as deleteHelloContent but reports success through
     * getuploadVoiceSignSuccess.
     */
    fun uploadVoiceSign(json: delHelloContentRequest) {
        val disposable = model.uploadVoiceSign(json)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onUploadVoiceSignResult(result as HttpResult<*>) },
                { t -> onUploadVoiceSignError(t) })
        addDisposable(disposable)
    }
}
