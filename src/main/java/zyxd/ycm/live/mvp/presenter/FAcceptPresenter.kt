/*
 * Drives four server calls through a lazily built AcceptModel: accepting a call, fetching room
 * configuration, following a user, and a video-call check. Each reply is routed to the attached
 * AcceptView. Every public method retries through RetryWithDelay and registers its subscription
 * with addSubscription. Replies are cast to HttpResult. Code 0 selects the matching success
 * callback, with data cast to a specific bean, and any other code goes to showError or showError2.
 * getCallInfo also shows a loading dialog and shares room values through ChatConstants.roomSigP
 * and roomSigN.
 */
package zyxd.ycm.live.mvp.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import app.chat3.VipCenterManager
import loading.LoadingManager
import report.LogReporter
import app.audio.ActivityTracker
import log.ChatConstants
import view.AcceptView
import com.jaltavel.baselibrary.bean.VideoCallCheckResult
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.FollowResult
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.CallBilling
import com.jaltavel.baselibrary.bean.RoomSig
import com.jaltavel.baselibrary.bean.VideoCallCheck
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.AcceptModel

class FAcceptPresenter : BasePresenter2<AcceptView>() {

    /**
     * Kotlin's lazy uses its synchronized default, so the AcceptModel is built once, on the first
     * access through model, not when the presenter is constructed.
     */
    private val modelLazy = lazy { AcceptModel() }

    /**
     * get方法 返回AcceptModel实例
     */
    private val model by modelLazy

    /**
     * 同意通话邀请
     */
    @SuppressLint("CheckResult")
    fun acceptCall(videoCall: VideoCall) {
        // retryWhen(RetryWithDelay()) sits before subscribe, so a failed request goes to that
        // handler first, and onAcceptError only sees an error the handler passes on. The
        // Disposable is handed to addSubscription.
        model.connectCall(videoCall).retryWhen(RetryWithDelay())
            .subscribe({ onAcceptResult(it) }, { onAcceptError(it) }).also { addSubscription(it) }
    }

    /**
     * Called for each value the connectCall stream emits. When getView() returns null, nothing in
     * the block runs and the reply is dropped.
     */
    private fun onAcceptResult(result: Any) {
        getView()?.let {
            // The cast inside this log string also smart-casts result to HttpResult for the rest
            // of the block, which is why result.code and result.msg compile below.
            Log.i("notifyAccept", "${(result as HttpResult<*>).toString()}")
            // A code of 0 means success; data is then cast to CallBilling and its field a goes to the
            // view.
            if (result.code == 0) {
                it.connectSuccess((result.data as CallBilling).a)
            } else {
                // On failure, msgCode 5 is forwarded as the error code, and any other msgCode
                // forwards result.code. For example, code 1 with msgCode 5 gives showError2(code =
                // 5), while code 1 with msgCode 3 gives showError2(code = 1).
                if(result.msgCode ==5){
                    it.showError2(
                        code = result.msgCode,
                        msg = result.msg
                    )
                }else{
                    it.showError2(
                        code = result.code,
                        msg = result.msg
                    )
                }
            }
        }
    }

    private fun onAcceptError(e: Throwable) {
        getView()?.let {
            Log.i("notifyAccept", "失败了")
            // Errors reaching here carry no server codes, so 0 is passed for both, and the
            // exception message becomes the text. A null message shows as the string null, both
            // here and in the log below.
            it.showError(
                code = 0,
                msgCode = 0,
                msg = "${e.message}"
            )
            LogReporter.WriteLog(
                page = ActivityTracker.getCurrentPage(),
                method = "core/connectCall",
                msg = "获取同意通话邀请失败",
                throwable = e.message.toString(),
                0
            )
        }
    }


    /**
     * 获取视频通话配置信息
     */
    @SuppressLint("CheckResult")
    fun getCallInfo(videoCall: VideoCall) {
        // A loading dialog is shown on the current activity before the request. onRoomSigResult
        // and onCallInfoError dismiss it, each only while a view is attached.
        LoadingManager.getInstance().show(ActivityTracker.getCurrentActivity())
        Log.i("getRoomSig", "${videoCall.toString()}")
        // Both room values are reset to 0 before each request. Until a successful reply with data
        // arrives, readers of ChatConstants see 0, not the previous call's values.
        ChatConstants.roomSigP = 0
        ChatConstants.roomSigN = 0
        model.getCallInfo(videoCall).retryWhen(RetryWithDelay())
            .subscribe({ onRoomSigResult(it) }, { onCallInfoError(it) }).also { addSubscription(it) }
    }

    private fun onCallInfoError(e: Throwable) {
        getView()?.let {
            LoadingManager.getInstance().dismiss()
            it.showError(
                code = 0,
                msgCode = 0,
                msg = "${e.message}"
            )
            // The failure is also reported through LogReporter with the endpoint name
            // core/getCallInfo, the current page and the exception text.
            LogReporter.WriteLog(
                page = ActivityTracker.getCurrentPage(),
                method = "core/getCallInfo",
                msg = "获取进入视频通话配置信息失败",
                throwable = e.message.toString(),
                0
            )
        }
    }


