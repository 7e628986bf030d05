package report

import android.app.Activity
import android.content.Context
import app.audio.ActivityTracker
import app.media.AppLog

/** Writes a failed API request to the app log, with the page it came from. */
object ErrorReporter {
    @JvmStatic
    fun reportApiError(context: Context?, method: String, msg: String, error: String, code: Int) {
        val page = if (context is Activity) ActivityTracker.getPageName(context) else ActivityTracker.getCurrentPage()
        AppLog.logErrorWithKey("ErrorReporter", "page=$page method=$method code=$code msg=$msg error=$error")
    }
}
