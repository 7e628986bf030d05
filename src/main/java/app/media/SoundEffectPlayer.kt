package app.media

import android.media.MediaPlayer

/**
 * Plays one raw sound resource at a time (gift chimes, the matching music). A new play stops the
 * sound before it; release frees the player when the screen goes.
 */
class SoundEffectPlayer {

    private var player: MediaPlayer? = null

    fun play(resId: Int, loop: Boolean = false) {
        release()
        try {
            player = MediaPlayer.create(ApplicationHolder.context, resId)?.apply {
                isLooping = loop
                setOnCompletionListener { if (!loop) release() }
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pause() {
        try {
            player?.takeIf { it.isPlaying }?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun release() {
        val p = player ?: return
        player = null
        try {
            p.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
