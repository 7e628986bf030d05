/*
 * Renders question-and-answer chat messages and sends the answer the user taps. bindMessage
 * inflates a result layout when the body already holds an answer. Otherwise it inflates a question
 * layout whose options are listed by a nested QaOptionAdapter. Tapping an option runs
 * sendQuestion, which builds a request and hands it to ImRequestManager together with a
 * QuestionSendCallback; on success the callback locks that option list. The message's isClick flag
 * is the shared state that stops a second answer from being sent.
 */
package app.chat.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat2.ChatUiHelper
import app.media.AppUtil2
import app.media.ClickThrottle
import app.media.ErrorToast
import app.media.ImageLoader3
import app.media.UserConfig
import app.chat4.ImRequestManager
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.ImQuestionRequest
import com.jaltavel.baselibrary.bean.TrueWordRequest
import com.jaltavel.baselibrary.callback.IMRequestBack2
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMQuestionBean

/**
 * Several places branch on itemViewType, so a subclass that overrides it can reuse this
 * binding. Type 44 gets the question layout and sends request 45. Any other type gets the
 * truth-word layout and sends request 55, and type 56 also swaps the result icons.
 */
open class QaMessageProvider : BaseChatMessageProvider() {
    /**
     * Returned by itemViewType. The branches in bindMessage and sendQuestion read itemViewType
     * rather than this field, so an override of itemViewType takes precedence.
     */
    private val itemType = 44

    /**
     * Keeps the message and its option list together so that a reply locks exactly that list.
     */
    class QuestionSendCallback(
        private val bean: IMMsgBean,
        private val adapter: QaOptionAdapter
    ) : IMRequestBack2 {
        override fun onBack(data: Any?, failMsg: String, code: Int, requestCode: Int) {
            // Posted before the code is checked, so it fires for every outcome, failures included.
            AppUtil2.postChatEvent()
            when (code) {
                0 -> {
                    // On code 0 the message's custom info is saved and the options switch to the
                    // disabled look. notifyDataSetChanged is needed because setSelected alone
                    // redraws nothing.
                    ChatUiHelper.saveCustomInfo(bean.imMessage)
                    adapter.setSelected(true)
                    adapter.notifyDataSetChanged()
                }

                5 -> {
                    // Code 5 sends internal request 10 and shows no toast; failMsg is not used in
                    // this case.
                    ImRequestManager.sendRequestInternal(10)
                }

                else -> {
                    // Every code other than 0 and 5 shows failMsg to the user.
                    ErrorToast.showErrorToast(failMsg)
                }
            }
        }
    }

    override fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {
        val imMessage = item.imMessage
        val contentLayout = createContentLayout(helper)
        // The shared message frame is bound before the null checks. A message without a question
        // bean or body still shows its frame, but no question content.
        contentLayout.bindMessage(item)
        val qaContent = item.imQuestionBean ?: return
        val body = qaContent.body ?: return
        if (body.answer.isNullOrEmpty().not()) {
            // A non-empty answer means the result layout is used whatever the type; only type 56
            // then swaps in its own left and right icons.
            contentLayout.inflateContent(R.layout.fjsl_holder_item_qa_result)
            if (itemViewType == 56) {
                val leftIv = contentLayout.findChildView(R.id.leftIv) as ImageView?
                leftIv?.setImageResource(R.mipmap.fjsl_chat_truth_icon_left)

                val rightIv = contentLayout.findChildView(R.id.rightIv) as ImageView?
                rightIv?.setImageResource(R.mipmap.fjsl_chat_truth_icon_right)
            }
        } else {
            // With no answer yet, type 44 gets the question bubble and any other type gets the
            // truth-word layout.
            if (itemViewType == 44) {
                contentLayout.inflateContent(R.layout.fjsl_holder_item_qa)
            } else {
                contentLayout.inflateContent(R.layout.fjsl_holder_item_chat_truth)
            }
        }
        // Looked up only after inflateContent, because the time view lives inside the inflated
        // content.
        val chatTimeTv = contentLayout.findChildView(R.id.chatTimeTv) as TextView?
        bindTimeText(chatTimeTv, helper.absoluteAdapterPosition, imMessage)
        if (body.answer.isNullOrEmpty().not()) {
            // Question and answer share one text view. For example, question "Tea?" and answer
            // "Yes" show as two lines.
            contentLayout.setTextById(
                R.id.qaContentTv,
                body.question + "\n" + body.answer
            )
            // leftIv and rightIv get opposite flags, so the sender side decides which of the two
            // is gone.
            ViewUtils.switchGone(
                contentLayout.findChildView(R.id.leftIv),
                imMessage.isSelf.not()
            )
            ViewUtils.switchGone(
                contentLayout.findChildView(R.id.rightIv),
                imMessage.isSelf
            )
            // The bubble background also follows the sender side: the right-hand drawable for your
            // own messages, the left-hand one for others.
            val backgroundResId = if (imMessage.isSelf) {
                R.drawable.fjsl_chat_msg_bg_default_right
            } else {
                R.drawable.fjsl_chat_msg_bg_default_left
            }
            contentLayout.findChildView<View>(R.id.qaContentTv)?.setBackgroundResource(backgroundResId)
        } else {
            if (itemViewType == 44) {
                val qaLayout = contentLayout.findChildView<View>(R.id.qaLayout)
                if (imMessage.isSelf) {
                    qaLayout?.setBackgroundResource(R.mipmap.fjsl_question_qipao_right)
                } else {
                    qaLayout?.setBackgroundResource(R.mipmap.fjsl_question_qipao_left)
                }
            }
            ImageLoader3.load(
                contentLayout.findChildView(R.id.item_icon) as ImageView?,
                body.questionIcon
            )
            ImageLoader3.load(
                contentLayout.findChildView(R.id.item_question_tip_icon) as ImageView?,
                body.tipIcon
            )
            contentLayout.setTextById(R.id.item_question,body.question)
            contentLayout.setTextById(R.id.item_question_tip,body.receiveUserTip)
            // The tip row's flag is whether receiveUserTip is null or empty, so it follows the tip
            // text.
            ViewUtils.switchGone(
                contentLayout.findChildView(R.id.item_question_tip_lin),
                body.receiveUserTip.isNullOrEmpty()
            )
            // A new option adapter is made on every bind. Its selected state comes from isClick
            // and is set before setList, so the first draw of the options already shows the
            // answered state.
            val qaOptionAdapter = QaOptionAdapter()
            val answerListView = contentLayout.findChildView(R.id.item_question_list) as RecyclerView?
            val click = item.msgCustomInfoBean.isClick
            qaOptionAdapter.setSelected(click)
            answerListView?.let {
                it.layoutManager = LayoutManagers.createVerticalLayoutManager(it.context)
                it.adapter = qaOptionAdapter
            }
            qaOptionAdapter.setList(body.answerOption)
            // ClickThrottle drops fast repeat taps. sendQuestion also checks isClick, so a message
            // that is already answered sends nothing.
            qaOptionAdapter.setOnItemClickListener { _, _, position: Int ->
                if (ClickThrottle.isFastClick()) return@setOnItemClickListener
                sendQuestion(item, body, qaOptionAdapter, position)
            }
        }
    }

