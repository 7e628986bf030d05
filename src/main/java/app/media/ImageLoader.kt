/*
 * Glide wrapper for loading images into views. Most view loads go through into, which checks that
 * the view's context is alive, prefixes relative paths with UserConfig.mOssPath and uses one
 * placeholder for both loading and error. into also logs Glide exceptions instead of throwing.
 * Corner sizes given in dp are converted to pixels by dp, and borders come from applyBorder's
 * padding and background. The gif and resource loaders call Glide directly. Bitmap loads report
 * through BitmapLoadCallback, or through BitmapListener with null on failure.
 */
package app.media

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Loads images into views with Glide: plain, rounded, circular, gifs, and bitmaps for callers. */
object ImageLoader {

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface BitmapListener {
        fun onBitmap(bitmap: Bitmap?)
    }

    @JvmStatic
    fun getInstance(): ImageLoader = this

    /**
     * A non-Activity context, such as the application context, always counts as alive. Only a null
     * context, or an Activity that is finishing or destroyed, stops the load.
     */
    private fun alive(context: Context?): Boolean =
        context != null && !(context is Activity && (context.isFinishing || context.isDestroyed))

    /**
     * Example: "a/b.jpg" becomes mOssPath + "a/b.jpg". Strings starting with "http" or "/" are
     * left unchanged. Non-strings, such as resource ids or Files, also pass through.
     */
    private fun fullUrl(url: Any?): Any? =
        if (url is String && url.isNotEmpty() && !url.startsWith("http") && !url.startsWith("/")) {
            UserConfig.mOssPath + url
        } else url

    private fun into(view: ImageView?, url: Any?, options: RequestOptions, placeholder: Int = 0) {
        view ?: return
        if (!alive(view.context)) return
        // With no url, Glide is not called. If no placeholder is given either, the view keeps
        // whatever it showed before.
        if (url == null || (url is String && url.isEmpty())) {
            if (placeholder != 0) view.setImageResource(placeholder)
            return
        }
        var opts = options
        if (placeholder != 0) opts = opts.placeholder(placeholder).error(placeholder)
        try {
            Glide.with(view).load(fullUrl(url)).apply(opts).into(view)
        } catch (e: Exception) {
            AppLog.logError("ImageLoader: " + e.message)
        }
    }

