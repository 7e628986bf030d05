package log

import android.content.Context
import android.media.MediaPlayer
import android.view.View
import app.audio.VideoPlayer
import app.media.VideoPlayerHelper
import com.jaltavel.baselibrary.widget.FixedTextureVideoView

/**
 * Plays a video in a FixedTextureVideoView for the dynamic detail pages and the video cards.
 * Remote urls go through the video cache proxy, as VideoPlayerHelper does.
 */
class VideoPlayerManager {

    /** Plays with sound, looping, sized to [width] x [height]; [onReady] runs once playback starts. */
    fun play(
        context: Context?,
        view: FixedTextureVideoView?,
        path: String?,
        loadCover: Boolean = false,
        width: Int = 0,
        height: Int = 0,
        onReady: (() -> Unit)? = null
    ) {
        if (context == null) return
        VideoPlayerHelper.playVideo(context, view, path, width, height, mute = false, callback = onReady)
    }

    /**
     * Prepares the video and hands the player to [onReady] with a start action, so the caller
     * decides whether to start (a card only plays while it is shown); [onComplete] runs at the end
     * of each pass.
     */
    fun play(
        context: Context?,
        view: FixedTextureVideoView?,
        path: String?,
        mute: Boolean,
        isFullScreen: Boolean,
        isLoop: Boolean,
        width: Int,
        height: Int,
        onReady: (MediaPlayer, () -> Unit) -> Unit,
        onComplete: () -> Unit
    ) {
        if (context == null || view == null || path.isNullOrEmpty()) return
        val source = if (path.startsWith("http")) {
            VideoPlayer.getInstance().getCache(context)?.getProxyUrl(path) ?: return
        } else {
            path
        }
        view.setVideoPath(source)
        view.setOnPreparedListener { mp ->
            mp.isLooping = isLoop
            val volume = if (mute) 0f else 0.5f
            mp.setVolume(volume, volume)
            view.visibility = View.VISIBLE
            onReady(mp) { view.start() }
        }
        view.setOnCompletionListener { onComplete() }
    }

    fun stop(view: FixedTextureVideoView?) {
        view?.stopPlayback()
    }

    fun release(view: FixedTextureVideoView?) {
        VideoPlayerHelper.release(view)
    }
}
