/*
 * Lets the user pick a frame from a video and crop it to a 3:4 cover image, then returns the saved
 * image path to the caller. A local path or an http URL arrives in the "key_bundle_data" extra.
 * URLs are first resolved to a cached or downloaded file. refreshThumbnails then saves a
 * first-frame thumbnail, loads it into the crop view, starts the player and fills a strip of frame
 * thumbnails on a background thread. Moving the seek bar seeks the video and copies the shown
 * frame into the crop view. The finish button crops only after the strip is done and coverReady is
 * set, and the crop result goes back through setResult.
 */
package zyxd.ycm.live.ui.videoshow

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.media.AppDirectories
import app.media.VideoPlayerHelper
import app.util.None
import app.util.dpToPx
import app.util.runDelayed
import app.util.runOnIoThread
import app.util.runOnSingleThread
import app.util.fitStatusBarHeight
import app.util.showActivityToast
import com.fjshanlian.yikuo.R
import com.yalantis.ucrop.view.UCropView
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import download.DownloadListener
import download.DownloadManager
import java.io.File
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.utils.BusinessHelper

//封面编辑
class VideoShowEditCoverActivity : BaseSimpleActivity() {
    /**
     * Local file to read frames from, set directly from the extra or after the download finishes;
     * refreshThumbnails and startExtractFrames both read it.
     */
    private var videoPath: String? = null
    /**
     * Becomes true only in startExtractFrames' completion callback, and that runs even when
     * extraction throws; until then the finish button just shows a toast.
     */
    private var coverReady = false
    /**
     * Video length in milliseconds as reported by the player's duration callback, -1 until that
     * arrives.
     */
    private var duration = -1

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_video_show_edit_cover

    /**
     * The placeholder stays in its loading state until frame extraction completes or the download
     * fails.
     */
    override fun initViews() {
        fitStatusBarHeight(findViewById<View>(LiveR.id.stateBar))
        val mPlaceholderView = findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)
        mPlaceholderView.showLoading()
        findViewById<TextView>(LiveR.id.cancelTv).setOnClickListener { finish() }
        findViewById<RoundTextView>(LiveR.id.finishTv).setOnClickListener {
            if (coverReady) {
                cropAndSave()
            } else {
                showActivityToast(this, "封面加载中，请稍后")
            }
        }
        findViewById<SeekBar>(LiveR.id.mSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val videoView = findViewById<FixedTextureVideoView>(LiveR.id.mVideoView)
                if (videoView != null) {
                    val mUCropView = findViewById<UCropView>(LiveR.id.mUCropView)
                    // Treats progress as a percentage of duration, minus one millisecond; e.g.
                    // progress 50 with duration 10000 gives 0.5 × 10000 − 1 = 4999 ms.
                    videoView.seekTo((progress.toFloat() / 100F * duration).toInt() - 1)
                    // Copies the frame shown after this seek into the crop view once it has had
                    // time to render.
                    runDelayed(200L) {
                        mUCropView?.cropImageView?.setImageBitmap(videoView.bitmap)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // A value starting with "http" is downloaded; anything else, including null, is used as
        // the local path.
        val videoPathX = intent.getStringExtra("key_bundle_data")
        if (videoPathX?.startsWith("http") == true) {
            downloadVideo(videoPathX)
        } else {
            this.videoPath = videoPathX
            refreshThumbnails()
        }
    }

    /**
     * A cached URL is used at once; otherwise the same cache file path is read after the download
     * completes, so both branches end in refreshThumbnails with a local path.
     */
    private fun downloadVideo(url: String) {
        if (DownloadManager.isCached(url)) {
            this.videoPath = DownloadManager.getCacheFile(url).path
            refreshThumbnails()
        } else {
            None
            DownloadManager.download(
                arrayListOf(url),
                object : DownloadListener() {
                    override fun completed(task: com.liulishuo.filedownloader.BaseDownloadTask?) {
                        this@VideoShowEditCoverActivity.videoPath = DownloadManager.getCacheFile(url).path
                        refreshThumbnails()
                    }

                    override fun error(task: com.liulishuo.filedownloader.BaseDownloadTask?, error: Throwable?) {
                        super.error(task, error)
                        // On failure the placeholder shows an error instead of loading, and
                        // coverReady stays false.
                        this@VideoShowEditCoverActivity.findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)?.showError("文件加载失败")
                    }
                }
            )
        }
    }

    /**
     * Clearing the strip first keeps repeated calls from stacking duplicate thumbnails; without a
     * thumbnail it returns early and leaves the loading view up.
     */
    private fun refreshThumbnails() {
        configureCropView()
        val imagesLayout = findViewById<LinearLayout>(LiveR.id.imagesLayout)
        imagesLayout?.removeAllViews()
        val thumbBitmap = BusinessHelper.getVideoThumb(videoPath) ?: return
        // Everything below runs only if the thumbnail was written; coverPath is that saved file
        // and becomes the crop source.
        BusinessHelper.saveBitmap(thumbBitmap) { coverPath, isSuccess ->
            if (isSuccess) {
                val videoPlayerHelper = VideoPlayerHelper
                videoPlayerHelper.playVideo(
                    this@VideoShowEditCoverActivity,
                    findViewById<FixedTextureVideoView>(LiveR.id.mVideoView),
                    videoPath,
                    thumbBitmap.width,
                    thumbBitmap.height,
                    duration = { durationMs -> duration = durationMs },
                    callback = {
                        runDelayed(200L) {
                            findViewById<FixedTextureVideoView>(LiveR.id.mVideoView)?.pausePlayback()
                        }
                    }
                )
                // A timestamped name gives each session its own output file, where
                // cropAndSaveImage later writes.
                val outputFile = File(AppDirectories.instance.ensureDir(AppDirectories.DirType.images) + "/cover_output_" + System.currentTimeMillis() + ".jpg")
                val destinationUri = Uri.fromFile(outputFile)
                val sourceUri = Uri.fromFile(File(coverPath))
                val mUCropView = findViewById<UCropView>(LiveR.id.mUCropView)
                mUCropView?.cropImageView?.setImageUri(sourceUri, destinationUri, false)
                startExtractFrames(videoPath) {
                    coverReady = true
                    findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)?.hideAllLayouts()
                }
                val videoView = findViewById<FixedTextureVideoView>(LiveR.id.mVideoView)
                val layoutParams = videoView?.layoutParams as? FrameLayout.LayoutParams
                // Sizes the video view to the thumbnail's pixel size, so seeked frames match the
                // image in the crop view.
                layoutParams?.width = thumbBitmap.width
                layoutParams?.height = thumbBitmap.height
                findViewById<FixedTextureVideoView>(LiveR.id.mVideoView)?.layoutParams = layoutParams
            }
        }
    }

