/*
 * Sends one-to-one custom messages through the Tencent IM SDK. getMsgCallModel2 serializes a
 * CallModel into the JSON string that can serve as message content. The two send methods wrap that
 * text, as UTF-8 bytes, in a custom message and send it with default priority and no offline push
 * info. They differ only in whether empty input is rejected and whether delivery is limited to
 * online users. Results go only to the log.
 */
package zyxd.ycm.live.utils

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import app.media.AppLog
import zyxd.ycm.live.imlib.base.CallModel

object FImUtils {

    /**
     * 获取自定义消息
     * @param requestUser 自定义消息结构，用来存储发起方用户 ID
     * @param businessID 自定义消息结构，用来存储当前通话的信令 ID（业务 ID）
     * @param action 自定义消息结构，用来存储信令动作
     */
    fun getMsgCallModel2(requestUser: String, businessID: String, action: Int): String {
        // 自定义消息 创建自定义字符消息
        val callModel = CallModel()
        callModel.requestUser = requestUser
        callModel.businessID = businessID
        callModel.action = action
        val data: String = Gson().toJson(callModel)
        return data
    }
    
    
    /**
     * 发送自定义消息(文本消息)
     * @param userId 接收者userId
     */
    fun sendC2CMsg2(msgContent: String, userId: String) {
        // Returns silently when either the receiver or the content is null or empty, so nothing is
        // sent or logged.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(msgContent)) {
            AppLog.logMessage("ImUtils_sendC2CMsg2_chat消息_msgContent参数_$msgContent")
            // 自定义消息 创建自定义字符消息
            val config = true
            val offlinePushInfo: V2TIMOfflinePushInfo? = null
            val msgTime = 0
            // The SDK arguments are the message, the receiver, an empty group ID for a one-to-one
            // send, priority 0 and onlineUserOnly true. With onlineUserOnly true the message goes
            // only to a receiver who is online and is not stored.
            V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createCustomMessage(msgContent.toByteArray()), userId, "", msgTime, config, offlinePushInfo, object : V2TIMSendCallback<V2TIMMessage?> {
                override fun onProgress(i: Int) {}
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    Log.e("imyutt",v2TIMMessage?.msgID + "  1111111")
                }

                override fun onError(code: Int, desc: String?) {
                    Log.e("imyutt","2222222222222")
                }
            })
        }
    }
    
    
    /**
     * 发送自定义消息(文本消息)
     * @param userId 接收者userId
     */
    fun sendC2CMsg3(msgContent: String, userId: String) {
        // Unlike sendC2CMsg2, this sends without checking for an empty receiver or empty content.
        AppLog.logMessage("ImUtils_sendC2CMsg3_chat消息_msgContent参数_$msgContent")
        // 自定义消息 创建自定义字符消息
        val config = false
        val offlinePushInfo: V2TIMOfflinePushInfo? = null
        val msgTime = 0
        // Here onlineUserOnly is false, so the message is sent as a normal stored message rather
        // than only to online users.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createCustomMessage(msgContent.toByteArray()), userId, "", msgTime, config, offlinePushInfo, object : V2TIMSendCallback<V2TIMMessage?> {
            override fun onProgress(i: Int) {}
            override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                Log.e("imyutt",v2TIMMessage?.msgID + "  1111111")
            }

            override fun onError(code: Int, desc: String?) {
                Log.e("imyutt","2222222222222")
            }
        })
    }
    
    fun loginIm(userId: String, sig: String, avatar: String, nick: String) {
    }
}
