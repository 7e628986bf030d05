/*
 * Runs the chat page's network work: loading page info, sending a gift and sending an IM message,
 * each through a lazily created FChatModel with RetryWithDelay retries. Each request's result is
 * passed with the current view to a static handler in the companion object. The handler does
 * nothing once the view is gone, treats code 0 as success and otherwise calls one of ChatView's
 * error callbacks. Loading page info also records the opponent's tag version in GameHelper and
 * hides the loading indicator on both success and error.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import android.util.Log
import app.callback.ChatView
import app.chat3.GameHelper
import app.chat3.VipCenterManager
import app.media.ActivityStack
import app.media.AppLog
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.LiveAct
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.sendImMessageRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.FChatModel

class FChatPresenter : BasePresenter2<ChatView>() {

    private val modelLazy: Lazy<FChatModel> = lazy { FChatModel() }
    private fun getModel(): FChatModel {
        return modelLazy.value
    }

    /**
     * The log key "getImpageinfo" is shared with the result handler, so request and response can
     * be matched in the log.
     */
    fun getImPageInfo(videoCall: QuickTipsRequest) {
        AppLog.logInfoWithKey("getImpageinfo", videoCall.toString())
        addSubscription(
            getModel()
                .getImageInfo(videoCall)
                .retryWhen(RetryWithDelay())
                .subscribe({ resultAny -> val result = resultAny as HttpResult<ImPageInfo>?
                    onImPageInfoResult(view, result!!)
                }) { e: Throwable? -> onImPageInfoError(view, e) }
        )
    }

    /**
     * The error lambda unwraps e with !!, so onSendGiftError always receives a non-null Throwable.
     */
    fun sendGift(sendGift: SendGift) {
        Log.i("sendGift", sendGift.toString())
        addSubscription(
            getModel()
                .sendGiftMessage(sendGift)
                .retryWhen(RetryWithDelay())
                .subscribe({ resultAny -> val result = resultAny as HttpResult<Gold>?
                    onSendGiftResult(view, result!!)
                }) { e: Throwable? -> onSendGiftError(view, e!!) }
        )
    }

    /**
     * Unlike the other two requests, this one is not logged before sending; the result handler
     * logs instead.
     */
    fun sendImMessage(userVideoInfo: sendImMessageRequest) {
        addSubscription(
            getModel()
                .sendImMessageV2(userVideoInfo)
                .retryWhen(RetryWithDelay())
                .subscribe({ resultAny -> val result = resultAny as HttpResult<LiveAct>?
                    onSendImMessageResult(view, result!!)
                }) { e: Throwable? -> onSendImMessageError(view, e) })
    }

    companion object {
        /**
         * Error codes are passed as 0, 0 for transport failures; "" + e.message turns a null
         * message into the text "null".
         */
        private fun onSendGiftError(chatView: ChatView?, e: Throwable) {
            chatView?.showError(0, 0, "" + e.message)
        }

        /**
         * A non-zero code goes to showError2(code, msg). On code 0, sendGiftSuccess runs first,
         * and only then is a gift-effect dialog opened.
         */
        private fun onSendGiftResult(chatView: ChatView?, result: HttpResult<Gold>) {
            chatView?.let {
                if (result.code != 0) {
                    it.showError2(result.code, result.msg)
                } else {
                    it.sendGiftSuccess(result.data)
                    // TextUtils.isEmpty is true for both null and "", so the !! on giftEffect
                    // below only runs when the effect string has content.
                    if (!TextUtils.isEmpty(result.data?.giftEffect)) {
                        // The dialog is shown on ActivityStack's current activity, not on anything
                        // taken from the view.
                        VipCenterManager().showCancelHideDialog(
                            ActivityStack.getCurrentActivity(),
                            result.data?.giftEffect!!
                        )
                    }
                }
            }
        }

        /**
         * Only code 0 reaches getImpageinfoSuccess, and a null data is still passed to it. A
         * non-zero code shows no error, but hideLoading runs in every case.
         */
        private fun onImPageInfoResult(view: ChatView?, result: HttpResult<ImPageInfo>) {
            view?.let {
                AppLog.logInfoWithKey("getImpageinfo", result.toString())
                if (result.code == 0) {
                    if (result.data != null) {
                        // The opponent version is set before getImpageinfoSuccess runs, so the
                        // view's callback can already read it from GameHelper.
                        GameHelper.getInstance().setOpponentVersion(result.data!!.tagVersion)
                    }
                    it.getImpageinfoSuccess(result.data)
                }
                it.hideLoading()
            }
        }

        /**
         * Shows the error before hiding the loading indicator, the same order as the success path.
         */
        private fun onImPageInfoError(chatView: ChatView?, throwable: Throwable?) {
            chatView?.apply {
                showError(0, 0, "" + throwable?.message)
                hideLoading()

            }
        }

        /**
         * e is unwrapped with !! before use; both message and localizedMessage are logged side by
         * side.
         */
        private fun onSendImMessageError(chatView: ChatView?, e: Throwable?) {
            chatView?.let {
                AppLog.logInfoWithKey("sendImMessageV2: ", e!!.message + "     " + e.localizedMessage)
                it.showError(0, 0, "" + e.message)
            }
        }

        /**
         * Code 2 uses the three-argument showError. Any other non-zero code calls showError2 with
         * msgCode, not code, unlike the gift handler. For example, code 5 with msgCode 1003 gives
         * showError2(1003, msg).
         */
        private fun onSendImMessageResult(chatView: ChatView?, result: HttpResult<LiveAct>) {
            chatView?.let {
                AppLog.logInfoWithKey("sendImMessageV2: ", result.toString() + "")

                if (result.code != 0) {
                    if (result.code == 2) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        it.showError2(result.msgCode, result.msg)
                    }
                } else {
                    it.sendImMessageV2Success(result.data)
                }
            }
        }

    }
}
