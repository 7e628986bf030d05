/*
 * A chat input bar that inflates its own layout, wires every button in its init block and forwards
 * user actions (send, voice, image, call, red packet, face and more panels, gift, Q&A, truth,
 * pinned message) to the ChatPanelListener given through setOnIChatHandle. Until that listener is
 * set, every forwarded action is dropped through safe calls. State is shared through voiceMode,
 * the quoted message in replyMessageContent, the selected flag of setTopIv and the view cache
 * behind findView. A text watcher keeps FamilyMentionSpan ranges consistent with edits and opens
 * the mention page on a typed "@". On send, mention infos are read back from the spans and the
 * quote from getReplyData, then the input and the quote are cleared.
 */
package zyxd.fish.chat.widget

import app.chat.ui.EmoteHotAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.ImPageInfo
import app.task.UserHelper
import creator.CardQuoteCreator
import creator.FileQuoteCreator
import creator.ImageQuoteCreator
import creator.TextQuoteCreator
import app.util.dp2px
import app.util.hide
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.switchGone
import app.util.setOnClick
import app.util.setTextSafely
import app.util.switchVisible
import app.util.show
import app.chat4.ChatPanelListener
import handler.EventReporter
import org.greenrobot.eventbus.EventBus
import app.chat2.EmojiManager
import app.chat2.KeyboardUtils2
import app.chat2.FamilyMentionSpan
import app.audio.LayoutManagers
import log.AppSettings
import app.media.ViewUtil as ArrowIconHelper
import log.ChatConstants
import app.media.NetworkChecker.NetworkHelper
import app.media.SimpleTextWatcher
import log.StringUtils
import zyxd.ycm.live.utils.ToastUtil
import quote.QuoteCreator
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.ReplyData
import zyxd.fish.chat.data.bean.SpeakEvent
import zyxd.fish.chat.ui.SingleChatActivity

/**
 * The suppression covers the raw touch listener on speakTv, which consumes every event it
 * receives.
 */
@SuppressLint("ClickableViewAccessibility")
class ChatInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseInputPanel(context, attrs, defStyleAttr) {
    /**
     * Created once, on the first showFaceList call, by initFaceList.
     */
    private var faceAdapter: EmoteHotAdapter? = null
    /**
     * Null until setOnIChatHandle is called.
     */
    private var chatHandle: ChatPanelListener? = null

    /** The message quoted above the input, sent with the next text; null while none is. */
    private var replyMessageContent: MsgBean? = null

    // true 为文字输入模式，false 为语音模式
    private var voiceMode: Boolean = true

    init {
        // Inflation attaches the layout's children to this view, so it must run before
        // initClickListeners; the non-null lookups there would throw otherwise.
        val rootView = LayoutInflater.from(context).inflate(R.layout.fjsl_chat_layout_input, this, true)
        view = rootView
        initClickListeners()
    }

    private fun removeSpanOnDelete(start: Int, before: Int, count: Int) {
        // Only a single-character deletion is handled; the text has already changed, so start is
        // where the removed character used to be.
        if (before != 1 || count != 0) return
        val editable = (findView(R.id.inputEt) as EditText?)?.text ?: return
        editable.getSpans(0, editable.length, FamilyMentionSpan::class.java)?.forEach { span ->
            if (editable.getSpanEnd(span) == start && editable.getSpanFlags(span) == Spannable.SPAN_INCLUSIVE_EXCLUSIVE) {
                editable.delete(editable.getSpanStart(span), editable.getSpanEnd(span))
                editable.removeSpan(span)
                // Only the first matching span is handled per edit.
                return
            }
            // A deletion inside a mention keeps the text but drops the span, so it is no longer
            // sent as a mention.
            if (start in editable.getSpanStart(span) until editable.getSpanEnd(span)) {
                editable.removeSpan(span)
                return
            }
        }
    }

