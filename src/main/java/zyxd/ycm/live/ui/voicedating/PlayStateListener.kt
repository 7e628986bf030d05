/*
 * Restarts the fragment's current item in retry mode on every player state change, unless the user
 * paused manually.
 */
package zyxd.ycm.live.ui.voicedating

import app.chat2.VoicePlayer

class PlayStateListener(private val fragment: VoiceDatingFragment?) : VoicePlayer.PlayStateListener {
    override fun onPlayChanged(isPlaying: Boolean) {
        if (fragment?.isManuallyPaused == true) return
        fragment?.playCurrent(true)
    }
}
