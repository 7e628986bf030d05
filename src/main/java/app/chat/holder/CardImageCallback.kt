/*
 * Receives a card background bitmap from the image loader, stores it in CardMessageProvider's
 * shared cache under its URL, then sizes it into the target view through applyBitmap; a null
 * result is ignored and nothing is cached.
 */
package app.chat.holder

import android.graphics.Bitmap
import android.widget.ImageView
import app.chat.holder.CardMessageProvider.Companion.applyBitmap
import app.util.ImageLoadCallbackAdapter

class CardImageCallback(
    private val url: String,
    private val provider: CardMessageProvider,
    private val targetView: ImageView?,
) : ImageLoadCallbackAdapter() {

    override fun onSuccess(resource: Bitmap?) {
        if (resource != null) {
            CardMessageProvider.cacheBitmap(url, resource)
            targetView.applyBitmap(provider, resource)
        }
    }
}
