/*
 * Shows one media item of a dynamic, either an image in a PhotoView or a video in a
 * FixedTextureVideoView, chosen by mediaType, with the file located by prefixing mediaPath with
 * CacheData.mOssPath. newInstance fills the fields directly, initViews wires the views and clicks,
 * and loadVideo sizes the video view and starts VideoPlayerManager, with the PlaceholderView
 * showing loading, error and retry. A loadVideo call made before the view exists only sets
 * playbackPending, and initViews replays it once the video view is there. onPause and onResume act
 * on the current view's video, while onDestroy releases the player through the reference saved in
 * initViews.
 */
package zyxd.ycm.live.ui.fragment

import android.view.View
import com.fjshanlian.yikuo.R
import com.luck.picture.lib.photoview.PhotoView
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.callback.CallbackClick
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.util.loadImage
import app.util.visible
import app.media.DoubleClickListener
import app.media.SettingsNavigator
import log.VideoPlayerManager
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.LoveView

class DynamicDetailsItemFragment : BaseSimpleFragment() {

    private var mediaPath: String? = null
    /**
     * 2 means image and 3 means video; any other value shows neither view and makes loadVideo
     * return at once.
     */
    private var mediaType: Int = 2
    private var respond: PersonaDynamicRespond? = null
    private var clickCallback: CallbackClick? = null
    private val videoPlayer = VideoPlayerManager()
    private var videoClickBinder = DoubleClickListener()
    // Set when playback was requested before the video view existed
    private var playbackPending = false
    // Kept from initViews so the player can be released after the view is gone
    private var videoViewRef: FixedTextureVideoView? = null

    fun setClickCallback(callback: CallbackClick) {
        clickCallback = callback
    }

    companion object {
        
        fun newInstance(mediaPath: String?, respond: PersonaDynamicRespond?): DynamicDetailsItemFragment {
            val fragment = DynamicDetailsItemFragment()

            fragment.mediaPath = mediaPath
            // A null respond leaves the type at 2, so the item is shown as an image.
            fragment.mediaType = respond?.b ?: 2
            fragment.respond = respond
            return fragment
        }
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The video view kept from initViews is passed to release, since the fragment view is
        // already gone at destroy time.
        videoPlayer.release(videoViewRef)
        videoViewRef = null
    }
    
    /**
     * Public so a host can stop playback; does nothing when the view is gone or has no video view.
     */
    fun pauseVideo() {
        val videoView = view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)
        videoView?.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)?.resumePlayback()
    }

    fun getMediaPath(): String? = mediaPath
    fun getRespond(): PersonaDynamicRespond? = respond

    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_dynamic_details_item

    override fun initViews(view: View) {
        val imgPath = CacheData.mOssPath + mediaPath
        videoViewRef = view.findViewById(R.id.mVideoView)

        when (mediaType) {
            2 -> {
                requireView().findViewById<PhotoView>(R.id.mPhotoView).let {
                    it.loadImage(
                        imgPath,
                        placeholder = R.color.white
                    )
                    it.visible()
                }
            }

            3 -> {
                requireView().findViewById<FixedTextureVideoView>(R.id.mVideoView).visible()
                // Replays a loadVideo call that arrived before the view existed; only video items
                // reach this branch.
                if (playbackPending) {
                    loadVideo()
                }
            }
        }

        requireView().findViewById<PhotoView>(R.id.mPhotoView).setOnClickListener {
            clickCallback?.onSingleClick()
        }

        videoClickBinder.setClickListener(requireView().findViewById(R.id.mVideoView), clickCallback)

        // Retry from the placeholder reruns the whole load, so the loading state and error
        // listener are set again.
        requireView().findViewById<PlaceholderView>(R.id.mPlaceholderView)?.setOnPlaceholderListener {
            loadVideo()
        }
    }
    
    fun loadVideo() {
        // Calls from the placeholder or a host are ignored unless the item is a video.
        if (mediaType != 3) return

        view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showLoading(true)

            val imgPath = CacheData.mOssPath + mediaPath
            view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)?.setOnErrorListener { _, _, _ ->
                view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(
                    "播放失败",
                    true
                )
                false
            }

            respond?.let { res ->
                playbackPending = view?.findViewById<FixedTextureVideoView>(R.id.mVideoView) == null
                if (playbackPending) return
                // The two-element result is read as width at index 0 and height at index 1, and is
                // used for both the layout and the player.
                val sizes = SettingsNavigator.computeDialogSize(res.z, res.a1)

                view?.findViewById<View>(R.id.mVideoView)?.layoutParams?.also {
                    it.width = sizes[0]
                    it.height = sizes[1]
                }.also {
                    // Assigning the params back, not only mutating them, makes the view request a
                    // new layout at the new size.
                    view?.findViewById<View>(R.id.mVideoView)?.layoutParams = it
                }

                requireView().findViewById<LoveView>(R.id.mLikeView).visible()
                // The onReady callback hides every placeholder layout, which ends the loading
                // state shown at the start of loadVideo.
                videoPlayer.play(
                    context,
                    requireView().findViewById(R.id.mVideoView),
                    path = imgPath,
                    loadCover = false,
                    width = sizes[0],
                    height = sizes[1],
                    onReady = {
                        view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideAllLayouts()

                    })
            }
        
    }

}
