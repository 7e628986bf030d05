package zyxd.ycm.live

import android.app.Activity
import app.chat3.ChannelConfig
import app.chat3.FloatingCallWindow
import app.chat3.VideoFloatWindow
import app.media.AppState
import app.media.AppUtil2
import call.CallHeartbeat
import call.VideoCallManager
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import org.json.JSONArray
import org.json.JSONObject
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.MFGT

/**
 * The state of the one call this device can be in, kept for the call pages: the invitation in
 * hand and how it ended; the remote users' video and the in-call game's gestures go through the
 * TRTC cloud of the room the call pages entered. The signalling callbacks of VideoCallManager feed it.
 */
class CallRepository {

    private var inviteId: String? = null

    private var inviter: String? = null

    private var inviteData: String? = null

    /** How the last invitation ended: "accepted", "rejected", "cancelled", "timeout", or null. */
    private var endReason: String? = null

    private var inCall = false

    private val cloud: TRTCCloud get() = TRTCCloud.sharedInstance(App.getContext())

    /** The other user leaving the room ends the call, as a hang-up does. */
    private val roomListener = object : TRTCCloudListener() {
        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            VideoCallManager.onRemoteUserLeave(userId)
        }
    }

    /**
     * The data of a call's invitation as VideoCallManager reads it: {businessID av_call, call_type,
     * room_id, call_end, data: {cmd, room_id, startCallTime, userIDs}}; cmd "videoCall" rings, "hangup"
     * (with the seconds talked in call_end) ends the call.
     */
    fun callData(cmd: String, callType: Int, callId: Long, invitee: String, callEnd: Int): String {
        val data = JSONObject().put("cmd", cmd).put("room_id", callId)
            .put("startCallTime", System.currentTimeMillis()).put("userIDs", JSONArray().put(invitee))
        return JSONObject().put("version", 4).put("businessID", "av_call").put("call_type", callType)
            .put("room_id", callId).put("call_end", callEnd).put("data", data).toString()
    }

    /**
     * The call is connected: enters its TRTC room, shows the local preview and the other user's
     * video on a video call, and starts the heartbeat that bills it.
     */
    fun onCallConnected(callId: Long, channel: String, callType: Int, otherUserId: String,
                        local: TXCloudVideoView?, remote: TXCloudVideoView?) {
        val params = TRTCCloudDef.TRTCParams()
        // The room is entered with the IM app's id and the user's IM signature, as ImFacade logs in.
        params.sdkAppId = AppUtil2.parseIntSafe(ChannelConfig.getImAppId())
        params.userId = CacheData.mUserId.toString()
        params.userSig = CacheData.mSig
        params.strRoomId = channel
        cloud.setListener(roomListener)
        cloud.enterRoom(params, if (isVoice(callType)) TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL else TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
        cloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH)
        if (!isVoice(callType) && remote != null) {
            cloud.startLocalPreview(true, local)
            startRemoteView(otherUserId, remote)
        }
        CallHeartbeat.setCallInfo(callId, callType)
        CallHeartbeat.startHeartbeat()
    }

    /**
     * Leaves the call page for the floating window (the other user's video, or a voice call's
     * time); a tap on it brings the page back.
     */
    fun minimise(page: Activity, callType: Int, otherUserId: Long, isCall: Boolean, seconds: Int) {
        if (isVoice(callType)) {
            FloatingCallWindow.showFloatWindow(page, seconds, isCall)
        } else {
            VideoFloatWindow.show(page, page, callType, otherUserId, false, isCall)
        }
        page.moveTaskToBack(true)
    }

    /** Back on the call page: the floating window goes and the other user's video returns to the page. */
    fun restore(callType: Int, otherUserId: String, remote: TXCloudVideoView?) {
        VideoFloatWindow.close()
        FloatingCallWindow.resetState()
        if (!isVoice(callType) && remote != null) {
            stopRemoteView(otherUserId)
            startRemoteView(otherUserId, remote)
        }
    }

    /**
     * The call page closes: the heartbeat stops, the floating window and the room are left, the
     * call state is reset; a call that ran goes on to the after-call page.
     */
    fun closePage(page: Activity, callId: Long, connected: Boolean) {
        CallHeartbeat.stopHeartbeat()
        VideoFloatWindow.close()
        FloatingCallWindow.resetState()
        cloud.stopLocalPreview()
        release()
        AppState.isEnabled = false
        VideoCallManager.resetCallState()
        if (connected) MFGT.gotoVideoEndAt(page, callId.toString())
        page.finish()
    }

    /** Voice calls (types 1 and 3) show no video. */
    private fun isVoice(callType: Int) = callType == 1 || callType == 3

    fun onReceiveNewInvitation(inviteID: String?, inviter: String?, groupID: String?, inviteeList: List<*>?, data: String?) {
        inviteId = inviteID
        this.inviter = inviter
        inviteData = data
        endReason = null
    }

    fun onInviteeAccepted(inviteID: String?, inviter: String?, data: String?) {
        end(inviteID, "accepted")
    }

    fun onInviteeRejected(inviteID: String?, inviter: String?, data: String?) {
        end(inviteID, "rejected")
    }

    fun onInvitationCancelled(inviteID: String?, inviter: String?, data: String?) {
        end(inviteID, "cancelled")
    }

    fun onInvitationTimeout(inviteID: String?, inviteeList: List<*>?) {
        end(inviteID, "timeout")
    }

    /** Turns down an invitation without opening the call page. */
    fun rejectInvitation(inviter: String?, inviteID: String?) {
        this.inviter = inviter
        inviteId = inviteID
        endReason = "rejected"
    }

    fun resetInvitation() {
        inviteId = null
        inviter = null
        inviteData = null
    }

    fun onCallStarted() {
        inCall = true
    }

    fun startRemoteView(userId: String, view: TXCloudVideoView) {
        cloud.startRemoteView(userId, view)
    }

    fun stopRemoteView(userId: String) {
        cloud.stopRemoteView(userId)
    }

    /** Plays a gesture of the in-call game: sent to the other side as the room's custom message "gameId:gesture". */
    fun sendGameGesture(gameId: Any?, gesture: Int) {
        cloud.sendCustomCmdMsg(GAME_CMD, "$gameId:$gesture".toByteArray(), true, true)
    }

    /** Ends the call: drops the invitation, the remote views and the room. */
    fun release() {
        resetInvitation()
        cloud.stopAllRemoteView()
        cloud.exitRoom()
        inCall = false
    }

    private companion object {
        /** The room's custom message id of the in-call game. */
        const val GAME_CMD = 1
    }

    private fun end(inviteID: String?, reason: String) {
        if (inviteId == null || inviteId == inviteID) {
            endReason = reason
        }
    }
}

/**
 * Takes the invitations that reach the app as IM messages into the call repository.
 */
class CallService(private val repository: CallRepository) {

    fun handleInvite(inviteId: String?, userId: String?) {
        repository.onReceiveNewInvitation(inviteId, userId, null, null, null)
    }
}

/**
 * Ends calls on behalf of the call heartbeat.
 */
class CallBridgeManager(private val repository: CallRepository) {

    fun hangUp(callId: String?, sequence: Int, callType: Int) {
        repository.release()
    }
}
