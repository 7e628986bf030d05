/*
 * Decides whether to run the play action the player hands over when it is ready. It always runs in
 * activity mode or when multi-audio mode is off; otherwise it runs only while the fragment is
 * visible and resumed and ChatConstants.isHi is 0.
 */
package zyxd.ycm.live.ui.voicedating

import config.ConfigFlags
import log.ChatConstants
import app.media.AppLog
class ReadyCallback(private val fragment: VoiceDatingFragment?) : (() -> Unit) -> Unit {
    override fun invoke(play: () -> Unit) {
        if (fragment?.isActivityMode == true) {
            play.invoke()
        } else {
            if (ConfigFlags.isMulAudioMode) {
                // A null fragment fails this check, so playback is skipped and the second message
                // is logged.
                if (fragment?.userVisibleHint == true && fragment.isResumed
                    && ChatConstants.isHi == 0
                ) {
                    AppLog.d("VoiceDatingFragment onReady 音频页在前台，开始播放")
                    play.invoke()
                } else {
                    AppLog.d("VoiceDatingFragment onReady 音频页不在前台，取消播放")
                }
            } else {
                play.invoke()
            }
        }
    }
}
