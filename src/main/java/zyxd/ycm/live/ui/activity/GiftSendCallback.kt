package zyxd.ycm.live.ui.activity

import app.chat4.ExtendedResultCallback
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.EventBus

/**
 * 赠送礼物页面监听
 */
class GiftSendCallback : ExtendedResultCallback {
    override fun onFail(code: Int, message: String?) {
        super.onFail(code, message)
    }

    /**
     * The sent message is posted on the event bus for its subscribers.
     */
    override fun onSuccess(timMessage: V2TIMMessage) {
        EventBus.getDefault().post(timMessage)
    }
}
