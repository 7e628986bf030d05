package app.util

import android.view.View

/** A click listener that drops taps coming within interval ms of the last accepted one. */
fun View?.singleClick(interval: Long, block: (View) -> Unit) {
    this?.setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - it.getViewTimestamp() > interval) {
            it.setViewTimestamp(now)
            block(it)
        }
    }
}
