/*
 * Shows a live camera preview through the shared TRTCCloud instance and captures one still frame
 * from it. Taking a picture swaps the preview for the captured bitmap and relabels cancel as
 * retake; cancel then either closes the screen or switches back to the preview. Confirming writes
 * the bitmap as a JPEG under filesDir/images and returns its absolute path to the caller in the
 * "path" extra with RESULT_OK. onDestroy stops the preview and drops the engine reference and the
 * kept bitmap.
 */
package zyxd.ycm.live.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View

import com.fjshanlian.yikuo.R
import com.tencent.trtc.TRTCCloud

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import app.media.AppUtil2.setFullScreenTransparent

import kotlinx.android.synthetic.main.fjsl_activity_custom_camera.*

import zyxd.ycm.live.base.BaseActivity

class CustomCameraActivity : BaseActivity() {

    /**
     * Last captured frame; the confirm button does nothing while it is null.
     */
    var bitmap: Bitmap? = null
    private var mPusher //当前的TRTCCloud，当前Activity创建时创建，销毁时销毁
            : TRTCCloud? = null

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_custom_camera
    }

    override fun initData() {
        setFullScreenTransparent(this)
        if (mPusher == null) //创建摄像头视频渲染画面
            mPusher = TRTCCloud.sharedInstance(this.applicationContext)

    }

    // 方法：检查文件是否存在
    fun fileIsExist(strFile: String?): Boolean {
        // Treats the path as a directory: returns true if it exists, otherwise the result of
        // creating it with its parents, so false means creation failed.
        val f = File(strFile)
        return if (!f.exists()) {
            f.mkdirs()
        } else true
    }

    override fun initView() {
        if (mPusher != null) {
            mPusher!!.startLocalPreview(true, custom_video)
        }
        camera_cancel.setOnClickListener {
            // The button text doubles as the mode flag: 取消 means the preview is showing, and any
            // other text means a capture is on screen.
            if (camera_cancel.text == "取消") {
                finish()
            } else {
                //隐藏 图片，显示录像中……
                custom_video.visibility = View.VISIBLE
                custom_img.visibility = View.GONE
                camera_cancel.text = "取消"
                camera_take.visibility = View.VISIBLE
                camera_sure.visibility = View.GONE
                camera_text.visibility = View.VISIBLE
            }
        }

        camera_take.setOnClickListener { //录像中……点击 拍照
            if (mPusher != null) mPusher!!.snapshotVideo(null, 0) { bitmap ->
                if (bitmap != null) {
                    this.bitmap = bitmap
                    custom_video.visibility = View.GONE
                    custom_img.visibility = View.VISIBLE
                    custom_img.setImageBitmap(bitmap) //拍照后显示图片
                    camera_cancel.text = "重拍"
                    camera_take.visibility = View.GONE
                    camera_sure.visibility = View.VISIBLE
                    camera_text.visibility = View.GONE
                }
            }
        }
        camera_sure.setOnClickListener {
            if (bitmap != null) {
                // The launching intent is reused as the result, and an empty path is still
                // returned if saving failed.
                intent.putExtra(
                    "path", saveBitmap(
                        "YD_custom" + System.currentTimeMillis(),
                        bitmap!!, this
                    )
                )
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != mPusher) {
            mPusher!!.stopLocalPreview()
            mPusher = null
        }
        bitmap = null
    }

    /**
     * 保存bitmap到文件
     *
     * @param name     名字
     * @param bm       bitmap
     * @param mContext 上下文
     * @return 文件路径
     */
    fun saveBitmap(name: String?, bm: Bitmap, mContext: Context): String {
        Log.d("Save Bitmap", "Ready to save picture")
        //指定我们想要存储文件的地址
        val strPath =
            mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=$strPath")
        if (!fileIsExist(strPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
            return ""
        }
        // The file name has no extension even though the data is JPEG at quality 80; any
        // IOException is printed and reported as an empty path.
        val imgFile = File(strPath, name)
        try {
            val fos = FileOutputStream(imgFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 80, fos)
            fos.flush()
            fos.close()
            return imgFile.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

}
