/*
 * Shows a tip row whose text comes from the message text parsed as tips JSON, and wires two
 * buttons. One button opens the daily reward screen by activity name; the other sends an internal
 * request. bindItem returns before touching any view when parsing fails or the body is missing.
 */
package app.chat.holder

import android.view.View
import app.chat.message.IMBeanParser
import app.chat4.ImRequestManager
import app.media.ActivityUtils
import app.media.AppUtil2
import app.media.JsonUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMTipsMsgBean

class GoldNoTipsProvider : BaseItemProvider<IMMsgBean>() {
    override val itemViewType: Int = 0x34

    override val layoutId: Int = R.layout.fjsl_holder_item_gold_no_tips

    override fun convert(helper: BaseViewHolder, item: IMMsgBean) {
        bindItem(helper, item)
    }

    fun bindItem(helper: BaseViewHolder, item: IMMsgBean) {
        val message = IMBeanParser.getMessageText(item.imMessage)
        val imTipsMsg: IMTipsMsgBean
        try {
            // The !! turns a null parse result into an exception, so null and malformed JSON both
            // end in the catch and skip binding.
            imTipsMsg = JsonUtils.fromJsonClass(message, IMTipsMsgBean::class.java)!!
        } catch (ex: Exception) {
            ex.printStackTrace()
            return
        }
        val body = imTipsMsg.body
        if (null == body) return
        helper.setText(R.id.chat_tip_text, body.tip)
        helper.getView<View>(R.id.chat_tip_btn).setOnClickListener { v: View? -> onDailyRewardClick(v) }
        helper.getView<View>(R.id.chat_tip_btn2).setOnClickListener { v: View? -> onTipsSecondaryClick(v) }
    }

    private fun onDailyRewardClick(view: View?) {
        // The screen is started by class name from the current activity; the clicked view is not
        // used.
        AppUtil2.startActivityByName(
            ActivityUtils.getCurrentActivity(),
            null,
            "DailyRewardActivity"
        )
    }

    private fun onTipsSecondaryClick(view: View?) {
        ImRequestManager.sendRequestInternal(10)
    }
}
