/*
 * A chat input bar that switches between typed text and hold-to-talk voice, and sends each user
 * action to a ChatPanelListener. Views are inflated once in init, and findView caches them by id.
 * As the user types, a text watcher opens a mention picker when an '@' is typed and removes
 * FamilyMentionSpan marks when their text is edited. On send, the user ids are read from the spans
 * that are still present. voiceMode and the selected state of setTopIv are shared state that
 * several methods read and reset. Callbacks do nothing until setOnIChatHandle supplies a listener.
 */
package zyxd.fish.chat.widget

import app.chat.ui.EmoteHotAdapter
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat4.ChatPanelListener
import app.chat4.ImRequestManager
import app.chat2.EmojiManager
import app.chat2.FamilyMentionSpan
import app.chat2.KeyboardUtils2
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.widget.round.RoundTextView
import org.greenrobot.eventbus.EventBus
import app.media.AppState
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.NetworkChecker
import com.blankj.utilcode.util.ScreenUtils
import app.media.SimpleTextWatcher
import app.media.UserConfig
import app.util.dpToPx
import app.util.gone
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.singleClick as setClickListener2
import app.util.setTextSafely
import app.util.switchGone
import app.util.switchVisible
import app.util.visible
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.SpeakEvent
import zyxd.fish.chat.ui.SingleChatActivity

class FChatInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseInputPanel(context, attrs, defStyle) {

    /**
     * Null until setOnIChatHandle is called; every use goes through ?., so taps made before then
     * are dropped without error.
     */
    private var chatHandle: ChatPanelListener? = null
    /**
     * Created on the first setFaceList call through initFaceList and reused after that.
     */
    private var faceAdapter: EmoteHotAdapter? = null
    /**
     * True means the text box is shown and false means the hold-to-talk speakTv is shown. The
     * inputVoiceIv button toggles it, and enableInput and insertMention force it back to true.
     */
    private var voiceMode = true

    /**
     * Written only by refreshHeaderTags, and only when the user sex is 1 and page info exists;
     * otherwise it keeps its last value.
     */
    var free = false
    /**
     * Read only inside updateTopHint, so a new price appears after the next pin toggle or
     * resetTopState.
     */
    var pinnedPrice = 20
    // 自己维护的视图缓存
    private val viewCache2 = mutableMapOf<Int, View>()
    /**
     * Kotlin runs property initializers and init blocks in source order, so viewCache2 already
     * exists when initClickListeners calls findView here.
     */
    init {
        val v = LayoutInflater.from(context).inflate(R.layout.fjsl_chat_layout_input, this, true)
        view = v
        initClickListeners()
    }

