/*
 * Lets the user pick a new profile image, uploads it as a PNG named by the current time, then
 * saves the resulting URL to the profile. uploadAvatar opens the picker on the top activity and
 * passes any non-empty path to upload, which hands FUploadUtils an AvatarUploadListener. On
 * success the listener calls the caller's callback twice: first with the image URL, then with null
 * once the profile save has finished.
 */
package app.live

import android.app.Activity
import android.text.TextUtils
import app.media.AppLog
import app.media.UploadIconManager
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.callback.CallbackString
import eventmodel.AvatarUploadEvent
import org.greenrobot.eventbus.EventBus
import app.chat3.EditInfoManager
import app.chat3.PersonaManager
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.ToastUtil

object AvatarUploader {

    @JvmStatic
    fun uploadAvatar(callback: CallbackString) {
        val context = ActivityUtils.getTopActivity()

        UploadIconManager().pickIcon(context, CallbackString { path ->
            if (!TextUtils.isEmpty(path)) {
                upload(path, callback)
            }
        }, true)
    }

    private fun upload(imgPath: String?, callback: CallbackString) {
        val imgPath = imgPath ?: return
        val context = ActivityUtils.getTopActivity()
        // Current time in milliseconds, so each upload gets a new file name.
        val rand = System.currentTimeMillis()
        FUploadUtils.upload(
                "client/head/img/", "$rand.png", imgPath, 1, AvatarUploadListener(context, callback),
                context, CacheData.mUserId
        )
    }

    private class AvatarUploadListener(
            private val activity: Activity,
            private val callback: CallbackString,
    ) : UploadListener {

        /**
         * Failures are ignored, so the callback is never called when an upload fails.
         */
        override fun uploadFail(errMsg: String) {}

        override fun uploadSuccess(fileName: String, index: Int) {
            AppLog.logInfo("头像上传成功:$fileName")
            // The URL joins the source domain, the same folder as the upload, the user id, an
            // underscore and the returned fileName.
            val imgUrl = "${DataUtil.getSourceDomain(activity)}client/head/img/${CacheData.mUserId}_$fileName"
            callback.onBack(imgUrl)
            // The second onBack with null, the toast, the AvatarUploadEvent and the cache clear
            // all happen only after this save reports back.
            EditInfoManager.getInstance().saveFieldWithCallback(activity, "c", imgUrl, -1) {
                callback.onBack(null)
                ToastUtil.showToast("头像更新成功")
                EventBus.getDefault().post(AvatarUploadEvent())
                AppLog.logInfo("请求用户信息--头像上传服务器成功--更新信息--")
                PersonaManager.getInstance().clearCachedInfo()
            }
        }

        override fun uploadProgress(currentSize: Long, totalSize: Long) {
        }
    }
}
