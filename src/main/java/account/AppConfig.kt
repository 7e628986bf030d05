package account

import app.chat3.ServerConfig
import app.style.UiStyle

/** The app's build and server settings, read from ServerConfig where they are kept. */
object AppConfig {
    /** The UI style the server chose for this app. */
    @JvmStatic
    val uiStyle: UiStyle
        get() = ServerConfig.uiStyle

    /** The home search button shows after the server switch (as MainFragment does). */
    @JvmStatic
    val showSearch: Boolean
        get() = ServerConfig.restartFlag

    /** Debug logging of the video helpers. */
    @JvmField
    val isDebug: Boolean = ServerConfig.isDebugBuild()

    /** The request domain, ending in '/'. */
    @JvmStatic
    fun getBaseUrl(): String {
        val url = ServerConfig.applyServerDomain() ?: ""
        return if (url.isEmpty() || url.endsWith("/")) url else "$url/"
    }
}
