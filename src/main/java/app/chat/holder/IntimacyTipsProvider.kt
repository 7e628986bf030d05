/*
 * Displays a call intimacy tip stored in the message's local custom data. The JSON's extra field
 * is split on '#' into a title and a description. The video button sends a request for the
 * message's user and reports a click event. Empty local data stops right after the time label, and
 * a parse failure is printed and leaves the rest unbound.
 */
package app.chat.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.chat4.ImRequestManager
import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.JsonUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMMsgLocalBean

class IntimacyTipsProvider : BaseChatMessageProvider() {
    override val itemViewType = 0x0f

    override val layoutId = R.layout.fjsl_holder_item_message_call_intimacy_tips

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val v2Msg = item.imMessage
        bindTimeText(helper.getViewOrNull<TextView>(R.id.chatTimeTv), helper.absoluteAdapterPosition, v2Msg)
        val localCustomData = v2Msg.localCustomData
        AppLog.logPrint("当前的通话亲密度信息：" + localCustomData)
        // Local data is only read on this device, so the tip is shown only when it was stored
        // locally.
        if (TextUtils.isEmpty(localCustomData)) return
        try {
            val bean = JsonUtils.fromJsonClass(localCustomData, IMMsgLocalBean::class.java)!!
            val split = AppUtil2.split(bean.extra, "#")
            val list = arrayListOf(*split)

            // A value like "Close#Call now" gives two parts and fills both texts; any other count,
            // such as one part with no '#', leaves both texts unset.
            if (2 == list.size) {
                helper.setText(R.id.chatIntimacyTitle, list[0])
                helper.setText(R.id.chatIntimacyDesc, list[1])
            }
            // The listener is set only when parsing succeeds, because it sits inside the try.
            helper.getView<View>(R.id.chatIntimacyVideo).setOnClickListener { view: View? ->
                ImRequestManager.sendText(14, v2Msg.getUserID())
                AppUtil2.reportEvent(ActivityStack.getApplication(), "click_Video_IntimacyBox_InMsgPage")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun convert(helper: BaseViewHolder, item: IMMsgBean) {
        bindMessage(helper, item)
    }
}
