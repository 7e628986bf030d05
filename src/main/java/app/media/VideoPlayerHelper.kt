/*
 * Plays a local or remote video in a FixedTextureVideoView and sizes the view once the video's
 * dimensions are known. playVideoWithOptions sets the path, sending http urls through
 * VideoPlayer's cache proxy, and installs a prepared listener. onVideoPrepared then seeks to the
 * start and hooks two listeners: onSeekComplete, which sets looping, shows the view, starts
 * playback and sets the volume, and onVideoSizeChanged, which pauses, resizes the view and starts
 * again. playVideo and playVideoSimple are presets of playVideoWithOptions, and release stops
 * playback and drops the listeners.
 */
package app.media

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import app.audio.VideoPlayer
import app.util.None
import app.util.Some
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.max

object VideoPlayerHelper {

    private fun onVideoPrepared(
        duration: ((Int) -> Unit)?,
        isLoop: Boolean,
        video_view: FixedTextureVideoView,
        autoPlay: Boolean,
        isMute: Boolean,
        callback: (() -> Unit)?,
        w: Int,
        h: Int,
        context: Context,
        isFullScreen: Boolean,
        mp: MediaPlayer
    ) {
        try {
            AppLog.logInfo("视频播放 1")
            duration?.invoke(mp.duration)
            // The seek-complete listener set just below performs the first start when autoPlay is
            // set.
            mp.seekTo(0)
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            mp.setOnSeekCompleteListener { player ->
                onSeekComplete(isLoop, video_view, autoPlay, isMute, callback, player)
            }
            mp.setOnVideoSizeChangedListener { player, videoWidth, videoHeight ->
                onVideoSizeChanged(
                    w,
                    h,
                    video_view,
                    context,
                    isFullScreen,
                    autoPlay,
                    callback,
                    player,
                    videoWidth,
                    videoHeight
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSeekComplete(
        isLoop: Boolean,
        video_view: FixedTextureVideoView,
        autoPlay: Boolean,
        isMute: Boolean,
        callback: (() -> Unit)?,
        mp: MediaPlayer
    ) {
        mp.isLooping = isLoop
        AppLog.logInfo("视频播放 2")
        video_view.visibility = View.VISIBLE
        video_view.isFocusable = true
        // With autoPlay, callback runs here and again in onVideoSizeChanged whenever that fires,
        // so it can be invoked more than once.
        if (autoPlay) {
            video_view.start()
            Some(callback?.invoke())
        } else {
            None
        }
        // Muted means volume 0 on both channels; otherwise both channels are set to half, 0.5.
        if (isMute) {
            mp.setVolume(0f, 0f)
        } else {
            mp.setVolume(0.5F, 0.5F)
        }
    }

    private fun onVideoSizeChanged(
        w: Int,
        h: Int,
        video_view: FixedTextureVideoView,
        context: Context,
        isFullScreen: Boolean,
        autoPlay: Boolean,
        callback: (() -> Unit)?,
        player: MediaPlayer,
        videoWidth: Int,
        videoHeight: Int
    ) {
        // Playback is paused while the view is resized and is started again below only when
        // autoPlay is set.
        player.pause()
        AppLog.logInfo("视频播放 3")
        // When both sizes are zero or below, the size comes from the screen. Full screen uses the
        // screen width and the larger of the video and screen heights plus 80 dp; otherwise it is
        // half the screen width by 200 dp.
        if (w <= 0 && h <= 0) {
            val w = AppUtil2.getScreenWidth(context)
            if (isFullScreen) {
                val h = AppUtil2.getScreenHeight(context)
                video_view.setFixedSize(
                    w,
                    max(videoHeight, h) + AutoSizeUtils.dp2px(context, 80f)
                )
            } else {
                video_view.setFixedSize(
                    w / 2, AutoSizeUtils.dp2px(
                        context, 200f
                    )
                )
            }

        } else {
            // A zero dimension copies the other, giving a square: w 300, h 0 sets 300 x 300, and w
            // 0, h 200 sets 200 x 200.
            var v = w
            if (v == 0) {
                v = h
            }
            video_view.setFixedSize(
                v, if (h == 0) v else h
            )
        }
        video_view.invalidate()
        if (autoPlay) {
            player.start()
            Some(callback?.invoke())
        } else {
            None
        }
    }

    /**
     * A null view does nothing; exceptions from stopping or releasing are printed and swallowed.
     */
    fun release(video_view: FixedTextureVideoView?) {
        try {
            video_view?.stopPlayback()
            video_view?.setOnCompletionListener(null)
            video_view?.setOnPreparedListener(null)
            video_view?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playVideo(
        context: Context,
        video_view: FixedTextureVideoView?,
        url: String?,
        w: Int,
        h: Int,
        mute: Boolean = true,
        autoPlay: Boolean = true,
        duration: ((Int) -> Unit)? = null,
        callback: (() -> Unit)? = null
    ) {
        // Not full screen, looping, and muted unless mute is false; the view is sized from w and
        // h.
        VideoPlayerHelper.playVideoWithOptions(
            context, video_view,
            url, false, mute = mute, isLoop = true, w = w, h = h, autoPlay = autoPlay,
            duration = duration, callback = callback
        )
    }

    fun playVideoSimple(
        context: Context,
        video_view: FixedTextureVideoView?,
        url: String?,
        autoPlay: Boolean = true,
        duration: ((Int) -> Unit)? = null,
        callback: (() -> Unit)? = null
    ) {
        // Full screen with sound and w = h = 0, so onVideoSizeChanged always takes the
        // screen-based branch with the full-screen height.
        VideoPlayerHelper.playVideoWithOptions(
            context, video_view, url,
            true, mute = false, isLoop = true, w = 0, h = 0, autoPlay = autoPlay,
            duration = duration, callback = callback
        )
    }

    fun playVideoWithOptions(
        context: Context,
        video_view: FixedTextureVideoView?,
        url: String?,
        isFullScreen: Boolean = true,
        mute: Boolean = false,
        isLoop: Boolean = true,
        w: Int = 0,
        h: Int = 0,
        autoPlay: Boolean = true,
        duration: ((Int) -> Unit)? = null,
        callback: (() -> Unit)? = null
    ) {
        if (video_view != null) {
            // A null view or an empty url does nothing at all, and no listener is set.
            if (!TextUtils.isEmpty(url)) {
                try {
                    if (url!!.startsWith("http")) {
                        val proxy = VideoPlayer.getInstance().getCache(context)
                            ?: return
                        video_view.setVideoPath(proxy.getProxyUrl(url))
                    } else {
                        video_view.setVideoPath(url)
                    }
                    video_view.requestFocus()
                    video_view.setOnPreparedListener { mp ->
                        onVideoPrepared(
                            duration, isLoop, video_view, autoPlay,
                            mute, callback, w, h, context, isFullScreen, mp
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
