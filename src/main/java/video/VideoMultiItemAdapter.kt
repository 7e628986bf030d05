/*
 * Multi-type list adapter that plays one video at a time from a given path inside a
 * caller-supplied container. playVideo releases the previous playback, builds a new
 * FixedTextureVideoView tagged with R.id.videoPlayId, hands it to VideoPlayerHelper and adds it to
 * the container, optionally at a fixed size. release drops the view reference, and recycleView
 * finds a video by that id inside a recycled item view, so either path can tear playback down.
 */
package video

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import app.media.AppLog
import app.media.AppUtil2 as AppSystem
import app.media.VideoPlayerHelper
import app.util.ViewUtils

abstract class VideoMultiItemAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    private var videoView: FixedTextureVideoView? = null
    private val player: VideoPlayerHelper
    private var container: FrameLayout? = null
    private var coverView: ImageView? = null
    private var position: Int = -1
    private var paused: Boolean = false

    init {
        player = VideoPlayerHelper
    }

    private fun onVideoClick(view: View) {
        if (paused) {
            resume()
        } else {
            pause()
        }
    }

    fun recycleView(view: View) {
        val videoContentLayout = view.findViewById<FrameLayout>(R.id.contentLayout)
        val videoView = view.findViewById<FixedTextureVideoView>(R.id.videoPlayId)
        ViewUtils.hide(view.findViewById<View>(R.id.playIv))
        player.release(videoView)
        // Only the view this adapter tracks resets its state; when both views are null the check
        // also passes and position becomes -1.
        if (this.videoView == videoView) {
            position = -1
            this.videoView = null
        }
        videoContentLayout?.removeView(videoView)
    }

    fun getVideoPlayPosition(): Int {
        return position
    }

    fun playVideo(path: String, contentLayout: FrameLayout?, coverView: ImageView? = null, position: Int, isScaleFullScreen: Boolean = true, isPlayLoop: Boolean = false, isForce: Boolean = true, videoViewWidth: Int = 0, videoViewHeight: Int = 0, videoCompletionListener: MediaPlayer.OnCompletionListener? = null) {
        release()
        this.position = position
        this.container = contentLayout
        this.coverView = coverView
        // release() above always sets videoView to null, so each call creates a new view.
        if (videoView == null) {
            videoView = FixedTextureVideoView(context)
        } else {
            val parent = videoView?.parent
            if (parent is ViewGroup) {
                parent.removeView(videoView)
            }
        }
        videoView?.let { ViewUtils.show(it) }
        // Gives recycleView an id to find this view by within an item layout.
        videoView?.setId(R.id.videoPlayId)
        if (isForce) {
            videoView?.setOnClickListener { v -> onVideoClick(v) }
        }
        // 在屏幕尺寸基础上额外增加 80dp
        if (isScaleFullScreen) {
            videoView?.setFixedSize(AppSystem.getScreenHeight(context), AppSystem.getScreenWidth(context) + ViewUtils.dpToPx(80))
        }
        val defaultCompletion = (videoCompletionListener == null)
        videoView?.setOnCompletionListener(videoCompletionListener)
        player.playVideoWithOptions(context, videoView, path, isScaleFullScreen, isPlayLoop, defaultCompletion, videoViewWidth, videoViewHeight)
        // Both sizes must be nonzero: 720 and 405 add the view at 720 by 405, while 720 and 0 fall
        // back to the container's default layout params.
        if (videoViewWidth != 0 && videoViewHeight != 0) {
            val layoutParams = FrameLayout.LayoutParams(videoViewWidth, videoViewHeight)
            contentLayout?.addView(videoView, layoutParams)
        } else {
            contentLayout?.addView(videoView)
        }
        paused = true
    }

    fun release() {
        coverView?.let { ViewUtils.hide(it) }
        position = -1
        player.release(videoView)
        // Removes only the video view, leaving the container's other children in place.
        videoView?.let { container?.removeView(it) }
        videoView = null
        AppLog.logError(">>>>>>视频播放回收")
    }

    fun pause() {
        // Guarded by paused, so calling it twice in a row changes nothing the second time.
        if (!paused) {
            coverView?.let { ViewUtils.hide(it) }
            videoView?.start()
            paused = true
        }
    }

    fun resume() {
        if (paused) {
            coverView?.let { ViewUtils.show(it) }
            // Raises the cover in its parent's drawing order.
            coverView?.bringToFront()
            videoView?.pause()
            paused = false
        }
    }
}
