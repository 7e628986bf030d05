package app.util

import android.view.View
import android.widget.TextView

// Short View and number extensions; each does what the ViewUtils member of the same role does.

fun View?.show() = animateVisible(this)

fun View?.hide() = animateGone(this)

fun View?.visible() = animateVisible(this)

fun View?.gone() = animateGone(this)

fun View?.setInvisible() = animateInvisible(this)

fun View?.showIf(condition: Boolean) = this.switchVisible(condition)

fun View?.visibleOrGone(visible: Boolean) = this.switchVisible(visible)

fun View?.goneIf(condition: Boolean) = this.switchGone(condition)

/** A click listener that lets one tap through in each 500 ms. */
fun View?.singleClick(block: (View) -> Unit) = ViewUtils.setOnSingleClick(this) { block(it) }

fun View?.setOnClick(block: (View) -> Unit) {
    this?.setOnClickListener { block(it) }
}

fun click(view: View?, block: (View) -> Unit) {
    view?.setOnClickListener { block(it) }
}

fun TextView?.setTextValue(value: Any?) = this.setTextSafely(value)

fun TextView?.setTextSafe(value: Any?) = this.setTextSafely(value)

fun Int.dp(): Int = dpToPxInt(this)

fun Int.dpToPx(): Int = dpToPxInt(this)

fun Float.dpToPx(): Int = dpToPx(this).toInt()

@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dpToPxInt(dp)

fun dpToPxFloat(dp: Float): Float = dp * appContext().resources.displayMetrics.density

fun android.content.Context.getColorCompat(colorId: Int): Int =
    androidx.core.content.ContextCompat.getColor(this, colorId)

fun Int.dp2px(): Int = dpToPxInt(this)

/** The text with each keyword in the colour, as [buildHighlightedText] does. */
fun String.highlightKeywords(vararg keywords: String?, colorRes: Int): android.text.SpannableString =
    buildHighlightedText(arrayOf(*keywords), color = colorRes)
