/*
 * Adapts Glide request listeners to ImageLoadListener, one for GIF loads and one for bitmap loads.
 * A null listener makes both do nothing. Every method returns false, so Glide still passes the
 * result or the failure on to the target as usual.
 */
package app.util

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Hands the outcome of a GIF load to an ImageLoadListener: its first frame, or the failure. */
class ImageRequestListener(private val listener: ImageLoadListener?) : RequestListener<GifDrawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
        // A failure without an exception or a message is reported as "load failed".
        listener?.onFail(e?.message ?: "load failed")
        return false
    }

    override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Only the first frame of the GIF reaches the listener, as a Bitmap.
        listener?.onSuccess(resource.firstFrame)
        return false
    }
}

/** Hands the outcome of a bitmap load to an ImageLoadListener. */
class ImageTargetListener(private val listener: ImageLoadListener?) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        listener?.onFail(e?.message ?: "load failed")
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        listener?.onSuccess(resource)
        return false
    }
}
