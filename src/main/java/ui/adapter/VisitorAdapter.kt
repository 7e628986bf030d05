/*
 * Binds visitor rows. bindVisitor fills the avatar, age, time, location, job, nick and real-person
 * mark, then puts the action views into either hello state or chat state. The flag that decides
 * depends on CacheData.mSex: 0 reads item.j, and any other value reads item.k. In hello state,
 * bindLikeClick calls sendAccostOrPoke and, on code 1, clears that flag and calls showPaiButton to
 * switch the same holder to chat state. The flag stored on the item is what keeps the chat state
 * when a row is rebound.
 */
package ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.visiter
import app.media.ImageLoader3
import app.media.CornerPosition as ImageScaleType
import app.media.ViewUtil
import app.media.ActivityStack
import app.chat3.UserActionHelper
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.HeartLikeView2
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FSoundPoolUtils

class VisitorAdapter(data: MutableList<visiter>) :
    BaseQuickAdapter<visiter, BaseViewHolder>(R.layout.fjsl_holder_item_relation_user2, data) {
    override fun convert(holder: BaseViewHolder, item: visiter) {
        bindVisitor(holder, item)
    }

    /**
     * Puts the row into chat state: turns like mode off and makes likeView and visiter_pai open a
     * chat. It is also called after a successful poke to swap the row over.
     */
    private fun showPaiButton(helper: BaseViewHolder, item: visiter) {
        val heartLikeView = helper.getView<HeartLikeView2>(R.id.likeView)
        heartLikeView.setLikeMode(false)
        heartLikeView.setOnClickListener { startChatOnClick(item, it) }
        helper.setImageResource(
            R.id.visiter_pai,
            R.mipmap.app_fjsl_icon_uihxl_home_fra_message
        )
        val chatOrHello = helper.getView<ImageView>(R.id.visiter_pai)
        // This replaces any earlier listener on visiter_pai, including the one set by
        // bindLikeClick that forwards to likeView.
        chatOrHello.setOnClickListener(View.OnClickListener { startChatOnClick(item, it) })
    }

    private fun startChatOnClick(item: visiter, v: View?) {

        AppUtil.startChatActivity(
            item.a,
            item.b,
            item.c
        )
    }

    private fun bindVisitor(
        helper: BaseViewHolder,
        item: visiter
    ) {
        val headIv = helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader3.loadWithCallbackTransform(
            headIv,
            item.c,
            ImageScaleType.ALL,
            8
        )
        // Example: d 23 gives "·23".
        helper.setText(R.id.tv_age, "·" + item.d)
        helper.setText(R.id.tv_time, item.e)
        val tvAge = helper.getView<TextView>(R.id.tv_age)
        // The icon follows the viewer's sex, not the visitor's: mSex 1 gets the girl icon, and any
        // other value the boy icon.
        if (CacheData.mSex == 1) {
            ViewUtil.setTextDrawable(tvAge, R.mipmap.fjsl_ic_icon_girl)
        } else {
            ViewUtil.setTextDrawable(tvAge, R.mipmap.fjsl_ic_icon_boy)
        }
        // BaseViewHolder.setGone(id, true) applies GONE, so an empty value removes the line. Both
        // branches set visibility, so recycled rows are reset.
        if (!TextUtils.isEmpty(item.f)) {
            helper.setVisible(R.id.tv_location, true)
            helper.setText(R.id.tv_location, item.f)
        } else {
            helper.setGone(R.id.tv_location, true)
        }
        if (!TextUtils.isEmpty(item.g)) {
            helper.setVisible(R.id.tv_job, true)
            helper.setText(R.id.tv_job, item.g)
        } else {
            helper.setGone(R.id.tv_job, true)
        }
        // A non-empty h (the last message) is shown in the nick field instead of the nickname.
        var nick: String?
        if (!TextUtils.isEmpty(item.h)) {
            nick = item.h
        } else {
            nick = item.b
        }
        helper.setText(R.id.tv_nick, nick)

        // The callback replaces tv_nick only with a non-null result that differs from nick.
        // Because nick may hold item.h, a remark name can replace that text as well.
        AppUtil.getRemarkName(item.a, nick) { result ->
            if (result != null) {
                if (nick != result) {
                    helper.setText(R.id.tv_nick, result as String)
                }
            }
        }

        // i true shows im_real_man, and false removes it with GONE.
        if (item.i) {
            helper.setVisible(R.id.im_real_man, true)
        } else {
            helper.setGone(R.id.im_real_man, true)
        }

        val myLikeView = helper.getView<HeartLikeView2>(R.id.likeView)
        // Every bind resets like mode to true. showPaiButton turns it off again for chat state, so
        // a recycled row does not keep the previous row's mode.
        myLikeView.setLikeMode(true)

        // Example: viewer mSex 0 with item.j true gets the girl hello icon and the like click,
        // while j false goes to chat state. For any other mSex, item.k decides the same way with
        // the boy hello icon.
        if (CacheData.mSex == 0) {
            if (item.j) {
                helper.setImageResource(
                    R.id.visiter_pai,
                    R.mipmap.app_fjsl_icon_uihxl_home_fra_hello_girl
                )
                bindLikeClick(helper, item)
            } else {
                showPaiButton(helper, item)
            }
        } else {
            if (item.k) {
                helper.setImageResource(
                    R.id.visiter_pai,
                    R.mipmap.app_fjsl_icon_uihxl_home_fra_hello_boy
                )
                bindLikeClick(helper, item)

            } else {
                showPaiButton(helper, item)
            }
        }

        // Registers layout_item as a child click view so row taps reach the adapter's child click
        // listener.
        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(helper, R.id.layout_item)
    }

    private fun bindLikeClick(helper: BaseViewHolder, item: visiter) {
        // This listener is on likeView, and the hello icon visiter_pai passes its taps to it, so a
        // recycled row keeps no chat listener of an earlier visitor. showPaiButton puts chat
        // listeners on both.
        val liked = helper.getView<View>(R.id.likeView)
        // This forwards only while likeView is clickable, so taps on the hello icon during a
        // pending request are dropped.
        helper.getView<View>(R.id.visiter_pai).setOnClickListener { if (liked.isClickable) liked.performClick() }
        liked.setOnClickListener { v ->
            var liked: Boolean
            // The flag is read again at click time. A successful poke clears it, and showPaiButton
            // then gives likeView the chat listener.
            liked = if (CacheData.mSex == 0) {
                item.j
            } else {
                item.k
            }

            if (liked) {
                // Clickability is turned off before the request to block repeat sends, and the
                // callback turns it back on whatever the code.
                v.isClickable = false

                UserActionHelper().sendAccostOrPoke(
                    ActivityStack.getCurrentActivity(), item.a,
                    3, 5
                ) { code ->
                    v.isClickable = true
                    // Only code 1 counts as success. Any other code leaves the flag set, so the
                    // next tap sends again.
                    if (code == 1) {
                        if (CacheData.mSex == 0) {
                            val soundPoolUtils =
                                FSoundPoolUtils.getInstance(
                                    ActivityStack.getCurrentActivity(),
                                    isVibrate = false,
                                    isSound = true
                                )
                            soundPoolUtils!!.startVibratorWave()
                            // Clearing the flag on the item means a later bindVisitor also chooses
                            // chat state for this visitor.
                            item.j = false
                        } else {
                            item.k = false
                        }
                        // Switches this holder to chat state at once, without waiting for a
                        // rebind.
                        showPaiButton(helper, item)
                    }
                }
            } else {
                // Reached when the flag is already false at click time; it opens the chat with the
                // same arguments as startChatOnClick.
                AppUtil.startChatActivity(
                    item.a,
                    item.b,
                    item.c
                )
            }
        }
    }
}
