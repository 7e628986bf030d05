package quote

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.gone
import app.util.isNotEmptyOrNull
import app.util.loadImage
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * One kind of quoted message, as the reply bar above the chat input shows it and as the reply
 * carries it: the sender's name, the content, and a picture where the message has one.
 */
interface QuoteCreator {

    /** The quoted content as text: the message's own text, or a word for what it shows. */
    fun content(message: MsgBean): String

    /** The picture the quote shows beside its text; null for none. */
    fun imageUrl(message: MsgBean): String? = null

    fun createView(context: Context, parentView: ViewGroup, message: MsgBean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.fjsl_chat_quote_view, parentView, false)
        view.findViewById<TextView>(R.id.quoteNameTv).text = message.imMessage.nickName
        view.findViewById<TextView>(R.id.quoteContentTv).text = content(message)
        val imageIv = view.findViewById<ImageView>(R.id.quoteImageIv)
        val url = imageUrl(message)
        if (url.isNotEmptyOrNull()) imageIv.loadImage(url, 4f) else imageIv.gone()
        return view
    }
}