    private fun removeSpanOnInsert(start: Int, before: Int, count: Int) {
        // Insertions inside a mention's range likewise turn it into plain text; the range check
        // excludes the span end.
        if (before != 0 || count <= 0) return
        val editable = (findView(R.id.inputEt) as EditText?)?.text ?: return
        editable.getSpans(0, editable.length, FamilyMentionSpan::class.java)?.forEach { span ->
            if (start in editable.getSpanStart(span) until editable.getSpanEnd(span)) {
                editable.removeSpan(span)
                return
            }
        }
    }

    private fun initFaceList() {
        if (faceAdapter == null) {
            faceAdapter = EmoteHotAdapter(R.layout.fjsl_holder_item_face_gif2).apply {
                // The item is forwarded only when StringUtils.isFastClick(1000) returns true; a
                // null item from getItem is passed on as is.
                setOnItemClickListener { _, _, position: Int ->
                    if (StringUtils.isFastClick(1000)) {
                        val item = faceAdapter?.getItem(position)
                        chatHandle?.onFaceGifSend(item)
                        (findView(R.id.inputEt) as EditText?)?.setTextSafely("")
                    }
                }
            }
            (findView(R.id.faceListView) as RecyclerView?)?.layoutManager =
                LayoutManagers.createHorizontalLayoutManager(context)
            (findView(R.id.faceListView) as RecyclerView?)?.adapter = faceAdapter
        }
    }

    private fun initClickListeners() {
        findView(R.id.sendButton)!!.setOnClick {
            // The network check comes first, so nothing is sent or cleared while offline.
            if (!NetworkHelper.isConnected(this@ChatInputLayout.context)) {
                ToastUtil.show("网络异常，请检查网络配置")
                return@setOnClick
            }
            val input = findView(R.id.inputEt) as EditText
            // The text is not trimmed here, so whitespace-only input is still sent.
            if (input.text == null || TextUtils.isEmpty(input.text.toString())) return@setOnClick

            input.let {
                val editable = it.text
                val mentionSpans = editable.getSpans(0, editable.length, FamilyMentionSpan::class.java)
                val memberInfos = ArrayList<FamilyMentionInfo>()
                // Mentions are collected in getSpans order; spans without mentionInfo are skipped.
                for (span in mentionSpans) {
                    val member = span.mentionInfo
                    if (member != null) {
                        memberInfos.add(member)
                    }
                }
                if (isSetTopSelected()) {
                    val length = editable.length
                    // Pinned messages may be at most 60 characters, mention text included: 60
                    // passes, 61 is refused and the input is kept.
                    if (length > 60) {
                        ToastUtil.show("置顶消息不得超过60字")
                        return@setOnClick
                    }
                }
                chatHandle?.onSendClick(
                    editable.toString(),
                    memberInfos,
                    getReplyData()
                )
                (findView(R.id.inputEt) as EditText?)?.setText("")
                clearReply()
            }
        }
        findView(R.id.inputVoiceIv)!!.setOnClick {
            voiceMode = !voiceMode
            updateVoiceMode()
        }
        findView(R.id.imageSelectIv)!!.setOnClick {
            chatHandle?.onImageClick()
        }
        findView(R.id.callPlayIv)!!.setOnClick {
            chatHandle?.onCallClick()
        }
        findView(R.id.redPacketIv)!!.setOnClick {
            // The red packet click is forwarded only when StringUtils.checkClickInterval(500)
            // returns true.
            if (StringUtils.checkClickInterval(500)) {
                chatHandle?.onRedPacketClick()
            }
        }
        findView(R.id.inputFaceIv)!!.setOnClick {
            // Panel 0 is the face panel and panel 1 the more menu, as passed to
            // onBottomPanelClick.
            chatHandle?.onBottomPanelClick(0)
        }
        findView(R.id.moreMenuIv)!!.setOnClick {
            chatHandle?.onBottomPanelClick(1)
        }
        findView(R.id.giftSendIv)!!.setOnClick {
            chatHandle?.onGiftClick(-1)
        }
        findView(R.id.chatPageQAView)!!.setOnClick {
            // The Q&A entrance hides itself before notifying; showQAView brings it back.
            findView(R.id.chatPageQAView)!!.hide()
            chatHandle?.onQAClick()
        }
        findView(R.id.truthSendIv)!!.setOnClick {
            val busy = EventReporter.isBusy()
            // EventReporter.isBusy is read before the click check; onTruthSend fires only when not
            // busy.
            if (StringUtils.isFastClick(1000) && !busy) {
                chatHandle?.onTruthSend()
            }
        }
        findView(R.id.setTopIv)!!.setOnClick {
            val view = findView(R.id.setTopIv) as ImageView? ?: return@setOnClick
            val targetView = view
            // Toggles the pinned-message flag; updateSetTopState then swaps the hint and the icon.
            targetView.isSelected = !targetView.isSelected
            updateSetTopState()
        }
        (findView(R.id.inputEt) as EditText).addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The mention page opens first; span cleanup for the same edit follows.
                if (isMentionTrigger(s, start, before, count)) {
                    chatHandle?.gotoMentionFamilyMemberPage()
                }
                removeSpanOnDelete(start, before, count)
                removeSpanOnInsert(start, before, count)
            }

