/*
 * Follows the same flow as ChatBackgroundLayout but without blurring: the loaded image is shown as
 * it is, and the layout is snapshotted into a bitmap for ChatPanelListener.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.media.BitmapLoadCallback
import app.media.ImageLoader
import app.chat4.ChatPanelListener
import zyxd.fish.chat.R

class ChatBackgroundLayoutWhite @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_chat_background2, this, true)
    }

    /**
     * bgUrl is Any? and goes straight to ImageLoader.loadBitmap. Only null is rejected here, so an
     * empty string still reaches the loader.
     */
    fun loadBlurBackground(bgUrl: Any?, listener: ChatPanelListener?, defaultHeight: Int) {
        if (bgUrl == null) {
            return
        }
        ImageLoader.loadBitmap(context, bgUrl, object : BitmapLoadCallback() {
            override fun onSuccess(bitmap: Bitmap?) {
                if (bitmap == null) return
                findViewById<ImageView?>(R.id.mBackgroundIv)?.setImageBitmap(bitmap)
                // Posting defers the capture until after the new bitmap is set, so the snapshot
                // includes it. A null result from captureBitmap is still passed to the listener.
                findViewById<ImageView?>(R.id.mBackgroundIv)?.post {
                    listener?.onBlurBitmapLoadSuccess(
                        captureBitmap(defaultHeight)
                    )
                }
            }
        })
    }

    /**
     * If the bitmap cannot be created, for example when measuredWidth or defaultHeight is 0, the
     * error is caught and null is returned.
     */
    private fun captureBitmap(defaultHeight: Int): Bitmap? {
        return try {
            val bitmap = Bitmap.createBitmap(
                measuredWidth,
                defaultHeight,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            this.draw(canvas)
            bitmap
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
