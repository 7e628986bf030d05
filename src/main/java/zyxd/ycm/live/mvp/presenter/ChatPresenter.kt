/*
 * Sends gifts and chat messages, and fetches chat-page info, through a lazily created ChatModel,
 * then reports each outcome to the ChatView returned by getView(). Each public request wraps the
 * model's observable in retryWhen(RetryWithDelay()), subscribes, and passes the disposable to
 * addSubscription. Emitted results go to a private handle*Result method that branches on
 * result.code, where 0 means success. Stream errors go to a handle*Error method that reports code
 * 0 with the exception message. Every handler re-reads getView() and skips all view calls when it
 * returns null.
 */
package zyxd.ycm.live.mvp.presenter

import app.chat3.GameHelper
import app.chat3.VipCenterManager
import android.text.TextUtils
import android.util.Log
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.LiveAct
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.sendImMessageRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.audio.ActivityTracker
import app.media.AppLog
import app.callback.ChatView
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.ChatModel

class ChatPresenter : BasePresenter2<ChatView>() {
    /**
     * Kotlin's lazy builds ChatModel only when chatModel is first read, and its default mode is
     * synchronized, so concurrent first reads share one instance.
     */
    private val modelLazy = lazy { ChatModel() };

    private val chatModel: ChatModel
        get() = modelLazy.value

    /**
     * 礼物结果包装方法
     */
    private fun handleGiftResult(result: HttpResult<Gold>) {
        val impl = getView()
        if (impl != null) {
            // A failed gift passes result.code itself to showError2, while the message handler
            // passes msgCode; the effect dialog is considered only on success.
            if (result.code != 0) {
                impl.showError2(result.code, result.msg)
            } else {
                impl.sendGiftSuccess(result.data)
                // TextUtils.isEmpty treats null as empty, which is what keeps the !! below from
                // throwing; a non-empty giftEffect opens a dialog over the activity
                // ActivityTracker reports as current.
                if (!TextUtils.isEmpty(result.data?.giftEffect))  {
                    val gb = VipCenterManager();
                    gb.showCancelHideDialog(
                        ActivityTracker.getCurrentActivity(),
                        result.data?.giftEffect!!
                    )
                }
            }
        }
    }

    /**
     * 礼物错误包装方法
     */
    private fun handleGiftError(e: Throwable) {
        // "" + e.message turns a null message into the text "null".
        getView()?.showError(0, 0, "" + e.message)
    }

    fun sendGift(sendGift: SendGift) {
        Log.i("sendGift", sendGift.toString())
        // retryWhen resubscribes to the model call as RetryWithDelay decides, so handleGiftError
        // sees only errors it lets through; the cast to HttpResult<Gold> is unchecked.
        val disposable =
            chatModel.sendGift(sendGift).retryWhen(RetryWithDelay())
                .subscribe({ result -> handleGiftResult(result as HttpResult<Gold>) }, { e ->
                    handleGiftError(
                        e
                    )
                })
        addSubscription(disposable)
    }

    /**
     * 发送消息结果包装方法
     */
    private fun handleImMessageResult(result: HttpResult<LiveAct>) {
        val impl = getView()
        if (impl != null) {
            AppLog.logWithTag("sendImMessageV2: ", result.toString())
            if (result.code != 0) {
                // Code 2 reports both code and msgCode through showError and stops; any other
                // nonzero code, e.g. 5, sends msgCode instead of code to showError2.
                if (result.code == 2) {
                    impl.showError(result.code, result.msgCode, result.msg)
                    return
                }
                val code = result.msgCode
                impl.showError2(code, result.msg)
            } else {
                impl.sendImMessageV2Success(result.data)
            }
        }
    }

    /**
     * 发送消息错误包装方法
     */
    private fun handleImMessageError(e: Throwable) {
        val impl = getView()
        if (impl != null) {
            AppLog.logWithTag("sendImMessageV2: ", e.message + "     " + e.localizedMessage)
            impl.showError(0, 0, "" + e.message)
        }
    }

    fun sendImMessage(userVideoInfo: sendImMessageRequest) {
        // Same subscribe pattern as sendGift, with results routed to handleImMessageResult.
        val disposable =
            chatModel.sendImMessageV2(userVideoInfo).retryWhen(RetryWithDelay())
                .subscribe({ result -> handleImMessageResult(result as HttpResult<LiveAct>) }, { e ->
                    handleImMessageError(
                        e
                    )
                })
        addSubscription(disposable)
    }

    /**
     * 获取聊天页信息结果包装方法
     */
    private fun handleImPageInfoResult(result: HttpResult<ImPageInfo>) {
        val impl = getView()
        if (impl != null) {
            AppLog.logWithTag("getImpageinfo", result.toString())
            // Any nonzero code shows no error here, e.g. code 1 only hides the loading indicator
            // below.
            if(result.code == 0) {
                // The opponent's tagVersion is stored in GameHelper before the view gets the data;
                // null data skips this, but getImpageinfoSuccess still receives null.
                if (result.data != null)  GameHelper.getInstance().setOpponentVersion(result.data!!.tagVersion)
                impl.getImpageinfoSuccess(result.data)
            }
            impl.hideLoading()
        }
    }

    /**
     * 获取聊天页信息错误包装方法
     */
    private fun handleImPageInfoError(e: Throwable) {
        // Errors are reported to the view and its loading indicator is hidden.
        val impl = getView()
        impl?.showError(0, 0, "" + e.message)
        impl?.hideLoading()
    }

    /**
     * 请求聊天页信息
     *
     * @param videoCall 请求参数
     */
    fun requestQuickTips(videoCall: QuickTipsRequest) {
        AppLog.logWithTag("getImpageinfo", videoCall.toString())
        // Calls chatModel.getImageInfo; both the result and error paths end by hiding the view's
        // loading indicator.
        val disposable =
            chatModel.getImageInfo(videoCall).retryWhen(RetryWithDelay())
                .subscribe({ result -> handleImPageInfoResult(result as HttpResult<ImPageInfo>) },
                    { e ->
                        handleImPageInfoError(
                            e
                        )
                    })
        addSubscription(disposable)
    }

}
