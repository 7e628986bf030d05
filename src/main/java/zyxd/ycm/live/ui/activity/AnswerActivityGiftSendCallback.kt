package zyxd.ycm.live.ui.activity

import app.chat4.ExtendedResultCallback
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.EventBus

/** Posts the sent gift message on the event bus; failures use the interface's default handling. */
class AnswerActivityGiftSendCallback internal constructor() : ExtendedResultCallback {
    public override fun onSuccess(msg: V2TIMMessage?) {
        // Subscribers on the default bus receive it by its V2TIMMessage type.
        EventBus.getDefault().post(msg)
    }
}
