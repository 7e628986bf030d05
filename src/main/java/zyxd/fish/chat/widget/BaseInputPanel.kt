/*
 * Turns a chosen mention into a styled span inside the chat text box. Subclasses supply findView,
 * which insertMention uses to reach the input field. The two builders wrap the whole label,
 * including its trailing space, in a FamilyMentionSpan.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import app.chat2.FamilyMentionSpan
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import zyxd.fish.chat.R

abstract class BaseInputPanel(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    var view: View? = null
    val viewCache = mutableMapOf<Int, View?>()

    abstract fun findView(id: Int): View?

    /**
     * 插入@消息
     */
    open fun insertMention(
        isAtAll: Boolean,
        mentionInfo: FamilyMentionInfo,
        insertSpace: Boolean
    ) {
        val span = if (isAtAll) createAtAllSpan() else createMentionSpan(mentionInfo)

        // If the input field is missing, the cursor falls back to 0.
        var cursor = (findView(R.id.inputEt) as EditText?)?.selectionStart ?: 0

        // With insertSpace, a space is inserted and then replaced by the span, so no typed text is
        // lost. Without it, the character before the cursor is replaced instead: for "hi@" with
        // cursor 3, the cursor becomes 2 and the "@" is swapped for the span.
        if (insertSpace) {
            (findView(R.id.inputEt) as EditText?)?.editableText?.insert(cursor, " ")
        } else {
            cursor--
            if (cursor < 0) cursor = 0
        }

        (findView(R.id.inputEt) as EditText?)?.editableText
            ?.replace(cursor, cursor + 1, span)
    }

    /**
     * 创建@所有人Span
     */
    fun createAtAllSpan(): SpannableString {
        val spannable = SpannableString("@所有人 ")
        // INCLUSIVE_EXCLUSIVE makes the span cover the full label, so text typed right after it
        // stays outside the span.
        spannable.setSpan(
            FamilyMentionSpan(true),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * 创建@成员Span
     */
    fun createMentionSpan(mentionInfo: FamilyMentionInfo): SpannableString {
        val spannable =
            SpannableString("@${mentionInfo.name} ")
        spannable.setSpan(
            FamilyMentionSpan(mentionInfo),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
}
