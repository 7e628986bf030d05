/*
 * Builds text in which one substring is coloured and clickable.
 */
package app.media

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

object SpanUtils {
    fun buildClickableText(
        content: String,
        text: String,
        color: Int,
        clickableSpan: ClickableSpan
    ): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(content)
        // Only the first occurrence is styled: in "Read the terms", "terms" starts at 9, so both
        // spans cover 9 to 14. text must occur in content, since an index of -1 gives an invalid
        // span range.
        val index = content.indexOf(text)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(color),
            index,
            index + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            clickableSpan,
            index,
            index + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

}
