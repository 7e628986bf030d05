package util

import android.widget.ImageView
import app.util.loadTransformedImage

/** A round image with an optional border (width in px, colour); defaultImage shows while it loads. */
fun ImageView?.loadTransformedImageDefaults(
    url: String?,
    defaultImage: Int = 0,
    borderWidth: Int = 0,
    borderColor: Int = 0
) = loadTransformedImage(url, defaultImage, borderWidth, borderColor)

/** The same, with no border and no placeholder. */
fun loadTransformedImageDefaults(view: ImageView?, url: String?) = view.loadTransformedImage(url)