    /**
     * Only hits are cached. An id that findViewById cannot resolve is looked up again on every
     * call.
     */
    override fun findView(id: Int): View? {
        var view = viewCache2[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache2[id] = view
            }
        }
        return view
    }

    private fun initFaceList() {
        if (faceAdapter != null) return
        faceAdapter = EmoteHotAdapter(R.layout.fjsl_holder_item_face_gif2)
        // Tapping a GIF sends it straight to the listener and clears whatever was typed.
        faceAdapter?.setOnItemClickListener { _, _, position ->
            val emoji = faceAdapter?.getItem(position)
            chatHandle?.onFaceGifSend(emoji)
            (findView(R.id.inputEt) as? EditText)?.setTextSafely("")
        }
        (findView(R.id.faceListView) as? RecyclerView)?.layoutManager = LayoutManagers.createHorizontalLayoutManager(context)
        (findView(R.id.faceListView) as? RecyclerView)?.adapter = faceAdapter
    }

    private fun initClickListeners() {
        findView(R.id.sendButton)?.setClickListener2 {
            // The network check runs first, so nothing is sent or cleared while offline.
            if (!NetworkChecker.isConnected(context)) {
                ErrorToast.showErrorToast("网络异常，请检查网络配置")
                return@setClickListener2
            }
            val text = (findView(R.id.inputEt) as EditText).text
            if (text?.isNotEmpty() == true) {
                // Only spans still present in the text count; the watcher below has already
                // removed spans whose text was edited, and mentions with a null userId are
                // skipped.
                val spans = text.getSpans(0, text.length, FamilyMentionSpan::class.java)
                val mentions = spans.mapNotNull { it.mentionInfo?.userId }
                if (isTopSelected()) {
                    // The length counts the raw text, including mention text. A 61-character
                    // pinned message is refused, and the box keeps its contents.
                    if (text.length > 60) {
                        ErrorToast.showErrorToast("置顶消息不得超过60字")
                        return@setClickListener2
                    }
                }
                // The box is cleared only after the text and mention ids reach the listener.
                chatHandle?.onSendClick(text.toString(), mentions)
                (findView(R.id.inputEt) as? TextView)?.text = ""
            }
        }

        findView(R.id.inputVoiceIv)?.setClickListener2 {
            voiceMode = !voiceMode
            updateVoiceMode()
        }

        findView(R.id.imageSelectIv)?.setClickListener2 { chatHandle?.onImageClick() }
        findView(R.id.callPlayIv)?.setClickListener2 { chatHandle?.onCallClick() }
        findView(R.id.redPacketIv)?.setClickListener2 {
            // The red packet tap reaches the listener only when AppUtil2.isActionAllowedQ(500)
            // returns true.
            if (AppUtil2.isActionAllowedQ(500)) {
                chatHandle?.onRedPacketClick()
            }
        }

        findView(R.id.inputFaceIv)?.setClickListener2 { chatHandle?.onBottomPanelClick(0) }
        findView(R.id.moreMenuIv)?.setClickListener2 { chatHandle?.onBottomPanelClick(1) }
        findView(R.id.giftSendIv)?.setClickListener2 { chatHandle?.onGiftClick(-1) }
        (findView(R.id.chatPageQAView) as? SVGAImageView)?.setClickListener2 {
            (findView(R.id.chatPageQAView) as? SVGAImageView)?.gone()
            // The QA view is hidden before the listener runs, so it disappears on the first tap.
            chatHandle?.onQAClick()
        }
        findView(R.id.truthSendIv)?.setClickListener2{
            // Truth sending is blocked while ImRequestManager.hasLoginCallback() is true or when
            // the isActionAllowedB(1000) check fails.
            val isFlash = ImRequestManager.hasLoginCallback()
            if (AppUtil2.isActionAllowedB(1000) && !isFlash ) {
                chatHandle?.onTruthSend()
            }
        }
        findView(R.id.setTopIv)?.setClickListener2{

            if (findView(R.id.setTopIv)==null){
                return@setClickListener2
            }
            // Flipping the selected state is the pin toggle itself; updateTopHint then refreshes
            // the hint and icon to match.
            findView(R.id.setTopIv)?.isSelected= !findView(R.id.setTopIv)!!.isSelected
            updateTopHint()
        }

        (findView(R.id.inputEt) as EditText).addTextChangedListener(object : SimpleTextWatcher() {

            // Runs after the text has already changed, so start, before and count describe the new
            // content.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isAtSignInserted(s, start, before, count)) {
                    chatHandle?.gotoMentionFamilyMemberPage()
                }
                removeSpanOnDelete(start, before, count)
                removeSpanOnInsert(start, before, count)
            }

            // Reports the trimmed text on every change, with 0 as the second argument.
            override fun afterTextChanged(s: Editable?) {
                val text = (findView(R.id.inputEt) as? EditText)?.text?.toString()?.trim() ?: ""
                chatHandle?.onInputChange(text,0)
            }

        })

        (findView(R.id.speakTv) as TextView).setOnTouchListener { v, event ->
            if (AppState.isOffline) {
                // The touch is still consumed in this branch, so no voice event is posted or
                // forwarded.
                ErrorToast.showErrorToast("正在通话中，请稍后重试")
            } else {
                v.performClick()
                val location = IntArray(2)
                v.getLocationInWindow(location)
                val screenHeight: Int = ScreenUtils.getScreenHeight()
                // distance of the touch point from the bottom edge
                val position = screenHeight - (location.getOrNull(1) ?: 0)
                val speak = SpeakEvent(event.x, position - event.y, event.action)
                // Every touch event, including moves, goes to EventBus, while the listener hears
                // only down and up.
                EventBus.getDefault().post(speak)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> chatHandle?.onVoiceTouch(true, speak)
                    MotionEvent.ACTION_UP -> chatHandle?.onVoiceTouch(false, speak)
                }
            }
            // Returning true keeps the whole gesture on this view in both branches.
            true
        }
    }

    private fun updateVoiceMode() {

        // The text box is enabled only in text mode, so it cannot take input while hold-to-talk is
        // showing.
        findView(R.id.inputEt)?.isEnabled = voiceMode

        if (voiceMode) {
            (findView(R.id.inputVoiceIv) as? ImageView)?.setImageResource(R.mipmap.fjsl_chat_page_bottom_voice_icon)
            chatHandle?.showInput()
            (findView(R.id.inputView) as? LinearLayout)?.visible()
            (findView(R.id.speakTv) as? TextView)?.gone()
        } else {

            (findView(R.id.inputView) as? LinearLayout)?.gone()
            (findView(R.id.speakTv) as? TextView)?.visible()
            (findView(R.id.inputVoiceIv) as? ImageView)?.setImageResource(R.mipmap.fjsl_chat_page_bottom_keyboard_icon)

            // Dropping focus, hiding the keyboard and closing the bottom panel keeps the talk
            // button in view in voice mode.
            findView(R.id.inputEt)?.clearFocus()
            KeyboardUtils2.hideKeyboard(context)
            chatHandle?.hidePanel()
        }
    }

    private fun updateTopHint() {
        // With pinnedPrice 20 the hint reads "置顶消息，20金币/条". The casts here are hard casts and
        // throw if either view has another type.
        if ((findView(R.id.setTopIv) as ImageView).isSelected) {


            (findView(R.id.inputEt) as EditText).hint = "置顶消息，${pinnedPrice}金币/条"
            (findView(R.id.setTopIv) as ImageView).setImageResource(R.mipmap.chat_ic_family_top_yes)
        } else {
            (findView(R.id.inputEt) as EditText).hint = "请输入文字"
            (findView(R.id.setTopIv) as ImageView).setImageResource(R.mipmap.chat_ic_family_top_no)
        }
    }

    private fun isAtSignInserted(s: CharSequence?, start: Int, before: Int, count: Int): Boolean {
        if (s == null) return false
        // True only when one '@' is typed without replacing anything, so pasting "@a" or
        // overwriting a selection does not open the picker.
        return before == 0 && count == 1 && s[start] == '@'
    }

    private fun removeSpanOnDelete(start: Int, before: Int, count: Int) {
        // Handles a single-character backspace; only the first matching span is acted on.
        if (before == 1 && count == 0) {
            val editable = (findView(R.id.inputEt) as EditText).text
            editable.getSpans(0, editable.length, FamilyMentionSpan::class.java).forEach {
                // When a span with exactly INCLUSIVE_EXCLUSIVE flags ends at the deletion point,
                // its whole text is removed. For example, backspacing at index 4 after "@Tom"
                // spanning 0 to 4 deletes all of "@Tom".
                if (editable.getSpanEnd(it) == start && editable.getSpanFlags(it) == Spannable.SPAN_INCLUSIVE_EXCLUSIVE) {
                    editable.delete(editable.getSpanStart(it), editable.getSpanEnd(it))
                    editable.removeSpan(it)
                    return
                }
                // A deletion inside a span keeps its text but drops the mark, so that id is not
                // sent.
                if (start >= editable.getSpanStart(it) && start < editable.getSpanEnd(it)) {
                    editable.removeSpan(it)
                    return
                }
            }
        }
    }

    private fun removeSpanOnInsert(start: Int, before: Int, count: Int) {
        // Typing at any index from a span's start up to, but not including, its end strips the
        // mention mark and leaves the text in place.
        if (before == 0 && count > 0) {
            val editable = (findView(R.id.inputEt) as EditText).text
            editable.getSpans(0, editable.length, FamilyMentionSpan::class.java).forEach {
                if (start >= editable.getSpanStart(it) && start < editable.getSpanEnd(it)) {
                    editable.removeSpan(it)
                    return
                }
            }
        }
    }

    fun setFaceList(emoji: List<EmoteHotImgData?>?) {
        initFaceList()
        // Visibility follows the list before nulls are dropped, so a list holding only nulls
        // leaves the view shown but empty.
        faceAdapter?.setList(emoji?.filterNotNull())
        (findView(R.id.faceListView) as? RecyclerView)?.switchVisible(!emoji.isNullOrEmpty())
    }

    /**
     * Shows the task entrance, pin, red packet and more buttons, and hides the call and truth
     * buttons; the moreMenuIv cast is a hard cast.
     */
    fun showMenuItems() {

        (findView(R.id.familyTaskEntrance) as? FamilyTaskEntranceLayout)?.visible()

        (findView(R.id.setTopIv) as? ImageView)?.visible()
        (findView(R.id.redPacketIv) as? ImageView)?.visible()
        (findView(R.id.moreMenu) as? FrameLayout)?.visible()
        (findView(R.id.moreMenuIv) as ImageView).setImageResource(R.drawable.base_family_chat_menu_selector)

        (findView(R.id.callPlayIv) as? FrameLayout)?.gone()
        (findView(R.id.truthSendIv) as? ImageView)?.gone()
    }

    fun resetTopState() {
        (findView(R.id.setTopIv) as? ImageView)?.isSelected = false
        // Clears the pin selection and puts back the plain hint and icon, for example after a
        // pinned message is sent.
        updateTopHint()
    }

    fun insertFace(faceText: String?) {
        if (faceText == null) return
        (findView(R.id.inputEt) as? TextView)?.append(EmojiManager.toEmojiSpannable(faceText,dpToPx(15)))
    }

    fun isTopSelected(): Boolean = (findView(R.id.setTopIv) as? ImageView)?.isSelected ?: false

    fun enableInput() {
        // Unlike updateVoiceMode, this leaves inputView visibility alone and does not call
        // showInput; it only re-enables and shows inputEt.
        voiceMode = true
        findView(R.id.inputEt)?.isEnabled = voiceMode
        (findView(R.id.inputVoiceIv) as? ImageView)?.setImageResource(R.mipmap.fjsl_chat_page_bottom_voice_icon)
        (findView(R.id.inputEt) as? EditText)?.visible()
        (findView(R.id.speakTv) as? TextView)?.gone()
    }

    fun setMoreMenuVisible(visible: Boolean) {
        (findView(R.id.moreMenu) as? FrameLayout)?.switchVisible(visible)
    }

    fun setMoreMenuBadgeVisible(visible: Boolean) {
        (findView(R.id.moreMenuBadge) as? ImageView)?.switchVisible(visible)
    }

    fun showQAView() {
       (findView(R.id.chatPageQAView) as? SVGAImageView)?.visible()
    }

    fun hideQAView() {
        (findView(R.id.chatPageQAView) as? SVGAImageView)?.gone()
    }

    override fun insertMention(atAll: Boolean, mentionInfo: FamilyMentionInfo, withSpace: Boolean) {
        // Switches to text mode first so the mention lands in a visible, enabled box.
        if (!voiceMode) {
            voiceMode = !voiceMode
            updateVoiceMode()
        }
        super.insertMention(atAll, mentionInfo, withSpace)
    }

    fun refreshHeaderTags() {
        val info = getChatPageInfo()
        val cfg = UserConfig
        if (cfg.mSex == 1 && info != null) {
            val e1 = info.e
            // For example, e 30 with freeVideoGold 10 and freeVideoTime 0 sets free to false and
            // hides freeIcon. An e of 0 or below always sets free to true.
            val limitExceed = e1 > 0 && cfg.freeVideoGold < e1
            free = cfg.freeVideoTime > 0 || !limitExceed
            (findView(R.id.freeIcon) as? RoundTextView)?.switchGone(!free)
        }

        val h1 = info?.h1
        // When h1 is empty the tag image is not touched, so any earlier image stays.
        if (h1.isNotEmptyOrNull()) {
            (findView(R.id.chatMediaGiftTag) as? ImageView)?.loadImage(h1)
        }
    }

    private fun getChatPageInfo(): ImPageInfo? {
        // Page info is available only when the context is itself a SingleChatActivity; otherwise
        // this returns null and refreshHeaderTags skips the price logic.
        return (context as? SingleChatActivity)?.pageInfo
    }

    fun getFaceListView(): View? {
        return findView(R.id.faceListView) as RecyclerView?
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        this.chatHandle = oIChatHandle
        (findView(R.id.familyTaskEntrance) as? FamilyTaskEntranceLayout)?.setOnIChatHandle(oIChatHandle)
    }

    fun deleteLastFace() {
        try {
            val et = (findView(R.id.inputEt) as EditText)
            val idx = et.selectionStart
            // With the cursor at 0 there is nothing before it, so nothing is deleted.
            if (idx <= 0) return
            val text = et.text
            if (text[idx - 1] == ']') {
                // The scan stops at the first '[' found before the cursor. For "ab[x]" with the
                // cursor at 5, it finds '[' at 2 and tests the key "[x]".
                for (i in idx - 2 downTo 0) {
                    if (text[i] == '[') {
                        val key = text.subSequence(i, idx).toString()
                        val hash = EmojiManager.ensureFilterWords()
                        if (hash?.contains(key) == true) {
                            // A known emoji key is deleted as a whole; an unknown key falls
                            // through so only the ']' is removed.
                            text.delete(i, idx)
                            return
                        }
                        break
                    }
                }
            }
            text.delete(idx - 1, idx)
        } catch (ex: Exception) {
            // Any exception, such as inputEt not being an EditText, is printed and then ignored.
            ex.printStackTrace()
        }
    }
}
