/*
 * Binds each ChatUpUser2 to one chat-up row through bindChatUp2. It loads the avatar with all
 * corners rounded, sets the nickname and picks the choice icon from level. It shows the location
 * line only when there is text. The adapter keeps no state between rows, so every bind has to set
 * each view it touches.
 */
package ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.ChatUpUser2
import app.media.ImageLoader3
import app.media.CornerPosition as ImageScaleType

class FateUserAdapter(data: MutableList<ChatUpUser2>) :
    BaseQuickAdapter<ChatUpUser2, BaseViewHolder>(R.layout.fjsl_chat_up_layout, data) {

    override fun convert(holder: BaseViewHolder, item: ChatUpUser2) {
        bindChatUp2(holder, item)
    }

    private fun bindChatUp2(helper: BaseViewHolder, item: ChatUpUser2) {

        val headImg = helper.getView<ImageView>(R.id.chatup_heard)
        ImageLoader3.loadWithCallbackTransform(
            headImg,
            item.avatarUrl,
            ImageScaleType.ALL,
            6
        )

        val nickName = helper.getView<TextView>(R.id.chatup_name)
        nickName.setText(item.nickname)
        // Only level 0 gets the chose icon; any other level, including negatives, gets the normal
        // one.
        if (item.level == 0) {
            helper.getView<ImageView>(R.id.chatup_xuan)
                .setImageResource(R.mipmap.fjsl_lib_fate_item_chose_icon)
        } else {
            helper.getView<ImageView>(R.id.chatup_xuan)
                .setImageResource(R.mipmap.fjsl_lib_fate_item_chose_normal_icon)
        }

        //fate_location
        val locationTv = helper.getView<TextView>(R.id.fate_location)
        val location = item.location
        // TextUtils.isEmpty is true for both null and "", and either case hides the view with GONE
        // so it takes no space. The else branch is required because a recycled row may still show
        // the previous location.
        if (!TextUtils.isEmpty(location)) {
            locationTv.visibility = View.VISIBLE
            locationTv.text = location
        } else {
            locationTv.visibility = View.GONE
        }

    }
}
