package video

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.main.starbuy.AdapterItemCallback
import app.media.VideoPlayerHelper
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.opensource.svgaplayer.SVGAImageView

/**
 * The two-column grid of the video tab (VideoIndexFragment). One item plays at a time, muted,
 * inside its own videoLayout; the page picks which one and is told when the clip has played.
 */
class VideoAdapter : BaseQuickAdapter<VideoPreferenceBean, BaseViewHolder>(R.layout.fjsl_holder_item_video_index) {

    /** Index of the item that plays, -1 when none does. */
    var position: Int = -1

    private var videoView: FixedTextureVideoView? = null
    private var container: FrameLayout? = null
    private var svgaView: SVGAImageView? = null
    private var popularityView: View? = null
    private var loadMoreCallback: AdapterItemCallback? = null
    // Data size at the last next-page request, so one page end asks once.
    private var requestedAt = -1

    fun setLoadMoreCallback(callback: AdapterItemCallback?) {
        loadMoreCallback = callback
    }

    override fun convert(holder: BaseViewHolder, item: VideoPreferenceBean) {
        holder.getView<ImageView>(R.id.coverIv).loadImage(item.thumb)
        holder.setText(R.id.nicknameTv, item.name)
        holder.setText(R.id.vipDayTv, "${item.price}金币/分钟")
        holder.setText(R.id.likeTv, item.like.toString())
        holder.setGone(R.id.freeTv, !item.free)
        // A card that is not the playing one shows neither the video nor its animations.
        if (holder.layoutPosition != position) {
            holder.getView<FrameLayout>(R.id.videoLayout).removeAllViews()
            holder.setGone(R.id.svgaView, true)
            holder.setGone(R.id.popularityLayout, true)
        }
        // Binding one of the last four cards asks the page for the next one.
        if (holder.layoutPosition >= data.size - 4 && requestedAt != data.size) {
            requestedAt = data.size
            loadMoreCallback?.onLoadMore()
        }
    }

    /**
     * Plays item [position] inside [layout]. [onPlayed] is called once the clip has played
     * through. With [showStartCallAnim] the card's call animation starts with it.
     */
    fun playVideo(
        layout: FrameLayout?,
        position: Int,
        isTop: Boolean = false,
        addViewCount: Boolean = false,
        showStartCallAnim: Boolean = false,
        onPlayed: (MediaPlayer?) -> Unit
    ) {
        val item = data.getOrNull(position) ?: return
        layout ?: return
        releaseVideo()
        this.position = position
        this.container = layout
        val view = FixedTextureVideoView(context)
        (view.parent as? ViewGroup)?.removeView(view)
        layout.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        view.setOnCompletionListener { mp -> onPlayed(mp) }
        videoView = view
        // Played once, muted; the completion hands over to the next pick.
        VideoPlayerHelper.playVideoWithOptions(
            context, view, item.path, isFullScreen = false, mute = true, isLoop = false,
            w = layout.width, h = layout.height
        )
        if (showStartCallAnim) {
            svgaView?.startAnimation()
        }
    }

    /** The call animation runs on the given card only. */
    fun bindSvgaView(view: SVGAImageView?) {
        if (svgaView !== view) {
            svgaView?.stopAnimation()
            svgaView?.visibility = View.GONE
        }
        svgaView = view
        view?.visibility = View.VISIBLE
        view?.startAnimation()
    }

    /** The popularity badge shows on the given card only. */
    fun bindPopularityView(view: View?) {
        if (popularityView !== view) {
            popularityView?.visibility = View.GONE
        }
        popularityView = view
        view?.visibility = View.VISIBLE
    }

    fun pauseVideo() {
        videoView?.pause()
    }

    fun resumeVideo() {
        videoView?.start()
    }

    /** Stops and drops the player; no item plays afterwards. */
    fun releaseVideo() {
        VideoPlayerHelper.release(videoView)
        container?.removeAllViews()
        container = null
        videoView = null
        svgaView?.stopAnimation()
        position = -1
    }
}
