/*
 * Renders a chat tip row with one button that either starts a video-call check or asks for a gift,
 * depending on the buttonType in the message's JSON body. convert hands each item to
 * bindTipsMessage, which parses the message text into an IMTipsMsgBean body, fills the tip text
 * and button, and wires the click to the companion onButtonClick. For buttonType 1 the click runs
 * checkServerTime: it sends request 43 and, if the device clock is within 30 seconds of the
 * returned server time or no usable time comes back, sends text 14 to the message's user. If the
 * clocks differ by more, showTimeWarning opens a dialog that leads to the system date settings.
 */
package app.chat.holder

import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.chat.message.IMBeanParser
import app.chat4.ImRequestManager
import app.dialog3.ConfirmDialog
import org.greenrobot.eventbus.EventBus
import app.media.ActivityStack
import app.media.AppUtil2
import app.media.ViewUtil
import app.media.JsonUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.ServerTimeRes
import com.jaltavel.baselibrary.callback.IMRequestBack2
import kotlin.math.abs
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.GiftSendEvent
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMTipsMsgBean

class CallGiftTipsProvider : BaseItemProvider<IMMsgBean>() {

    /**
     * The multi-type adapter matches items to this provider by this value, returned from
     * itemViewType.
     */
    private val viewType = 51
    private val layoutRes = R.layout.fjsl_holder_item_call_gift_tips

    companion object {
        /**
         * Opens the system date and time settings screen. The button index passed in is not used,
         * and a failure to start the activity is only logged.
         */
        private fun openDateSettings(provider: CallGiftTipsProvider, which: Int) {
            try {
                provider.context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun onButtonClick(
            bean: IMTipsMsgBean.BodyBean, provider: CallGiftTipsProvider,
            message: V2TIMMessage, view: View,
        ) {
            // Runs before the branch, so the 800 delay applies to both button types.
            AppUtil2.setClickDelayed(view, 800)
            // Only buttonType 1 goes through the server-time check; any other type posts
            // GiftSendEvent(0).
            if (bean.buttonType == 1) {
                // message.userID becomes the toId later passed to sendText(14).
                provider.checkServerTime(message.userID)
            } else {
                EventBus.getDefault().post(GiftSendEvent(0))
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: IMMsgBean) {
        val messageBean = item
        bindTipsMessage(helper, messageBean)
    }

    fun bindTipsMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val message = item.imMessage
        // With empty text nothing is bound, so a recycled row keeps whatever it showed for its
        // previous message.
        val content = IMBeanParser.getMessageText(message)
        if (TextUtils.isEmpty(content)) {
            return
        }
        val messageContent: IMTipsMsgBean.BodyBean
        try {
            // A parse exception or a null body also returns before any view is touched.
            val tipsMsg = JsonUtils.fromJsonClass(content, IMTipsMsgBean::class.java)
            messageContent = tipsMsg?.body ?: return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        helper.setText(R.id.chat_tip_text, messageContent.tip)
        val callButton = helper.getView<TextView>(R.id.callButton)
        // Type 1 shows the video label with the video icon and 10px padding. Every other type
        // shows the gift label and clears both icon and padding, so a recycled holder does not
        // keep the icon from an earlier type-1 row.
        if (messageContent.buttonType == 1) {
            callButton.setText("拨打视频")
            AppUtil2.getDrawableById(R.mipmap.fjsl_lib_chat_icon_video)?.let { drawable ->
                ViewUtil.setCompoundDrawable(callButton, drawable)
                callButton.compoundDrawablePadding = 10
            }
        } else {
            callButton.setText("赠送礼物")
            ViewUtil.setCompoundDrawable(callButton, null)
            callButton.compoundDrawablePadding = 0
        }
        // The listener captures this bind's parsed body and message and replaces any listener left
        // on the view by an earlier bind.
        callButton.setOnClickListener {
            onButtonClick(messageContent, this, message, it)
        }
    }

    override val itemViewType: Int
        get() = viewType

    override val layoutId: Int
        get() = layoutRes

    private fun checkServerTime(toId: String) {
        ImRequestManager.sendRequest(
            43,
            object : IMRequestBack2 {
                override fun onBack(
                    data: Any?,
                    msg: String?,
                    code: Int,
                    type: Int,
                ) {
                    // Any other response, including null, ends here, so the click shows no result.
                    if (data !is ServerTimeRes) {
                        return
                    }
                    // The first component of ServerTimeRes is compared with
                    // System.currentTimeMillis, so it is treated as milliseconds.
                    val (serverTime) = data
                    // A zero or negative server time skips the clock comparison and sends text 14
                    // directly.
                    if (serverTime <= 0L) {
                        ImRequestManager.sendText(14, toId)
                        return
                    }
                    val localTime = System.currentTimeMillis()
                    // seconds between the local clock and the server clock
                    val diff = (localTime - serverTime) / 1000
                    // Integer division truncates toward zero. Clocks 29,999 ms apart give diff 29
                    // and pass, while 30,000 ms apart gives 30 and shows the warning. The check is
                    // symmetric, so a clock 45 s behind (diff -45) also warns.
                    if (abs(diff) < 30) {
                        ImRequestManager.sendText(14, toId)
                    } else {
                        showTimeWarning()
                    }
                }
            }
        )
    }

    private fun showTimeWarning() {
        val activity = ActivityStack.getActivity()
        // The dialog needs the current activity; when AppUtil2.isActivityInvalid rejects it, the
        // warning is dropped silently.
        if (AppUtil2.isActivityInvalid(activity)) {
            return
        }
        ConfirmDialog().show(
            activity, "通话提醒",
            "由于您当前手机时间不是正确的北京时间，暂时无法拨打视频。请打开“自动设置时间”开关后再试",
            "去设置",
        ) { which ->
            openDateSettings(this@CallGiftTipsProvider, which)
        }
    }
}
