/*
 * Binds a same-city card: a left avatar from womanHead, a right avatar from manHead, a content
 * line and the time label.
 */
package app.chat.holder

import android.widget.ImageView
import android.widget.TextView
import app.util.ViewUtils
import app.util.loadTransformedImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

class SameCityProvider : BaseChatMessageProvider() {

    override val itemViewType: Int = 57
    override val layoutId: Int = R.layout.fjsl_holder_item_same_city

    override fun convert(baseViewHolder: BaseViewHolder, item: IMMsgBean) {
        val sameCityBean = item.sameCityBean
        // When sameCityBean or its body is null, the avatars and text keep whatever the reused
        // view last showed. The time label is still bound below.
        if (sameCityBean != null) {
            val body = sameCityBean.body
            if (body != null) {
                // Both avatars get a 1dp border. A color of -1 is the ARGB int 0xFFFFFFFF, which
                // is opaque white.
                val strokeWidth = ViewUtils.dpToPx(1)
                baseViewHolder.getView<ImageView>(R.id.leftAvatarIv).loadTransformedImage(
                    url = body.womanHead,
                    defaultImage = R.mipmap.fjsl_lib_iv_bg_circle_default,
                    borderSize = strokeWidth,
                    borderColor = -1
                )
                baseViewHolder.getView<ImageView>(R.id.rightAvatarIv).loadTransformedImage(
                    url = body.manHead,
                    defaultImage = R.mipmap.fjsl_lib_iv_bg_circle_default,
                    borderSize = strokeWidth,
                    borderColor = -1
                )
                baseViewHolder.setText(R.id.contentTv, body.content)
            }
        }
        // The time is bound after the card content and runs on every path, including a missing
        // body.
        bindTimeText(baseViewHolder.getViewOrNull<TextView>(R.id.chatTimeTv), baseViewHolder.absoluteAdapterPosition, item.imMessage)
    }
}
