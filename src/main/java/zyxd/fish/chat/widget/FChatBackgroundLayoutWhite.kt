/*
 * Loads a chat background image into mBackgroundIv, either as is or blurred, then snapshots the
 * whole layout and hands that bitmap to a ChatPanelListener. Both loaders share one flow: fetch
 * through BannerImageLoader, set the bitmap, post a capture, then call onBlurBitmapLoadSuccess.
 * Views are looked up through a per-instance cache keyed by id.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.audio.BannerImageLoader
import app.chat2.BlurUtil
import app.chat4.ChatPanelListener
import app.util.isEmptyOrNull
import zyxd.fish.chat.R

class FChatBackgroundLayoutWhite(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.fjsl_layout_chat_background2, this, true)
    }

    /**
     * The return inside getOrPut leaves the whole function, so a missing id yields null and is not
     * cached, while a found view is cached by its id.
     */
    private fun View.findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    /**
     * 加载背景
     */
    fun loadBackground(source: Any?, listener: ChatPanelListener?, imageHigh: Int) {
        if (source == null) {
            return
        }
        // 加载背景

        BannerImageLoader.loadBanner(source) { bitmap ->
            bitmap?.let {
                findCachedView(R.id.mBackgroundIv)?.apply {
                    this as ImageView
                    setImageBitmap(it)
                }
                (findCachedView(R.id.mBackgroundIv) as ImageView).apply {
                    post {
                        // Posting lets the new bitmap be laid out before the snapshot is taken.
                        // The listener may receive null if the capture fails.
                        listener?.onBlurBitmapLoadSuccess(captureBitmap(imageHigh))
                    }

                }
            }

        }
    }


    fun loadBlurBackground(url: String?, listener: ChatPanelListener?, imageHigh: Int) {
        if (url.isEmptyOrNull()) {
            return
        }
        BannerImageLoader.loadBanner(url) { bitmap ->
            val blurBitmap = BlurUtil.blur(bitmap, 15f)
            blurBitmap?.let {
                findCachedView(R.id.mBackgroundIv)?.apply {
                    this as ImageView
                    setImageBitmap(blurBitmap)
                }

                (findCachedView(R.id.mBackgroundIv) as ImageView).apply {
                    post {
                        listener?.onBlurBitmapLoadSuccess(captureBitmap(imageHigh))
                    }

                }
            }

        }
    }

    /**
     * Draws this whole layout, not only the image, into an RGB_565 bitmap of measuredWidth by
     * imageHigh at two bytes per pixel, so 1080 by 600 gives 1,296,000 bytes. A zero width or
     * height makes createBitmap throw, which is caught, and null is returned.
     */
    private fun captureBitmap(imageHigh: Int): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(
                measuredWidth,
                imageHigh,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
