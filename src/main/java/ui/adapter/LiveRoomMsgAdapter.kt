/*
 * Renders live room chat lines and routes taps back to the screen through EventBus Counter events.
 * convert passes each row to bindItem, which chooses a layout by message type. Type 4 goes to
 * GameHelper's game layout. Every other type uses callOtherParent. Within that, a non-empty
 * nickname gives a user line, built as a coloured SpannableString for one of four kinds: gift,
 * plain, level-up (type 11), or arrival/chat. An empty nickname gives a system tip, or a chat or
 * share prompt for types 15 and 16. User lines post the sender id on tap, the chat prompt posts -1
 * and the share prompt posts -2.
 */
package ui.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.media.ScreenMetrics
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import org.greenrobot.eventbus.EventBus
import eventmodel.Counter
import app.chat3.GameHelper
import message.LiveMessage
import zyxd.ycm.live.utils.DialogHelper

class LiveRoomMsgAdapter : BaseQuickAdapter<LiveMessage, BaseViewHolder> {

    private val dialogHelper: DialogHelper by lazy { DialogHelper() }
    private var mode = 1

    /**
     * Every row is inflated from fjsl_holder_item_live_room_msg, and the given list becomes the
     * adapter's data.
     */
    constructor(data: MutableList<LiveMessage>) : super(R.layout.fjsl_holder_item_live_room_msg, data)

    /**
     * Integer.parseInt throws NumberFormatException when senderId is not a decimal int, so the tap
     * fails for such ids.
     */
    private fun onUserMsgClick(item: LiveMessage, view: View) {
        EventBus.getDefault()
            .post(Counter(Integer.parseInt(item.senderId)))
    }

    /**
     * -1 and -2 are the values posted by the two prompt rows, as opposed to a sender id.
     */
    private fun onChatClick(view: View) {
        EventBus.getDefault().post(Counter(-1))
    }

    private fun onShareClick(view: View) {
        EventBus.getDefault().post(Counter(-2))
    }

