package zyxd.ycm.live

import android.view.View

/**
 * The state of the one call this device can be in, kept for the call pages: the invitation in
 * hand and how it ended, the views showing remote users, and the gestures played in the in-call
 * game. The signalling callbacks of VideoCallManager feed it.
 */
class CallRepository {

    private var inviteId: String? = null

    private var inviter: String? = null

    private var inviteData: String? = null

    /** How the last invitation ended: "accepted", "rejected", "cancelled", "timeout", or null. */
    private var endReason: String? = null

    private var inCall = false

    private val remoteViews = HashMap<String, View>()

    private val gestures = HashMap<String, Int>()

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

    fun startRemoteView(userId: String, view: View) {
        remoteViews[userId] = view
    }

    fun stopRemoteView(userId: String) {
        remoteViews.remove(userId)
    }

    fun sendGameGesture(gameId: Any?, gesture: Int) {
        gestures[gameId.toString()] = gesture
    }

    /** Ends the call: drops the invitation, the remote views and the game. */
    fun release() {
        resetInvitation()
        remoteViews.clear()
        gestures.clear()
        inCall = false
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
