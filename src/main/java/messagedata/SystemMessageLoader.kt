package messagedata

import anim.SystemMsgStore
import app.media.JsonUtils
import app.media.UserConfig
import message.MessageViewBinder
import zyxd.fish.chat.data.bean.SystemMessage

/**
 * Loads the system notices kept by [SystemMsgStore] as [SystemMessage] rows, oldest first, for the
 * lists that show them.
 */
object SystemMessageLoader {

    private var loadEnabled = false

    fun setEnabled(enabled: Boolean) {
        loadEnabled = enabled
    }

    /**
     * Hands the binder every stored notice that has a body. While loading is off it gets null.
     */
    fun loadMessages(binder: MessageViewBinder) {
        if (!loadEnabled) {
            binder.onMessageBack(null)
            return
        }
        val messages = mutableListOf<SystemMessage>()
        SystemMsgStore.loadFromStorage().forEachIndexed { index, msg ->
            val body = msg?.body ?: return@forEachIndexed
            messages.add(SystemMessage().apply {
                id = index
                uid = body.msgId
                userId = UserConfig.mUserId
                state = body.unReadState
                timeStamp = body.timeStamp
                this.body = JsonUtils.toJsonWithNulls(body)
                bodyBean = body
            })
        }
        binder.onMessageBack(messages)
    }
}
