/*
 * Loads an image from a URL, blurs it into the background ImageView and snapshots this whole
 * layout into a bitmap for ChatPanelListener.onBlurBitmapLoadSuccess. The snapshot is posted so
 * that it runs after the blurred image has been set.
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
import log.StringUtils
import app.chat4.ChatPanelListener
import app.chat2.BlurUtil
import zyxd.fish.chat.R

class ChatBackgroundLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_chat_background, this, true)
    }

    fun loadBlurBackground(bgUrl: String?, listener: ChatPanelListener?, defaultHeight: Int) {
        // A null or empty URL stops here, so the listener is never called.
        if (StringUtils.isEmpty(bgUrl)) return
        ImageLoader.loadBitmap(context, bgUrl, object : BitmapLoadCallback() {
            override fun onSuccess(bitmap: Bitmap?) {
                if (bitmap == null) {
                    return
                }
                val blurBitmap = BlurUtil.blur(bitmap, 15f)
                findViewById<ImageView?>(R.id.mBackgroundIv)?.setImageBitmap(blurBitmap)
                findViewById<ImageView?>(R.id.mBackgroundIv)?.post {
                    listener?.onBlurBitmapLoadSuccess(
                        captureBitmap(defaultHeight)
                    )
                }
            }
        })
    }

    /**
     * The bitmap width is the measured width and its height is the caller's defaultHeight, so
     * content below that height is cut off. RGB_565 uses 2 bytes per pixel with no alpha, so 1080
     * by 600 takes about 1.3 MB. A zero size, as before the first measure, makes createBitmap
     * throw, and the listener then receives null.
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
