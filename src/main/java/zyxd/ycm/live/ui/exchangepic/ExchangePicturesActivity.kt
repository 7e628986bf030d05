/*
 * Screen that lets the user capture or pick one picture, uploads it, and hands its remote path
 * back to the caller. A shared TRTC instance drives the local camera preview. The shoot button's
 * tag switches between live mode, where a tap takes a snapshot, and still-image mode, where a tap
 * saves the shown image, uploads it and returns the result. Still images also come from a gallery
 * picker (request 188) or from a random album cycle. updatePreviewMode flips the views, onResume
 * restarts the preview, and onDestroy stops the preview, the timer and the album loader.
 */
package zyxd.ycm.live.ui.exchangepic

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ImageUtils
import com.fjshanlian.yikuo.R
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.callback.Callback

import app.audio.ActivityTracker
import app.media.AppUtil2
import app.media.ImageLoader
import app.util.ViewUtils
import app.util.showActivityToast
import app.util.switchVisible
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import app.util.fitStatusBarHeight
import app.media.BitmapLoadCallback
import ext.DelayUtils
import app.util.hide
import app.util.setClickListener
import app.util.setTextSafely
import app.util.show
import app.util.singleClick

import io.reactivex.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit

import app.media.PermissionHelper
import com.luck.picture.lib.basic.PictureSelector

import app.task.RxHelper

import zyxd.ycm.live.utils.BusinessHelper
import utils.ImageListCallback
import utils.ImageRandomPicker

import zyxd.fish.chat.data.bean.Image
import zyxd.ycm.live.R.id
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils

class ExchangePicturesActivity : BaseSimpleActivity() {
    /**
     * Set to null in onDestroy, so any later `?.` call on it does nothing.
     */
    private var trtcCloud: TRTCCloud? = null
    /**
     * Last image put into bitmapIv; the upload renders the ImageView itself rather than reading
     * this field.
     */
    private var bitmap: Bitmap? = null
    /**
     * Holds only the 200 ms random-cycle interval; the 3-second stop is registered separately
     * through addDisposable.
     */
    private var disposable: Disposable? = null

