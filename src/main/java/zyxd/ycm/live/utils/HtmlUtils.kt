/*
 * Turns HTML strings into styled text whose img tags become drawables. Conversation content loads
 * each image through the chat background cache as a 20 dp square and rebuilds itself once the
 * image arrives, while the official logo text always maps its image to one fixed app icon.
 */
package zyxd.ycm.live.utils

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.fjshanlian.yikuo.R
import ext.DelayUtils
import app.util.ViewUtils
import app.chat2.ChatBackgroundCache
import app.media.ImageLoader3
import log.StringUtils

object HtmlUtils {
    @JvmStatic
    fun loadConversationHtmlContent(content: String, onReload: ((SpannableStringBuilder) -> Unit)? = null):SpannableStringBuilder{
        return SpannableStringBuilder(Html.fromHtml(content, { source ->
            val size: Int = StringUtils.dp2px(20f)
            // The callback reruns the whole parse 50 ms later and hands the rebuilt result, with
            // the image now cached, to onReload.
            var drawable = ChatBackgroundCache.loadBackground(source, size, callback = ImageLoader3.DrawableCallback {
                DelayUtils.runDelayed(50) {
                    onReload?.invoke(loadConversationHtmlContent(content, onReload))
                }
            })
            // Bounds must be set, or the image span has no size to draw; a null drawable is handed
            // back to the parser unchanged.
            drawable?.setBounds(0, 0, size, size)
            drawable
        }, null))
    }

    fun loadOfficialLogo(): Spanned? {
        try {
            // The getter ignores the src value and always returns the same icon at its intrinsic
            // size; any exception is printed and the method returns null.
            return Html.fromHtml("获取官方认证标识<img src='2131625687'/>，回复率提升100%", { source ->
                val drawable: Drawable? = androidx.core.content.ContextCompat.getDrawable(
                    ViewUtils.appContext(),
                    R.mipmap.fjsl_my_icon_true
                )
                drawable?.setBounds(
                    0,
                    0,
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight
                )
                drawable
            }, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
