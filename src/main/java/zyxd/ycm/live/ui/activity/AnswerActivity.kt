/*
 * Callee side of a call: initViews takes the invitation id that VideoCallManager holds, registers
 * the listener, starts the ring, shows the report prompt and loads the call's details; onCallInfo
 * fills in the price, call id and room. Answering asks the server first and only on success sends
 * the signalling accept, starts the media and the one-second timer. The listener turns the
 * caller's cancel or the invitation's timeout into a missed call, and a hangup command into the
 * end of the page; all exits close through endCall from CallPage.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.audio.VoiceManager
import app.media.AppLog
import app.media.AppUtil2
import app.media.ImageLoader3
import app.request.ApiRequests
import app.ui.dialog.DialogResult
import call.CallMessageParser
import call.VideoCallManager
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.CallBilling
import com.jaltavel.baselibrary.bean.LongLongRequest
import com.jaltavel.baselibrary.bean.RoomSig
import com.jaltavel.baselibrary.bean.VideoCall
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import zyxd.ycm.live.App
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.model.FAcceptModel
import zyxd.ycm.live.mvp.model.FChatEndModel

/**
 * 接听页：来电响铃并取通话信息（core/getCallInfo）、上报来电（core/connectCallBeforeUpload，其提示的确定即接听、取消后可挂断），接听（core/connectCall 后以 IM 信令应答）后进入通话房间、计时并发心跳，
 * 拒绝（core/rejectCall）、对方取消或超时后关闭并留下未接来电消息，挂断（core/disconnectCall）后打开通话结束页；通话中返回则缩为悬浮窗。
 * 由来电信令（VideoCallManager.startAnswerActivity 等）打开，参数 user_id（主叫）、video_type，可带 user_avatar、user_nick。
 */
class AnswerActivity : CallPage() {

    /**
     * Kept as a string because signalling addresses users by string id; server requests parse it
     * back to a number.
     */
    var userId: String = ""
    var callType = 0
    private val acceptModel = FAcceptModel()
    private val endModel = FChatEndModel()
    /** The invitation that rings here, as VideoCallManager took it. */
    private var inviteId: String? = null

    /** Coins a minute, shown in the pay reminder. */
    var payMoney = 0
    var str_roomid = ""
    val mGiftUtils = AnswerActivityGiftUtilsInit()
    val mPresenter = AnswerActivityAcceptPresenterInit()
    val pageHelper = AnswerActivityPageHelperInit()

    override fun type() = callType

    override fun otherUser() = userId

    override val signalingListener = object : V2TIMSignalingListener() {
        override fun onInvitationCancelled(inviteID: String?, inviter: String?, data: String?) {
            // Matched on the inviter rather than the invitation id, and ignored once connected.
            if (!connected && inviter == userId) missed("对方已取消")
        }

        override fun onInvitationTimeout(inviteID: String?, inviteeList: MutableList<String>?) {
            if (!connected && inviteID == inviteId) missed(null)
        }

        override fun onReceiveNewInvitation(inviteID: String?, inviter: String?, groupID: String?, inviteeList: MutableList<String>?, data: String?) {
            // The other side's hang-up comes as a new invitation whose data carries the command
            // "hangup", as CallPage.signalHangUp sends it.
            if (inviter == userId && CallMessageParser.parseInvite(data, inviteID)?.cmd == "hangup") endCall(null)
        }
    }

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_answer_page

    override fun initViews() {
        // The extra may be put as a String or a Long: getStringExtra gives null for a Long, so
        // 12345L becomes "12345", and a missing extra becomes "0".
        userId = intent.getStringExtra("user_id") ?: intent.getLongExtra("user_id", 0L).toString()
        callType = intent.getIntExtra("video_type", 0)
        inviteId = VideoCallManager.invitedId
        findViewById<TextView>(R.id.answer_nick)?.text = intent.getStringExtra("user_nick") ?: ""
        findViewById<ImageView>(R.id.answer_avatar)?.let { ImageLoader3.loadRound(it, intent.getStringExtra("user_avatar")) }
        findViewById<TextView>(R.id.answer_state)?.text = if (callType == 1 || callType == 3) "邀请你语音通话" else "邀请你视频通话"
        findViewById<View>(R.id.answer_accept)?.setOnClickListener { accept() }
        findViewById<View>(R.id.answer_reject)?.setOnClickListener { rejectOrHangUp() }
        listen()
        VoiceManager.getInstance().triggerRing()
        // Confirming the prompt answers the call; any other result of it declines or hangs up.
        pageHelper.requestReport(AppUtil2.parseLongSafe(userId), callType) { if (it == DialogResult.CONFIRM) accept() else rejectOrHangUp() }
        // channelName is still empty when this request is built; onCallInfo fills it in from the
        // answer.
        addDisposable(acceptModel.getCallInfo(call()).subscribe({ onCallInfo(it as? HttpResult<*>) }, { it.printStackTrace() }))
    }

