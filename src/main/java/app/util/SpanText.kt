/*
 * Text helpers: buildHighlightedText styles the listed keywords inside the receiver with colour,
 * and optionally a click span, bold and a dp-sized font. The other helpers treat null, "" and the
 * literal "null" as empty, supply defaults and add an http scheme to bare addresses. isEmptyOrNull
 * is the shared test behind textOrDefault, isNotEmptyOrNull and the JVM-named plain wrappers.
 */
package app.util

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.blankj.utilcode.util.Utils
import com.jaltavel.baselibrary.R

@SuppressLint("ResourceType")
fun String.buildHighlightedText(
    value: Array<String?>,
    clickSpans: List<ClickableSpan>? = null,
    color: Int = R.color.main_color,
    bold: Boolean = false,
    textSize: Int = 0
): SpannableString {
    val spannable = SpannableString(this)
    var startIndex = 0
    value.forEach { keyword ->
        keyword?.let {
            // Only the first occurrence of a keyword is styled. Every non-null keyword must appear
            // in the receiver, because a missing one gives a start of -1, which setSpan rejects
            // with an exception.
            val start = indexOf(it)
            val end = start + it.length
            val clickSpan = clickSpans?.getOrNull(startIndex)
            clickSpan?.let {
                // 添加点击事件
                spannable.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // 添加颜色
            val colorSpan = ForegroundColorSpan(Utils.getApp().getColorCompat(color))
            spannable.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 添加加粗（如果需要）
            if (bold) spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 添加字体大小（使用AbsoluteSizeSpan确保是dp单位）
            if (textSize != 0) {
                spannable.setSpan(
                    AbsoluteSizeSpan(textSize.dp2px()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // startIndex counts every array slot, null ones included, so clickSpans[i] pairs with
        // value[i]. For example, with value [null, "b"], "b" gets clickSpans[1].
        startIndex = startIndex.plus(1)
    }
    return spannable
}

fun String?.textOrDefault(def:String=""):String
{
    // null, "" and "null" all return def; for example, "null".textOrDefault("-") gives "-".
    return if (isEmptyOrNull()) def else this ?: def
}

fun String?.ensureHttpPrefix(): String? {
    return if (this != null &&
        !this.contains("http") &&
        !this.startsWith("/storage/emulated") &&
        !this.startsWith("/data/user/0")) {
        "http:$this"
    } else {
        this
    }
}

fun String?.isEmptyOrNull():Boolean{
    // TextUtils.isEmpty covers both null and "", and the literal string "null" also counts as
    // empty.
    return TextUtils.isEmpty(this) || this == "null"
}

fun String?.isNotEmptyOrNull(): Boolean {
    return !this.isEmptyOrNull()
}

/** The same tests, called as plain functions. */
@JvmName("isEmptyOrNullText")
fun isEmptyOrNull(text: String?): Boolean = text.isEmptyOrNull()

@JvmName("isNotEmptyOrNullText")
fun isNotEmptyOrNull(text: String?): Boolean = text.isNotEmptyOrNull()
