/*
 * Clears AppState.isEnabled, the flag that CallTickRunnable sets true on every run.
 */
package zyxd.ycm.live.ui.activity

import app.media.AppState

/**
 * 结束页面 动作
 */
internal object FinishPageAction : () -> Unit {
    override fun invoke() {
        resetEnabled()
    }

    private fun resetEnabled() {
        AppState.isEnabled = false
    }
}
