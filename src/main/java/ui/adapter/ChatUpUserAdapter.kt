/*
 * Binds each ChatUpUser to one row of the list. The library calls convert for each bound position,
 * and convert passes the holder to bindChatUpGirl. That method loads item.c as an avatar with all
 * corners rounded, sets item.b as the name and chooses the choice icon from item.d.
 */
package ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.ChatUpUser
import app.media.ImageLoader3
import app.media.CornerPosition as ImageScaleType

/**
 * Uses the same view ids as FateUserAdapter but reads item.c, shows no location, and
 * registers no child click views.
 */
class ChatUpUserAdapter(data: MutableList<ChatUpUser>) :
    BaseQuickAdapter<ChatUpUser, BaseViewHolder>(R.layout.fjsl_chat_up_girl_layout, data) {

    override fun convert(holder: BaseViewHolder, item: ChatUpUser) {
        bindChatUpGirl(holder, item)
    }

    private fun bindChatUpGirl(helper: BaseViewHolder, item: ChatUpUser) {
        val headImg = helper.getView<ImageView>(R.id.chatup_heard)
        // All four corners are rounded with radius 6, in whatever unit ImageLoader3 uses.
        ImageLoader3.loadWithCallbackTransform(
            headImg,
            item.c,
            ImageScaleType.ALL,
            6
        )

        val nickName = helper.getView<TextView>(R.id.chatup_name)
        nickName.text = item.b

        // Only d == 0 gets the chose icon; any other value, negatives included, gets the normal
        // icon. Both branches set an image, so a recycled holder never keeps the icon of the
        // previous row.
        if (item.d == 0) {
            helper.getView<ImageView>(R.id.chatup_xuan)
                .setImageResource(R.mipmap.fjsl_lib_fate_item_chose_icon)
        } else {
            helper.getView<ImageView>(R.id.chatup_xuan)
                .setImageResource(R.mipmap.fjsl_lib_fate_item_chose_normal_icon)
        }


    }
}