    override fun convert(holder: BaseViewHolder, item: LiveMessage) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: LiveMessage) {
        // This branch hides the other layout but does not itself make callGameParent visible.
        if (item.type == 4) {
            holder.getView<RelativeLayout>(R.id.callOtherParent).visibility = View.GONE
            GameHelper.getInstance().bindGameItem(holder.getView<LinearLayout>(R.id.callGameParent), item)
        } else {
            // Rows are recycled, so each branch sets the visibility of both parents.
            holder.getView<LinearLayout>(R.id.callGameParent).visibility = View.GONE
            holder.getView<RelativeLayout>(R.id.callOtherParent).visibility = View.VISIBLE

            // TextUtils.isEmpty treats null and "" alike, and both go to the system or prompt
            // branch.
            if (!TextUtils.isEmpty(item.nickname)) {
                holder.getView<View>(R.id.layout_system_msg).visibility = View.GONE
                holder.getView<View>(R.id.layout_user_msg).visibility = View.VISIBLE
                holder.getView<View>(R.id.live_chat_lin).visibility = View.GONE
                holder.getView<View>(R.id.live_share_lin).visibility = View.GONE
                // The listener is set again on every bind so that it captures the item now in the
                // row.
                holder.getView<View>(R.id.layout_user_msg).setOnClickListener { onUserMsgClick(item, it) }
                // The level badge background is the same resource whatever the level; the level
                // itself is shown as text in tv_user_level.
                holder.getView<View>(R.id.layout_user_avatar_level).setBackgroundResource(R.mipmap.app_fjsl_lv_0)
                if (item.isGiftMsg) {
                    if (item.liveFlag == 1) {
                        holder.getView<ImageView>(R.id.live_ck).visibility = View.VISIBLE
                    } else {
                        holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                    }


                    // Spans for nickname "Tom" (length 3): 0..4 in user colour covers "Tom ", 3..7
                    // in white covers the space and the first three message characters, and 7..end
                    // takes the span chosen below. setSpan throws IndexOutOfBoundsException unless
                    // msg has at least 3 characters.
                    val a = item.nickname + " " + item.msg
                    val ss = SpannableString(a)
                    ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), 0, item.nickname.length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.white)), item.nickname.length, item.nickname.length + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    var span: ForegroundColorSpan? = null
                    // Inside the gift branch isGiftMsg is true, so this always picks
                    // live_gift_num.
                    span = if (item.isGiftMsg) {
                        ForegroundColorSpan(context.resources.getColor(R.color.live_gift_num))
                    } else {
                        ForegroundColorSpan(context.resources.getColor(R.color.white))
                    }
                    ss.setSpan(span, item.nickname.length + 4, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    // Adds a leading margin of dpToPx(0f) on the first line and 0 on the others
                    // across the whole text. The !! throws if dpToPx returns null, and the same
                    // holds for each later copy of this line.
                    ss.setSpan(LeadingMarginSpan.Standard(ScreenMetrics.dpToPx(0f)!!, 0), 0, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)


                    holder.setText(R.id.tv_msg, ss)
                    holder.setText(R.id.tv_user_level, item.level.toString())
                } else if (item.isPlainMsg) {
                    // Logs the raw message at error level on every bind of a plain line.
                    Log.e("usermm", item.msg)
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                    // Drops the first two characters of msg, so "xyhello" shows as "hello". A msg
                    // shorter than 2 characters throws StringIndexOutOfBoundsException.
                    val a = item.nickname + " " + item.msg.substring(2, item.msg.length)
                    val ss = SpannableString(a)
                    ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), 0, item.nickname.length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                    // This starts at the nickname's length, so it overlaps the space already
                    // covered by the user-colour span.
                    ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_gift_num2)), item.nickname.length, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    ss.setSpan(LeadingMarginSpan.Standard(ScreenMetrics.dpToPx(0f)!!, 0), 0, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    holder.setText(R.id.tv_msg, ss)
                    holder.setText(R.id.tv_user_level, item.level.toString())

                }  // 升级
                else if (item.type == 11) {
                    // Type 11 is reached only when the message is neither a gift nor plain.
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                    val a = "升级提示: " + "恭喜" + item.nickname + "等级升到" + item.level + "级!"
                    val ss = SpannableString(a)

                    // 前缀 "升级提示: 恭喜" 共 8 个字符
                    ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_text_the)), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    // Worked example for nickname "Tom" and level 5: 0..8 covers the prefix, 8..11
                    // is the name, 11..15 covers the four characters 等级升到, and 15..end covers
                    // "5级!".
                    ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), 8, item.nickname.length + 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_text_the)), item.nickname.length + 8, item.nickname.length + 8 + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), item.nickname.length + 8 + 4, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                    ss.setSpan(LeadingMarginSpan.Standard(ScreenMetrics.dpToPx(0f)!!, 0), 0, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    holder.setText(R.id.tv_msg, ss)


                    holder.setText(R.id.tv_user_level, item.level.toString())
                    Log.e("msgtype", item.type.toString())
                } else {

                    // All remaining user lines land here: arrivals and ordinary chat.
                    if (item.liveFlag == 1) {
                        holder.getView<ImageView>(R.id.live_ck).visibility = View.VISIBLE
                    } else {
                        holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                    }
                    // Arrival lines match exactly one of these two strings. Any other text,
                    // including extra spaces, is rendered as chat.
                    if (item.msg == "来了" || item.msg == "來了") {
                        val a = item.nickname + " " + item.msg
                        val ss = SpannableString(a)
                        ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), 0, item.nickname.length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                        ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_text_the)), item.nickname.length, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        ss.setSpan(LeadingMarginSpan.Standard(ScreenMetrics.dpToPx(0f)!!, 0), 0, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        holder.setText(R.id.tv_msg, ss)
                        holder.setText(R.id.tv_user_level, item.level.toString())
                    } else {
                        // The separator is a colon and two spaces. The first span ends at the
                        // nickname's length + 1 and so covers the name and the colon.
                        val a = item.nickname + ":  " + item.msg
                        val ss = SpannableString(a)
                        ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), 0, item.nickname.length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        var span: ForegroundColorSpan? = null
                        // Gift lines were taken by the first branch, so here this picks white.
                        span = if (item.isGiftMsg) {
                            ForegroundColorSpan(context.resources.getColor(R.color.live_gift_num))
                        } else {
                            ForegroundColorSpan(context.resources.getColor(R.color.white))
                        }

                        ss.setSpan(span, item.nickname.length, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        ss.setSpan(LeadingMarginSpan.Standard(ScreenMetrics.dpToPx(0f)!!, 0), 0, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                        holder.setText(R.id.tv_msg, ss)
                        holder.setText(R.id.tv_user_level, item.level.toString())
                    }
                }
            } else {
                // Both prompt listeners are set on every system-side bind, even when their views
                // end up hidden below.
                holder.getView<View>(R.id.live_chat_lin).setOnClickListener { onChatClick(it) }
                holder.getView<View>(R.id.live_share_lin).setOnClickListener { onShareClick(it) }


                // Type 15 shows only the chat prompt and type 16 shows only the share prompt.
                // Every other type becomes a tip in tip_msg.
                if (item.type == 15) {
                    holder.getView<View>(R.id.layout_system_msg).visibility = View.GONE
                    holder.getView<View>(R.id.layout_user_msg).visibility = View.GONE
                    holder.getView<View>(R.id.live_chat_lin).visibility = View.VISIBLE
                    holder.getView<View>(R.id.live_share_lin).visibility = View.GONE
                } else if (item.type == 16) {
                    holder.getView<View>(R.id.layout_system_msg).visibility = View.GONE
                    holder.getView<View>(R.id.layout_user_msg).visibility = View.GONE
                    holder.getView<View>(R.id.live_chat_lin).visibility = View.GONE
                    holder.getView<View>(R.id.live_share_lin).visibility = View.VISIBLE
                } else {
                    // The first 5 characters become red: the four-character prefix plus the one
                    // after it. Exactly "系统提示" with nothing after it has length 4, and setSpan
                    // then throws.
                    if (item.msg.startsWith("系统提示")) {
                        // -0x1 is the ARGB value 0xFFFFFFFF, which is opaque white.
                        holder.getView<TextView>(R.id.tip_msg).setTextColor(-0x1)

                        val a = item.msg
                        val ss = SpannableString(a)
                        ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.tv_red)), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        holder.getView<TextView>(R.id.tip_msg).text = ss
                    } else {
                        holder.getView<TextView>(R.id.tip_msg).text = item.msg
                    }
                    holder.getView<View>(R.id.live_chat_lin).visibility = View.GONE
                    holder.getView<View>(R.id.live_share_lin).visibility = View.GONE
                    holder.getView<View>(R.id.layout_system_msg).visibility = View.VISIBLE
                    holder.getView<View>(R.id.layout_user_msg).visibility = View.GONE

                }

            }
        }
    }

}
