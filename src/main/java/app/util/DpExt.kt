package app.util

/** This many dp in pixels, rounded: 12.dp2Px() is 36 at density 3. */
fun Int.dp2Px(): Int = dpToPxInt(this)
