package adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import app.util.gone
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.show
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.IconCfgItem
import zyxd.fish.chat.R

/**
 * The badges beside a family chat sender's name: an item with a url shows its picture, any other
 * shows its content text, in its color when one is given ("#RRGGBB").
 */
class IconAdapter : BaseQuickAdapter<IconCfgItem, BaseViewHolder>(R.layout.fjsl_holder_item_chat_icon) {

    override fun convert(holder: BaseViewHolder, item: IconCfgItem) {
        val iconIv = holder.getView<ImageView>(R.id.iconIv)
        val contentTv = holder.getView<TextView>(R.id.contentTv)
        if (item.url.isNotEmptyOrNull()) {
            iconIv.show()
            contentTv.gone()
            iconIv.loadImage(item.url)
        } else {
            iconIv.gone()
            contentTv.show()
            contentTv.text = item.content
            val layoutColors = contentTv.getTag(R.id.contentTv) as? ColorStateList
                ?: contentTv.textColors.also { contentTv.setTag(R.id.contentTv, it) }
            contentTv.setTextColor(layoutColors)
            if (item.color.isNotEmptyOrNull()) {
                try {
                    contentTv.setTextColor(Color.parseColor(item.color))
                } catch (e: IllegalArgumentException) {
                    // An unreadable color keeps the layout's text color.
                }
            }
        }
    }
}
