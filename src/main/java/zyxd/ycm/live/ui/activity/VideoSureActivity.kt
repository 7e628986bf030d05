package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.media.AppLog
import app.media.AppUtil2
import app.media.ImageLoader3
import app.callback.ApproveView
import app.util.None
import app.util.Some
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import permission.PermissionUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.luck.picture.lib.basic.PictureSelector
import event.BackClickEvent
import java.io.File
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FApprovePresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast
import zyxd.ycm.live.utils.FMyCircleProgressView
import zyxd.ycm.live.utils.FSettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.FVideoUtil
import app.media.MediaFileUtils
import zyxd.ycm.live.utils.MFGT

class VideoSureActivity : BaseActivity(), ApproveView, UploadListener {
    /**
     * Log tag for the upload timing and progress messages below.
     */
    private val TAG: String = "VideoSureActivity"
    /**
     * Local path of the picked picture, set from the request 188 result and read by the commit
     * button, which refuses to submit while it is empty.
     */
    private var mSelectPicPath: String = ""
    private var mUploadedPicName: String = ""
    /**
     * Starts as the local path of the picked video (request 909). After the video upload succeeds
     * it is overwritten with the name returned for the upload, which is what submitApprove sends.
     */
    private var mSelectVideoPath: String = ""
    /**
     * Reset to 2 on each commit.
     */
    private var uploadSuccessNum = 2
    /**
     * Snapshot of the cached verify state from before the commit sets it to 2. uploadFail writes
     * it back, so a failed upload does not leave the state at 2.
     */
    private var lastVerifyState = CacheData.videoVerifyState
    /**
     * Created on first use; initView attaches this activity as its view before anything can call
     * it.
     */
    private val mPresenter: FApprovePresenter by lazy { FApprovePresenter() }
    override fun attachLayoutRes(): Int {
        return com.fjshanlian.yikuo.R.layout.fjsl_activity_video_sure
    }

    override fun initData() {
    }

