/*
 * Base list adapter that plays one item's video at a time in a single reusable
 * FixedTextureVideoView. playVideo first releases any current playback, reads the item at the
 * given position as a VideoPreferenceBean, sets up the view and hands it to VideoPlayerHelper,
 * then adds it to the caller's container. release undoes this but keeps the view for the next
 * call, and position holds the playing index, or -1 when nothing plays.
 */
package video

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import app.media.AppLog
import app.media.AppUtil2 as AppSystem
import app.media.VideoPlayerHelper
import app.util.ViewUtils

abstract class VideoBaseAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId) {

    private var videoView: FixedTextureVideoView? = null
    private val player: VideoPlayerHelper
    private var container: FrameLayout? = null
    private var coverView: ImageView? = null
    private var position: Int = -1
    private var paused: Boolean = false

    init {
        this.player = VideoPlayerHelper
    }

    fun getVideoPlayPosition(): Int {
        return position
    }

    private fun onVideoClick(view: View) {
        if (paused) {
            resume()
        } else {
            pause()
        }
    }

    fun playVideo(contentLayout: FrameLayout?, coverView: ImageView? = null, position: Int, isScaleFullScreen: Boolean = true, isPlayLoop: Boolean = false, isForce: Boolean = true, videoCompletionListener: MediaPlayer.OnCompletionListener? = null) {
        release()
        // An index out of range returns here after release, so the old video stops and nothing new
        // plays; any non-null item of another type throws on the cast.
        val video = data.getOrNull(position) as VideoPreferenceBean? ?: return
        this.position = position
        this.container = contentLayout
        this.coverView = coverView
        if (videoView == null) {
            videoView = FixedTextureVideoView(context)
        } else {
            val parent = videoView?.parent
            if (parent is ViewGroup) {
                // removeAllViews empties the whole old parent, not only the video view.
                parent.removeAllViews()
            }
        }
        if (isForce) {
            // The listener stays on the reused view, so later calls with isForce false still keep
            // it.
            videoView?.setOnClickListener { v -> onVideoClick(v) }
        }
        if (isScaleFullScreen) {// 在屏幕尺寸基础上额外增加 80dp
            // Height is passed first, then width plus 80dp: on a 2340 by 1080 screen that is 2340
            // and 1080 plus 80dp in pixels.
            videoView?.setFixedSize(AppSystem.getScreenHeight(context), AppSystem.getScreenWidth(context) + ViewUtils.dpToPx(80))
        }
        val defaultCompletion = (videoCompletionListener == null)
        videoView?.setOnCompletionListener(videoCompletionListener)
        player.playVideoWithOptions(context, videoView, video.path, isScaleFullScreen, isPlayLoop, defaultCompletion, 0, 0)
        contentLayout?.addView(videoView)
        paused = true
    }

    fun getVideoView(): FixedTextureVideoView? {
        return videoView
    }

    fun release() {
        coverView?.let { ViewUtils.hide(it) }
        position = -1
        player.release(videoView)
        // Clears every child of the container along with the video view.
        container?.removeAllViews()
        AppLog.logError(">>>>>>视频播放回收")
    }

    fun pause() {
        coverView?.let { ViewUtils.hide(it) }
        videoView?.start()
        paused = true
    }

    fun resume() {
        coverView?.let { ViewUtils.show(it) }
        videoView?.pause()
        paused = false
    }

}
