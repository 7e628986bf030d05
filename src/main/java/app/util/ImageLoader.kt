/*
 * Loads images into ImageViews, and bitmaps for callbacks, through Glide, and every loader first
 * asks isContextAlive whether an Activity context is finishing. loadImage normalises string
 * sources, builds RequestOptions with optional centre crop and rounded corners, then makes either
 * a GIF request or a bitmap request, chosen by isGif or isGifUrl. Listeners are wrapped in
 * ImageRequestListener for GIFs and ImageTargetListener for bitmaps. The async bitmap loaders
 * block on a Glide future inside runOnIoThread and hand the result back through runOnSingleThread.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jaltavel.baselibrary.R
import app.media.ImageOptions

/**
 * 检查Context是否有效（页面未销毁）
 */
fun isContextAlive(context: Context?): Boolean {
    // A null context counts as dead and an Activity as alive until it is finishing; any other
    // context, such as the application, counts as alive.
    if (context == null) return false
    if (context is Activity) {
        return !context.isFinishing
    }
    if (context is Fragment) {
        return !context.requireActivity().isFinishing
    }
    return true
}

/**
 * Matches "gif" in any case anywhere in a string, unless it ends in a lowercase ".jpg" or ".png".
 * For example, "a/GIF/x.webp" gives true and "gif/x.png" gives false, but "gif/x.PNG" gives true.
 */
fun isGifUrl(url: Any?): Boolean {
    return url is String && url.contains("gif", true)
            && !url.endsWith(".jpg") && !url.endsWith(".png")
}

fun ImageView?.loadImage(
    url: Any?,
    radius: Float = 0f,
    placeholder: Int = R.drawable.fjsl_bg_default_load_image,
    cornerType: jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType = jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL,
    listener: ImageLoadListener? = null,
    isGif: Boolean = false
) {
    // A null view or a finishing Activity ends the call before any Glide request is made, so not
    // even the placeholder is set.
    if (this == null) return
    if (!isContextAlive(context)) {
        LogUtils.d("==>页面已销毁不加载")
        return
    }

    val imagePath = when (url) {
        is String -> {
            when {
                // Empty strings and the literal "null" show placeholder without a request;
                // non-string sources go to Glide unchanged.
                url.isEmptyOrNull() -> {
                    setImageResource(placeholder)
                    return
                }
                else -> url.ensureHttpPrefix()
            }
        }
        else -> url
    }

    val options = RequestOptions()

    // The default radius of 0 adds no transform; otherwise the radius is taken as dp and turned
    // into pixels by dp2px.
    if (radius != 0f) {
        // For the four listed scale types the bitmap is centre-cropped before its corners are
        // rounded, so the rounded shape fills the view. FIT_XY, MATRIX, FIT_START and FIT_END get
        // the corner transform alone.
        val scaleTransform = when (scaleType) {
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.CENTER_INSIDE,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP -> com.bumptech.glide.load.resource.bitmap.CenterCrop()
            else -> null
        }
        if (scaleTransform == null) {
            options.transform(jp.wasabeef.glide.transformations.RoundedCornersTransformation(SizeUtils.dp2px(radius), 0, cornerType))
        } else{
            options.transform(
                scaleTransform,
                jp.wasabeef.glide.transformations.RoundedCornersTransformation(SizeUtils.dp2px(radius), 0, cornerType)
            )
        }
    }

    try {
        // Only the GIF branch yields a target. A null target sends the source down the bitmap
        // request below, so exactly one request is made per call.
        val target = when {
            isGif || isGifUrl(imagePath) ->
                Glide.with(context).asGif().load(imagePath).apply(options)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(placeholder)
                    .error(placeholder).listener(ImageRequestListener(listener)).into(this)
            else -> null
        }

        // Bitmap requests use dontAnimate, so the image replaces the placeholder without a
        // crossfade.
        if (target == null) Glide.with(context).asBitmap().load(imagePath).apply(options)
            .dontAnimate()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
            .placeholder(placeholder)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .error(placeholder)
            .listener(ImageTargetListener(listener)).into(this)

    } catch (e: Exception) {
        // An exception while building the request is printed and swallowed; this catch does not
        // notify the listener.
        e.printStackTrace()
    }
}

