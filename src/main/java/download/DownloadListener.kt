/*
 * Base download callback for FileDownloader that only logs each event, open so that callers can
 * subclass it to act on completion or errors.
 */
package download

import app.media.AppLog
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

open class DownloadListener : FileDownloadListener() {

    override fun completed(task: BaseDownloadTask?) {
        if (logEnable) AppLog.logErrorWithKey(tag, "completed ${task?.getTag()} ${task?.getPath()} ${task?.getUrl()}")
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        if (logEnable) AppLog.logErrorWithKey(tag, "error ${task?.getTag()}, e = $e")
    }

    /**
     * Paused and progress go to the plain logger, while the other callbacks are logged under tag.
     */
    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        if (logEnable) AppLog.logError("paused oFarBytes = $soFarBytes, totalBytes = $totalBytes, ${task?.getTag()}")
    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        if (logEnable) AppLog.logErrorWithKey(tag, "pending soFarBytes = $soFarBytes, totalBytes = $totalBytes, ${task?.getTag()}")
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        if (logEnable) AppLog.logError("progress soFarBytes = $soFarBytes, totalBytes = $totalBytes, ${task?.getTag()}")
    }

    override fun warn(task: BaseDownloadTask?) {
        if (logEnable) AppLog.logErrorWithKey(tag, "warn ${task?.getTag()}")
    }

    /**
     * Shared by every instance; both are private and never changed here, so logging stays on with
     * this fixed tag.
     */
    companion object {
        private var logEnable = true
        private var tag = "FileDownloadListener"
    }
}
