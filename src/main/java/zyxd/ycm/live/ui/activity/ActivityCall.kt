package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.AppLog
import app.media.ErrorToast
import app.media.ImageLoader3
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.bean.VideoCall2
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.model.FCallModel
import zyxd.ycm.live.mvp.model.FChatEndModel
import java.util.Timer

/**
 * 拨打页：向对方发起视频/语音通话（core/callToUser），等待接听；对方接听后计时，挂断时取消或结束通话。
 * 由 MFGT.gotoCallActivity 打开，参数 user_id、user_avatar、user_nick、video_type、orderid。
 */
class ActivityCall : BaseSimpleActivity() {

    var userId = 0L
    var videoType = 0
    var second = 0
    var connected = false
    private var orderId = ""
    private var channelName = ""
    private val callModel = FCallModel()
    private val endModel = FChatEndModel()
    private var ended = false

    /** Seconds the balance still pays for; while above 0 the per-second tick counts it down on screen. */
    var balanceTime = 0
    /** Shows the countdown as the small pay icon instead of the balance banner. */
    var isclosePay = false
    /** Seconds of the call so far, as the tick last stored them. */
    var consumeTime = 0
    /** The call runs in the floating window, whose time the tick updates too. */
    var showFloat = false
    /** Free seconds left; while above 0 the pay reminder reads 0 coins a minute. */
    var lastFreeTime = 0
    /** Coins a minute, shown in the pay reminder. */
    var soundnum = 0
    val mGiftUtils = GiftUtilsFactory()
    private var mTimer: Timer? = null

    private val signalingListener = object : V2TIMSignalingListener() {
        override fun onInviteeAccepted(inviteID: String?, invitee: String?, data: String?) {
            if (invitee == userId.toString()) onConnected()
        }

        override fun onInviteeRejected(inviteID: String?, invitee: String?, data: String?) {
            if (invitee == userId.toString()) endCall("对方已拒绝")
        }

        override fun onInvitationTimeout(inviteID: String?, inviteeList: MutableList<String>?) {
            endCall("对方未接听")
        }
    }

    override fun useEventBus(): Boolean = false

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_call_page

    override fun initViews() {
        userId = intent.getLongExtra("user_id", 0L)
        videoType = intent.getIntExtra("video_type", 0)
        orderId = intent.getStringExtra("orderid") ?: ""
        findViewById<TextView>(R.id.call_nick)?.text = intent.getStringExtra("user_nick") ?: ""
        findViewById<ImageView>(R.id.call_avatar)?.let { ImageLoader3.loadRound(it, intent.getStringExtra("user_avatar")) }
        findViewById<TextView>(R.id.call_state)?.text = "正在呼叫…"
        findViewById<View>(R.id.call_hangup)?.setOnClickListener { hangUp() }
        IMAgent.isCalling = true
        IMAgent.callingType = videoType
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener)
        callUser()
    }

    private fun callUser() {
        addDisposable(
            callModel.getVideoRoomId2(VideoCall2(CacheData.mUserId, userId, videoType, orderId))
                .subscribe({ onRoomResult(it as? HttpResult<*>) }, {
                    AppLog.logError("拨打失败：" + it.message)
                    endCall("呼叫失败，请稍后重试")
                })
        )
    }

    private fun onRoomResult(result: HttpResult<*>?) {
        if (result == null || result.code != 0) {
            endCall(result?.msg ?: "呼叫失败")
            return
        }
        channelName = orderId
        findViewById<TextView>(R.id.call_state)?.text = "等待对方接听…"
    }

    fun onConnected() {
        if (connected || ended) return
        connected = true
        acceptView()
        mTimer = TimerFactory().also { it.schedule(CallTimerTask(this), 1000, 1000) }
    }

    /** The call is connected: the page shows the running call instead of the waiting state. */
    fun acceptView() {
        findViewById<TextView>(R.id.call_state)?.text = "通话中"
    }

    private fun hangUp() {
        val call = VideoCall(CacheData.mUserId, userId, videoType, channelName)
        val request = if (connected) endModel.disconnectCall2(call) else endModel.cancelCall2(call)
        addDisposable(request.subscribe({ }, { it.printStackTrace() }))
        endCall(if (connected) "通话已结束" else "已取消")
    }

    private fun endCall(tip: String?) {
        if (ended) return
        ended = true
        if (!tip.isNullOrEmpty()) ErrorToast.showErrorToast(tip)
        finish()
    }

    override fun onDestroy() {
        mTimer?.cancel()
        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener)
        IMAgent.isCalling = false
        IMAgent.callingType = 0
        super.onDestroy()
    }
}
