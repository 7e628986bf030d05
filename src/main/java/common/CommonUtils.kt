package common

import app.media.AppUtil2

/** Small helpers of the conversation page. */
object CommonUtils {

    /** The last path segment of url without its query: "https://a/b/c.zip?v=2" gives "c.zip". */
    @JvmStatic
    fun getFileName(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val path = url.substringBefore('?').substringBefore('#')
        return path.substringAfterLast('/')
    }

    /** False when the last allowed click was less than ms ago. */
    @JvmStatic
    fun isClickAllowed(ms: Int): Boolean = AppUtil2.isActionAllowed(ms)
}
