/*
 * Receives messages and revoke events from the IM SDK once register() has been called, then fans
 * them out to every added PushMessageListener. Messages that carry a custom element are also
 * forwarded to ImMessageDispatcher.
 */
package app.chat

import app.chat4.PushMessageListener
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo

object RecvMessageDispatcher : V2TIMAdvancedMsgListener() {
    private var listeners = ArrayList<PushMessageListener>()

    fun addListener(rListener: PushMessageListener) {
        // The same listener can be added twice, and it is then notified twice.
        listeners.add(rListener)
    }

    fun register() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this)
    }

    fun removeListener(rListener: PushMessageListener) {
        // Only one occurrence is removed.
        if (listeners.contains(rListener)) listeners.remove(rListener)
    }

    override fun onRecvMessageRevoked(msgID: String?, operateUser: V2TIMUserFullInfo?, reason: String?) {
        super.onRecvMessageRevoked(msgID, operateUser, reason)
        // A revoke is forwarded to listeners as onTokenReceived with the revoked message ID.
        listeners.forEach { r -> r.onTokenReceived(msgID) }
    }


    override fun onRecvNewMessage(v2TIMMessage: V2TIMMessage?) {
        super.onRecvNewMessage(v2TIMMessage)
        listeners.forEach { r -> r.onReceiveMessage(v2TIMMessage) }
        // This runs after all listeners have been notified, and only when a custom element is
        // present.
        if(v2TIMMessage?.customElem!=null){
            ImMessageDispatcher.handleCustomMessage(v2TIMMessage)
        }
    }





}
