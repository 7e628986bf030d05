package voice.dating.ui

/** Told which card of the voice stack was taken off (its "next" button was tapped). */
interface CardRemoveListener {
    fun onItemRemoved(i: Int)
}