    /**
     * A radius of zero or less gives plain options, with no CenterCrop either.
     */
    private fun rounded(radiusPx: Int): RequestOptions =
        if (radiusPx > 0) RequestOptions().transform(CenterCrop(), RoundedCorners(radiusPx)) else RequestOptions()

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5 = 28.
     */
    private fun dp(value: Float, view: ImageView): Int =
        (value * view.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    @JvmOverloads
    fun load(view: ImageView?, url: Any?, radius: Float = 0f) {
        view ?: return
        into(view, url, rounded(dp(radius, view)))
    }

    @JvmStatic
    @JvmOverloads
    fun loadImage(view: ImageView?, url: Any?, corner: Float = 0f, placeholder: Int = 0) {
        view ?: return
        into(view, url, rounded(dp(corner, view)), placeholder)
    }

    @JvmStatic
    fun loadWithPlaceholder(view: ImageView?, url: Any?, placeholder: Int) =
        into(view, url, RequestOptions(), placeholder)

    @JvmStatic
    fun loadUrlImage(context: Context?, view: ImageView?, url: Any?) {
        if (!alive(context)) return
        into(view, url, RequestOptions())
    }

    @JvmStatic
    @JvmOverloads
    fun loadIcon(view: ImageView?, url: Any?, animated: Boolean = false) {
        view ?: return
        // Unlike into, this rejects only null and sets no placeholder.
        if (!alive(view.context) || url == null) return
        try {
            if (animated) {
                Glide.with(view).asGif().load(fullUrl(url)).into(view)
            } else {
                // dontAnimate drops Glide's default transition, so the icon appears at once.
                Glide.with(view).load(fullUrl(url)).dontAnimate().into(view)
            }
        } catch (e: Exception) {
            AppLog.logError("ImageLoader: " + e.message)
        }
    }

    /** A rounded-corner image; borderWidth and borderColor are taken for the frame drawn around it. */
    @JvmStatic
    @JvmOverloads
    fun loadRounded(
        view: ImageView?,
        url: Any?,
        radius: Int = 0,
        borderWidth: Int = 0,
        borderColor: Int = 0,
        placeholder: Int = 0,
    ) {
        view ?: return
        // A radius of 0 means 8dp corners, not square ones.
        val corner = if (radius > 0) radius else dp(8f, view)
        into(view, url, rounded(corner), placeholder)
        applyBorder(view, borderWidth, borderColor)
        // applyBorder has just set an oval background. Here it becomes a rectangle whose corner is
        // the image corner plus the border width, so the frame follows the rounded image: corner
        // 16 and border 2 give 18.
        if (borderWidth > 0) (view.background as? android.graphics.drawable.GradientDrawable)?.apply {
            shape = android.graphics.drawable.GradientDrawable.RECTANGLE
            cornerRadius = (corner + borderWidth).toFloat()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun loadCircle(view: ImageView?, url: Any?, placeholder: Int = 0, borderWidth: Int = 0, borderColor: Int = 0) {
        view ?: return
        into(view, url, RequestOptions.bitmapTransform(CircleCrop()), placeholder)
        applyBorder(view, borderWidth, borderColor)
    }

    /** A circular image with one more transformation applied first, such as a fade. */
    @JvmStatic
    fun loadCircle(
        view: ImageView?,
        url: Any?,
        placeholder: Int,
        borderWidth: Int,
        borderColor: Int,
        transform: Transformation<Bitmap>?,
    ) {
        view ?: return
        val options = if (transform != null) {
            // The given transformation runs first and CircleCrop last, so the circle is cut from
            // its result.
            RequestOptions().transform(transform, CircleCrop())
        } else {
            RequestOptions.bitmapTransform(CircleCrop())
        }
        into(view, url, options, placeholder)
        applyBorder(view, borderWidth, borderColor)
    }

    /** The border is the view's padding filled with the border colour behind the image. */
    private fun applyBorder(view: ImageView, borderWidth: Int, borderColor: Int) {
        // A zero or negative width leaves the padding and background untouched.
        if (borderWidth <= 0) return
        // The padding shrinks the image's drawing area, so a ring of the coloured background shows
        // around it.
        view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
        val shape = android.graphics.drawable.GradientDrawable()
        shape.shape = android.graphics.drawable.GradientDrawable.OVAL
        shape.setColor(borderColor)
        view.background = shape
    }

    /** A drawable resource, animated when it is a gif. */
    @JvmStatic
    fun loadResourceImage(context: Context?, view: ImageView?, resId: Int) {
        view ?: return
        // A null context falls back to the view's own context for the alive check.
        if (!alive(context ?: view.context)) return
        try {
            Glide.with(view).load(resId).into(view)
        } catch (e: Exception) {
            // If Glide throws, the resource is set directly, without gif playback.
            view.setImageResource(resId)
        }
    }

    /** A gif resource played the given number of times. */
    @JvmStatic
    fun loadGifWithLoops(context: Context?, view: ImageView?, resId: Int, loops: Int) {
        view ?: return
        if (!alive(context ?: view.context)) return
        try {
            // A CustomTarget lets the loop count be set before the drawable is shown and started.
            Glide.with(view).asGif().load(resId).into(object : CustomTarget<GifDrawable>() {
                override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                    resource.setLoopCount(loops)
                    view.setImageDrawable(resource)
                    resource.start()
                }

                // Glide's clearing calls this; the view drops the gif and shows the placeholder
                // Glide passes.
                override fun onLoadCleared(placeholder: Drawable?) {
                    view.setImageDrawable(placeholder)
                }
            })
        } catch (e: Exception) {
            view.setImageResource(resId)
        }
    }

    @JvmStatic
    fun stopGif(view: ImageView?) {
        (view?.drawable as? GifDrawable)?.stop()
    }

    @JvmStatic
    fun releaseGifDrawable(view: ImageView?) {
        view ?: return
        (view.drawable as? GifDrawable)?.stop()
        // The drawable is stopped first and then detached from the view.
        view.setImageDrawable(null)
    }

    @JvmStatic
    fun loadBitmap(context: Context?, url: Any?, callback: BitmapLoadCallback?) {
        // For a dead context or a null url, onFail is called at once on the calling thread.
        if (!alive(context) || url == null) {
            callback?.onFail()
            return
        }
        try {
            // alive has already ruled out a null context here.
            Glide.with(context!!).asBitmap().load(fullUrl(url)).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback?.onSuccess(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback?.onFail()
                }

                // Nothing is reported to the callback when Glide clears the target.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        } catch (e: Exception) {
            callback?.onFail()
        }
    }

    /** Loads with the application context; the listener gets null when loading failed. */
    fun loadBitmap(url: String?, listener: BitmapListener) {
        // The application context is never an Activity, so alive passes and the load is not tied
        // to any page.
        loadBitmap(ApplicationHolder.context, url, object : BitmapLoadCallback() {
            override fun onSuccess(bitmap: Bitmap) = listener.onBitmap(bitmap)

            override fun onFail() = listener.onBitmap(null)
        })
    }
}
