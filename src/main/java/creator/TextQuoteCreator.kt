package creator

import quote.QuoteCreator
import zyxd.fish.chat.data.bean.MsgBean

/** A quoted text message, and the fallback for any kind without its own quote. */
class TextQuoteCreator : QuoteCreator {
    override fun content(message: MsgBean): String = message.imMessage.textElem?.text ?: ""
}
