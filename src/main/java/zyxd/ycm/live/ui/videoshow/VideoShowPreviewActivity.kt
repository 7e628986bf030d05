/*
 * Plays one video and offers the actions that fit its source. A cover from the list can be deleted
 * or put in use, while a freshly picked video is sent to the cover screen and uploaded once a
 * cover path comes back. At most one of the two fields is non-null, and that decides which buttons
 * show and which click handlers go on. The upload chains two file uploads and one server request,
 * each starting only from the success callback of the step before. The overlay is hidden on each
 * failure callback and on the server's answer.
 */
package zyxd.ycm.live.ui.videoshow

import app.util.fitStatusBarHeight
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.chat3.UploadOverlay
import app.media.AppUtil2
import app.media.VideoPlayerHelper
import app.request.ApiRequests
import app.util.ViewUtils
import app.util.showActivityToast
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MyVideoCoverListData
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.UploadListener

/**
 * Plays one video of the video show. "key_bundle_data" holds either a cover of the list
 * (MyVideoCoverListData: it can be deleted or put in use) or the path of a video just picked from
 * the album (its cover is chosen on VideoShowEditCoverActivity, then both files are uploaded).
 */
class VideoShowPreviewActivity : BaseSimpleActivity() {

    private var cover: MyVideoCoverListData? = null
    private var videoPath: String? = null

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_video_show_preview

    override fun barForegroundColorIsBlack(): Boolean = false

    override fun initViews() {
        fitStatusBarHeight(findViewById(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        // The extra is one of two types, and the as? casts leave the other field null. Both stay
        // null when the extra is missing, in which case the player gets a null url.
        val data = intent.extras?.get("key_bundle_data")
        cover = data as? MyVideoCoverListData
        videoPath = data as? String

        // A local copy, so the checks below smart-cast the property, which a var cannot do itself.
        val cover = cover
        val url = if (cover != null) AppUtil2.buildFullUrl(cover.coverUrl) else videoPath
        VideoPlayerHelper.playVideoSimple(this, findViewById<FixedTextureVideoView>(R.id.mVideoView), url)

        // A cover of the list can be deleted, and put in use unless it is in use or in review;
        // a picked video only goes on to the cover step.
        ViewUtils.setVisible(findViewById(R.id.deleteTv), cover != null)
        ViewUtils.setVisible(findViewById(R.id.useTv), cover != null && cover.d == 1)
        ViewUtils.setVisible(findViewById(R.id.nextTv), cover == null)
        ViewUtils.setTextSafely(findViewById<TextView>(R.id.statusTv), cover?.getStatus())
        findViewById<TextView>(R.id.deleteTv).setOnClickListener { deleteCover() }
        findViewById<TextView>(R.id.useTv).setOnClickListener { useCover() }
        findViewById<TextView>(R.id.nextTv).setOnClickListener { chooseCover() }
    }

    private fun deleteCover() {
        val cover = cover ?: return
        addDisposable(ApiRequests.deleteVideoCover(RequestUserInfo(CacheData.mUserId, cover.coverId)) { code, msg ->
            showActivityToast(this, msg)
            // Only code 0 closes the page. Any other code leaves it open with the server's message
            // shown.
            if (code == 0) finish()
        })
    }

    private fun useCover() {
        val cover = cover ?: return
        addDisposable(ApiRequests.useVideoCover2(RequestUserInfo(CacheData.mUserId, cover.coverId)) { code, msg ->
            showActivityToast(this, msg)
            // Same rule as delete: the message always shows, and the page closes only on code 0.
            if (code == 0) finish()
        })
    }

    private fun chooseCover() {
        // Does nothing for a list cover, whose next button is hidden anyway.
        val path = videoPath ?: return
        val intent = Intent(this, VideoShowEditCoverActivity::class.java).putExtra("key_bundle_data", path)
        // The cover screen gets the video path and must return the chosen cover path under the
        // same extra key with RESULT_OK.
        startActivityForResult(intent, REQUEST_COVER)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or unrelated result, or a missing cover path, leaves the page as it is with
        // nothing uploaded.
        if (requestCode != REQUEST_COVER || resultCode != RESULT_OK) return
        val coverPath = data?.getStringExtra("key_bundle_data") ?: return
        val path = videoPath ?: return
        upload(path, coverPath)
    }

    /** The video first, then its cover; the server learns of both once both are stored. */
    private fun upload(path: String, coverPath: String) {
        UploadOverlay.showUpload(this)
        // Read once, so both uploads and the request use the same user id even if the cached id
        // changes meanwhile.
        val userId = CacheData.mUserId
        // The file name is the current time in ms plus .mp4, for example 1234567890123.mp4.
        FUploadUtils.upload(FOLDER, System.currentTimeMillis().toString() + ".mp4", path, 2, object : UploadListener {
            override fun uploadFail(errMsg: String) {
                UploadOverlay.hideUpload(this@VideoShowPreviewActivity)
                showActivityToast(this@VideoShowPreviewActivity, errMsg)
            }

            override fun uploadSuccess(fileName: String, errorCode: Int) {
                // Starts only after the video is stored. The cover gets its own timestamp and a
                // _thumb.jpg suffix, so its name differs from the video's.
                FUploadUtils.upload(FOLDER, System.currentTimeMillis().toString() + "_thumb.jpg", coverPath, 1, object : UploadListener {
                    override fun uploadFail(errMsg: String) {
                        UploadOverlay.hideUpload(this@VideoShowPreviewActivity)
                        showActivityToast(this@VideoShowPreviewActivity, errMsg)
                    }

                    override fun uploadSuccess(fileName2: String, errorCode: Int) {
                        // Server paths are the folder plus user id plus "_" plus the name the
                        // uploader returned. For user 42 and a.mp4 this gives
                        // client/video-cover/video/42_a.mp4.
                        val request = UploadVideoCoverRequest(userId, FOLDER + userId + "_" + fileName, FOLDER + userId + "_" + fileName2)
                        addDisposable(ApiRequests.uploadVideoCover2(request) { code, msg ->
                            UploadOverlay.hideUpload(this@VideoShowPreviewActivity)
                            showActivityToast(this@VideoShowPreviewActivity, msg)
                            if (code == 0) finish()
                        })
                    }
                }, this@VideoShowPreviewActivity, userId)
            }
        }, this, userId)
    }

    private companion object {
        const val REQUEST_COVER = 1
        const val FOLDER = "client/video-cover/video/"
    }
}
