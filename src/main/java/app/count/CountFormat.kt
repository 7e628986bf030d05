package app.count

/**
 * Formats a like count for display: below ten thousand as the plain number ("9999"),
 * from ten thousand on in units of ten thousand with one decimal and a "w" suffix ("1.2w").
 */
fun format(count: Int): String {
    if (count < 10000) return count.toString()
    val tenThousands = count / 1000 / 10.0
    val text = if (tenThousands % 1.0 == 0.0) tenThousands.toInt().toString() else String.format("%.1f", tenThousands)
    return text + "w"
}
