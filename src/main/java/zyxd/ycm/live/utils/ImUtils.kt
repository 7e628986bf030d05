/*
 * Wraps Tencent IM calls for one-to-one messages. A call model is serialised to JSON with Gson,
 * and text like that is sent as the byte payload of a custom message to a single user. The two
 * send methods differ: sendC2CMsg2 skips empty input and sends with onlineUserOnly true, while
 * sendC2CMsg3 sends whatever it gets with onlineUserOnly false. In both, the callbacks only log.
 */
package zyxd.ycm.live.utils

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import app.media.AppLog
import zyxd.ycm.live.imlib.base.CallModel

/**
 * IM 工具
 */
object ImUtils {
    fun loginIm(userId: String, sig: String, avatar: String, nick: String) {}

    // ======================================================构建通话模型==========================================
    //构建音视频通话消息内容
    fun getMsgCallModel2(requestUser: String, businessID: String, action: Int): String {
        val callModel = CallModel()
        callModel.requestUser = requestUser
        callModel.businessID = businessID
        callModel.action = action
        // The JSON carries requestUser, businessID and action as set here; any other CallModel
        // fields keep their initial values.
        return Gson().toJson(callModel)
    }


    //================================================发送消息================================================
    /**
     * @param msgContent 消息内容
     * @param userId     单聊的时候传单聊id
     */
    fun sendC2CMsg2(msgContent: String, userId: String) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(msgContent)) {
            AppLog.print("ImUtils_sendC2CMsg2_chat消息_msgContent参数_$msgContent")
            var sendModel: V2TIMMessage? = null
            sendModel = V2TIMManager.getMessageManager().createCustomMessage(msgContent.toByteArray())
            // The empty group ID addresses the message to userId alone. With onlineUserOnly true,
            // the SDK delivers it only while that user is online and does not store it for later.
            V2TIMManager.getMessageManager().sendMessage(sendModel, userId, "", 0, true, null, object : V2TIMSendCallback<V2TIMMessage?>{
                override fun onError(code: Int, desc: String?) {
                    Log.e("imyutt", "2222222222222")
                }

                override fun onSuccess(message: V2TIMMessage?) {
                    Log.e("imyutt", message?.msgID + "  1111111")
                }

                override fun onProgress(progress: Int) {
                }
            })
        }
    }

    fun sendC2CMsg3(msgContent: String, userId: String) {
        AppLog.print("ImUtils_sendC2CMsg3_chat消息_msgContent参数_$msgContent")
        var sendModel: V2TIMMessage? = null
        sendModel = V2TIMManager.getMessageManager().createCustomMessage(msgContent.toByteArray())
        // Passing false here lets the SDK store the message for a receiver who is offline.
        V2TIMManager.getMessageManager().sendMessage(sendModel, userId, "", 0, false, null, object : V2TIMSendCallback<V2TIMMessage?>{
            override fun onError(code: Int, desc: String?) {
                Log.e("imyutt", "2222222222222")
            }

            override fun onSuccess(message: V2TIMMessage?) {
                Log.e("imyutt", message?.msgID + "  1111111")
            }

            override fun onProgress(progress: Int) {
            }
        })
    }
}
