/*
 * Tracks batches of picture uploads and deletions for the user's album and keeps the shown list of
 * album urls in step. Each uploadSuccess or uploadFail call is counted, and once the counts reach
 * expectedCount the collected file names go out in one request through presenter. uploadPicSuccess
 * then turns those names into urls, puts them at the front of picUrls and tells the
 * PicListListener. Deletion starts in showUploadedPics, whose dialog calls back into deletePic,
 * and the url is dropped once the server confirms.
 */
package app.chat3

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.callback.OnPicDeleteListener
import app.media.ActivityStack
import app.media.AppLog
import app.media.ApplicationHolder
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.storage.FileMigrator
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.UploadPersonImage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import network.ApiCallback
import ne.PicListListener
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FPicPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.DialogHelper
import app.media.PrefDelegate
import zyxd.ycm.live.utils.UploadListener
import java.io.File

/**
 * Singleton shared by every upload and delete screen, so pendingNames and picUrls
 * carry over from one batch to the next.
 */
object PicUploadManager : UploadListener, OnPicDeleteListener {

    /**
     * File names from the current batch's successful uploads, read by submitUploadedImages and
     * uploadPicSuccess and cleared only at the end of uploadPicSuccess.
     */
    private var pendingNames: MutableList<String> = ArrayList()

    /**
     * A batch is complete when successCount plus failCount equals expectedCount, and both tallies
     * are reset to zero at that point.
     */
    private var successCount = 0
    private var failCount = 0
    private var expectedCount = 0

    /**
     * Url prefix built the first time uploadPicSuccess finds it empty and then kept; deletePic
     * strips it from album paths before sending them.
     */
    private var ossDomain = ""

    /**
     * Both values are backed by stored preferences, so they persist across launches; an empty
     * mOssPath makes uploadPicSuccess fall back to DataUtil's source domain.
     */
    private var mOssPath: String by PrefDelegate("oss_path", "")
    private var mAvatar: String by PrefDelegate("user_avatar", "")

    /**
     * showUploadedPics replaces this reference with the caller's own list, so later removals here
     * also change that list.
     */
    private var picUrls: MutableList<String> = ArrayList()
    private var callback: PicListListener? = null

    private var userId: Long = 0
    /**
     * Read by collectMatchingKeys, which adds a key to the url list when its value occurs inside
     * an uploaded file name.
     */
    private val albumUrlMap = HashMap<String, String>()

    private val presenter: FPicPresenter by lazy {
        FPicPresenter()
    }

    fun compressPic(context: Context, filePath: String, callback: ApiCallback) {
        // Runs on a background coroutine, so the callback is invoked off the calling thread. It
        // gets null for an empty path or a missing file, the migrated File on success, and the
        // original path string when there is no context, migration returns null or an exception
        // is thrown.
        GlobalScope.launch {
            if (TextUtils.isEmpty(filePath)) {
                callback.onResult(null)
                return@launch
            }
            val file = File(filePath)
            if (!file.exists()) {
                callback.onResult(null)
                return@launch
            }
            try {
                AppLog.logFlow("压缩图片：开始")
                val context = ApplicationHolder.getContextProperty()
                if (context != null) {
                    val resultPath: File? = FileMigrator.migrateFile(context, file)
                    if (resultPath != null) {
                        AppLog.logFlow("压缩图片：结束")
                        callback.onResult(resultPath)
                        return@launch
                    }
                }
                AppLog.logFlow("压缩图片：失败")
                callback.onResult(filePath)
            } catch (e: Exception) {
                AppLog.logFlow("压缩图片：异常【${e.message}】")
                e.printStackTrace()
                callback.onResult(filePath)
            }
        }
    }

    fun updateUserAvatar(url: String) {
        mAvatar = url
    }

    fun setCallback(callback: PicListListener) {
        this.callback = callback
    }

    /**
     * Keeps urlList as the working list and opens the delete dialog at selectedIndex with this
     * object as its listener, so the user's choice comes back through deletePic.
     */
    fun showUploadedPics(
        context: Activity,
        selectedIndex: Int,
        urlList: MutableList<String>
    ) {
        // 把新的列表传入进来
        picUrls = urlList
        AppLog.logInfo("图片上传后台成功,添加:" + urlList.size)
        val dialogHelper = DialogHelper()
        dialogHelper.showDeletePicDialog(context, this, selectedIndex)
    }

