package app.media

/** The text as an Int; empty or unparsable text gives 0 (same rule as AppUtil2.parseIntSafe). */
fun String?.parseIntSafe(): Int = AppUtil2.parseIntSafe(this)
