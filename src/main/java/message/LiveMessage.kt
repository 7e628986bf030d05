package message

/**
 * One row of the live/call room message list. type 4 is a guessing-game move (gesture, whether the
 * opponent sent it, whether its animation already played, the game's id); type 11 a level-up tip. A row with a
 * nickname is a user message: a gift message (isGiftMsg) or a plain one (isPlainMsg).
 */
data class LiveMessage(
    var type: Int = 0,
    val senderId: String = "0",
    val nickname: String = "",
    val msg: String = "",
    val level: Int = 0,
    val isGiftMsg: Boolean = false,
    val isPlainMsg: Boolean = false,
    val liveFlag: Int = 0,
    var gesture: Int = -1,
    var isOpponent: Boolean = false,
    var isPlayed: Boolean = false,
    var gameId: String = ""
)
