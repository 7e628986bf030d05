package creator

import quote.QuoteCreator
import zyxd.fish.chat.data.bean.MsgBean

/** A quoted card message: its title, and its picture when it has one. */
class CardQuoteCreator : QuoteCreator {
    override fun content(message: MsgBean): String = "[卡片]" + (message.getCardBean()?.body?.title ?: "")

    override fun imageUrl(message: MsgBean): String? = message.getCardBean()?.body?.imgUrl
}
