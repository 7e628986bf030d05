/*
 * Sends greeting requests through a lazily built FHelloModel and reports the outcomes to an
 * AccostView: quick accost, voice signature upload, and adding, listing, editing, deleting and
 * suggesting greeting copy. Every method runs the same pipeline: call the model, resubscribe
 * through retryWhen with RetryWithDelay, cast each emission to HttpResult, then route it. A
 * nonzero code goes to showError2 with the server's code and message. Code 0 goes to the method's
 * success callback, and a stream error goes to showError with zeros. Each subscription is handed
 * to addDisposable, and a response that arrives while no view is attached is dropped.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import app.callback.AccostView
import app.chat3.VipCenterManager
import app.media.ActivityStack
import app.media.AppLog
import app.media.ErrorToast
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.HelloData
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.addHelloContentRequest
import com.jaltavel.baselibrary.bean.delHelloContentRequest
import com.jaltavel.baselibrary.bean.editHelloContentRequest
import com.jaltavel.baselibrary.bean.refreshHello2
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.FHelloModel

/**
 * 搭讪
 *
 */
class FHelloPresenter : BasePresenter2<AccostView>() {
    /**
     * Built on first use, so no model exists until a request method runs; all seven request
     * methods share this one instance.
     */
    private val model: FHelloModel by lazy { FHelloModel() }

    /**
     * 搭讪
     */
    fun requestQuickAccost(userInfo: QuickAccostToUserRequest) {
        // The parameters are logged before sending, so the trace shows them even when the call
        // later fails.
        AppLog.logTrace("搭讪或快捷回复请求参数--$userInfo")
        val dis = model.quickAccostToUser(userInfo)
            .retryWhen(RetryWithDelay())
            .subscribe({ resultAny -> val result = resultAny as HttpResult<*>
                // The view is read once into a local so that the null check and every later call
                // use the same reference; when it is null the response is neither logged nor
                // shown.
                val j_ = view
                if (j_ != null) {
                    AppLog.logInfoWithKey("getquickAccostToUser", result.toString())
                    // Only code 0 counts as success; any other code is passed to showError2
                    // together with the server's own message.
                    if (result.code != 0) {
                        j_.showError2(result.code, result.msg)
                    } else {
                        // The success callback fires before the payload is inspected, so the view
                        // is notified even when data is null or carries no message.
                        j_.getquickAccostToUserSuccess()
                        val data = result.data as HelloData?
                        if (data != null) {
                            // The dialog appears only when data is present and its message is
                            // non-empty; a message of "" or null skips it, because
                            // TextUtils.isEmpty treats null as empty.
                            if (!TextUtils.isEmpty(data.message)) {
                                // The dialog is attached to whichever activity ActivityStack
                                // reports as current when the response arrives.
                                VipCenterManager().showCancelHideDialog(
                                    ActivityStack.getCurrentActivity(),
                                    data.message
                                )
                            }
                        }
                    }
                }
            }, { t: Throwable ->
                val i_ = view
                // A transport error carries no server code, so both codes are 0; calling toString
                // on a null throwable message yields the text "null".
                i_?.showError(0, 0, t.message.toString() + "")
            })
        addDisposable(dis)
    }

    /**
     * 上传语音签名
     */
    fun requestUploadVoiceSign(json: delHelloContentRequest) {
        val dis = model.uploadVoiceSign(json)
            .retryWhen(RetryWithDelay())
            .subscribe({ resultAny -> val result = resultAny as HttpResult<*>
                val j_ = view
                if (j_ != null) {
                    // The log line comes before the code check, so both failed and successful
                    // voice signature uploads appear under the task-reward tag.
                    AppLog.logFlow("任务奖励--语音签名= $result")
                    if (result.code != 0) {
                        j_.showError2(result.code, result.msg)
                    } else {
                        // The success path expects data to be a non-null refreshHello2, because
                        // the cast targets a non-null type.
                        j_.getuploadVoiceSignSuccess(result.data as refreshHello2)
                    }
                }
            }, { t: Throwable ->
                val i_ = view
                i_?.showError(0, 0, t.message.toString() + "")
            })
        addDisposable(dis)
    }

