/*
 * Runs a video-verification screen in which the user picks one photo and one video, uploads both,
 * and submits the uploaded names for approval. Picking a video starts its compression at once,
 * while submitting compresses and uploads the photo first. When the photo upload succeeds, the
 * video is uploaded as soon as compression has ended, either at that moment or later from the
 * compression callback; the isCompressing field coordinates the two paths. The video upload's
 * success builds an AnchorApprove from the stored photo name and the new video name and sends it
 * through the presenter. Its result comes back as a toast and finish, or through showError.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.callback.ApproveView
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import com.jaltavel.baselibrary.videocompressor.VideoCompressor.CompressCallback
import app.media.AppUtil2
import app.media.ImageLoader3
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import permission.PermissionUtils
import com.luck.picture.lib.basic.PictureSelector as MediaSelector
import java.io.File
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FApprovePresenter
import zyxd.ycm.live.ui.view.VideoIdentificationView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FMyCircleProgressView
import zyxd.ycm.live.utils.FSettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import app.media.MediaFileUtils
import zyxd.ycm.live.utils.showToast

class VideoVerifyActivity : BaseActivity(), ApproveView, UploadListener {

    private val TAG = "VideoVerifyActivity"

    /**
     * Attached in initView; submitApprove results return through approveSuccess or showError.
     */
    private val mPresenter by lazy { FApprovePresenter() } // 提交视频+图片
    private val mFileSelect by lazy { MediaSelector.create(this) }

    /**
     * Stays empty until a photo is picked, and submitEvent refuses to start while it is empty.
     */
    private var mSelectPicPath: String = ""

    /**
     * Holds the name reported by the photo upload until the video upload finishes and both names
     * go into the approval request.
     */
    private var mUploadedPicName: String = ""

    /**
     * Starts as the picked video path and becomes the compressed output path on success; the
     * compression callbacks also compare against it to spot a newer pick.
     */
    private var mSelectVideoPath = ""


    private var uploadSuccessNum = 2


    override fun start() {

    }


    override fun initView() {

        // Must run before any submit so that presenter results reach this screen.
        mPresenter.attachView(this)

        // The view reports actions as codes: 1 closes, 2 picks a photo, 3 picks a video, 4
        // submits.
        findViewById<VideoIdentificationView>(id.contentView).setCallback {
            when (it) {
                1 -> finish()
                2 -> {
                    picEvent()
                }

                3 -> {
                    videoEven()
                }

                4 -> {
                    submitEvent()
                }
            }

        }
    }


    // 提交 上传图片和视频
    private fun submitEvent() {
        if (TextUtils.isEmpty(mSelectPicPath)) {
            showToast(this, getString(R.string.upload_one_image))
            return
        }

        if (TextUtils.isEmpty(mSelectVideoPath)) {
            showToast(this, getString(R.string.upload_one_video))
            return
        }

        uploadSuccessNum = 2

        showLoading()

        // The current millisecond time serves as the base file name, so the photo is uploaded as
        // "<millis>.png".
        compressorImage(mSelectPicPath, System.currentTimeMillis().toString() + "")

    }

    private fun compressorImage(path: String, videoName: String, ) {

        GlobalScope.launch {
            // Compression runs in a coroutine and its callback may not be on the main thread,
            // which is why the failure branch switches to the UI thread before touching the
            // dialog.
            AppUtil.compressImage(this@VideoVerifyActivity, path) { imgFile ->
                if (imgFile != null) {
                    // Upload type 1 marks the photo, and its success returns to uploadSuccess with
                    // successNum 1, which then triggers the video step.
                    FUploadUtils.upload("client/video-auth/img/", "$videoName.png", imgFile.absolutePath, 1, this@VideoVerifyActivity, this@VideoVerifyActivity, CacheData.mUserId)

                } else {
                    runOnUiThread {
                        hideLoading()
                        showToast(this@VideoVerifyActivity, getString(R.string.upload_one_image))
                    }
                }

            }
        }
    }

    /**
     * Value 3 means the photo has been uploaded and the video may go as soon as compression ends;
     * 1 and 2 mean compression ended first.
     */
    private var isCompressing = 0 // 0:未开始；1：视频压缩成功；2 失败； 3 完成图片

    private fun compressorVideo(videoName: String, path: String) {
        // The output goes into the "video" cache folder under a millisecond-based name, for
        // example <cache>/video/<millis>.mp4.
        val destPath = getPublickDiskCacheDir(this, "video") + File.separator + videoName + ".mp4"
        Log.i("compressVideo", "未压缩前大小 = $path")
        Log.i("compressVideo", "未压缩前大小 = ${MediaFileUtils.getFormattedSize(path, 3)}")
        VideoCompressor.compressVideo(path, destPath, object : CompressCallback {
            override fun onFail() {
                // Ignores callbacks from a compression started for an earlier pick, since a newer
                // video has replaced that path.
                if (mSelectVideoPath != path) return
                // If the photo is already uploaded, the uncompressed original is uploaded rather
                // than waiting any longer.
                if (isCompressing == 3) {
                    hideLoading()
                    runOnUiThread {
                        findViewById<RelativeLayout>(id.layout_progress2).visibility = View.VISIBLE
                    }

                    FUploadUtils.upload(
                        "client/video-auth/video/", System.currentTimeMillis().toString() + ".mp4", mSelectVideoPath, 2, this@VideoVerifyActivity, this@VideoVerifyActivity, CacheData.mUserId
                    )
                } else {
                    // Records the failure so that uploadSuccess later uploads the original file
                    // without waiting.
                    isCompressing = 2
                }
            }

            override fun onProgress(percent: Float) {
                Log.i("压缩进度", "percent = $percent")
            }

            override fun onStart() {
                isCompressing = 0

            }

            override fun onSuccess() {
                if (mSelectVideoPath != path) return
                // From here on, every upload uses the smaller compressed file.
                mSelectVideoPath = destPath


                // If the photo upload finished first, this callback is the only place left to
                // start the video upload.
                if (isCompressing == 3) {
                    hideLoading()
                    runOnUiThread {
                        findViewById<RelativeLayout>(id.layout_progress2).visibility = View.VISIBLE
                    }

                    FUploadUtils.upload(
                        "client/video-auth/video/", System.currentTimeMillis().toString() + ".mp4", mSelectVideoPath, 2, this@VideoVerifyActivity, this@VideoVerifyActivity, CacheData.mUserId
                    )
                } else {
                    isCompressing = 1
                }
                Log.i("压缩进度", "onSuccess()")
                Log.i("compressVideo", "压缩后大小 = ${MediaFileUtils.getFormattedSize(destPath, 3)}")

            }
        })


    }


    /**
     * Uses the external cache when storage is mounted or not removable, and the internal cache
     * otherwise, then appends the folder name and creates it if needed.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        //理论上app卸载之后  外存上的数据会清除。
        val cachePath: String = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment
                .isExternalStorageRemovable()
        ) {  //外存可用
            context.externalCacheDir?.path
        } else {
            context.cacheDir.path
        } + "/" + fileName
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        Log.i(TAG, "path=" + file.absolutePath)

        return file.absolutePath
    }


    // 选择图片事件
    private fun picEvent() {
        PermissionUtils.requestPermissions(this, {
            AppUtil2.openImagePicker(this)
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // 录制视频事件
    private fun videoEven() {
        PermissionUtils.requestPermissions(this, {
            AppUtil2.openVideoPicker(this)
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_video_verify
    }

    override fun initData() {

    }


    override fun showError(errorCode: Int, requestCode: Int, msg: String) {
        FSettingUtil.dealWithError(errorCode, requestCode, this, msg)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }


    override fun approveSuccess(any: Any) {
        showToast(this, getString(R.string.approve_success))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave the current selection unchanged.
        if (resultCode != RESULT_OK) {
            return
        }
        val imgAlbum = findViewById<VideoIdentificationView>(id.contentView)

        when (requestCode) {
            // This branch treats the result as the chosen photo and keeps only the first path.
            188 -> {
                val result = MediaSelector.obtainSelectorList(data)
                val picPaths = FSettingUtil.getPicPath(result)
                if (picPaths.isEmpty()) {
                    return
                }
                mSelectPicPath = picPaths[0]


                loadImg(imgAlbum.pic, mSelectPicPath)


            }

            // This branch treats the result as the chosen video, shows it, and starts compressing
            // it immediately, before any submit.
            909 -> {
                val result = MediaSelector.obtainSelectorList(data)
                val videoPaths = FSettingUtil.getPicPath(result)

                if (videoPaths.isEmpty()) {
                    return
                }
                mSelectVideoPath = videoPaths[0]
                loadImg(imgAlbum.video, mSelectVideoPath)

                compressorVideo(System.currentTimeMillis().toString(), mSelectVideoPath)

            }


        }
    }


    private fun loadImg(imgView: ImageView, picPath: String) {
        // A value of 0 from loadGender shows a blurred preview; any other value shows the plain
        // image.
        if (AppUtil2.loadGender() == 0) {
            ImageLoader3.loadBlur(imgView, picPath)
        } else {
            ImageLoader3.load(imgView, picPath)
        }
    }


    /**
     * @param count 表示当前上传的总的进度
     * @param max   表示当前总进度的最大数。
     */
    override fun uploadProgress(count: Long, max: Long) {
        runOnUiThread {
            // The percentage is taken before the integer conversion, so count 512 of max 2048
            // gives 51200 / 2048 = 25.
            val progress = ((count * 100) / max).toInt()
            Log.i(TAG, "progress=$progress")
            findViewById<FMyCircleProgressView>(id.progress_view2).setProgress(progress)
        }
    }

    /**
     * successNum is the upload type passed to FUploadUtils.upload, with 1 for the photo and 2 for
     * the video.
     */
    override fun uploadSuccess(fileName: String, successNum: Int) {
        when (successNum) {
            1 -> {
                mUploadedPicName = fileName
                Log.i(TAG, "当前时间：" + System.currentTimeMillis() + mSelectVideoPath)
                // 如果,视频没有压缩好，不上传，等待视频压缩好后上传
                if (isCompressing != 0) {
                    // isCompressing is 1 or 2 here, so compression has ended and mSelectVideoPath
                    // holds either the compressed file or the original.
                    FUploadUtils.upload("client/video-auth/video/", System.currentTimeMillis().toString() + ".mp4", mSelectVideoPath, 2, this@VideoVerifyActivity, this@VideoVerifyActivity, CacheData.mUserId)
                    hideLoading()
                    runOnUiThread {
                        findViewById<RelativeLayout>(id.layout_progress2).visibility = View.VISIBLE
                    }
                }

                // Set on every photo success; if compression is still running, its callback sees 3
                // and uploads the video, and if it has already ended, the upload above has already
                // started.
                isCompressing = 3
            }

            2 -> {
                Log.i(TAG, "消耗时间：" + System.currentTimeMillis())
                // The names returned by the uploads are sent to submitApprove; the local paths stay
                // for a retry.
                runOnUiThread {
                    findViewById<RelativeLayout>(id.layout_progress2).visibility = View.GONE
                }

                // Combines the user id, the photo name stored from the first upload, and the video
                // name just reported.
                val params: AnchorApprove = AnchorApprove(CacheData.mUserId, mUploadedPicName, fileName)

                mPresenter.submitApprove(params)

            }


        }


    }


    /**
     * Hides both the loading dialog and the progress panel, so the user can submit again with the
     * same local selections.
     */
    override fun uploadFail(errMsg: String) {
        showToast(this, errMsg)
        hideLoading()
        runOnUiThread {
            findViewById<RelativeLayout>(id.layout_progress2).visibility = View.GONE
        }
    }


}
