package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.audio.VoiceManager
import app.media.AppLog
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.ImageLoader3
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.VideoCall
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.model.FAcceptModel
import zyxd.ycm.live.mvp.model.FChatEndModel
import java.util.Timer

/**
 * 接听页：来电响铃，接听（core/connectCall）后进入通话并计时，拒绝（core/rejectCall）或挂断（core/disconnectCall）后关闭。
 * 由来电信令（VideoCallManager、CallComing、AppUtil.startAnswerActivity）打开，参数 user_id（主叫）、user_avatar、
 * user_nick、video_type。
 */
class AnswerActivity : BaseSimpleActivity() {

    var userId: String = ""
    var callType = 0
    var second = 0
    var connected = false
    private val acceptModel = FAcceptModel()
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
    var payMoney = 0
    var str_roomid = ""
    val mGiftUtils = AnswerActivityGiftUtilsInit()
    val mPresenter = AnswerActivityAcceptPresenterInit()
    private var mTimer: Timer? = null

    private val signalingListener = object : V2TIMSignalingListener() {
        override fun onInvitationCancelled(inviteID: String?, inviter: String?, data: String?) {
            if (!connected && inviter == userId) endCall("对方已取消")
        }
    }

    override fun useEventBus(): Boolean = false

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_answer_page

    override fun initViews() {
        userId = intent.getStringExtra("user_id") ?: intent.getLongExtra("user_id", 0L).toString()
        callType = intent.getIntExtra("video_type", 0)
        findViewById<TextView>(R.id.answer_nick)?.text = intent.getStringExtra("user_nick") ?: ""
        findViewById<ImageView>(R.id.answer_avatar)?.let { ImageLoader3.loadRound(it, intent.getStringExtra("user_avatar")) }
        findViewById<TextView>(R.id.answer_state)?.text = if (callType == 1 || callType == 3) "邀请你语音通话" else "邀请你视频通话"
        findViewById<View>(R.id.answer_accept)?.setOnClickListener { accept() }
        findViewById<View>(R.id.answer_reject)?.setOnClickListener { rejectOrHangUp() }
        IMAgent.isCalling = true
        IMAgent.callingType = callType
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener)
        VoiceManager.getInstance().triggerRing()
    }

    private fun call(): VideoCall =
        VideoCall(AppUtil2.parseLongSafe(userId), CacheData.mUserId, callType, "")

    private fun accept() {
        if (connected) return
        VoiceManager.getInstance().stopRing()
        addDisposable(acceptModel.connectCall2(call()).subscribe({ onAcceptResult(it as? HttpResult<*>) }, {
            AppLog.logError("接听失败：" + it.message)
            endCall("接听失败，请稍后重试")
        }))
    }

    private fun onAcceptResult(result: HttpResult<*>?) {
        if (result == null || result.code != 0) {
            endCall(result?.msg ?: "接听失败")
            return
        }
        connected = true
        CacheData.callInfo = ""
        findViewById<View>(R.id.answer_accept)?.visibility = View.GONE
        findViewById<TextView>(R.id.answer_state)?.text = "通话中"
        mTimer = AnswerActivityTimerInit().also { it.schedule(AnswerActivityTimerTask(this), 1000, 1000) }
    }

    private fun rejectOrHangUp() {
        VoiceManager.getInstance().stopRing()
        val request = if (connected) endModel.disconnectCall2(call()) else endModel.rejectCall2(call())
        addDisposable(request.subscribe({ }, { it.printStackTrace() }))
        endCall(if (connected) "通话已结束" else null)
    }

    private fun endCall(tip: String?) {
        if (ended) return
        ended = true
        if (!tip.isNullOrEmpty()) ErrorToast.showErrorToast(tip)
        finish()
    }

    override fun onDestroy() {
        mTimer?.cancel()
        VoiceManager.getInstance().stopRing()
        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener)
        IMAgent.isCalling = false
        IMAgent.callingType = 0
        super.onDestroy()
    }
}
