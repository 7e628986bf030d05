/*
 * Each invoke creates a new java.util.Timer, which starts its own background thread.
 */
package zyxd.ycm.live.ui.activity

import java.util.Timer

/** Creates AnswerActivity's mTimer. */
internal object AnswerActivityTimerInit : () -> Timer {
    override fun invoke(): Timer {
        return Timer()
    }
}