    /**
     * Both texts are overwritten for good by showReplyState/showWaitingState whenever key_is_me is
     * false.
     */
    private var replyStateText = "拍一下和朋友交换"
    private var waitingStateText = "对方回拍后，才能查看"


    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_exchange_pictures
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    override fun initViews() {
        fitStatusBarHeight(findViewById(id.stateBar))

        trtcCloud = TRTCCloud.sharedInstance(this.applicationContext)

        ViewUtils.setRoundedCorners(findViewById<FrameLayout>(id.contentLayout), 30f)

        // Only a permission result of 1 refreshes the preview; any other result leaves the overlay
        // visible.
        findViewById<TextView>(id.checkPermissionTv).singleClick {
            PermissionHelper.requestPermissions(this, {
                if (it == 1) refreshCameraPreview()
            }, Manifest.permission.CAMERA)
        }
        // The shoot button has no tag yet at this point, so the first tap takes the snapshot
        // branch until updatePreviewMode sets a tag.
        showReplyState()
        findViewById<ImageView>(id.closeIv).setClickListener {
            finish()
        }
        findViewById<ImageView>(id.imageShootIv).singleClick {
            // 当前状态是预览状态，拍照选中再上传
            if (it.tag == true) {
                // Rendering the view uploads exactly what is displayed, at the view's size,
                // whether it came from a snapshot, the picker or the random cycle.
                val viewBitmap = ImageUtils.view2Bitmap(findViewById<ImageView>(id.bitmapIv))
                // Upload starts only when the save reports success with a local path; a failed
                // save only shows a toast.
                BusinessHelper.saveBitmap(viewBitmap) { path, succsess ->
                    if (succsess) {
                        // 上传成功后，再返回
                        uploadImage(path)
                    } else {
                        showActivityToast(this, "图片保存失败")
                    }
                }
            } else {
                captureSnapshot()
            }
        }

        findViewById<ImageView>(id.changeCameraIv).singleClick {
            trtcCloud?.switchCamera()
        }

        // Returns to the live camera without clearing bitmapIv, so a later switch back shows the
        // old image until a new one loads.
        findViewById<TextView>(id.imageBackTv).singleClick {
            updatePreviewMode(false)
        }

        findViewById<TextView>(id.imageSelectTv).singleClick {
            runWithStoragePermission {
                // Single-selection picker; its request code 188 is matched in onActivityResult.
                AppUtil2.createSelectorWithFlag(this, true).setSelectionMode(1).setMaxSelectNum(1).forResult(188)
            }
        }

        findViewById<TextView>(id.imageRandomTv).singleClick {
            // The tip is hidden before the permission request, so it stays hidden even if storage
            // access is denied.
            findViewById<TextView>(id.randomTipsTv).hide()
            runWithStoragePermission {
                pickRandomImage()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves the current mode untouched.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val list = PictureSelector.obtainSelectorList(data)
                    val localMedia = list?.getOrNull(0)
                    // Prefers realPath and falls back to path. With an empty selection this is
                    // null, the mode still switches, and loadBitmap leaves the previous image.
                    val realPath = localMedia?.realPath ?: localMedia?.path
                    updatePreviewMode(true)
                    loadBitmap(realPath)
                }
            }
        }
    }

    /**
     * Accepts a path or a uri. A null argument is ignored, and only onSuccess is handled, so a
     * failed load keeps the current image.
     */
    private fun loadBitmap(obj: Any?) {
        if (null == obj) {
            return
        }
        ImageLoader.loadBitmap(this, obj, object : BitmapLoadCallback() {
            override fun onSuccess(resource: Bitmap) {
                bitmap = resource
                findViewById<ImageView>(id.bitmapIv)?.setImageBitmap(bitmap)
            }
        })
    }

    // 每 200ms 从相册图片中随机选中一张，3 秒后停止
    @SuppressLint("CheckResult")
    private fun pickRandomImage() {
        showLoadingDialog()
        ImageRandomPicker.loadImages(this, object : ImageListCallback() {
            override fun onImagesLoaded(list: MutableList<Image>) {
                hideLoadingDialog()
                if (list.isEmpty()) {
                    showActivityToast(this@ExchangePicturesActivity, "相册没有图片哦")
                    return
                }
                // Switching mode and hiding bottomLayout happen only when the album has images.
                updatePreviewMode(true)
                updateRandomState(false)
                // 使用 Rx 定时器来处理
                disposable?.dispose()
                // The first tick fires at once, then every 200 ms, so about 16 random loads run
                // before the 3000 ms stop.
                disposable = RxHelper.interval(0, 200, TimeUnit.MILLISECONDS, {
                    loadRandomImage(list)
                })
                // After 3 s the bottom bar and waiting text return and the interval stops; the
                // last loaded image stays as the one to send.
                addDisposable(DelayUtils.delay(3000) {
                    updateRandomState(true)
                    disposable?.dispose()
                })
            }

        })
    }

    private fun loadRandomImage(imageList: MutableList<Image>) {
        val size = imageList.size
        // Math.random() is in [0,1), so the index stays in 0..size-1, e.g. size 5 and 0.93 give 4.
        val index = (Math.random() * size).toInt()
        val image = imageList.getOrNull(index)
        loadBitmap(image?.uri)
    }

    private fun updateRandomState(visible: Boolean) {
        findViewById<ConstraintLayout>(id.bottomLayout).switchVisible(visible)
        if (visible) {
            showWaitingState()
        } else {
            findViewById<TextView>(id.stateTv).setTextSafely("相册随机中…")
        }
    }

    private fun uploadImage(path: String) {
        showLoadingDialog()
        val file: File = File(path)
        val realPath = file.absolutePath
        // A millisecond prefix keeps names distinct; ".png" is appended later, so "a.jpg" is
        // uploaded as "<millis>a.jpg.png".
        val fileName = System.currentTimeMillis().toString() + file.name
        val listener = object : UploadListener {
            override fun uploadProgress(progress: Long, max: Long) {
                super.uploadProgress(progress, max)
            }

            override fun uploadSuccess(fileName: String, flag: Int) {
                // Upload callbacks are posted to the UI thread before they touch the dialog or
                // finish the activity.
                DelayUtils.runOnUiThread {
                    hideLoadingDialog()
                    returnResult(getFileUrl(fileName))
                }
            }

            override fun uploadFail(errMsg: String) {
                // On failure the loading dialog is hidden on the main thread before the toast.
                DelayUtils.runOnUiThread {
                    hideLoadingDialog()
                    showActivityToast(this@ExchangePicturesActivity, "上传失败：" + errMsg)
                }
            }
        }
        // The folder here matches the prefix that getFileUrl builds, with flag 1 and the current
        // user id.
        UploadUtils.upload("client/album/img/", "$fileName.png", realPath, 1, listener, this, CacheData.mUserId)
    }

    private fun returnResult(url: String) {
        val intent = Intent().apply {
            putExtra("key_bundle_data", url)
        }
        // A custom result code 274 is used instead of RESULT_OK, so the caller must check for 274
        // to read key_bundle_data.
        setResult(274, intent)
        finish()
    }

    private fun getFileUrl(fileName: String): String {
        // Builds folder + user id + "_" + name, e.g. user 42 and "x.png" give
        // "client/album/img/42_x.png".
        return "client/album/img/" + CacheData.mUserId + "_" + fileName
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the album load started by pickRandomImage and stops the random interval; the 3 s
        // stop goes through addDisposable.
        ImageRandomPicker.cancel()
        disposable?.dispose()
        // The preview is stopped before the reference is dropped; the shared instance itself is
        // not destroyed here.
        trtcCloud?.stopLocalPreview()
        trtcCloud = null
    }

    private fun refreshCameraPreview() {
        val hasPermission = isCameraGranted()
        // The permission overlay shows exactly when the camera is denied, even during a call.
        findViewById<LinearLayout>(id.checkPermissionLayout).switchVisible(!hasPermission)
        // The preview is not started during a call, presumably because the
        // shared camera is in use there; the permission overlay is still updated.
        if (hasPermission && !ActivityTracker.isInCall()) {
            // The switch-camera button is shown only when the preview actually starts.
            findViewById<ImageView>(id.changeCameraIv).show()
            trtcCloud?.startLocalPreview(false, findViewById<TXCloudVideoView>(id.videoView))
        }
    }

    override fun onResume() {
        super.onResume()
        // Running on every resume restarts the preview after returning from settings or from a
        // call.
        refreshCameraPreview()
    }


    private fun runWithStoragePermission(callback: Callback) {
        PermissionHelper.requestPermissions(this, {
            // The callback runs only when the request reports 1.
            if (it == 1) callback.callback()
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun isCameraGranted(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    private fun captureSnapshot() {
        val hasPermission = isCameraGranted()
        if (hasPermission) {
            // A null user id asks TRTC for the local stream; the result arrives in the listener,
            // which then shows it and switches mode.
            trtcCloud?.snapshotVideo(
                null,
                0
            ) { bm ->
                bitmap = bm
                findViewById<ImageView>(id.bitmapIv)?.setImageBitmap(bm)
                updatePreviewMode(true)
            }
        } else {
            // Without permission no snapshot is taken; after a grant only the preview refreshes,
            // so the user must tap again.
            PermissionHelper.requestPermissions(this, {
                if (it == 1) refreshCameraPreview()
            }, Manifest.permission.CAMERA)
        }
    }


    // showSnapshotImage 是否展示快照图片，相对应的不显示video
    private fun updatePreviewMode(showSnapshotImage: Boolean) {
        // Live-camera controls and still-image controls are always set to opposite visibility.
        findViewById<TXCloudVideoView>(id.videoView).switchVisible(!showSnapshotImage)
        findViewById<TextView>(id.imageSelectTv).switchVisible(!showSnapshotImage)
        findViewById<ImageView>(id.changeCameraIv).switchVisible(!showSnapshotImage)
        findViewById<ImageView>(id.bitmapIv).switchVisible(showSnapshotImage)
        findViewById<TextView>(id.imageBackTv).switchVisible(showSnapshotImage)
        findViewById<TextView>(id.sendTipsTv).switchVisible(showSnapshotImage)
        val imageShootIv = findViewById<ImageView>(id.imageShootIv)
        if (showSnapshotImage) {
            // 展示截图，显示发送对方查看内容
            showWaitingState()
            findViewById<TextView>(id.randomTipsTv).hide()
            imageShootIv?.setImageResource(R.mipmap.fjsl_chat_ic_image_ic_send)
            // Tag true makes the next shoot tap save and upload instead of taking a snapshot.
            imageShootIv?.setTag(true)
        } else {
            // 展示摄像头，显示回拍一下与对方交换
            showReplyState()
            imageShootIv?.setImageResource(R.mipmap.fjsl_chat_ic_image_shoot)
            imageShootIv?.setTag(false)
        }
    }

    // 根据 key_is_me 展示是等待对方拍摄或者回拍与对方交换
    private fun showWaitingState() {
        // A missing extra counts as false, which replaces the default waiting text; true keeps the
        // initial text.
        val mIsMe = intent.getBooleanExtra("key_is_me", false)
        if (mIsMe) {

        } else {
            waitingStateText = "立即发送查看对方内容"
        }
        findViewById<TextView>(id.stateTv).setTextSafely(waitingStateText)
    }

    private fun showReplyState() {
        // As in showWaitingState, false or a missing extra replaces the default reply text.
        val mIsMe = intent.getBooleanExtra("key_is_me", false)
        if (mIsMe) {

        } else {
            replyStateText = "回拍一下与对方交换"
        }
        findViewById<TextView>(id.stateTv).setTextSafely(replyStateText)
    }

    companion object

}
