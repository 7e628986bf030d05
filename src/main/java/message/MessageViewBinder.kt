package message

import zyxd.fish.chat.data.bean.SystemMessage

/**
 * Receives a list of system messages once they are loaded; null when nothing could be loaded.
 */
interface MessageViewBinder {
    fun onMessageBack(messageList: MutableList<SystemMessage>?)
}
