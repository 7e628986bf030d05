package app.media

import app.chat3.ServerConfig
import app.style.UiStyle

/** What this build is: its store channel, UI style, default domain and debug switches. */
object BuildUtils {
    /** The store channel this build was made for. */
    private const val CHANNEL = "uib_fjsl_rongyao"

    /** The request domain used when no other is configured: the backend this machine runs. */
    @JvmField
    var doMain: String = "http://127.0.0.1:8080/"

    /** 1 while the installed version is under store review, else 0. */
    @JvmField
    var reviewFlag: Int = 0

    val uiStyle: UiStyle
        get() = ServerConfig.uiStyle

    @JvmStatic
    fun getChannel(): String = CHANNEL

    @JvmStatic
    fun isDebug(): Boolean = false

    @JvmStatic
    fun isDebugEnabled(): Boolean = false

    @JvmStatic
    fun isSkipPermission(): Boolean = false

    @JvmStatic
    fun isReLoginEnabled(): Boolean = false

    /**
     * Builds for the Toutiao (头条) channels explain location and storage one group at a time before
     * asking; the others ask for all permissions at once.
     */
    @JvmStatic
    fun needsGroupedRequest(): Boolean = CHANNEL.contains("toutiao")
}
