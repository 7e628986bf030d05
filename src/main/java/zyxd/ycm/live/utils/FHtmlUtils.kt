/*
 * Turns HTML strings into styled text with inline images. For conversation content, images come
 * from ChatBackgroundCache and the text is rebuilt once an image has loaded. The official-logo
 * text always shows the bundled verification icon.
 */
package zyxd.ycm.live.utils

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.chat2.ChatBackgroundCache
import app.util.ViewUtils
import app.media.ImageLoader3
import app.util.runDelayed
import com.fjshanlian.yikuo.R
import app.media.AppUtil2
import androidx.core.content.ContextCompat

object FHtmlUtils {

    @JvmStatic
    fun loadConversationHtmlContent(content: String, onReload: ((SpannableStringBuilder) -> Unit)? = null): SpannableStringBuilder {
        // The image getter below runs once for each <img> tag in content. An image not yet cached
        // shows nothing; once it loads, the content is parsed again and handed to onReload.
        val html =
            Html.fromHtml(
                content,
                { source ->
                    val size = AppUtil2.dpToPxApp(20f)
                    // Each image is requested as a 20 dp square. The same size is used for its
                    // bounds, so every inline image takes the same space whatever the source's own
                    // size.
                    val newDrawable: Drawable? = ChatBackgroundCache.loadBackground(
                        source,
                        size,
                        callback = ImageLoader3.DrawableCallback {
                            // 图片加载完成后重新解析内容
                            runDelayed(50) {
                                // The re-parse passes the same onReload on, so a nested parse can
                                // schedule reloads of its own. When onReload is null the safe call
                                // skips its argument, and no re-parse happens.
                                onReload?.invoke(loadConversationHtmlContent(content, onReload))
                            }
                        })
                    // Html lays out an image span using its bounds, so a drawable without bounds
                    // would have zero size.
                    newDrawable?.setBounds(
                        0,
                        0,
                        size,
                        size
                    )
                    newDrawable
                },
                null
            )
        return SpannableStringBuilder(html)
    }

    /**
     * The image getter ignores the src value and returns the same icon at its intrinsic size for
     * any img tag. Any exception while parsing gives null instead of text.
     */
    fun loadOfficialLogo(): Spanned? {
        try {
            val html  =
                Html.fromHtml(
                    "获取官方认证标识<img src='2131624332'/>，回复率提升100%",
                    {
                        val drawable = ContextCompat.getDrawable(
                            ViewUtils.getAppContext(),
                            R.mipmap.app_fjsl_icon_real_verify
                        )
                        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                        drawable
                    },
                    null
                )
            return html
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

}
