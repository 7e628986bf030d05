/*
 * Reveals the discount area and puts the bitmap into its ImageView once an image load succeeds
 * with a non-null bitmap; otherwise nothing changes.
 */
package zyxd.fish.chat.gift

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.util.ImageLoadCallbackAdapter
import app.util.ViewUtils

class AvatarLoadCallback(
    private val discountLayout: View,
    private val discountIv: ImageView
) : ImageLoadCallbackAdapter() {
    override fun onSuccess(bitmap: Bitmap?) {
        if (bitmap != null) {
            ViewUtils.show(discountLayout)
            discountIv.setImageBitmap(bitmap)
        }
    }
}
