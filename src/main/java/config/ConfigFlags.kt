package config

import app.chat3.ServerConfig
import app.style.UiStyle

/**
 * The build's flavour switches. The brand layouts follow the UI style the build runs with
 * (ServerConfig.uiStyle); the home, message-list and start-up variants below are off in this
 * build, which uses the default home menu, the two-tab message page (all messages and call
 * records) and starts its file providers normally.
 */
object ConfigFlags {

    /** The BDXY brand layouts. */
    @JvmStatic
    fun isBdxy(): Boolean = ServerConfig.uiStyle == UiStyle.UI_BDXY

    /** The FJCL brand layouts. */
    @JvmStatic
    fun isFjcl(): Boolean = ServerConfig.uiStyle == UiStyle.UI_FJCL

    // Home menu variants (BaseMainFragment): none is on, so the plain menu list is shown.
    @JvmStatic
    fun isTopMenuUi(): Boolean = false

    @JvmStatic
    fun isBannerMenuUi(): Boolean = false

    @JvmStatic
    fun isFixedAppBarUi(): Boolean = false

    @JvmStatic
    fun isSimpleMenuUi(): Boolean = false

    @JvmStatic
    fun isIconMenuUi(): Boolean = false

    @JvmStatic
    fun isOnlyOneUi(): Boolean = false

    @JvmStatic
    fun isDatingBannerUi(): Boolean = false

    /** Dark chat style (white quick-reply text on a dark chip): off, the light style shows. */
    @JvmStatic
    fun isDarkStyle(): Boolean = false

    /** The orange notice text of the alternate chat skin: off, the notice takes the main color. */
    @JvmStatic
    fun isAltTheme(): Boolean = false

    /** A brand's own chat notice background ("#RRGGBB"): none in this build. */
    @JvmStatic
    fun noticeColor(): String? = null

    /** Message page modes: the five intimacy tabs, the styled tabs, and "通讯录" naming. */
    @JvmStatic
    fun isIntimateMode(): Boolean = false

    @JvmStatic
    fun isPrimaryMode(): Boolean = false

    @JvmStatic
    fun isContactsMode(): Boolean = false

    /** Several voice cards in one pager: sound then starts only on the visible page. */
    @JvmStatic
    val isMulAudioMode: Boolean = false

    /** Holding back the file providers' start-up (privacy builds): off, they start normally. */
    @JvmStatic
    fun isInterceptInit(): Boolean = false

    @JvmStatic
    val isIntercept: Boolean
        get() = isInterceptInit()
}
