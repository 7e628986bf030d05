package app.util

import android.widget.ImageView
import com.jaltavel.baselibrary.R

/**
 * loadImage with its usual defaults: no rounding, the default placeholder. Callers name the corner
 * radius either radius or corners (corners wins when both are given).
 */
fun ImageView?.loadImageDefaults(
    url: Any?,
    radius: Float = 0f,
    placeholder: Int = R.drawable.fjsl_bg_default_load_image,
    corners: Float = radius
) {
    loadImage(url, corners, placeholder)
}
