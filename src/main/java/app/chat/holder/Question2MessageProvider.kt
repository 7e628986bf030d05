/*
 * Renders a type-46 question message whose content is parsed from the message text. bindMessage
 * first sets up the frame, the bubble side and the time. It then parses the text into
 * IMQuestionBean2 and fills in the icons, the question with a leading image, the title and the
 * sender's answer. Nothing in this provider sends a request.
 */
package app.chat.holder

import android.text.SpannableString
import android.text.Spanned
import android.widget.ImageView
import android.view.View
import android.widget.TextView
import app.chat.message.IMBeanParser
import app.chat2.CenteredImageSpan
import app.chat2.ChatBackgroundCache
import app.media.ImageLoader3
import app.media.JsonUtils
import app.util.ViewUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMQuestionBean2

class Question2MessageProvider : BaseChatMessageProvider() {

    private val itemType = 46
    override val itemViewType: Int
        get() = itemType

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val imMessage = item.imMessage
        val contentLayout = createContentLayout(helper)
        contentLayout.bindMessage(item)
        contentLayout.inflateContent(R.layout.fjsl_holder_item_qa2)
        val chatTimeTv = contentLayout.findChildView(R.id.chatTimeTv) as TextView?
        bindTimeText(chatTimeTv, helper.absoluteAdapterPosition, imMessage)

        val qaLayout = contentLayout.findChildView<View>(R.id.qaLayout)
        if (imMessage.isSelf) {
            qaLayout?.setBackgroundResource(R.mipmap.fjsl_question_qipao_right)
        } else {
            qaLayout?.setBackgroundResource(R.mipmap.fjsl_question_qipao_left)
        }

        // The hint icon and the result block both take isSelf.not() as their flag, so they switch
        // together with the sender side.
        ViewUtils.switchGone(
            contentLayout.findChildView(R.id.qaHintIv),
            imMessage.isSelf.not()
        )
        ViewUtils.switchGone(
            contentLayout.findChildView(R.id.resultLayout),
            imMessage.isSelf.not()
        )


        val messageText = IMBeanParser.getMessageText(imMessage)
        // A parse failure is printed and ends the bind; a null parse result counts as one because
        // it trips !!. A null body also ends the bind. In either case the frame, bubble and time
        // set above stay as they are.
        val body = try {
            val bean = JsonUtils.fromJsonClass(messageText, IMQuestionBean2::class.java)!!
            bean.body
        } catch (e: Exception) {
            e.printStackTrace()
            return
        } ?: return

        ImageLoader3.load(
            contentLayout.findChildView(R.id.item_icon) as ImageView?,
            body.icon
        )
        // 加载问题图标
        ChatBackgroundCache.loadBackground(body.questionIcon, ViewUtils.dpToPx(18), true) { drawable ->
            val spannableString = SpannableString(" ${body.question}")
            // 设置图片到 SpannableString 的开头
            drawable?.apply {
                // The bounds use the drawable's minimum size, since an image span sizes itself
                // from its drawable's bounds.
                setBounds(0, 0, minimumWidth, minimumHeight) // 设置边界
                // The span covers only index 0, the space added before the question, so the image
                // takes that space's place. If the drawable is null, the question shows with a
                // plain leading space.
                spannableString.setSpan(
                    CenteredImageSpan(this),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            contentLayout.setTextById(R.id.item_question, spannableString)
        }


        ImageLoader3.load(
            contentLayout.findChildView(R.id.item_answer_icon) as ImageView?,
            body.answerIcon
        )
        // The title and sendUserAnswer go in as given, next to the answerIcon loaded above.
        contentLayout.setTextById(R.id.item_question_title, body.title)
        contentLayout.setTextById(R.id.item_answer, body.sendUserAnswer)

    }

    override fun convert(helper: BaseViewHolder, data: IMMsgBean) {
        bindMessage(helper, data)
    }
}