    /**
     * 添加问候语文案
     */
    fun requestAddHelloContent(json: addHelloContentRequest) {
        val dis = model.addHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe({ resultAny -> val result = resultAny as HttpResult<*>
                val j_ = view
                if (j_ != null) {
                    AppLog.logInfoWithKey("addMyHelloContent", result.toString())
                    if (result.code != 0) {
                        j_.showError2(result.code, result.msg)
                    } else {
                        // 刷新list
                        j_.getaddHelloContentSuccess()
                        // On success the server's msg is still shown as a toast, so the
                        // confirmation text comes from the server rather than the app.
                        ErrorToast.showErrorToast(result.msg.toString())
                    }
                }
            }, { t: Throwable ->
                val i_ = view
                i_?.showError(0, 0, t.message.toString() + "")
            })
        addDisposable(dis)
    }

    /**
     * 我的问候语文案列表
     */
    fun requestMyHelloContentList(json: RequestUserInfo) {
        val dis = model.getMyHelloContentList(json)
            .retryWhen(RetryWithDelay())
            .subscribe({ resultAny -> val result = resultAny as HttpResult<*>
                val j_ = view
                if (j_ != null) {
                    // The returned HelloContentList is handed to getmyHelloContentListSuccess as
                    // it is, with no filtering or sorting here.
                    AppLog.logInfoWithKey("myHelloContentList", result.toString())
                    if (result.code != 0) {
                        j_.showError2(result.code, result.msg)
                    } else {
                        // 刷新list
                        j_.getmyHelloContentListSuccess(result.data as HelloContentList)
                    }
                }
            }, { t: Throwable ->
                val i_ = view
                i_?.showError(0, 0, t.message.toString() + "")
            })
        addDisposable(dis)
    }

    /**
     * 编辑问候语文案列表
     */
    fun requestEditHelloContent(json: editHelloContentRequest) {
        // The edit request is logged under the same key as its response, so the request and its
        // result can be paired in the log.
        AppLog.logInfoWithKey("editMyHelloContent", json.toString())
        val dis = model.editHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe({ resultAny -> val result = resultAny as HttpResult<*>
                val j_ = view
                if (j_ != null) {
                    AppLog.logInfoWithKey("editMyHelloContent", result.toString())
                    if (result.code != 0) {
                        j_.showError2(result.code, result.msg)
                    } else {
                        // 刷新list
                        j_.getaddHelloContentSuccess()
                        ErrorToast.showErrorToast(result.msg.toString())
                    }
                }
            }, { t: Throwable ->
                val i_ = view
                i_?.showError(0, 0, t.message.toString() + "")
            })
        addDisposable(dis)
    }

    /**
     * 删除问候语文案列表
     */
    fun requestDelHelloContent(json: delHelloContentRequest) {
        // The local shadows the property and reads the lazy model once; the request runs exactly
        // as in the other methods.
        val model: FHelloModel = model
        val dis = model.deleteHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe({ resultAny -> val result = resultAny as HttpResult<*>
                val j_ = view
                if (j_ != null) {
                    AppLog.logInfoWithKey("delMyHelloContent", result.toString())
                    if (result.code != 0) {
                        j_.showError2(result.code, result.msg)
                    } else {
                        // 刷新list
                        j_.getaddHelloContentSuccess()
                        // Delete ends in getaddHelloContentSuccess just as add and edit do, so all
                        // three operations share one view callback and one toast of the server
                        // message.
                        ErrorToast.showErrorToast(result.msg.toString())
                    }
                }
            }, { t: Throwable ->
                val i_ = view
                i_?.showError(0, 0, t.message.toString() + "")
            })
        addDisposable(dis)
    }


    /**
     * 搭讪推荐文案列表
     */
    fun requestHelloContentAdviceList(json: HelloContentAdviceListRequest) {
        // Suggested copy uses the same retry and routing as the user's own list, but its payload
        // is cast to HelloContentAdviceList and delivered to its own callback.
        val dis = model.getHelloContentAdviceList(json)
            .retryWhen(RetryWithDelay())
            .subscribe({ resultAny -> val result = resultAny as HttpResult<*>
                val j_ = view
                if (j_ != null) {
                    AppLog.logInfoWithKey("myHelloContentList", result.toString())
                    if (result.code != 0) {
                        j_.showError2(result.code, result.msg)
                    } else {
                        // 刷新list
                        j_.getHelloContentAdviceListSuccess(result.data as HelloContentAdviceList)
                    }
                }
            }, { t: Throwable ->
                val i_ = view
                i_?.showError(0, 0, t.message.toString() + "")
            })
        addDisposable(dis)
    }
}
