package creator

import quote.QuoteCreator
import zyxd.fish.chat.data.bean.MsgBean

/** A quoted picture: "[图片]" with the picture beside it. */
class ImageQuoteCreator : QuoteCreator {
    override fun content(message: MsgBean): String = "[图片]"

    override fun imageUrl(message: MsgBean): String? =
        message.imMessage.imageElem?.imageList?.firstOrNull()?.url ?: message.getPictureInfo()?.pic_path
}
