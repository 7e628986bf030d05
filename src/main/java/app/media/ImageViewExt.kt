/*
 * Extension functions that let Kotlin code call the image helpers on a possibly null ImageView or
 * SVGAImageView. Each one stops at its null check and otherwise hands the receiver and its
 * arguments, unchanged, to one method of ImageLoader3, or to SvgaHelper.load for SVGA.
 */
package app.media

import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView

/** ImageView shortcuts over ImageLoader3, for Kotlin callers; a null view loads nothing. */

fun ImageView?.imageLoad(url: String?) {
    this ?: return
    ImageLoader3.load(this, url)
}

fun ImageView?.loadAvatar(url: String?) {
    this ?: return
    ImageLoader3.loadAvatar(this, url)
}

fun ImageView?.loadCircleWithPlaceholder(url: String?, placeholderRes: Int) {
    this ?: return
    ImageLoader3.loadCircleWithPlaceholder(this, url, placeholderRes)
}

/**
 * The corner position and radius pass through as they are, so how they shape the image is up to
 * ImageLoader3.
 */
fun ImageView?.imageLoadWithCallback(url: String?, position: CornerPosition, radius: Int) {
    this ?: return
    ImageLoader3.loadWithCallback(this, url, position, radius)
}

fun ImageView?.imageLoadWithCallbackTransform(url: String?, position: CornerPosition, radius: Int) {
    this ?: return
    ImageLoader3.loadWithCallbackTransform(this, url, position, radius)
}

fun ImageView?.loadWithCallbackSize(url: String?, position: CornerPosition, radius: Int, placeholderRes: Int) {
    this ?: return
    ImageLoader3.loadWithCallbackSize(this, url, position, radius, placeholderRes)
}

/** Plays an SVGA animation from the app's assets by file name. */
fun SVGAImageView?.playSvga(name: String) {
    this ?: return
    SvgaHelper.load(this, name)
}