    private fun call(): VideoCall =
        VideoCall(AppUtil2.parseLongSafe(userId), CacheData.mUserId, callType, channelName)

    /** The call as the server holds it: the caller, the price a minute, the call and its room. */
    private fun onCallInfo(result: HttpResult<*>?) {
        // Any other answer leaves the defaults in place: price 0 and an empty room.
        val info = result?.data as? RoomSig ?: return
        findViewById<TextView>(R.id.answer_nick)?.text = info.k
        findViewById<ImageView>(R.id.answer_avatar)?.let { ImageLoader3.loadRound(it, info.l) }
        payMoney = info.c
        callId = info.i
        str_roomid = info.i.toString()
        channelName = info.j
        findViewById<TextView>(R.id.connect_pay_remind)?.text = "视频通话消耗" + payMoney + "金币/分钟"
    }

    private fun accept() {
        if (connected) return
        // The ring stops before the request so it does not keep sounding while the server answers.
        VoiceManager.getInstance().stopRing()
        addDisposable(acceptModel.connectCall(call()).subscribe({ onAcceptResult(it as? HttpResult<*>) }, {
            AppLog.logError("接听失败：" + it.message)
            endCall("接听失败，请稍后重试")
        }))
    }

    /** The server connected the call: the caller hears the answer, and the call runs. */
    private fun onAcceptResult(result: HttpResult<*>?) {
        if (result == null || result.code != 0) {
            endCall(result?.msg ?: "接听失败")
            return
        }
        connected = true
        CacheData.callInfo = ""
        // The call id from the connect answer replaces the one onCallInfo stored, and is what the
        // accept and the media use.
        callId = (result.data as CallBilling).a
        // The accept is sent only after the server has connected the call.
        V2TIMManager.getSignalingManager().accept(inviteId,
            App.getRepository().callData("videoCall", callType, callId, CacheData.mUserId.toString(), 0), null)
        findViewById<View>(R.id.answer_accept)?.visibility = View.GONE
        findViewById<TextView>(R.id.answer_reject)?.text = "挂断"
        findViewById<TextView>(R.id.answer_state)?.text = "通话中"
        App.getRepository().onCallConnected(callId, channelName, callType, userId,
            findViewById(R.id.local_video), findViewById(R.id.remote_video))
        mTimer = AnswerActivityTimerInit().also { it.schedule(AnswerActivityTimerTask(this), 1000, 1000) }
    }

    /** Before the answer the call is turned down, after it hung up; either way the caller hears of it. */
    private fun rejectOrHangUp() {
        VoiceManager.getInstance().stopRing()
        if (connected) {
            addDisposable(endModel.disconnectCall(call()).subscribe({ }, { it.printStackTrace() }))
            signalHangUp()
        } else {
            addDisposable(endModel.rejectCall(call()).subscribe({ }, { it.printStackTrace() }))
            V2TIMManager.getSignalingManager().reject(inviteId, null, null)
        }
        // No message is shown for a reject or hang-up made here.
        endCall(null)
    }

    /** The caller gave up before the answer: the page closes and the missed call is left as a message. */
    private fun missed(tip: String?) {
        // The missed-call message is requested before the page closes.
        ApiRequests.sendMissedCallMessage(LongLongRequest(CacheData.mUserId, AppUtil2.parseLongSafe(userId)))
        endCall(tip)
    }

    override fun onBackPressed() {
        // Before the answer, back counts as declining the call.
        if (!connected) return rejectOrHangUp()
        AnswerActivityBack1()
        // Passes false here where the caller page passes true.
        minimise(false)
    }

    override fun onDestroy() {
        // The ring is stopped here too, since the page can close through a cancel or timeout
        // without passing accept or reject.
        VoiceManager.getInstance().stopRing()
        pageHelper.detachView()
        super.onDestroy()
    }
}