            override fun afterTextChanged(editable: Editable?) {
                // Input changes are reported only while no message is quoted; the text is trimmed
                // and sent with type 0.
                if (replyMessageContent == null) {
                    val input = findView(R.id.inputEt) as EditText?
                    val content = input?.text?.toString()?.trim() ?: ""
                    chatHandle?.onInputChange(
                        content,
                        0
                    )
                }
            }
        })
        val speakTv = findView(R.id.speakTv)!!
        speakTv.setOnTouchListener { v, event ->
            if (ChatConstants.isCalling) {
                ToastUtil.show("正在通话中，请稍后重试")
                return@setOnTouchListener true
            }
            v.performClick()
            val viewLocation = IntArray(2)
            v.getLocationInWindow(viewLocation)
            val screenHeight = ArrowIconHelper.getScreenHeight()
            val viewY = viewLocation.getOrNull(1) ?: 0
            // y is the distance from the view's top to the screen bottom; subtracting the touch
            // offset gives the touch point's distance from the bottom. For example, screen 2000,
            // view top 1800 and touch y 30 give 170.
            val y = screenHeight - viewY
            val x = event.x
            val y2 = event.y
            val speakEvent =
                SpeakEvent(x, y - y2, event.action)
            // Every action, moves included, is posted on the EventBus; only down (0) and up (1)
            // also reach onVoiceTouch.
            EventBus.getDefault().post(speakEvent)
            when (event.action) {
                0 -> chatHandle?.onVoiceTouch(
                    true,
                    speakEvent
                )

                1 -> chatHandle?.onVoiceTouch(
                    false,
                    speakEvent
                )
            }
            // Returning true keeps the rest of the gesture coming to this listener.
            true
        }
        // Gives the quote area an empty click handler.
        findView(R.id.clReply)!!.setOnClick { }
        findView(R.id.ivClearRef)!!.setOnClick { clearReply() }
    }

    private val pageInfo: ImPageInfo?
        get() {
            // Page info exists only when the context is a SingleChatActivity; any other context
            // yields null.
            var activity: BaseChatActivity? = null
            val ctx = context
            if (ctx is SingleChatActivity) {
                activity = ctx
            }
            return if (activity == null) {
                null
            } else {
                activity.pageInfo
            }
        }

    /**
     * Written by refreshPageInfo.
     */
    var isFree: Boolean = false

    /**
     * Used only for the pinned hint; a change shows up on the next updateSetTopState.
     */
    var pinnedPrice: Int = 20

    private fun updateSetTopState() {
        // The non-null cast throws if the layout lacks setTopIv.
        if ((findView(R.id.setTopIv) as ImageView).isSelected) {
            (findView(R.id.inputEt) as EditText?)?.hint = "置顶消息，" + pinnedPrice + "金币/条"
            (findView(R.id.setTopIv) as ImageView?)?.setImageResource(R.mipmap.fjsl_chat_ic_family_top_yes)
        } else {
            (findView(R.id.inputEt) as EditText?)?.hint = "请输入文字"
            (findView(R.id.setTopIv) as ImageView?)?.setImageResource(R.mipmap.fjsl_chat_ic_family_top_no)
        }
    }

    private fun updateVoiceMode() {
        // When voiceMode is true the text input is enabled and shown; false switches to the
        // hold-to-speak button.
        findView(R.id.inputEt)?.isEnabled = voiceMode
        if (voiceMode) {
            (findView(R.id.inputVoiceIv) as ImageView?)?.setImageResource(R.mipmap.fjsl_chat_page_bottom_voice_icon)
            chatHandle?.showInput()
            findView(R.id.inputView)?.show()
            findView(R.id.speakTv)?.hide()
        } else {
            findView(R.id.inputView)?.hide()
            findView(R.id.speakTv)?.show()
            (findView(R.id.inputVoiceIv) as ImageView?)?.setImageResource(R.mipmap.fjsl_chat_page_bottom_keyboard_icon)
            // Leaving text mode also drops focus, the keyboard, the bottom panel and any quote.
            findView(R.id.inputEt)?.clearFocus()
            KeyboardUtils2.hideKeyboard(context)
            chatHandle?.hidePanel()
            clearReply()
        }
    }

    private fun isMentionTrigger(s: CharSequence?, start: Int, before: Int, count: Int): Boolean {
        // Only a single typed character counts, so pasting "@abc" does not open the mention page;
        // with count 1, s[start] is always in range.
        if (s == null || before != 0 || count != 1) {
            return false
        }
        return s[start] == '@'
    }

    override fun findView(id: Int): View? {
        // A missing view returns null without being cached, so a later call looks it up again;
        // found views stay cached by id.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    private fun quoteCreator(msgType: Int): QuoteCreator {
        // Types 1, 53, 3 and 4 get their own creator; any other type falls back to the text
        // creator.
        return when (msgType) {
            1 -> TextQuoteCreator()
            53 -> CardQuoteCreator()
            3 -> ImageQuoteCreator()
            4 -> FileQuoteCreator()
            else -> TextQuoteCreator()
        }
    }

    private fun createQuoteView(parentView: ViewGroup, quoteMessage: MsgBean): View {
        // The view shown and the content sent in ReplyData come from the same creator for the
        // message type.
        return quoteCreator(quoteMessage.msgType).createView(context, parentView, quoteMessage)
    }

    /**
     * The quoted message as the send carries it; null while no message is quoted.
     */
    private fun getReplyData(): ReplyData? {
        val reply = replyMessageContent ?: return null
        val message = reply.imMessage
        // Null nickName, sender or msgID are sent as empty strings.
        return ReplyData(
            reply.msgType,
            quoteCreator(reply.msgType).content(reply),
            message.nickName ?: "",
            message.sender ?: "",
            message.msgID ?: "",
            messageStatus = message.status
        )
    }

    /**
     * 隐藏聊天输入区“问答”入口（SVGA 动画 icon）
     */
    fun hideQAView() {
        findView(R.id.chatPageQAView)?.hide()
    }

    /**
     * 清除当前引用回复的内容
     */
    fun clearReply() {
        // The quote container is emptied only while visible, but the reply is always nulled and
        // onHideMessageReply always fires, even with nothing quoted.
        if (findView(R.id.clReply)?.visibility == View.VISIBLE) {
            findView(R.id.clReply)?.hide()
            (findView(R.id.flReplyContent) as FrameLayout?)?.removeAllViews()
        }
        replyMessageContent = null
        chatHandle?.onHideMessageReply()
    }

    /**
     * 显示表情列表
     * @param faceList 表情数据列表
     */
    fun showFaceList(faceList: List<EmoteHotImgData>?) {
        initFaceList()
        // A null list is passed on to the adapter; the list is shown only when non-empty and no
        // message is quoted.
        faceAdapter?.setList(faceList)
        (findView(R.id.faceListView) as RecyclerView?)?.switchVisible(
            !faceList.isNullOrEmpty() && replyMessageContent == null
        )
    }

    /**
     * 显示家族聊天相关入口（家族任务、置顶、红包、更多菜单），隐藏通话和真心话入口。
     */
    fun showFamilyTools() {
        // Each lookup is non-null asserted, so this throws if any of these views is missing.
        findView(R.id.familyTaskEntrance)!!.show()
        findView(R.id.setTopIv)!!.show()
        findView(R.id.redPacketIv)!!.show()
        findView(R.id.moreMenu)!!.show()
        val imageView = findView(R.id.moreMenuIv) as ImageView
        imageView.setImageResource(R.drawable.fjsl_base_family_chat_menu_selector)
        findView(R.id.callPlayIv)!!.hide()
        findView(R.id.truthSendIv)!!.hide()
    }

    /**
     * 重置「置顶消息」开关为未选中态。
     */
    fun resetSetTop() {
        findView(R.id.setTopIv)?.isSelected = false
        // Restores the plain hint and the unselected icon.
        updateSetTopState()
    }

    fun appendText(text: String?) {
        if (text != null) {
            (findView(R.id.inputEt) as EditText?)?.let { view ->
                val spannableString = EmojiManager.toEmojiSpannable(
                    text,
                    15.dp2px()
                )
                // The text goes to the end of the input, not to the cursor, with emoji rendered at
                // 15dp.
                view.append(spannableString)
            }
        }
    }

    /**
     * With showAt the mention is put in at the cursor; without it, it takes the place of the "@"
     * just typed.
     */
    fun mentionFamilyMember(mentionInfo: FamilyMentionInfo, showAt: Boolean) {
        // A mention first forces text mode, which also calls showInput.
        if (!voiceMode) {
            voiceMode = !voiceMode
            updateVoiceMode()
        }
        // The isMentionAll flag is passed separately from the info it comes from.
        insertMention(mentionInfo.isMentionAll, mentionInfo, showAt)
    }

    fun isSetTopSelected(): Boolean {
        val view = findView(R.id.setTopIv)
        // A missing view counts as not selected.
        return view?.isSelected ?: false
    }

    /**
     * 显示文本输入模式
     */
    fun showTextInput() {
        // Unlike updateVoiceMode, this neither calls showInput nor clears a quote.
        voiceMode = true
        findView(R.id.inputEt)?.isEnabled = voiceMode
        (findView(R.id.inputVoiceIv) as ImageView?)?.setImageResource(R.mipmap.fjsl_chat_page_bottom_voice_icon)
        findView(R.id.inputView)?.show()
        findView(R.id.speakTv)?.hide()
    }

    /**
     * 控制 moreMenu 入口可见性的对外方法
     */
    fun setMoreMenuVisible(visible: Boolean) {
        findView(R.id.moreMenu)?.switchVisible(visible)
    }

    /**
     * 控制 moreMenuBadge 小红点可见性的对外方法
     */
    fun setMoreBadgeVisible(visible: Boolean) {
        findView(R.id.moreMenuBadge)?.switchVisible(visible)
    }

    /**
     * 显示聊天输入区“问答”入口（SVGA 动画 icon）
     */
    fun showQAView() {
        findView(R.id.chatPageQAView)?.show()
    }

    fun getFaceListView(): View? = findView(R.id.faceListView) as RecyclerView?

    /**
     * 显示引用消息内容区域
     * @param replyMessage 需要引用的消息对象
     */
    fun showReplyMessage(replyMessage: MsgBean, setTop: Boolean) {
        showTextInput()
        // voiceMode is already true here, so this runs the text branch and calls showInput.
        updateVoiceMode()

        // 需要时插入 @发送者
        val senderUid = StringUtils.toLongOrZero(replyMessage.imMessage.sender)
        // toLongOrZero yields 0 for a sender that is not a number. Such senders, and your own
        // messages, get no @ inserted.
        if (setTop && senderUid != 0L && !UserHelper.isCurrentUser(senderUid)) {
            // The mention is inserted before replyMessageContent is set, so its text changes still
            // reach onInputChange unless an earlier quote is still set.
            mentionFamilyMember(
                FamilyMentionInfo(userId = senderUid, name = replyMessage.imMessage.nickName),
                showAt = true
            )
        }

        replyMessageContent = replyMessage

        findView(R.id.clReply)?.show()
        (findView(R.id.flReplyContent) as FrameLayout?)?.removeAllViews()
        (findView(R.id.flReplyContent) as FrameLayout?)?.addView(
            createQuoteView((findView(R.id.flReplyContent) as FrameLayout?)!!, replyMessage)
        )

        chatHandle?.onShowMessageReply()
        // Reports an empty input once the quote is shown.
        chatHandle?.onInputChange("", 0)
    }

    /**
     * 刷新页面信息，根据 pageInfo 和免费模式状态更新 UI
     */
    fun refreshPageInfo() {
        val pageInfo = pageInfo
        // Free state is updated only in free mode 1 with page info present. Example: limit e=3
        // with 1 used gives hasFree true, so isFree depends on free chances; e=0 gives hasFree
        // false, so isFree is true.
        if (AppSettings.getFreeMode() == 1 && pageInfo != null) {
            val limit = pageInfo.e
            val hasFree = limit > 0 && AppSettings.getFreeLimitUsed() < limit
            isFree = AppSettings.getFreeChances() > 0 || !hasFree
            findView(R.id.freeIcon)?.switchGone(!isFree)
        }
        val giftTag = pageInfo?.h1
        // An empty tag leaves the previously loaded image in place.
        if (giftTag.isNotEmptyOrNull()) {
            (findView(R.id.chatMediaGiftTag) as ImageView?)?.loadImage(giftTag)
        }
    }

    /**
     * 若传入的消息正是当前引用的消息，则清除引用
     * @param replyMessageContent 需要比对的消息
     */
    fun updateReplyMessage(replyMessageContent: MsgBean?) {
        Log.d(
            "updateReplyMessage",
            "replyMessageContent: ${this.replyMessageContent?.imMessage?.msgID}, message: ${replyMessageContent?.imMessage?.msgID}"
        )
        // Matching is by msgID only; two null IDs compare equal and also clear the quote.
        if (this.replyMessageContent != null && replyMessageContent != null && this.replyMessageContent!!.imMessage.msgID == replyMessageContent.imMessage.msgID) {
            clearReply()
        }
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        // The same listener is handed to the family task entrance when it exists.
        this.chatHandle = oIChatHandle
        (findView(R.id.familyTaskEntrance) as FamilyTaskEntranceLayout?)?.setOnIChatHandle(
            oIChatHandle
        )
    }

    /**
     * 删除光标前的一个字符，光标前是表情（如 `[表情]`）时整体删除；出现异常时只打印堆栈
     */
    fun deleteLastCharacter() {
        try {
            val input = findView(R.id.inputEt) as EditText? ?: return

            // Only the character before selectionStart is removed; a selected range is not deleted
            // as a whole.
            val cursorPosition = input.selectionStart
            if (cursorPosition <= 0) {
                return
            }

            val editable = input.text
            val lastIndex = cursorPosition - 1

            // 表情 `[...]` 识别逻辑：仅在确认为表情时批量删除
            if (editable[lastIndex] == ']') {
                var startIndex = -1
                // The scan stops at the nearest "[", so "[a[b]" tests only "[b]".
                for (i in lastIndex - 1 downTo 0) {
                    if (editable[i] == '[') {
                        startIndex = i
                        break
                    }
                }

                if (startIndex != -1) {
                    val potentialEmoji = editable.subSequence(startIndex, cursorPosition).toString()
                    val emojiNames = EmojiManager.ensureFilterWords()
                    // The candidate is deleted whole only if it is in the emoji name list; for
                    // "hi[abc]" with the cursor at 7, the candidate is "[abc]".
                    if (emojiNames != null && emojiNames.contains(potentialEmoji)) {
                        editable.delete(startIndex, cursorPosition)
                        return
                    }
                }
            }

            // 默认行为：删除单个字符
            editable.delete(lastIndex, cursorPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
