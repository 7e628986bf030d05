/*
 * Shows the media of one dynamic post: a photo for media type 2 or a video for type 3, both built
 * from CacheData.mOssPath plus the path argument. newInstance puts the path and persona into the
 * arguments, and the getters read them back from there. playVideo sizes the video view from the
 * persona's z and a1 values, then hands the view to VideoPlayerHelper. If the view does not exist
 * yet, the videoMissing flag makes initViews call playVideo again. The player is paused in
 * onPause, resumed in onResume and released in onDestroy, and taps go to the callback given to
 * setClickCallback.
 */
package zyxd.ycm.live.ui.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import app.media.DoubleClickListener
import app.media.SettingsNavigator
import app.media.VideoPlayerHelper
import app.util.loadImage
import app.util.show
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.callback.CallbackClick
import kotlinx.android.synthetic.main.fjsl_fragment_dynamic_details_item.*
import zyxd.ycm.live.data.CacheData

class FDynamicDetailsItemFragment : BaseSimpleFragment() {

    // Kept in the arguments, which a fragment the system recreates gets back.
    val path: String? get() = arguments?.getString("key_path")

    /**
     * Null when newInstance was given no persona; playVideo then does nothing.
     */
    val persona: PersonaDynamicRespond? get() = arguments?.getParcelable("key_persona")

    /**
     * persona.b, or 2 (image) when persona or b is null.
     */
    private val mediaType get() = persona?.b ?: 2

    private val videoPlayer = VideoPlayerHelper
    /**
     * Set by playVideo: true when it ran before mVideoView existed, so the next initViews starts
     * playback.
     */
    private var videoMissing = false
    private var videoHelper = DoubleClickListener()
    private var clickCallback: CallbackClick? = null

    override fun initViews(view: View) {
        val url = CacheData.mOssPath + path
        // Any media type other than 2 or 3 leaves both views hidden.
        when (mediaType) {
            2 -> {
                mPhotoView.loadImage(
                    url,
                    placeholder = R.color.white
                )
                mPhotoView.show()
            }

            3 -> {
                mVideoView.show()
                if (videoMissing) {
                    playVideo()
                }
            }
        }

        mPhotoView.setOnClickListener(::onPhotoClick)

        // Gets clickCallback's value at this moment, so setClickCallback must run before initViews
        // for video taps to reach it; photo taps read the field only when clicked.
        videoHelper.setClickListener(mVideoView, clickCallback)

        // Lets the placeholder restart playback, for example from its error state.
        mPlaceholderView?.setOnPlaceholderListener { playVideo() }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_dynamic_details_item
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.release(mVideoView)

    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        mVideoView?.resumePlayback()
    }

    private fun onPhotoClick(view: View) {
        clickCallback?.onSingleClick()
    }

    private fun onVideoError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        mPlaceholderView?.showError("播放失败", true)
        // Returning false tells MediaPlayer the error was not handled, so it then calls its
        // completion listener.
        return false
    }

    fun playVideo() {
        if (mediaType == 3) {
            mPlaceholderView?.showLoading(true)
            val url = CacheData.mOssPath + path

            mVideoView?.setOnErrorListener { mp, what, extra -> onVideoError(mp, what, extra) }
            val persona = persona
            if (persona != null) {
                // Remembered so initViews can retry once the view exists
                videoMissing = mVideoView == null
                if (videoMissing) {
                    return
                }
                // Gives [width, height]; the same pair sizes the layout and is passed to the
                // player.
                val mVideoSize = SettingsNavigator.computeDialogSize(
                    persona.z,
                    persona.a1
                )
                val lp = mVideoView?.layoutParams
                lp?.width = mVideoSize[0]
                lp?.height = mVideoSize[1]
                mVideoView?.layoutParams = lp
                mLikeView.show()
                videoPlayer.playVideo(requireContext(), mVideoView, url, mVideoSize[0], mVideoSize[1], false,
                    callback = { mPlaceholderView?.hideAllLayouts() }
                )
            }
        }
    }

    fun setClickCallback(callback: CallbackClick) {
        this.clickCallback = callback
    }

    fun pauseVideo() {
        mVideoView?.pausePlayback()
    }

    companion object {
        fun newInstance(path: String?, persona: PersonaDynamicRespond?): FDynamicDetailsItemFragment {
            val fragment = FDynamicDetailsItemFragment()
            fragment.arguments = Bundle().apply {
                putString("key_path", path)
                putParcelable("key_persona", persona)
            }
            return fragment
        }
    }
}
