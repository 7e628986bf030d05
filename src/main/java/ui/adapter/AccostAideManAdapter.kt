/*
 * Binds each QuickAccostUserManBean to one list row: the names, an online badge, two optional info
 * rows, a tag, and either a video or a top-rounded avatar image. convert hands off to bindAccost,
 * which fills the text fields, then calls bindMedia and bindInfoAndClicks, and finally registers
 * the row and the video button as child-click targets of the BaseQuickAdapter. What the send
 * button does depends on the item's mutable selected flag. When the flag is set, the button sends
 * an accost and a result of 1 clears the flag. Otherwise it opens a chat. Rows are recycled, so
 * the item is stored as a view tag and the callback only restyles a row that still shows that
 * item.
 */
package ui.adapter

import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.media.ActivityStack
import app.media.AppLog
import app.media.AppState
import app.media.CornerPosition
import app.media.ImageLoader3
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.QuickAccostUserManBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import app.chat3.UserActionHelper
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FSystemUtil

/**
 * 搭讪助手男
 */
class AccostAideManAdapter(data: MutableList<QuickAccostUserManBean>) : BaseQuickAdapter<QuickAccostUserManBean, BaseViewHolder>(R.layout.fjsl_accost_aide_man_adapter, data) {
    override fun convert(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        bindAccost(holder, item)
    }

