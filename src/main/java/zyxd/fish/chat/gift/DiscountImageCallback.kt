/*
 * Shows the discount view and puts the loaded bitmap into its image only when the load succeeds
 * with a non-null bitmap.
 */
package zyxd.fish.chat.gift

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.media.BitmapLoadCallback
import app.util.ViewUtils
/**
 * 异步更新
 */
class DiscountImageCallback(val view: View, val imageView: ImageView) : BitmapLoadCallback() {

    override fun onSuccess(bitmap: Bitmap?) {
        if (bitmap != null) {
            ViewUtils.visible(this.view)
            imageView.setImageBitmap(bitmap)
        }
    }
}
