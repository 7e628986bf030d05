package zyxd.ycm.live.ui.activity

import android.content.Intent
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.eventbus.FEventCalling
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.App
import zyxd.ycm.live.utils.ToastUtil
import java.util.Timer

/**
 * What both call pages (ActivityCall, AnswerActivity) share: the running call's state that their
 * per-second ticks show, the signalling they listen to, the end of the call (once, the reason
 * shown), and the floating window that stands for the page while the call runs behind it.
 */
abstract class CallPage : BaseSimpleActivity() {

    var second = 0
    var connected = false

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

    protected var callId = 0L
    protected var channelName = ""
    protected var mTimer: Timer? = null
    protected var ended = false
        private set

    /** The call's type: 2 video, 1 voice, ... */
    protected abstract fun type(): Int

    /** The other user's id. */
    protected abstract fun otherUser(): String

    protected abstract val signalingListener: V2TIMSignalingListener

    /** Listens to the call's signalling from here on. */
    protected fun listen() {
        IMAgent.isCalling = true
        IMAgent.callingType = type()
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener)
    }

    /** Tells the other side that this side hung up, with the seconds talked. */
    protected fun signalHangUp() {
        V2TIMManager.getSignalingManager().invite(otherUser(),
            App.getRepository().callData("hangup", type(), callId, otherUser(), second), false, null, 0, null)
    }

    /** The call ended elsewhere: the other side hung up or left, or the server ended it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallEvent(event: FEventCalling) {
        if (event.actionType == 6) endCall(null)
    }

    /** Leaves the running call for the floating window; the page stays. */
    protected fun minimise(isCall: Boolean) {
        showFloat = true
        App.getRepository().minimise(this, type(), otherUser().toLong(), isCall, second)
    }

    /** The floating window brought the page back. */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (!showFloat) return
        showFloat = false
        App.getRepository().restore(type(), otherUser(), findViewById(R.id.remote_video))
    }

    /** Closes the page once; the reason shows even when the call already ended another way. */
    protected fun endCall(tip: String?) {
        if (!ended) {
            ended = true
            mTimer?.cancel()
            App.getRepository().closePage(this, callId, connected)
        }
        if (!tip.isNullOrEmpty()) ToastUtil.showToast(tip)
    }

    override fun onDestroy() {
        mTimer?.cancel()
        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener)
        IMAgent.isCalling = false
        IMAgent.callingType = 0
        super.onDestroy()
    }
}
