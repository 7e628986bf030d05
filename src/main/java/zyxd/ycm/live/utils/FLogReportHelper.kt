/*
 * Uploads one day's local log file for the current user. The public loadLogFileUpload either uses
 * the one-shot CacheData.reportLogData flag or runs straight away. The private overload picks a
 * file under filesDir/zyxd/log by its yyyyMMdd name prefix. uploadLogFile then sends that file on
 * a computation thread to a folder keyed by today's date and the user ID. Only starting and
 * successful uploads are logged.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import app.util.runOnComputationThread
import app.media.AppLog
import app.media.AppUtil2
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import zyxd.ycm.live.data.CacheData

class FLogReportHelper(val activity: Activity) {

    /**
     * The yyyyMMdd pattern serves both for matching file-name prefixes and for naming the remote
     * date folder.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE)

    /**
     * When checkStatus is true, times is ignored and today's log is sent. The flag is cleared
     * before scanning, so each time it is set yields one attempt. A call with one Int argument
     * resolves to the private overload, because Kotlin prefers the candidate that needs no default
     * argument, so none of these calls recurse.
     */
    fun loadLogFileUpload(times: Int, checkStatus: Boolean = true) {
        if (checkStatus) {
            if (CacheData.reportLogData) {
                CacheData.reportLogData = false
                loadLogFileUpload(0)
            }
        } else {
            loadLogFileUpload(times)
        }
    }


    private fun uploadLogFile(logFile: File?) {
        if (logFile == null) {
            return
        }
        runOnComputationThread {
            try {
                val dateKey = AppUtil2.formatDate(dateFormat)
                // The remote folder uses the current date, not the date of the chosen file. So a
                // file from an earlier day is stored under today's folder.
                val dateKey1 = "client/log/$dateKey/${CacheData.mUserId}/"
                val listener: UploadListener = object : UploadListener {
                    override fun uploadFail(errMsg: String) {
                    }

                    override fun uploadSuccess(filename: String, i: Int) {
                        AppLog.logInfoWithKey(TAG, "上传成功fileName：${filename}")
                        val dataSourceDomain = DataUtil.getSourceDomain(activity)
                        // The logged URL joins the source domain, the folder, and the user ID and
                        // returned file name separated by an underscore.
                        val url = "$dataSourceDomain$dateKey1${CacheData.mUserId}_${filename}"

                        AppLog.logErrorWithKey(TAG, "上传成功url：${url}")
                    }

                    override fun uploadProgress(progress: Long, total: Long) {
                    }
                }
                AppLog.logErrorWithKey(TAG, "开始上传日志文件：${logFile.name}")
                FUploadUtils.upload(
                    dateKey1,
                    logFile.name,
                    logFile.absolutePath,
                    3,
                    listener,
                    activity,
                    CacheData.mUserId
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * times counts days back from today, so 0 selects files whose names start with today's date
     * and 1 selects yesterday's.
     */
    private fun loadLogFileUpload(times: Int) {
        val file =
            File(activity.filesDir.absolutePath + "/zyxd/log")
        if (file.isDirectory && file.exists()) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, -times)
            val upDateStr = AppUtil2.formatTime(calendar.timeInMillis, dateFormat)
            // listFiles returns null if the directory cannot be read, and then nothing is
            // uploaded.
            val childFiles: Array<File>? = file.listFiles()
            childFiles?.forEach { f ->
                val name = f.name
                if (name.startsWith(upDateStr)) {
                    uploadLogFile(f)
                    // This return leaves loadLogFileUpload itself, not just the lambda, so only
                    // the first matching file in listFiles order is uploaded.
                    return
                }
            }
        }
    }


    companion object {
        const val TAG = "LogReportHelper"
    }
}
