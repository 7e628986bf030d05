package creator

import quote.QuoteCreator
import zyxd.fish.chat.data.bean.MsgBean

/** A quoted voice recording (message kind 4): "[语音]" and its length, e.g. "[语音] 5″". */
class FileQuoteCreator : QuoteCreator {
    override fun content(message: MsgBean): String {
        val seconds = message.imMessage.soundElem?.duration ?: 0
        return if (seconds > 0) "[语音] $seconds″" else "[语音]"
    }
}
