package app.stats

/** How TrackerPoint uploads its points: each at once, or gathered for a later upload. */
enum class UploadMode(val value: Int) {
    REAL_TIME(0),
    NEXT_KNOWN_MINUTER(1)
}
