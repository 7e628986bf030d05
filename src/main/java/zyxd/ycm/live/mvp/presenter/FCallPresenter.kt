/*
 * Issues follow, gift, video-call check and call-room requests through a lazily created CallModel,
 * each retried via RetryWithDelay and registered with addDisposable. Each HttpResult then becomes
 * a view callback: a non-zero code goes to showError or showError2, and a zero code to the
 * matching success callback. Several successes also open a VipCenterManager dialog on the current
 * activity when the reply carries a non-empty text. callUser also drives a global loading
 * indicator and writes l and n from the room reply into ChatConstants, and both call-related
 * errors are sent to ErrorReporter. Parceling writes nothing, so a restored presenter starts
 * without a model.
 */
package zyxd.ycm.live.mvp.presenter

import app.chat3.VipCenterManager
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import com.jaltavel.baselibrary.bean.VideoCallCheckResult
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.FollowResult
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.RoomConfig
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.VideoCallCheck
import com.jaltavel.baselibrary.bean.VideoCall2
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import app.audio.ActivityTracker
import log.ChatConstants
import app.media.AppLog
import report.ErrorReporter
import view.CallView
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.CallModel

class FCallPresenter() : BasePresenter2<CallView>(), Parcelable {
    private val modelLazy = lazy(CallModelFactory)

    /**
     * Reads nothing from the parcel; the new instance has the same empty state as one built with
     * the no-argument constructor.
     */
    constructor(parcel: Parcel) : this()

    fun followUser(follow: Follow) {
        addDisposable(getModel().follow(follow)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { handleFollowResult(it as HttpResult<*>) },
                { handleFollowError(it as Throwable) }
            ))
    }

    private fun handleSendGiftResult(result: HttpResult<*>) {
        if (view == null) return
        if (result.code != 0) {
            view?.showError(result.code, result.msgCode, result.msg)
        } else {
            view?.sendGiftSuccess(result.data as Gold?)
            // TextUtils.isEmpty treats null as empty, so a null Gold or a null giftEffect skips
            // the dialog.
            if (!TextUtils.isEmpty((result.data as Gold?)?.giftEffect)) {
                val cancelHideDialog = VipCenterManager()
                cancelHideDialog.showCancelHideDialog(ActivityTracker.currentActivity(),
                    (result.data as Gold).giftEffect!!
                )
            }
        }
    }

    private fun handleSendGiftError(e: Throwable) {
        if (view == null) return
        view?.showError(0, 0, "" + e.message)
    }


    private fun handleFollowResult(result: HttpResult<*>) {
        if (view == null) return
        if (result.code != 0) {
            view?.showError(result.code, result.msgCode, result.msg)
        } else {
            view?.followSuccess()

            if ((result.data as FollowResult).a!! > 0) {
                if (!TextUtils.isEmpty((result.data as FollowResult).b)) {
                }
            }
            // Only c decides whether the dialog opens, and c is also its text.
            if (!TextUtils.isEmpty((result.data as FollowResult).c)) {
                val cancelHideDialog = VipCenterManager()
                cancelHideDialog.showCancelHideDialog(ActivityTracker.currentActivity(),
                    (result.data as FollowResult).c!!
                )
            }
        }
    }

    private fun handleFollowError(e: Throwable) {
        if (view == null) return
        view?.showError(0, 0, "" + e.message)
    }

    private fun getModel(): CallModel = modelLazy.value

    private object CallModelFactory : Function0<CallModel> {
        override fun invoke(): CallModel {
            return CallModel()
        }
    }

    // 拨打进房请求
    fun callUser(videoCall: VideoCall2) {
        LoadingManager.getInstance().show(ActivityTracker.currentActivity())
        // Both values are reset before the request, so after an error or a non-zero code they stay
        // 0 rather than keeping the previous call's values.
        ChatConstants.roomConfigN = 0
        ChatConstants.roomConfigL = 0
        AppLog.record("CallActivity_拨打进房参数：$videoCall")
        addDisposable(getModel().getVideoRoomId(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { handleRoomIdResult(it as HttpResult<*>) },
                { handleCallToUserError(it as Throwable) }
            ))
    }

    // 处理房间ID结果
    private fun handleRoomIdResult(result: HttpResult<*>) {
        if (view == null) return
        AppLog.record("CallActivity_拨打进房结果" + result)
        Log.e("yuebuzu", result.toString())
        if (result.code != 0) {
            view?.showError2(result.code, result.msg)
        } else {
            val config = result.data as RoomConfig?
            view?.getRoomIdSuccess(config, result.msgCode)

            // These are copied only after getRoomIdSuccess has run, so code inside that callback
            // still reads the 0 set by callUser; a null config skips both the copy and the dialog.
            config?.let {
                ChatConstants.roomConfigL = it.l
                ChatConstants.roomConfigN = it.n
                if (!TextUtils.isEmpty(it.o)) {
                    val cancelHideDialog = VipCenterManager()
                    cancelHideDialog.showCancelHideDialog(ActivityTracker.currentActivity(), it.o!!)
                }
            }
        }
        // Dismissed after both branches, so the indicator shown in callUser closes whether the
        // code is zero or not.
        LoadingManager.getInstance().dismiss()
    }

    // 处理拨打进房错误
    private fun handleCallToUserError(e: Throwable) {
        if (view == null) return
        LoadingManager.getInstance().dismiss()
        view?.showError(0, 0, "" + e.message)
        // The failure is reported with the endpoint name and code 0, matching the code shown to
        // the view.
        ErrorReporter.reportApiError(
            ActivityTracker.currentContext(),
            "core/callToUser",
            "请求视频通话配置信息失败",
            e.message.toString(),
            0
        )
    }

    fun checkVideoCall(videoCall: VideoCallCheck) {
        Log.i("getRoomId", videoCall.toString())
        addDisposable(getModel().checkVideoCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { handleCheckVideoCallResult(it as HttpResult<*>) },
                { handleCheckVideoCallError(it as Throwable) }
            ))
    }

    private fun handleCheckVideoCallResult(result: HttpResult<*>) {
        if (view == null) return
        Log.i("getRoomId", result.toString())
        if (result.code != 0) {
            view?.showError(result.code, result.msgCode, result.msg)
        } else {
            // A null data value is passed on to getcheckVideoCallSuccess unchanged.
            val config = result.data as VideoCallCheckResult?
            view?.getcheckVideoCallSuccess(config)
        }
    }

    private fun handleCheckVideoCallError(e: Throwable) {
        if (view == null) return
        // This path uses 99 for both codes and for the report, unlike the 0 used by the other
        // error handlers.
        view?.showError(99, 99, "" + e.message)
        ErrorReporter.reportApiError(
            ActivityTracker.currentContext(),
            "core/checkVideoCall",
            "视频通话检测失败",
            e.message.toString(),
            99
        )
    }

    fun sendGift(sendGift: SendGift) {
        Log.i("sendGift", sendGift.toString())
        addDisposable(getModel().sendGift(sendGift)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { handleSendGiftResult(it as HttpResult<*>) },
                { handleSendGiftError(it as Throwable) }
            ))
    }

    /**
     * Named CREATOR as Parcelable requires; createFromParcel goes through the parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<FCallPresenter> {
        override fun createFromParcel(parcel: Parcel): FCallPresenter {
            return FCallPresenter(parcel)
        }

        override fun newArray(size: Int): Array<FCallPresenter?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }
}