    private fun onRoomSigResult(result: Any) {
        getView()?.let {
            Log.i("getRoomSig", "${(result as HttpResult<*>).toString()}")
            // On code 0, non-null data fills ChatConstants first, then the same RoomSig goes to
            // getCallInfoSuccess. On any other code, both ChatConstants values stay at the 0 set
            // by getCallInfo.
            if (result.code == 0) {
                (result.data as RoomSig?)?.let { data ->
                    ChatConstants.roomSigN = data.n
                    ChatConstants.roomSigP = data.p
                }

                it.getCallInfoSuccess((result.data as RoomSig))
            } else {
                it.showError(
                    code = result.code,
                    msgCode = result.msgCode,
                    msg = result.msg
                )
            }
            // The dismiss runs after either branch, so the loading dialog from getCallInfo closes
            // on success and on server-reported errors alike.
            LoadingManager.getInstance().dismiss()

        }
    }

    /**
     * This handles the follow response. A non-empty c field in the data opens the cancel-hide dialog
     * on the current activity.
     */
    private fun onFollowResult(result: Any) {
        getView()?.let {
            if ((result as HttpResult<*>).code == 0) {
                // followSuccess is called before the reply's data is examined, so the view updates
                // whether or not the dialog below is shown.
                it.followSuccess()
                (result.data as FollowResult?)?.a!!.let { it1 ->
                    if (it1 > 0 && !TextUtils.isEmpty((result.data as FollowResult?)?.b)) {

                    }
                }
                (result.data as FollowResult?)?.let { data ->
                    if (!TextUtils.isEmpty(data.c)) {
                        // A new VipCenterManager is created for each dialog. The c text is read
                        // again from result.data and passed with the current activity.
                        val gb = VipCenterManager()
                        gb.showCancelHideDialog(
                            ActivityTracker.getCurrentActivity(),
                            (result.data as FollowResult?)?.c!!
                        )
                    }
                }

            } else {
                // Unlike the accept handler, failures here pass code and msgCode unchanged to
                // showError.
                it.showError(
                    result.code,
                    result.msgCode,
                    result.msg
                )
            }
        }
    }

    private fun onFollowError(e: Throwable) {
        getView()?.let {
            // Shows only the exception message. Unlike the accept, room and check handlers, follow
            // errors are not sent to LogReporter.
            it.showError(
                code = 0,
                msgCode = 0,
                msg = "${e.message}"
            )
        }
    }

    /**
     * 关注
     */
    @SuppressLint("CheckResult")
    fun requestFollow(follow: Follow) {
        // Uses the same retry and subscription pattern as acceptCall. Results arrive in
        // onFollowResult and errors in onFollowError.
        model.follow(follow).retryWhen(RetryWithDelay())
            .subscribe({ onFollowResult(it) }, { onFollowError(it) }).also { addSubscription(it) }
    }

    private fun onCheckVideoCallError(e: Throwable) {
        getView()?.let {
            Log.i("answerjietu3", "截图失败")
            // This handler passes 99 as both code and msgCode, and 99 to LogReporter, where the
            // other error handlers here pass 0.
            it.showError(
                msgCode = 99,
                code = 99,
                msg = "${e.message}"
            )
            LogReporter.WriteLog(
                page = ActivityTracker.getCurrentPage(),
                method = "core/checkVideoCall",
                msg = "视频通话检测失败",
                throwable = e.message.toString(),
                99
            )
        }
    }

    private fun onCheckVideoCallResult(result: Any) {
        getView()?.let {
            Log.i("answerjietu2", "${(result as HttpResult<*>).toString()}")
            // On code 0 the data may be null, and it is passed to the view as a nullable
            // VideoCallCheckResult.
            if (result.code == 0) {
                it.getcheckVideoCallSuccess((result.data as VideoCallCheckResult?))
            } else {
                // Server failures pass code and msgCode unchanged to showError, as in the room and
                // follow handlers.
                it.showError(
                    code = result.code,
                    msgCode = result.msgCode,
                    msg = result.msg
                )
            }
        }
    }

    /**
     * 视频通话检测
     */
    @SuppressLint("CheckResult")
    fun saveCallScreenshot(videoCall: VideoCallCheck) {
        Log.i("answerjietu", videoCall.toString())
        // Sends the VideoCallCheck bean through model.checkVideoCall with the same RetryWithDelay
        // retry. Replies go to onCheckVideoCallResult and failures to onCheckVideoCallError.
        model.checkVideoCall(videoCall).retryWhen(RetryWithDelay())
            .subscribe({ onCheckVideoCallResult(it) }, { onCheckVideoCallError(it) }).also { addSubscription(it) }
    }
}
