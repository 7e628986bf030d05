package app.util

/** A colour resource id read as its colour, e.g. `R.color.white.dimenPx`. */
val Int.dimenPx: Int
    get() = getResColor(this)