    /**
     * user_status picks the panel: 0 shows the picker area and commit button, 1 shows the approved
     * view, 2 shows the approving view. Any other value changes no visibility.
     */
    override fun initView() {
        mPresenter.attachView(this)
        initClickListener()
        var identity = intent.getIntExtra("user_status", 0)
        when (identity) {
            0 -> {
                findViewById<LinearLayout>(R.id.layout_add_data).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_commit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layout_approved).visibility = View.GONE
                findViewById<TextView>(R.id.layout_approving).visibility = View.GONE
            }
            1 -> {
                findViewById<LinearLayout>(R.id.layout_add_data).visibility = View.GONE
                findViewById<TextView>(R.id.btn_commit).visibility = View.GONE
                findViewById<TextView>(R.id.layout_approved).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layout_approving).visibility = View.GONE
            }
            2 -> {
                findViewById<LinearLayout>(R.id.layout_add_data).visibility = View.GONE
                findViewById<TextView>(R.id.btn_commit).visibility = View.GONE
                findViewById<TextView>(R.id.layout_approved).visibility = View.GONE
                findViewById<TextView>(R.id.layout_approving).visibility = View.VISIBLE
            }
        }
        initBackView()
    }

    override fun start() {

    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * Order matters: the toast and log come first, then the activity is finished. Only after that
     * does FSettingUtil.dealWithError get the code, sub-code and this activity.
     */
    override fun showError(errorCode: Int, errorSubCode: Int, msg: String) {
        this.showToast(msg)
        AppLog.logInfo("真人认证结果失败: code= $errorCode--msg= $msg")
        backLastActivity()

        FSettingUtil.dealWithError(errorCode, errorSubCode, this, msg)
    }

    /**
     * Upload results arrive here with the code passed to FUploadUtils.upload: 1 for the picture, 2
     * for the video. A commit always uploads the picture first, and only its success starts the
     * video step. So the submit runs only after both uploads succeed.
     */
    override fun uploadSuccess(fileName: String, code: Int) {
        when (code) {
            1 -> {//图片
                // The uploaded name is kept apart from the picked local path, so a retry after a
                // failure compresses the local picture again. The submit at the end sends the names.
                mUploadedPicName = fileName
                Log.i(TAG, "当前时间：" + System.currentTimeMillis() + mSelectVideoPath)
                // The video is checked only now, after the picture is already uploaded. A missing
                // or empty path ends the whole flow by finishing the activity, instead of allowing
                // a retry.
                if (mSelectVideoPath.isEmpty() || !(File(mSelectVideoPath)).exists()) {
                    this.showToast("视频文件已损坏，请重新尝试")
                    hideLoading()
                    finish()
                    return
                } else {
                    None
                }
                // The compressed result is uploaded under a millisecond-timestamp name with code
                // 2, which routes its success to the branch below. A null result goes through
                // uploadFail, which restores the state and re-enables commit.
                FVideoUtil.compressVideo(
                    this@VideoSureActivity,
                    "compressVideo",
                    mSelectVideoPath
                ) {
                    it?.let {
                        FUploadUtils.upload(
                            "client/video-auth/video/",
                            System.currentTimeMillis().toString() + ".mp4",
                            it.toString(),
                            2,
                            this@VideoSureActivity, this@VideoSureActivity,
                            CacheData.mUserId
                        )
                    }
                    if (it == null) uploadFail("视频压缩失败，请重新尝试")
                }
                // The loading dialog is hidden as soon as compression starts. From here the
                // progress layout stands in for it, fed by uploadProgress.
                hideLoading()
                runOnUiThread {
                    findViewById<RelativeLayout>(R.id.layout_progress).visibility = View.VISIBLE
                }
                // Value 3 marks the picture as uploaded. compressorVideo's onSuccess reads it to
                // decide whether it may start the video upload itself.
                isCompressing = 3
            }
            2 -> {//视频
                Log.i(TAG, "消耗时间：" + System.currentTimeMillis())
                AppLog.logInfo("真人认证上传成功")
                mSelectVideoPath = fileName
                runOnUiThread {
                    findViewById<RelativeLayout>(R.id.layout_progress).visibility = View.GONE
                }
                // The approval carries the cached user id, the picture name stored in the code 1
                // branch, and the returned video name. The presenter answers through
                // approveSuccess or showError.
                mPresenter.submitApprove(
                    AnchorApprove(
                        CacheData.mUserId,
                        mUploadedPicName,
                        mSelectVideoPath
                    )
                )

            }
        }
    }

    /**
     * Shared failure path for both compressions and both uploads. It puts the verify state back to
     * lastVerifyState and re-enables the commit button, which the commit click disabled. It also
     * hides the progress layout on the UI thread, since callbacks may come from other threads.
     */
    override fun uploadFail(errMsg: String) {
        this.showToast(errMsg)
        hideLoading()
        CacheData.videoVerifyState = lastVerifyState
        runOnUiThread {
            findViewById<RelativeLayout>(R.id.layout_progress).visibility = View.GONE
            findViewById<TextView>(R.id.btn_commit).isClickable = true
        }
    }

    override fun uploadProgress(progress: Long, max: Long) {
        runOnUiThread {
            // Percentage by Long division, then truncated. For example, 512 of 2048 gives 51200 /
            // 2048 = 25. max must be above zero, because Long division by zero throws.
            var currentProgress = ((progress * 100 / max).toInt())
            Log.i(TAG,"progress=$currentProgress")
            findViewById<FMyCircleProgressView>(R.id.progress_view).setProgress(
                currentProgress
            )
        }
    }

    private fun backLastActivity() {
        finish()
    }

    private fun initBackView() {
        intent.getBooleanExtra("showSkip", true)
        // Sets the title and routes the back action to backLastActivity.
        AppUtil.initBackView(
            this, "真人认证", 0, false
        ) {
            backLastActivity()
        }
    }

    /**
     * The right icon records the skip event and opens the home screen. Every other action just
     * finishes this activity.
     */
    private fun handleBackViewAction(action: BackClickEvent) {
        when (action) {
            BackClickEvent.TOP_VIEW_RIGHT_ICON -> {//点击跳过，进入主页
                AppUtil.trackEvent(this, "click_JumpOverBT_InVideoCertificationPage")
                MFGT.gotoHomeActivity(this)
            }
            else -> {//点击返回按钮
                backLastActivity()
            }
        }
    }

    private fun initClickListener() {
        //上传照片
        findViewById<RelativeLayout>(R.id.btn_upload_pic).setOnClickListener {
            // The picker is opened from the callback handed to PermissionUtils.request, together
            // with the storage permissions. The video picker below also asks for the camera.
            PermissionUtils.request(this, {
                AppUtil2.openImagePicker(this)
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        }
        //上传视频
        findViewById<RelativeLayout>(R.id.btn_upload_video).setOnClickListener {
            PermissionUtils.request(this, {
                AppUtil2.openVideoPicker(this)
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        }
        //提交数据
        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            // Both a picture and a video must be chosen before anything is uploaded. Each missing
            // one gets its own toast.
            if (TextUtils.isEmpty(mSelectPicPath)) {
                this.showToast(getString(com.fjshanlian.yikuo.R.string.upload_one_image))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mSelectVideoPath)) {
                this.showToast(getString(com.fjshanlian.yikuo.R.string.upload_one_video))
                return@setOnClickListener
            }
            // isActionAllowedZ(1000) throttles repeated taps, so a quick second tap starts no
            // second upload chain.
            if (AppUtil2.isActionAllowedZ(1000)) {
                uploadSuccessNum = 2
                showLoading()
                this.showToast("真人认证信息已提交")
                lastVerifyState = CacheData.videoVerifyState
                // The state is set to 2 before any upload finishes, and uploadFail undoes it.
                // Compression gets a millisecond-timestamp base name. Disabling the button keeps
                // the chain to one run until uploadFail turns it back on.
                CacheData.videoVerifyState = 2
                compressorImage(mSelectPicPath, "" + System.currentTimeMillis())
                findViewById<TextView>(R.id.btn_commit).isClickable = false
                Some(Unit)
            } else {
                None
            }
        }
        initBackView()
    }

    /**
     * Shared by the code 1 branch of uploadSuccess and compressorVideo's callbacks, which read and
     * set the values described here.
     */
    private var isCompressing = 0//0：正在压缩；1：压缩完成，但上传过程还在进行中；2：压缩失败；3：图片上传完成
    /**
     * Request codes 188 and 90 9 route picker results. Only the first selected path is kept, and a
     * cancelled pick changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                188//上传图片
                -> {
                    val selectList = PictureSelector.obtainSelectorList(data)
                    val picList = FSettingUtil.getPicPath(selectList)
                    // An empty or null list leaves the earlier picture in place.
                    if (picList.isNullOrEmpty()) {
                        return
                    }
                    mSelectPicPath = picList[0]
                    loadImg(findViewById<ImageView>(R.id.iv_pic), mSelectPicPath)
                }
                909//上传视频
                -> {
                    val selectList = PictureSelector.obtainSelectorList(data)
                    val picList = FSettingUtil.getPicPath(selectList)
                    if (picList.isNotEmpty()) {
                        mSelectVideoPath = picList[0]
                        // An empty path only shows a toast. The empty path stays stored, and the
                        // preview load below still runs.
                        if (mSelectVideoPath.isEmpty()) {
                            this.showToast("视频无效，请重新尝试")
                            Some(Unit)
                        } else {
                            None
                        }
                        loadImg(findViewById<ImageView>(R.id.iv_video), mSelectVideoPath)
                    }
                }
            }
        }
    }

    /**
     * When loadGender returns 0 the preview loads plainly. Any other value loads it blurred.
     */
    private fun loadImg(imageView: ImageView, url: String) {
        if (AppUtil2.loadGender() == 0) {
            ImageLoader3.load(imageView, url)
        } else ImageLoader3.loadBlur(imageView, url)
    }

    /***
     * 如果没有缓存文件夹就创建
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        // External cache is used when storage is mounted or not removable; otherwise the app's
        // internal cache is used. The named folder is created if missing, and its absolute path is
        // returned.
        val path: String
        path  =
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                    context.externalCacheDir?.path + "/" + fileName
                } else {
                    context.cacheDir.path + "/" + fileName
                }
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        Log.i(TAG, "path=" + file.absolutePath)
        return file.absolutePath
    }

    private fun compressorVideo(fileName: String, videoPath: String) {
        // Output goes to the "video" cache folder as <fileName>.mp4.
        var mSavedDirPath = getPublickDiskCacheDir(this, "video") + File.separator + fileName + ".mp4"
        Log.i("compressVideo", "未压缩前大小 = " + videoPath)
        Log.i("compressVideo", "未压缩前大小 = " + MediaFileUtils.getFormattedSize(videoPath, 3))
        VideoCompressor.compressVideo(
            videoPath, mSavedDirPath,
            object : VideoCompressor.CompressCallback {
                override fun onFail() {
                    isCompressing = 2
                }

                override fun onProgress(percent: Float) {
                    Log.i("压缩进度", "percent = " + percent)
                }

                override fun onStart() {
                    isCompressing = 0
                }

                // A successful compression replaces the picked path with the compressed file. If
                // the picture upload has already set isCompressing to 3, the video upload starts
                // here with code 2. Otherwise the flag becomes 1 to record that compression
                // finished first.
                override fun onSuccess() {
                    mSelectVideoPath = mSavedDirPath
                    if (isCompressing == 3) {
                        hideLoading()
                        runOnUiThread {
                            findViewById<RelativeLayout>(R.id.layout_progress).visibility = View.VISIBLE
                        }
                        FUploadUtils.upload(
                            "client/video-auth/video/", System.currentTimeMillis()
                                .toString() + ".mp4", mSelectVideoPath, 2,
                            this@VideoSureActivity, this@VideoSureActivity, CacheData.mUserId
                        )
                    } else isCompressing = 1
                    Log.i("压缩进度", "onSuccess()")
                    Log.i(
                        "compressVideo",
                        "压缩后大小 = " + MediaFileUtils.getFormattedSize(mSavedDirPath, 3)
                    )
                }
            })
    }

    private fun compressorImage(filePath: String, fileName: String) {
        // Compression runs in a coroutine on GlobalScope, so it is not tied to this activity's
        // lifetime.
        GlobalScope.launch {
            AppUtil.compressImage(this@VideoSureActivity, filePath) { file ->
                file?.let {
                    // Uploaded as <fileName>.png under the image folder with code 1, which routes
                    // success to the picture branch of uploadSuccess. For example, a base name of
                    // 123 uploads as 123.png.
                    FUploadUtils.upload(
                        "client/video-auth/img/",
                        fileName + ".png",
                        file.absolutePath,
                        1,
                        this@VideoSureActivity, this@VideoSureActivity,
                        CacheData.mUserId
                    )
                }
                if (file == null) uploadFail("图片压缩失败，请重新尝试")
            }
        }
    }

    /**
     * Shows the presenter's result as a toast, then closes this activity.
     */
    override fun approveSuccess(any: Any) {
        AppLog.logInfo("真人认证结果成功：" + any)
        this.showToast(any.toString())
        backLastActivity()
        finish()
    }

}
