package app.media

import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.ConfigPage

/**
 * Default images for avatars and pictures, the list item types of the family member list, and
 * the app-wide switches and flags that the server config and the call screens set.
 */
object ImageOptions {

    /** Item types of lists that mix a title row with user rows. */
    enum class ItemType(private val code: Int) {
        Default(0),
        Title(1);

        fun type(): Int = code

        fun itemType(): Int = code
    }

    // Placeholder images.
    @JvmField
    val placeholder: Int = R.drawable.fjsl_bg_default_load_image

    @JvmStatic fun defaultPlaceholder(): Int = R.mipmap.fjsl_lib_iv_bg_round_default
    @JvmStatic fun circlePlaceholder(): Int = R.mipmap.fjsl_lib_iv_bg_circle_default
    @JvmStatic fun getPlaceholderRes(): Int = R.drawable.fjsl_bg_default_load_image
    @JvmStatic fun defaultOptions(): Int = R.mipmap.fjsl_lib_iv_bg_round_default
    @JvmStatic fun getDefaultOptions(): Int = R.mipmap.fjsl_lib_iv_bg_circle_default
    @JvmStatic fun getDefault(): Int = R.mipmap.fjsl_lib_iv_bg_round_default

    // Avatar placeholders.
    @JvmStatic fun defaultAvatar(): Int = R.mipmap.fjsl_lib_iv_bg_circle_default
    @JvmStatic fun avatarOptions(): Int = R.mipmap.fjsl_lib_iv_bg_circle_default
    @JvmStatic fun avatarPlaceholder(): Int = R.mipmap.fjsl_lib_iv_bg_circle_default
    @JvmStatic fun getHeadIconOption(): Int = R.mipmap.fjsl_lib_iv_bg_circle_default
    @JvmStatic fun forUser(): Int = R.mipmap.fjsl_lib_iv_bg_circle_default
    @JvmStatic fun forTagUser(): Int = R.mipmap.fjsl_lib_iv_bg_circle_default
    @JvmStatic fun getDefaultAvatar(): Int = defaultAvatar()
    @JvmStatic fun userAvatar(): Int = defaultAvatar()
    @JvmStatic fun tagUserAvatar(): Int = defaultAvatar()
    @JvmStatic fun placeholder(): Int = placeholder

    /** The default avatar for a gender: 1 a girl's, any other value a boy's. */
    @JvmStatic
    fun getGenderIcon(sex: Int): Int =
        if (sex == 1) R.mipmap.fjsl_lib_iv_bg_circle_girl else R.mipmap.fjsl_lib_iv_bg_circle_boy

    fun placeholderForUser(): Int = R.mipmap.fjsl_lib_iv_bg_circle_default

    fun placeholderForTag(): Int = R.mipmap.fjsl_lib_iv_bg_circle_default

    @JvmStatic
    val instance: ImageOptions
        get() = this

    /** Avatar defaults for views that read one resource. */
    object defaults {
        @JvmField
        val defaultResId: Int = R.mipmap.fjsl_lib_iv_bg_circle_default
    }

    /** The app's own package name followed by a dot, for building class names of its pages. */
    @JvmStatic
    fun getPackagePrefix(): String = "zyxd.ycm.live.ui."

    // Switches the server config sets at start.
    /** WeChat pay is turned off: the pay screens then offer the other ways only. */
    @JvmField
    var isWeChatPayGone: Boolean = false

    val hideWxPay: Boolean get() = isWeChatPayGone
    val hideWechatPay: Boolean get() = isWeChatPayGone
    val hideWeChatPay: Boolean get() = isWeChatPayGone
    val isFlagEnabled: Boolean get() = isWeChatPayGone
    val aliPayOnly: Boolean get() = isWeChatPayGone

    /** The extra pages the server lists for the "mine" menu. */
    @JvmField
    var pageEntry: MutableList<ConfigPage>? = null

    val configPages: List<ConfigPage>? get() = pageEntry

    /** The flag heartbeats report after the version string (Heart.f). */
    @JvmField
    var channel: Boolean = false

    // State flags other screens read.
    @JvmField var heartbeatSent: Boolean = false
    @JvmField var needSync: Boolean = true
    @JvmField var inVideoMatch: Boolean = false
    @JvmField var touched: Boolean = false
}
