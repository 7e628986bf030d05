package wheel

/** An entry of a picker wheel (WheelItemView): the wheel shows its showText. */
interface WheelItem {
    val showText: String
}
