package app.model

/**
 * Carries a mutable list whose element type is left unspecified.
 */
data class FamilyGiftUserEvent(val list: MutableList<*>)
