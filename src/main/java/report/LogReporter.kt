package report

import app.media.AppLog

/** Writes a failed request of a call screen to the app log: the page, the endpoint, what failed and why. */
object LogReporter {
    @JvmStatic
    fun WriteLog(page: String?, method: String, msg: String, throwable: String, code: Int) {
        AppLog.logErrorWithKey("LogReporter", "page=$page method=$method code=$code msg=$msg error=$throwable")
    }
}
