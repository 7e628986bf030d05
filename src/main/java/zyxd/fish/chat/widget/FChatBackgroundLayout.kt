/*
 * Inflates the chat background layout into itself once at construction and adds no logic of its
 * own.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import zyxd.fish.chat.R

class FChatBackgroundLayout(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Needed for XML inflation, since Kotlin default arguments produce no two-argument JVM
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.fjsl_layout_chat_background, this, true)
    }

}
