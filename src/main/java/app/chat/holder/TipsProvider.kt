/*
 * Draws a tips row from a message whose text is JSON, parsing it into IMFateAngelBean. The row
 * uses the sender-side or receiver-side tip text and links depending on isSelf. Up to two bottom
 * buttons are set up from bottomButtonList. Button 1 with page 101 hides the button area, saves
 * isClick, and posts a WelcomeClickEvent for the first sender link. All other pages go to
 * AppRouter. Finally the text and links are handed to customTipsContent.
 */
package app.chat.holder

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.message.IMBeanParser
import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import app.media.AppLog
import app.media.AppUtil2
import app.media.JsonUtils
import app.media.ViewUtil
import app.task.UserHelper
import app.util.ViewUtils
import app.util.ifTrue
import app.util.textOrDefault
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMFateAngelBean
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.WelcomeClickEvent

/**
 * 提示消息 Provider
 */
open class TipsProvider : BaseChatMessageProvider() {

    companion object {
        /**
         * Icon types 1 to 7 map to drawables, and any other type gives 0, which is then passed on
         * to setLeftIcon.
         */
        fun toIconRes(type: Int): Int = when (type) {
            1 -> R.mipmap.fjsl_chat_ic_tips_icon_1
            2 -> R.mipmap.fjsl_chat_ic_tips_icon_2
            3 -> R.mipmap.fjsl_chat_ic_tips_icon_3
            4 -> R.mipmap.fjsl_chat_ic_tips_icon_4
            5 -> R.mipmap.fjsl_chat_ic_tips_icon_5
            6 -> R.mipmap.fjsl_chat_ic_tips_icon_6
            7 -> R.mipmap.chat_ic_tips_icon_7
            else -> 0
        }
    }

    override val itemViewType: Int = 49
    override val layoutId: Int = R.layout.fjsl_holder_item_custom_tips

    override fun convert(baseViewHolder: BaseViewHolder, item: IMMsgBean) {
        val imMessage: V2TIMMessage = item.imMessage

        bindTimeText(baseViewHolder.getViewOrNull<TextView>(R.id.chatTimeTv), baseViewHolder.absoluteAdapterPosition, imMessage)

        val messageText = IMBeanParser.getMessageText(imMessage)
        // An empty text returns after only the time is bound, so the buttons and tip text are left
        // untouched.
        if (TextUtils.isEmpty(messageText)) return

        // A parse exception prints its stack trace and returns. A null bean or a null body also
        // returns.
        val body: IMFateAngelBean.BodyBean = try {
            JsonUtils.fromJsonClass(messageText, IMFateAngelBean::class.java)?.body
        } catch (e: Exception) {
            e.printStackTrace()
            return
        } ?: return

        val content: String?
        val hrefList: List<TipsHrefListBean>?
        if (imMessage.isSelf) {
            content = body.senderTips
            hrefList = body.senderTipsHrefList
        } else {
            content = body.receiverTips
            hrefList = body.receiverTipsHrefList
        }

        val buttonLayout = baseViewHolder.getView<View>(R.id.tipsButtonLayout)
        val customBean = item.msgCustomInfoBean
        val isClicked = customBean.isClick
        // The whole button area is gone when there are no buttons or when a button was already
        // clicked. This reset runs on every bind, before page 101 may hide the area again.
        baseViewHolder.setGone(R.id.tipsButtonLayout, (body.bottomButtonList.isNullOrEmpty()) || isClicked)

        // Only the first two entries are used, and any more are ignored.
        val button1Data = body.bottomButtonList?.let { it.getOrNull(0) }
        val button2Data = body.bottomButtonList?.let { it.getOrNull(1) }

        val button1 = baseViewHolder.getView<TextView>(R.id.tipsButton1)
        val button2 = baseViewHolder.getView<TextView>(R.id.tipsButton2)

        val buttonLayout1 = baseViewHolder.getView<View>(R.id.tipsButLayout1)
        val buttonLayout2 = baseViewHolder.getView<View>(R.id.tipsButLayout2)

        ViewUtils.switchVisible(buttonLayout1, button1Data != null)
        ViewUtils.switchVisible(buttonLayout2, button2Data != null)

        button1Data?.let { button ->
            if (button.page == 101) {
                // For page 101, the button area is hidden when the first sender link's userId,
                // parsed with parseLongSafe, belongs to the current user.
                val targetUserId = body.senderTipsHrefList?.let { it.getOrNull(0)?.userId }
                UserHelper.isCurrentUser(AppUtil2.parseLongSafe(targetUserId))
                    .ifTrue {
                        ViewUtils.hide(buttonLayout)
                    }
            }
            ViewUtils.setText(button1, button.content)
            button1.setOnClickListener {
                // isClickAllowed(1000) throttles clicks to about one per second.
                AppUtil2.isClickAllowed(1000).ifTrue {
                    if (button.page == 101) {
                        // The clicked state is saved on the item and persisted before the event is
                        // posted, so a later bind hides the area through isClick. With no sender
                        // link, the click still saves but posts nothing.
                        ViewUtils.hide(buttonLayout)
                        customBean.isClick = true
                        item.setMsgCustomInfoBean(customBean)
                        ChatUiHelper.saveCustomInfo(item.imMessage, customBean)
                        val first = body.senderTipsHrefList?.let { it.getOrNull(0) } ?: return@setOnClickListener
                        EventBus.getDefault().post(
                            WelcomeClickEvent(FamilyMentionInfo(userId = AppUtil2.parseLongSafe(first.userId), name = first.userName.textOrDefault(first.userId)))
                        )
                    } else {
                        AppRouter.dispatchAction(button.page)
                    }
                }
            }
            ViewUtil.setLeftIcon(button1, toIconRes(button.type))
        }

        button2Data?.let { button ->
            ViewUtils.setText(button2, button.content)
            button2.setOnClickListener {
                // Button 2 always routes by its page and has no page 101 handling.
                AppUtil2.isClickAllowed(1000).ifTrue {
                    AppRouter.dispatchAction(button.page)
                }
            }
            ViewUtil.setLeftIcon(button2, toIconRes(button.type))
        }

        // An empty tip clears tipsTv and stops, leaving the buttons already bound and
        // contentLayout untouched.
        if (TextUtils.isEmpty(content)) {
            baseViewHolder.getView<TextView>(R.id.tipsTv).text = ""
            return
        }

        val contentLayout = baseViewHolder.getView<LinearLayout>(R.id.contentLayout)
        val contentTv = baseViewHolder.getView<TextView>(R.id.tipsTv)

        AppLog.logPrint("加载的提示内容信息：$content")
        // The chosen side's link list goes along with the text, so links match the isSelf choice
        // made above.
        customTipsContent(contentTv, hrefList, content, true, contentLayout)
    }
}
