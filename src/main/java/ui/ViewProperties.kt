package ui

import android.view.View
import android.widget.TextView

/** The background drawable of a view, set by resource id (DailyRewardActivity); it can only be set. */
var View.backgroundResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("backgroundResource is write-only")
    set(resId) = setBackgroundResource(resId)

/** The text colour of a text view, as a colour int. */
var TextView.textColor: Int
    get() = currentTextColor
    set(color) = setTextColor(color)

/** Sets the background drawable by resource id (SetPhoneNumberActivity). */
fun View.setBackgroundRes(resId: Int) = setBackgroundResource(resId)
