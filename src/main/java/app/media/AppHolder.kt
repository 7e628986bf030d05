/*
 * Reads the screen size in pixels from a context's display metrics, using the application context
 * when the caller passes null.
 */
package app.media

import android.content.Context

/** Screen size of the device, in pixels. */
object AppHolder {
    @JvmStatic
    fun getScreenWidth(context: Context?): Int =
        (context ?: ApplicationHolder.context).resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int =
        (context ?: ApplicationHolder.context).resources.displayMetrics.heightPixels
}
