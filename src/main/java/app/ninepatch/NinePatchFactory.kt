/*
 * Builds a stretchable Drawable from a PNG file through NinePatchBuilder, filling in stretch
 * lists, origin size and padding so callers usually pass only the context, the file and the flag.
 */
package app.ninepatch

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import java.io.File
import java.util.ArrayList

object NinePatchFactory {
    /**
     * The defaults are empty stretch lists, a 128 by 112 origin size, and a padding Rect with left
     * 31, top 37, right 90 and bottom 75.
     */
    fun buildNinePatch(context: Context, pngFile: File, flag: Boolean,
                       horizontalStretchBean: List<Any?> = ArrayList(),
                       verticalStretchBean: List<Any?> = ArrayList(),
                       width: Int = 128,
                       height: Int = 112,
                       padding: Rect = Rect(31, 37, 90, 75),): Drawable {
        return NinePatchBuilder(context)
            .setPngFile(pngFile)
            .setHorizontalStretchBean(horizontalStretchBean)
            .setVerticalStretchBean(verticalStretchBean)
            .setOriginSize(width, height)
            .setPadding(padding)
            .setMode(1)
            .setFlag(flag)
            .build()
    }
}