    // 删除相片dialog成功的回调
    override fun deletePic(position: Int) {
        // Only an upper bound is checked, so a position at or past the end does nothing; deletePic
        // sends type 1 in UploadPersonImage while submitUploadedImages sends type 0.
        if (position < picUrls.size) {
            AppLog.logInfo("执行删除照片流程1" + picUrls[position])
            userId = CacheData.mUserId
            val deletedUrl = picUrls[position]
            // If the album path begins with ossDomain, only the rest is sent. For example, prefix
            // "P/client/album/img/7_" and path "P/client/album/img/7_x.jpg" send "x.jpg"; an empty
            // ossDomain leaves the path whole.
            val split: String = AppUtil.splitAlbumData(picUrls[position])
            val uploadPersonImage =
                UploadPersonImage(userId, 1, split.replace(ossDomain, ""))
            AppLog.logInfo("执行删除照片流程2" + picUrls[position])
            AppLog.logInfo("执行删除照片流程2" + uploadPersonImage)
            ApiRequests.uploadImage(
                ActivityStack.getCurrentActivity(),
                uploadPersonImage,
                position,
                null,
                object : LoginCallbackAdapter() {
                    override fun onFail(message: String, code: Int, callerCode: Int) {
                        super.onFail(message, code, callerCode)
                        AppUtil.showToast("图片删除失败$message")
                    }

                    override fun onSuccess(result: Any?, message: String, code: Int, callerCode: Int) {
                        super.onSuccess(result, message, code, callerCode)
                        AppUtil.showToast("图片删除成功")
                        // Removes the entry only after the server confirms, looking up the url
                        // captured when the request was sent.
                        val index = picUrls.indexOf(deletedUrl)
                        if (index >= 0) {
                            picUrls.removeAt(index)
                            callback?.onListChanged(0, index, picUrls)
                        }
                    }
                }
            )
        }

    }

    // 删除相片后的回调
    override fun deletePicSuccess(position: Int) {
        // Removes by position directly, so position must be within picUrls or removeAt throws;
        // unlike deletePic's success path, it does not look the url up again.
        AppLog.logInfo("图片后台删除成功")
        picUrls.removeAt(position)
        callback?.onListChanged(0, position, picUrls)
    }


    // 上传图片成功的回调
    override fun uploadSuccess(fileName: String, position: Int) {
        // Names are collected in the order uploads finish, and the joined request keeps that
        // order.
        successCount++
        pendingNames.add(fileName)
        // Resetting both counters before submitting lets the next batch count from zero, while
        // pendingNames stays filled until uploadPicSuccess clears it.
        if (successCount + failCount == expectedCount) {
            successCount = 0
            failCount = 0
            DialogRefHolder.dismissDialog()
            AppLog.logInfo("图片上传成功:" + fileName)
            submitUploadedImages()
        }
    }

    // 提交上传
    private fun submitUploadedImages() {
        userId = CacheData.mUserId
        // With names "a.jpg" and "b.jpg" this builds "a.jpg#b.jpg#", and the substring drops the
        // trailing "#" to send "a.jpg#b.jpg". With no names, no request is sent.
        val sb = StringBuffer()
        if (pendingNames.size > 0) {
            for (name in pendingNames) {
                sb.append(name).append("#")
            }
            val pictureName = sb.toString()
            val names = pictureName.substring(0, sb.toString().length - 1)
            presenter.uploadPersonImage(UploadPersonImage(userId, 0, names), 0)
        }
    }

    /**
     * Adds every albumUrlMap key whose value passes the contains check against result.
     */
    private fun collectMatchingKeys(result: String, picUrls: MutableList<String>) {
        // HashMap iteration has no set order, so several keys matching one name are added in no
        // fixed order, and a key can be added once per matching name.
        for ((key, value) in albumUrlMap) {
            val item = value
            if (result.contains(item)) {
                picUrls.add(key)
            }
        }
    }

    override fun uploadProgress(currentProgress: Long, totalLength: Long) {

    }

    override fun uploadPicSuccess() {
        AppLog.logInfo("图片上传后台成功")
        val url = ArrayList<String>()
        for (name in pendingNames) {
            // Built once with the userId current at that moment and reused afterwards; mOssPath
            // "P/" and userId 7 give "P/client/album/img/7_".
            if (TextUtils.isEmpty(ossDomain)) {
                ossDomain =
                    if (TextUtils.isEmpty(
                            mOssPath
                        )
                    ) {
                        DataUtil.getSourceDomain(ActivityStack.getApplication()) + "client/album/img/" + userId + "_"
                    } else {
                        mOssPath + "client/album/img/" + userId + "_"
                    }
            }
            collectMatchingKeys(name, url)
        }
        // New urls go to the front of the list, and the listener gets position 0 with the whole
        // list.
        picUrls.addAll(0, url)
        pendingNames.clear()
        callback?.onListChanged(0, 0, picUrls)
    }

    override fun uploadFail(errMsg: String) {
        AppLog.logInfo("图片上传失败")
        // A failure that completes the batch still submits the names of the uploads that
        // succeeded.
        failCount++
        if (successCount + failCount == expectedCount) {
            successCount = 0
            failCount = 0
            DialogRefHolder.dismissDialog()
            AppLog.logInfo("图片上传成功")
            submitUploadedImages()
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(
        type: Int,
        errorCode: Int,
        msg: String
    ) {
        AppLog.logInfo("图片上传失败xxxx")
    }

    override fun publishDynamicSuccess(
        publishDynamicRequest: RefreshHello
    ) {

    }

}
