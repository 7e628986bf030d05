/*
 * Caller side of a call: initViews reads the extras, registers the signalling listener and asks
 * the server for a room; onRoomResult keeps the room and sends the invitation, whose id the
 * listener uses to pick out this call's accept, reject and timeout events. Acceptance goes to
 * onConnected, which starts the media through the repository and the one-second timer; every exit,
 * whether hang-up, rejection, timeout or failure, goes through endCall from CallPage, which closes
 * the page once.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.AppLog
import app.media.ImageLoader3
import call.VideoCallManager
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.RoomConfig
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.bean.VideoCall2
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import com.tencent.rtmp.ui.TXCloudVideoView
import zyxd.ycm.live.App
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.model.FCallModel
import zyxd.ycm.live.mvp.model.FChatEndModel

/**
 * 拨打页：向对方发起视频/语音通话（core/callToUser），以 IM 信令邀请对方并等待接听；对方接听后进入通话房间、计时并由心跳按分钟计费，
 * 挂断时取消（未接通）或结束通话（已接通），结束后打开通话结束页；通话中返回则缩为悬浮窗。
 * 由 MFGT.gotoCallActivity 打开，参数 user_id、user_avatar、user_nick、video_type、soundnum（每分钟金币）、
 * video_fee_time（免费时长）、orderid。
 */
class ActivityCall : CallPage() {

    var userId = 0L
    var videoType = 0
    private var orderId = ""
    /**
     * Null until onRoomResult sends the invitation; listener events carrying any other invitation
     * id are ignored.
     */
    private var inviteId: String? = null
    private val callModel = FCallModel()
    private val endModel = FChatEndModel()

    /** Coins a minute, shown in the pay reminder. */
    var soundnum = 0
    val mGiftUtils = GiftUtilsFactory()

    override fun type() = videoType

    override fun otherUser() = userId.toString()

    override val signalingListener = object : V2TIMSignalingListener() {
        override fun onInviteeAccepted(inviteID: String?, invitee: String?, data: String?) {
            if (inviteID == inviteId) onConnected()
        }

        override fun onInviteeRejected(inviteID: String?, invitee: String?, data: String?) {
            if (inviteID == inviteId) endCall("对方已拒绝")
        }

        override fun onInvitationTimeout(inviteID: String?, inviteeList: MutableList<String>?) {
            if (inviteID != inviteId) return
            // On a timeout nobody hung up, so the server is told to cancel the call here.
            addDisposable(endModel.cancelCall(call()).subscribe({ }, { it.printStackTrace() }))
            endCall("对方未接听")
        }
    }

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_call_page

    override fun initViews() {
        userId = intent.getLongExtra("user_id", 0L)
        videoType = intent.getIntExtra("video_type", 0)
        orderId = intent.getStringExtra("orderid") ?: ""
        // The price is read as a Long extra; if the opener put an Int, getLongExtra returns the
        // default 0 and the server's price is used instead.
        soundnum = intent.getLongExtra("soundnum", 0L).toInt()
        lastFreeTime = intent.getIntExtra("video_fee_time", 0)
        findViewById<TextView>(R.id.call_nick)?.text = intent.getStringExtra("user_nick") ?: ""
        findViewById<ImageView>(R.id.call_avatar)?.let { ImageLoader3.loadRound(it, intent.getStringExtra("user_avatar")) }
        findViewById<TextView>(R.id.call_state)?.text = "正在呼叫…"
        findViewById<View>(R.id.call_hangup)?.setOnClickListener { hangUp() }
        // The listener is registered before the request that leads to the invitation, so no answer
        // can arrive unheard.
        listen()
        VideoCallManager.markOutgoingCall(userId.toString())
        callUser()
    }

    private fun callUser() {
        addDisposable(
            callModel.getVideoRoomId(VideoCall2(CacheData.mUserId, userId, videoType, orderId))
                .subscribe({ onRoomResult(it as? HttpResult<*>) }, {
                    AppLog.logError("拨打失败：" + it.message)
                    endCall("呼叫失败，请稍后重试")
                })
        )
    }

    /** The call is open on the server: its room is kept and the invitation goes to the other user, unless the caller hung up meanwhile. */
    private fun onRoomResult(result: HttpResult<*>?) {
        // The caller may have hung up while the room request was pending; then no invitation goes
        // out.
        if (ended) return
        val config = result?.data as? RoomConfig
        if (result == null || result.code != 0 || config == null) {
            endCall(result?.msg ?: "呼叫失败")
            return
        }
        channelName = config.b
        callId = config.i
        // Example: a soundnum extra of 0 and a server price of 20 gives 20 here; a nonzero extra
        // wins over the server's price.
        if (soundnum == 0) soundnum = config.c
        findViewById<TextView>(R.id.call_remind_pay)?.text =
            "视频通话消耗" + (if (lastFreeTime > 0) 0 else soundnum) + "金币/分钟"
        // The invitation rings for INVITE_TIMEOUT_SECONDS, after which onInvitationTimeout in the
        // listener fires.
        inviteId = V2TIMManager.getSignalingManager().invite(userId.toString(),
            App.getRepository().callData("videoCall", videoType, callId, userId.toString(), 0),
            false, null, INVITE_TIMEOUT_SECONDS, null)
        findViewById<TextView>(R.id.call_state)?.text = "等待对方接听…"
    }

    fun onConnected() {
        // Guards against a second accept event and against an accept arriving after the page was
        // closed.
        if (connected || ended) return
        connected = true
        acceptView()
        App.getRepository().onCallConnected(callId, channelName, videoType, userId.toString(),
            findViewById(R.id.local_video), findViewById<TXCloudVideoView>(R.id.remote_video))
        mTimer = TimerFactory().also { it.schedule(CallTimerTask(this), 1000, 1000) }
    }

    /** The call is connected: the page shows the running call instead of the waiting state. */
    fun acceptView() {
        findViewById<TextView>(R.id.call_state)?.text = "通话中"
    }

    /**
     * channelName stays empty until onRoomResult sets it, so requests made before then carry an
     * empty room.
     */
    private fun call(): VideoCall = VideoCall(CacheData.mUserId, userId, videoType, channelName)

    /** Before the answer the call is cancelled, after it hung up; either way the other side hears of it. */
    private fun hangUp() {
        if (connected) {
            addDisposable(endModel.disconnectCall(call()).subscribe({ }, { it.printStackTrace() }))
            signalHangUp()
        } else {
            addDisposable(endModel.cancelCall(call()).subscribe({ }, { it.printStackTrace() }))
            V2TIMManager.getSignalingManager().cancel(inviteId, null, null)
        }
        // A connected hang-up closes without a message; before that the user sees that the call
        // was cancelled.
        endCall(if (connected) null else "已取消")
    }

    override fun onBackPressed() {
        if (connected) minimise(true) else hangUp()
    }

    private companion object {
        /** Seconds the invitation rings before it times out. */
        const val INVITE_TIMEOUT_SECONDS = 30
    }
}
