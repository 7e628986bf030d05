/*
 * Shares images and web links to WeChat and saves decoded base64 images to the gallery. Each entry
 * point checks its input or that WeChat is installed on the calling thread, then decodes or loads
 * the bitmap inside a GlobalScope coroutine, off the main thread. From there it either saves the
 * bitmap or builds a WXMediaMessage with a JPEG thumbnail, wraps it in a SendMessageToWX.Req and
 * sends it through WxApiHelper. Toasts from background work are posted to
 * ActivityTracker.mainHandler. Exceptions inside the sharing coroutines are only logged, so the
 * caller gets no failure signal.
 */
package zyxd.ycm.live.utils

import app.chat3.WxApiHelper
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.fjshanlian.yikuo.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.audio.ActivityTracker
import app.media.MediaFileUtils
import app.media.AppLog
import log.StringUtils
import zyxd.ycm.live.utils.ToastUtil
import zyxd.ycm.live.App

class ShareUtils {
    /**
     * Locks on this instance, so concurrent calls on the same ShareUtils run one at a time.
     */
    @Synchronized
    fun isContainPackName(mContext: Context, packName: String): Boolean {
        try {
            // The flag only limits what is fetched; the result just says whether the package is
            // known to the PackageManager.
            val packageInfo: PackageInfo? = mContext.packageManager.getPackageInfo(
                packName,
                PackageManager.GET_GIDS
            )
            if (packageInfo != null) {
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * 保存base64 类型图片到相册
     */
    fun saveBase64ToPicture(context: Activity, base64Data: String) {
        // Empty input returns silently, with no toast.
        if (TextUtils.isEmpty(base64Data)) {
            return
        }
        AppLog.d("saveBase64ToPicture--base64Data= $base64Data")
        // Decoding and disk writes run in the coroutine, so this method returns before the image
        // is saved.
        GlobalScope.launch {
            var bitMap: Bitmap? = null
            bitMap = MediaFileUtils.base64ToBitmap(base64Data) // 将图片的base64转换为bitmap
            AppLog.i("saveBase64ToPicture--base64转bitmap= $bitMap")
            if (bitMap != null) {
                // The millisecond timestamp gives each saved file its own name, such as
                // 1700000000000.jpg.
                val timeStamp = System.currentTimeMillis().toString()
                val imgUri: Uri? =
                    GalleryImageSaver.saveBitmap(
                        bitMap,
                        context, "$timeStamp.jpg", quality = 0
                    )
                AppLog.i("saveBase64ToPicture--保存图片uri= $imgUri")
                if (imgUri != null) {
                    // The coroutine is not on the main thread, so the toast is posted to the main
                    // handler.
                    ActivityTracker.mainHandler.post(Runnable { ToastUtil.show("图片保存成功，可以去相册查看") })
                } else {
                    ActivityTracker.mainHandler.post(Runnable { ToastUtil.show("图片保存失败") })
                }
            }
        }
    }


    /**
     * 分享base64 Png图片到微信指定的activity
     */
    fun shareToWXPicture(context: Activity, base64Data: String) {
        if (TextUtils.isEmpty(base64Data)) {
            return
        }
        AppLog.d("shareToWXPicture--base64Data= $base64Data")
        // The install check and toast happen before any decoding, on the caller's thread.
        if (!WxApiHelper.isWxInstalled(context)) {
            showToast(App.getContext(), StringUtils.getString(R.string.plase_install_wx))
            return
        }
        GlobalScope.launch {
            try {
                var bitMap: Bitmap? = null
                bitMap = MediaFileUtils.base64ToBitmap(base64Data) // 将图片的base64转换为bitmap
                if (bitMap != null) {
                    AppLog.d("shareToWXPng--bitMap= " + bitMap.byteCount)
                    val wxImgObj = WXImageObject(bitMap)
                    //创建一个WXMediaMessage对象，并初始化
                    val msg = WXMediaMessage()
                    msg.mediaObject = wxImgObj
                    val thumbBmp: Bitmap
                    val width = 100
                    val height = 100
                    // Always scales to 100×100, so a 400×200 image becomes a square thumbnail and
                    // its aspect ratio is not kept.
                    thumbBmp = Bitmap.createScaledBitmap(bitMap, width, height, true)
                    AppLog.d("shareToWXPng--thumbBmp= " + thumbBmp.rowBytes * thumbBmp.height)
                    bitMap.recycle()
                    // 将缩略图转换为字节数组
                    msg.thumbData = MediaFileUtils.bitmapToJpegBytes(thumbBmp)
                    //构造一个Req
                    val req = SendMessageToWX.Req()
                    // The current time in milliseconds tags the request as its transaction id.
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneSession // scene有时分享到好友，有时是到朋友圈
                    WxApiHelper.sendBaseRequest(context, req)
                } else {
                    AppLog.i("shareToWXPng--bitMap为空")
                }
            } catch (e: Exception) {
                AppLog.i("shareToWXPng--抛异常--eMsg= " + e.message)
            }
        }
    }

    /**
     * flag 0 sends to a chat session, and any other value sends to the timeline. The thumbnail is
     * loaded from image, which can be any source Glide accepts.
     */
    fun shareToWxUrl2(
        flag: Int,
        context: Activity,
        url: String,
        title: String,
        content: String,
        image: String
    ) {
        if (!WxApiHelper.isWxInstalled(context)) {
            showToast(App.getContext(), StringUtils.getString(R.string.plase_install_wx))
            return
        }
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        AppLog.i("分享地址= $url")
        // The message is built on the caller's thread. Only the thumbnail and the send happen in
        // the coroutine.
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = content
        GlobalScope.launch {
            try {

                var thumb: Bitmap? = null

                // get() blocks until Glide finishes, which is why this runs in a coroutine. A
                // failed load throws, so nothing is sent and the error is only logged.
                thumb = Glide.with(context).asBitmap().load(image).submit(100, 100).get()

                if (thumb != null) {
                    AppLog.i("weiXinShare--thumb= $" + thumb.rowBytes * thumb.height)

                    msg.thumbData = MediaFileUtils.bitmapToJpegBytes(thumb)

                    val req = SendMessageToWX.Req()
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    req.scene =
                        if (flag == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                    WxApiHelper.sendBaseRequest(context, req)
                }
            } catch (e: Exception) {
                AppLog.i("weiXinShare--抛异常--eMsg= ${e.message}")
            }
        }
    }

}
