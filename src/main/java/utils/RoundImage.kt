package utils

import android.widget.ImageView
import app.media.CornerPosition
import app.media.ImageLoader3

/** Loads url with radiusDp rounded corners on the given corners, showing placeholder meanwhile. */
fun ImageView?.loadRoundImage(url: String?, corner: CornerPosition, radiusDp: Int, placeholder: Int) {
    val view = this ?: return
    ImageLoader3.loadWithCallbackSize(view, url, corner, radiusDp, placeholder)
}
