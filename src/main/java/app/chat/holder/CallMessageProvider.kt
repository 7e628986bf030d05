/*
 * Binds a call-record chat row. It reads the message's call bean and decides whether to keep the
 * income figure. It then inflates the shared text layout into the content layout and fills in the
 * time, the text, a call icon and the bubble background. Subclasses supply itemViewType, which
 * chooses between the call duration and the call description. A row whose IMMsgBean has no
 * imCallBean stops before anything is inflated.
 */
package app.chat.holder

import android.text.TextUtils
import android.widget.TextView
import app.media.AppUtil2
import app.media.ViewUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMMsgCustomInfoBean

// 通话记录消息
abstract class CallMessageProvider : BaseChatMessageProvider() {
    override fun convert(helper: BaseViewHolder, data: IMMsgBean) {
        bindMessage(helper, data)
    }

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val msg = item.imMessage
        val contentLayout = createContentLayout(helper)
        val imCallBean = item.imCallBean ?: return
        // Never null: IMMsgBean creates and keeps the bean, so later binds reuse it.
        val msgCustomInfoBean = item.msgCustomInfoBean
        // 收益方是自己时才展示收益
        if (TextUtils.equals(AppUtil2.getCachedTimeString(), imCallBean.incomeUserId.toString())) {
            // Both branches write income on every bind, so the kept bean follows the current
            // imCallBean. The value -1 is written whenever incomeUserId, as text, differs from the
            // string returned by AppUtil2.getCachedTimeString().
            msgCustomInfoBean.income = imCallBean.income
            msgCustomInfoBean.incomeUserId = imCallBean.incomeUserId
        } else {
            msgCustomInfoBean.income = -1
        }
        contentLayout.bindMessage(item)
        contentLayout.inflateContent(R.layout.fjsl_holder_item_chat_text)
        val time = contentLayout.findChildView<TextView>(R.id.chatTimeTv)
        bindTimeText(time, helper.absoluteAdapterPosition, msg)
        // Type 6 shows the formatted duration after the label, e.g. "通话时长：05:12" for a
        // calledTimeFormat of 05:12; any other type shows callDesc as it is.
        if (itemViewType == 6) {
            //语音、视频记录
            val calledTimeFormat = imCallBean.calledTimeFormat
            val txt = "通话时长：$calledTimeFormat"
            contentLayout.setTextById(R.id.chatTextTv, txt)
        } else {
            val callDesc = imCallBean.callDesc
            contentLayout.setTextById(R.id.chatTextTv, callDesc)
        }
        val chatTextTv = contentLayout.findChildView<TextView>(R.id.chatTextTv)!!
        // Sent calls get the right-hand icon and received calls the left-hand one; in each case,
        // video or voice decides which icon.
        if (msg.isSelf) {
            (if (imCallBean.isCalledVideo()) {
                R.mipmap.fjsl_chat_video_icon_right
            } else {
                R.mipmap.fjsl_chat_voice_icon_right
            }).let { iconId ->
                ViewUtil.setTextIcon(chatTextTv, iconId)
            }
        } else {
            (if (imCallBean.isCalledVideo()) {
                R.mipmap.fjsl_chat_video_icon_left
            } else {
                R.mipmap.fjsl_chat_voice_icon_left
            }).let { iconId ->
                ViewUtil.setTextIcon(chatTextTv, iconId)
            }

        }
        bindBubbleBackground(chatTextTv, item)
    }


}