    /**
     * Each visibility is set in both branches because a recycled holder can still carry the state
     * of the item it showed before.
     */
    protected fun bindAccost(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        AppLog.logInfo("搭讪助手男号：item= " + item.nickname)
        // The nickname fills three text views, and a remark name later replaces all three
        // together.
        holder.setText(R.id.accostAideManName, item.nickname).setText(R.id.accostAideManName2, item.nickname).setText(R.id.accostAideManName3, item.nickname)

        // The remark name comes back through a callback. A non-null result is cast to String and
        // replaces the three names only when it is non-empty and differs from item.avatar.
        AppUtil.getRemarkName(item.userId, item.nickname, { t ->
            if (t != null) {
                val remarkName = t as String
                if (!TextUtils.isEmpty(remarkName) && item.avatar != remarkName) {
                    AppLog.logInfo("推荐女嘉宾昵称= " + holder.getView<TextView>(R.id.accostAideManName).getText() + "--备注昵称= " + remarkName + "--列表昵称= " + item.avatar)
                    holder.setText(R.id.accostAideManName, remarkName).setText(R.id.accostAideManName2, remarkName).setText(R.id.accostAideManName3, remarkName)
                }
            }
        })

        if (item.online) {
            holder.getView<ImageView>(R.id.accostAideManPrivilege).visibility = VISIBLE
        } else {
            holder.getView<ImageView>(R.id.accostAideManPrivilege).visibility = GONE
        }

        // The first info row hides only when nothing in it could show: age and height both
        // negative, and city null or empty. A height of exactly 0 keeps the row visible but hides
        // the height text, because height needs > 0 while age needs only >= 0.
        if (item.age < 0 && item.height < 0 && (item.city == null || item.city!!.isEmpty())) {
            holder.getView<LinearLayout>(R.id.accostAideManInfo1).visibility = GONE
        } else {
            holder.getView<LinearLayout>(R.id.accostAideManInfo1).visibility = VISIBLE

            if (item.age >= 0) {
                holder.getView<TextView>(R.id.accostAideManAge).visibility = VISIBLE
                holder.setText(R.id.accostAideManAge, item.age.toString() + "岁")
            } else {
                holder.getView<TextView>(R.id.accostAideManAge).visibility = GONE
            }
            if (item.height > 0) {
                holder.getView<TextView>(R.id.accostAideManHeight).visibility = VISIBLE
                holder.setText(R.id.accostAideManHeight, "身高 " + item.height + "cm")
            } else {
                holder.getView<TextView>(R.id.accostAideManHeight).visibility = GONE
            }
            // compareTo("0") > 0 compares strings, not numbers. "0" itself and text that sorts
            // before it, such as "-5", hide the view, while "10" shows it because '1' sorts after
            // '0'.
            if (!TextUtils.isEmpty(item.city) && item.city!!.compareTo("0") > 0) {
                holder.getView<TextView>(R.id.accostAideManWeight).visibility = VISIBLE
                holder.setText(R.id.accostAideManWeight, "体重 " + item.city + "kg")
            } else {
                holder.getView<TextView>(R.id.accostAideManWeight).visibility = GONE
            }
        }

        // The second info row hides only when signature, occupation and thumbnail are all null or
        // empty. Otherwise each of the three text views is toggled on its own.
        if (item.signature.isNullOrEmpty() && item.occupation.isNullOrEmpty() && item.thumbnail.isNullOrEmpty()) {
            holder.getView<LinearLayout>(R.id.accostAideManInfo2).visibility = GONE
        } else {
            holder.getView<LinearLayout>(R.id.accostAideManInfo2).visibility = VISIBLE

            if (!item.signature.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManHometown).visibility = VISIBLE
                holder.setText(R.id.accostAideManHometown, item.signature.toString())
            } else {
                holder.getView<TextView>(R.id.accostAideManHometown).visibility = GONE
            }
            if (!item.occupation.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManJob).visibility = VISIBLE
                holder.setText(R.id.accostAideManJob, item.occupation.toString())
            } else {
                holder.getView<TextView>(R.id.accostAideManJob).visibility = GONE
            }
            if (!item.thumbnail.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManCharacter).visibility = VISIBLE
                holder.setText(R.id.accostAideManCharacter, item.thumbnail.toString())
            } else {
                holder.getView<TextView>(R.id.accostAideManCharacter).visibility = GONE
            }
        }
        // The tag block shows the cover text whenever it is non-empty, and is gone otherwise.
        if (item.cover.isNullOrEmpty()) {
            holder.getView<LinearLayout>(R.id.accostAideManTag).visibility = GONE
        } else {
            holder.getView<LinearLayout>(R.id.accostAideManTag).visibility = VISIBLE
            holder.setText(R.id.accostAideManTagDesc, item.cover)
        }

        bindMedia(holder, item)

        // This runs after bindMedia. It restyles the message icon and replaces the send button's
        // listener, so no listener from the previous item stays attached.
        bindInfoAndClicks(holder, item)

        // 添加Item子项点击事件
        // 给予监听
        addChildClickViewIds(
            R.id.accostAideManItem,
            R.id.accostAideManToVideo
        )
        // 给予监听
        bindViewClickListener(holder, R.id.accostAideManItem)
        // Both ids go to the adapter-level child-click listener. The send button is different: its
        // listener is set directly in bindSendClick.
        bindViewClickListener(holder, R.id.accostAideManToVideo)
    }

    private fun bindInfoAndClicks(holder: BaseViewHolder, bean: QuickAccostUserManBean) {
        bindMsgIcon(holder, bean)

        bindSendClick(holder, bean)
    }


    /**
     * Exactly one of the video and image views is made visible. A non-empty album plays as video;
     * otherwise the avatar loads into the image with radius 12 on the top corners.
     */
    private fun bindMedia(holder: BaseViewHolder, bean: QuickAccostUserManBean) {
        val video = holder.getView<FixedTextureVideoView>(R.id.accostAideManVideo)
        val imageView = holder.getView<ImageView>(R.id.accostAideManIv)

        // A video still playing from the row's previous item is paused and released before the new
        // source is set.
        recycleVideo(video)

        if (!TextUtils.isEmpty(bean.album)) {
            AppLog.logInfo("搭讪助手--男--视频封面链接：" + bean.album)
            video?.visibility = VISIBLE
            imageView?.visibility = GONE
            // The width is the screen width minus 92 px and the height is half the screen height.
            // On a 1080x2340 screen this gives 988 by 1170 after toInt.
            val videoWidth: Int =
                FSystemUtil.getWidthPx(ActivityStack.getApplication()) - 92
            val screenHeight: Int =
                FSystemUtil.getHeightPx(ActivityStack.getApplication())
            val videoHigh = screenHeight * 0.5
            AppLog.logInfoWithKey(
                "搭讪助手--男--",
                "high= " + videoHigh + "--videoHigh= " + videoHigh
            )
            AppUtil.playVideo(
                video,
                videoWidth,
                bean.album,
                null,
                videoHigh.toInt()
            )
        } else {
            AppLog.logInfo("搭讪助手--男--头像链接：" + bean.avatar)
            video?.visibility = GONE
            imageView?.visibility = VISIBLE
            ImageLoader3.loadWithCallbackTransform(holder.getView<ImageView>(R.id.accostAideManIv), bean.avatar, CornerPosition.TOP, 12)
        }
    }

    /**
     * Only a view that is playing is paused and released. A null, paused or idle view is left
     * untouched.
     */
    private fun recycleVideo(video: FixedTextureVideoView?) {
        if (video != null && video.isPlaying) {
            AppLog.logInfoWithKey("搭讪助手--男--", "回收视频")
            video.pause()
            video.release()
        }
    }

    //消息图标的更换
    private fun bindMsgIcon(holder: BaseViewHolder, bean: QuickAccostUserManBean) {
        // Each branch sets the icon, the text and the text colour, so a recycled row never keeps
        // part of the other style. selected picks the accost style and the else branch picks the
        // message style.
        val chatImageView = holder.getView<ImageView>(R.id.accostAideManMsg)
        val chatTextView = holder.getView<TextView>(R.id.accostAideManMsgTxt)

        if (bean.selected) {
            chatImageView.setImageResource(R.mipmap.app_fjsl_home_dashan_icon)
            chatTextView.setText(R.string.home_dasan_txt)
            chatTextView.setTextColor(chatTextView.context.getColor(R.color.color_fc4646_app))
        } else {
            chatImageView.setImageResource(R.mipmap.app_fjsl_home_message_icon)
            chatTextView.setText(R.string.home_msg_txt)
            chatTextView.setTextColor(chatTextView.context.getColor(R.color.color_b85ce6_app))
        }
    }

    private fun bindSendClick(
        holder: BaseViewHolder,
        bean: QuickAccostUserManBean
    ) {

        // The item is kept as a tag on the row so the result callback can check later whether this
        // holder still shows the same item.
        holder.itemView.setTag(R.id.accostAideManSendLl, bean)
        holder.getView<LinearLayout>(R.id.accostAideManSendLl).setOnClickListener(
            View.OnClickListener {

                // When selected is true, the tap logs an event and calls sendAccostOrPoke with the
                // arguments 1 and 7. When it is false, the tap logs a different event and opens a
                // chat with the user's id, nickname and avatar.
                if (bean.selected) {
                    AppLog.logInfo("搭讪助手--男--是否搭讪过：" + bean.selected)
                    AppUtil.trackEvent(
                        ActivityStack.getApplication(),
                        "click_SayHiBT_OnlineNotification_Male"
                    )
                    UserActionHelper().sendAccostOrPoke(
                        ActivityStack.getCurrentActivity(),
                        bean.userId,
                        1,
                        7
                    ) { type ->
                        AppState.isReady = false
                        // AppState.isReady is reset for every result, but only type 1 clears
                        // selected. After that, later taps on this item open the chat instead.
                        if (type == 1) {
                            bean.selected = false
                            // This is an identity check against the tag. If the row has been
                            // rebound to another item in the meantime, the old item's flag still
                            // changes but this row is not restyled.
                            if (holder.itemView.getTag(R.id.accostAideManSendLl) === bean) {
                                bindMsgIcon(holder, bean)
                            }
                        }
                    }
                } else {
                    AppUtil.trackEvent(
                        ActivityStack.getApplication(), "click_PrivateChatBT_OnlineNotification_Male"
                    )
                    AppUtil.startChatActivity(bean.userId, bean.nickname, bean.avatar)
                }
            })
    }
}