/**
 * Picks the circle or the default placeholder from ImageOptions, and rounds corners by 8dp unless
 * told otherwise. Empty or "null" urls show that placeholder.
 */
fun ImageView.loadDefaultImage(url: String?, isCircle: Boolean = false, radius: Float = 8f) {
    val defaultUrl = if (isCircle) ImageOptions.circlePlaceholder() else ImageOptions.defaultPlaceholder()
    loadImage(url,radius,defaultUrl)
}

/**
 * width and height are the pixel size handed to submit, and get() blocks the IO worker until
 * decoding ends. If the context is no longer alive, neither callback fires.
 */
inline fun loadBitmapAsync(content: Context, url: Any?, width: Int, height: Int, listener: ImageLoadListener?) {
    runOnIoThread {
        try {
            if (!isContextAlive(content)) {
                LogUtils.d("==>页面已销毁不加载")
                return@runOnIoThread
            }
            val bitmap = Glide.with(content).asBitmap().load(url).apply(RequestOptions().diskCacheStrategy(
                com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC
            )).submit(width, height).get()
            // Success is posted through runOnSingleThread, while a failure below reaches onFail
            // directly on the worker thread.
            runOnSingleThread {
                listener?.onSuccess(bitmap)
            }
        } catch (e: Exception) {
            listener?.onFail(e.toString())
            e.printStackTrace()
        }
    }
}

inline fun loadBitmapOriginal(content: Context, urlPath: Any?, listener: ImageLoadListener?) {
    runOnIoThread {
        try {
            if (!isContextAlive(content)) {
                LogUtils.d("==>页面已销毁不加载")
                return@runOnIoThread
            }
            // Int.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL value, so the bitmap is
            // decoded at its source size.
            val bitmap = Glide.with(content).asBitmap().load(urlPath)
                .apply(RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)).submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
            runOnSingleThread {
                listener?.onSuccess(bitmap)
            }
        } catch (e: Exception) {
            listener?.onFail(e.toString())
            e.printStackTrace()
        }
    }
}

/**
 * bitmapTransform applies only the blur (default radius 25, sampling 1), and the request sets no
 * placeholder and no listener.
 */
@SuppressLint("CheckResult")
fun ImageView.loadBlurredImage(
    url: Any?,
    radius: Int = 25,
    sampling: Int = 1
) {
    if (isContextAlive(context)) {
        Glide.with(context)

            .load(url).apply(RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.BlurTransformation(radius, sampling))).into(this)
    } else {
        LogUtils.d("==>页面已销毁不加载")
    }
}

/**
 * Crops the image to a circle with a border of borderSize and borderColor. defaultImage serves as
 * both the placeholder and the error image.
 */
fun ImageView?.loadTransformedImage(
    url: String?,
    defaultImage: Int = 0, // 默认显示图片
    borderSize: Int = 0,
    borderColor: Int = 0,
    listener: ImageLoadListener? = null
) {
    if (this == null) return
    if (!isContextAlive(context)) {
        return
    }
    val options =
        RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation(borderSize, borderColor))
            .dontAnimate()
    try {
        // GIFs cache their decoded RESOURCE on disk, while the bitmap branch keeps Glide's default
        // disk strategy.
        if (isGifUrl(url)) {
            Glide.with(context).asGif()
                .load(url).apply(options).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .placeholder(defaultImage).error(defaultImage).listener(ImageRequestListener(listener))
                .into(this)
        } else {
            Glide.with(context).asBitmap()
                .load(url).apply(options).dontAnimate()
                .placeholder(defaultImage).error(defaultImage).listener(ImageTargetListener(listener))
                .into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
