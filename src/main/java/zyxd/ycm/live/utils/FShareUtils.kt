/*
 * Helps share to WeChat and save to the gallery. Base64 images are decoded on a GlobalScope
 * coroutine; each is then either saved to the gallery or sent as an image to a WeChat chat. Toasts
 * from background work are posted back through ActivityStack.mainHandler. Link sharing builds the
 * webpage message on the calling thread and loads its thumbnail in the coroutine before sending.
 * Both WeChat shares return early with a toast when WeChat is not installed, and failures in the
 * background work are logged, not rethrown.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.fjshanlian.yikuo.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.MediaFileUtils
import app.chat3.WxApiHelper
import zyxd.ycm.live.App

/**
 * Has no fields, so any instance behaves the same.
 */
class FShareUtils {
    /**
     * 判断包名是否存在
     * @param packName
     * @return true:已存在该包名；反之不存在
     */
    @Synchronized
    fun isContainPackName(mContext: Context, packName: String): Boolean {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // that exception is caught and the method returns false. @Synchronized locks on this
            // instance.
            val packageInfo = mContext.packageManager.getPackageInfo(packName, PackageManager.GET_GIDS)
            packageInfo?.let {
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 保存图片到本地图库
     */
    fun saveBase64ToPicture(context: Activity, base64Data: String) {
        //将base64保存为本地图片
        if (TextUtils.isEmpty(base64Data)) {
            return
        }
        AppLog.logInfo("saveBase64ToPicture--base64Data= $base64Data")
        // Decoding and writing run in the coroutine off the calling thread. If decoding gives
        // null, the coroutine ends with no toast at all.
        GlobalScope.launch {
            val bitmap = MediaFileUtils.base64ToBitmap(base64Data)
            AppLog.logFlow("saveBase64ToPicture--base64转bitmap= $bitmap")
            bitmap?.let {
                // The file is named from the current milliseconds plus ".jpg"; a null result from
                // the saver is treated as a failed save.
                val saveRes = GalleryImageSaver.saveBitmap(it, context, "${System.currentTimeMillis()}.jpg", null)
                AppLog.logFlow("saveBase64ToPicture--保存图片uri= $saveRes")
                if (saveRes != null) {
                    // Toasts are posted to the main handler because this code runs on a coroutine
                    // worker thread.
                    ActivityStack.mainHandler.post {
                        ToastUtil.showToast("图片保存成功，可以去相册查看")
                    }
                } else {
                    ActivityStack.mainHandler.post {
                        ToastUtil.showToast("图片保存失败")
                    }
                }
            }
        }
    }

    /**
     * 分享图片到微信
     */
    fun shareToWXPicture(context: Activity, base64Data: String) {
        if (TextUtils.isEmpty(base64Data)) {
            return
        }
        AppLog.logInfo("shareToWXPicture--base64Data= $base64Data")
        // Checked on the calling thread before any decoding; the toast uses the application
        // context, not the activity.
        if (!WxApiHelper.isWxInstalled(context)) {
            showToast(App.getContext(), AppUtil2.getStringById(R.string.plase_install_wx))
            return
        }
        GlobalScope.launch {
            try {
                val bitMap = MediaFileUtils.base64ToBitmap(base64Data)
                bitMap?.let {
                    AppLog.logInfo("shareToWXPng--bitMap= ${it.byteCount}")
                    val webpage = WXImageObject(it)
                    val msg = WXMediaMessage()
                    msg.mediaObject = webpage
                    // The thumbnail is forced to 100x100 whatever the aspect ratio. The full
                    // bitmap is recycled only after the image object and the thumbnail have been
                    // made from it.
                    val thumbBmp = Bitmap.createScaledBitmap(it, 100, 100, true)
                    AppLog.logInfo("shareToWXPng--thumbBmp= ${thumbBmp.rowBytes * thumbBmp.height}")
                    it.recycle()
                    msg.thumbData = MediaFileUtils.bitmapToJpegBytes(thumbBmp)
                    val req = SendMessageToWX.Req()
                    // The current milliseconds serve as the request's transaction id.
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    // Images always go to a chat session, never to the timeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    WxApiHelper.sendBaseRequest(context, req)
                }?:run {
                    AppLog.logFlow("shareToWXPng--bitMap为空")
                }
            } catch (e: Exception) {
                AppLog.logFlow("shareToWXPng--抛异常--eMsg= ${e.message}")
            }
        }
    }

    /**
     * 分享链接到微信
     * @param flag 0：聊天界面  1：朋友圈；
     * @param url 链接
     * @param title 标题
     * @param content 内容
     * @param image 图片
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
            showToast(App.getContext(), AppUtil2.getStringById(R.string.plase_install_wx))
            return
        }
        // 初始化一个WXWebpageObject对象，填写url
        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        AppLog.logFlow("分享地址= $url")
        val msg = WXMediaMessage(webPage)
        msg.title = title
        msg.description = content
        GlobalScope.launch {
            try {
                // get() blocks until Glide has loaded and sized the image; Glide does not allow
                // this call on the main thread, which is why it sits inside the coroutine.
                val thumb =  Glide.with(context)
                    .asBitmap()
                    .load(image)
                    .submit(100, 100)
                    .get()
                // If the load fails, get() throws instead and the catch below logs it, so nothing
                // is sent.
                if (thumb != null) {
                    AppLog.logFlow("weiXinShare--thumb= $" + thumb.rowBytes * thumb.height)
                    msg.thumbData = MediaFileUtils.bitmapToJpegBytes(thumb)
                    val req = SendMessageToWX.Req()
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    // Flag 0 picks a chat session; any other value, such as 1 or 5, picks the
                    // timeline.
                    req.scene = if (flag == 0) {
                        SendMessageToWX.Req.WXSceneSession
                    } else {
                        SendMessageToWX.Req.WXSceneTimeline
                    }
                    WxApiHelper.sendBaseRequest(context, req)
                }
            } catch (e: Exception) {
                AppLog.logFlow("weiXinShare--抛异常--eMsg= ${e.message}")
            }
        }
    }

}
