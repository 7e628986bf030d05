/*
 * Function object creating a new, separate java.util.Timer on every call.
 */
package zyxd.ycm.live.ui.activity

import java.util.Timer

/**
 * 通话计时器
 */
internal object TimerFactory : () -> Timer {
    override fun invoke(): Timer {
        return Timer()
    }
}