    private fun sendQuestion(
        bean: IMMsgBean,
        body: IMQuestionBean.BodyBean,
        adapter: QaOptionAdapter,
        position: Int
    ) {
        // Returns without a request whenever the message's isClick is already true.
        if (bean.msgCustomInfoBean.isClick) {
            return
        }

        val userId = UserConfig.mUserId

        val longUserId = AppUtil2.parseLongSafe(bean.imMessage.userID)
        val funnyType = body.funnyType
        val question = body.question
        val questionType = body.questionType
        val answerOption = body.answerOption
        // Holds the tapped option's text. It is an empty string when the list is null, empty or
        // shorter than position + 1. For example, options ["Yes","No"] give "No" for position 1
        // and "" for position 2.
        val receiveUserAnswer =
            if (answerOption.isNullOrEmpty()
                    .not() && ((answerOption?.size ?: 0) > position)
            ) {
                answerOption[position]
            } else {
                ""
            }
        val imRequestBack2 = QuestionSendCallback(bean, adapter)


        // Type 44 sends ImQuestionRequest with the body's funnyType and questionType. Any other
        // type sends TrueWordRequest with the fixed argument 2. In both cases a null question
        // becomes an empty string.
        if (itemViewType == 44) {
            val builder = ImQuestionRequest(
                userId,
                longUserId,
                funnyType,
                question ?: "",
                receiveUserAnswer,
                questionType
            )
            ImRequestManager.sendWithData(45, builder, imRequestBack2)
        } else {
            val builder = TrueWordRequest(userId, longUserId, 2, question ?: "", receiveUserAnswer)
            ImRequestManager.sendWithData(55, builder, imRequestBack2)
        }
    }

    override fun convert(helper: BaseViewHolder, data: IMMsgBean) {
        bindMessage(helper, data)
    }

    override val itemViewType: Int
        get() = itemType


    class QaOptionAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.fjsl_holder_item_msg_qa) {

        private var selected = false

        fun setSelected(selected: Boolean) {
            this.selected = selected
        }

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.qaItemTv, item)
            // Options of 9 or more characters drop to 12sp text. A 9-character option is shrunk;
            // an 8-character one keeps the layout's size.
            if (item.length >= 9) {
                helper.getView<TextView>(R.id.qaItemTv).textSize = 12f
            }
            // Rows stay enabled only while selected is false. Once selected, every row is disabled
            // and greyed with color_D1D1D6.
            var enable = true
            if (selected) {
                enable = enable.not()
            }
            helper.getView<TextView>(R.id.qaItemTv).isEnabled = enable
            if (selected) {
                helper.setTextColor(R.id.qaItemTv, ViewUtils.getDimenPx(R.color.color_D1D1D6))
            }
        }
    }

    companion object

}