    /**
     * Fixes the crop window at a 0.75 width-to-height ratio, turns off rotation and styles the
     * overlay with a 2×2 grid from UCrop's default colors and sizes.
     */
    private fun configureCropView() {
        val mUCropView = findViewById<UCropView>(LiveR.id.mUCropView)
        mUCropView?.let {
            it.cropImageView.setTargetAspectRatio(0.75f)
            it.cropImageView.setRotateEnabled(false)
            it.overlayView.setDragSmoothToCenter(false)
            it.overlayView.setDimmedColor(getColor(R.color.ucrop_color_default_dimmed))
            it.overlayView.setCircleStrokeColor(getColor(R.color.ucrop_color_default_dimmed))
            it.overlayView.setCircleDimmedLayer(false)
            it.overlayView.setShowCropFrame(true)
            it.overlayView.setCropFrameColor(getColor(R.color.ucrop_color_default_crop_frame))
            it.overlayView.setCropFrameStrokeWidth(it.resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width))
            it.overlayView.setShowCropGrid(true)
            it.overlayView.setCropGridRowCount(2)
            it.overlayView.setCropGridColumnCount(2)
            it.overlayView.setCropGridColor(getColor(R.color.ucrop_color_default_crop_grid))
            it.overlayView.setCropGridStrokeWidth(it.resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width))
            it.overlayView.setDimmedStrokeWidth(it.resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width))
        }
    }

    /**
     * Reads the duration from metadata and grabs 7 evenly spaced frames in order; the interval is
     * scaled to microseconds because getFrameAtTime takes microseconds.
     */
    private fun startExtractFrames(videoPath: String?, onComplete: () -> Unit) {
        runOnIoThread {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(videoPath)
                // A missing duration becomes 0, which puts every frame at time zero.
                val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
                val splitFrame = 7
                // Integer division first: a 10500 ms video gives 10500 / 7 = 1500, so 1,500,000
                // µs, and frames at 0, 1.5 s and so on up to 9 s.
                val timeInterval = duration / splitFrame * 1000L
                for (i in 0 until splitFrame) {
                    // OPTION_CLOSEST_SYNC returns the nearest key frame, so thumbnails may sit
                    // slightly off the exact times.
                    val bitmap = mediaMetadataRetriever.getFrameAtTime(i * timeInterval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    addThumbnail(bitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                mediaMetadataRetriever.release()
                runOnSingleThread {
                    onComplete()
                }
            }
        }
    }

    /**
     * Each frame is appended as a 49 dp square, center-cropped ImageView, so the strip follows
     * extraction order; a null frame gives an empty view.
     */
    private fun addThumbnail(thumbBitmap: Bitmap?) {
        runOnSingleThread {
            val thumbSize = dpToPx(49)
            val thumbLayoutParams = LinearLayout.LayoutParams(thumbSize, thumbSize)
            val imageView = ImageView(this@VideoShowEditCoverActivity)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageBitmap(thumbBitmap)
            findViewById<LinearLayout>(LiveR.id.imagesLayout).addView(imageView, thumbLayoutParams)
        }
    }

    /**
     * Writes the current crop as a JPEG at quality 90 to the destination set in refreshThumbnails.
     */
    private fun cropAndSave() {
        val mUCropView = findViewById<UCropView>(LiveR.id.mUCropView)
        mUCropView?.cropImageView?.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, object : com.yalantis.ucrop.callback.BitmapCropCallback {
            override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                showActivityToast(this@VideoShowEditCoverActivity, "保存成功")
                val data = Intent()
                // Returns the cropped file's path under the same "key_bundle_data" key that
                // carried the input.
                data.putExtra("key_bundle_data", resultUri.path)
                setResult(RESULT_OK, data)
                finish()
            }

            override fun onCropFailure(t: Throwable) {
                // On failure the activity stays open, so the user can adjust the crop and try
                // again.
                showActivityToast(this@VideoShowEditCoverActivity, "保存失败" + t)
            }
        })
    }
}
