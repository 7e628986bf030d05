package zyxd.ycm.live.ui.activity

import app.chat4.ExtendedResultCallback
import com.tencent.imsdk.v2.V2TIMMessage
import events.MessageBus

/**
 * 赠送礼物页面监听
 */
class GiftSendCallback : ExtendedResultCallback {
    override fun onFail(code: Int, message: String?) {
        super.onFail(code, message)
    }

    /**
     * The sent message is posted on MessageBus for its subscribers.
     */
    override fun onSuccess(timMessage: V2TIMMessage) {
        MessageBus.getInstance().post(timMessage)
    }
}
