package download

import app.media.AppLog
import v4.a_2
import v4.h_2

/**
 * Default listener in which every callback only logs. Subclasses override the callbacks they need.
 */
open class DownloadListener : h_2() {

    override fun b(task: a_2?) {
        if (logEnable) AppLog.logErrorWithKey(tag, "completed ${task?.X()} ${task?.e()} ${task?.getUrl()}")
    }

    override fun d(task: a_2?, e: Throwable?) {
        if (logEnable) AppLog.logErrorWithKey(tag, "error ${task?.X()}, e = $e")
    }

    override fun f(task: a_2?, soFarBytes: Int, totalBytes: Int) {
        if (logEnable) AppLog.logError("paused oFarBytes = $soFarBytes, totalBytes = $totalBytes, ${task?.X()}")
    }

    override fun g(task: a_2?, soFarBytes: Int, totalBytes: Int) {
        if (logEnable) AppLog.logErrorWithKey(tag, "pending soFarBytes = $soFarBytes, totalBytes = $totalBytes, ${task?.X()}")
    }

    override fun h(task: a_2?, soFarBytes: Int, totalBytes: Int) {
        if (logEnable) AppLog.logError("progress soFarBytes = $soFarBytes, totalBytes = $totalBytes, ${task?.X()}")
    }

    override fun k(task: a_2?) {
        if (logEnable) AppLog.logErrorWithKey(tag, "warn ${task?.X()}")
    }

    /**
     * These are shared by all listener instances, and logging is on by default.
     */
    companion object {
        private var logEnable = true
        private var tag = "FileDownloadListener"
    }
}
