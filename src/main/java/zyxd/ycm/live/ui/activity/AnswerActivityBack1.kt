package zyxd.ycm.live.ui.activity

import app.media.AppState

/** Back action of AnswerActivity: resets AppState.isEnabled. */
internal object AnswerActivityBack1 : () -> Unit {
    /**
     * Only clears the flag; each timer tick in a call sets it back to true.
     */
    override fun invoke() {
        AppState.isEnabled = false
    }
}
