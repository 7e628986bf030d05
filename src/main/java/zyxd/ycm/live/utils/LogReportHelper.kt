/*
 * Uploads one day's app log file from the private log folder, choosing the file by the date in its
 * name. The public entry either acts once on a pending report flag, for today only, or forces the
 * day the caller gives. The private search then passes the first matching file to an upload whose
 * callback only logs the resulting URL.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import ext.DelayUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.media.AppLog
import app.media.AppUtil2
import zyxd.ycm.live.data.CacheData

class LogReportHelper(val activity: Activity) {

    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE)

    /**
     * With isCheck true, i is ignored and the flag is cleared before the search, so a pending
     * report uploads at most once. With false, the flag is neither read nor changed.
     */
    fun loadLogFileUpload(i: Int, isCheck: Boolean = true) {
        if (isCheck) {
            if (CacheData.reportLogData) {
                CacheData.reportLogData = false
                // This call resolves to the private one-argument overload, not back to this
                // method, because a candidate that needs no default argument is the closer match.
                loadLogFileUpload(0)
            }
        }else {
            loadLogFileUpload(i)
        }
    }

    private fun uploadLogFile(file: File?) {
        file ?: return
        DelayUtils.runAsync {
            try {
                val currDate = AppUtil2.formatDate(dateFormat)
                // The remote folder is keyed by today's date and the user ID, which differs from
                // the log's own date when i is above 0.
                val destPath = "client/log/$currDate/${CacheData.mUserId}/"
                val callBack = object : UploadListener {
                    override fun uploadSuccess(fileName: String, uploadIndex: Int) {
                        AppLog.info(TAG, "上传成功fileName：$fileName")
                        val url = DataUtil.getSourceDomain(activity) + destPath + CacheData.mUserId + "_" + fileName
                        AppLog.debug(TAG, "上传成功url：$url")
                    }

                    override fun uploadProgress(progress: Long, totalSize: Long) {

                    }

                    override fun uploadFail(errMsg: String) {

                    }
                }
                AppLog.debug(TAG, "开始上传日志文件：" + file.name)
                UploadUtils.upload(
                    destPath,
                    file.name,
                    file.absolutePath,
                    3,
                    callBack,
                    activity,
                    CacheData.mUserId
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loadLogFileUpload(i: Int) {
        val logDirPath = activity.filesDir.absolutePath + "/zyxd/log"
        val logDir = File(logDirPath)
        if (logDir.isDirectory && logDir.exists()) {
            val calendar = Calendar.getInstance()
            // i counts days back, so 0 is today and 1 is yesterday; the result is formatted with
            // the yyyyMMdd dateFormat to match file names.
            calendar.add(Calendar.DATE, -i)
            val date = AppUtil2.formatTime(calendar.timeInMillis, dateFormat)
            val files = logDir.listFiles()
            files?.forEach {
                val name = it.name
                if (name.contains(date)) {
                    uploadLogFile(it)
                    // Only the first matching file in listFiles order is uploaded. If no file
                    // matches or the folder is missing, nothing is uploaded.
                    return
                }
            }
        }
    }

    companion object {
        const val TAG = "LogReportHelper"
    }
}
