package wheel

/**
 * An entry a wheel picker can show; showText is the row's text.
 */
interface WheelItem {
    val showText: String
}
