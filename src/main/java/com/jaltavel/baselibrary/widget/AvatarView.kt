/*
 * Inflates an avatar layout into itself and fills its avatarImage and medalIv children through
 * ImageLoader3 and the loadImage extension. Each setter reaches its child through findCachedView,
 * which keeps found views in a map so repeated calls skip findViewById. The medal view is shown
 * only when its URL passes isNotEmptyOrNull.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.media.ImageLoader3
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.switchVisible
import com.jaltavel.baselibrary.R

class AvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Attaching to this FrameLayout makes the inflated views its children, so findViewById on this
     * view can reach avatarImage and medalIv.
     */
    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_avatar_view, this, true)
    }

    fun loadAvatarImage(url: String?, width: Int, height: Int) {

        ImageLoader3.loadRect(findCachedView<ImageView>(R.id.avatarImage), url)
    }

    /**
     * 设置头像 URL 与勋章图标 URL（可选）
     */
    fun setAvatar(avatarUrl: String?, medalUrl: String? = null, medalSize: Int = 8) {

        // Loads the avatar with loadRound, while setAvatarWithMedal and loadAvatarImage use
        // loadRect for the same view.
        ImageLoader3.loadRound(findCachedView<ImageView>(R.id.avatarImage), avatarUrl)
        findCachedView<ImageView>(R.id.medalIv).loadImage(medalUrl)
        findCachedView<ImageView>(R.id.medalIv).apply { switchVisible(medalUrl.isNotEmptyOrNull()) }
    }


    fun setAvatarWithMedal(avatarUrl: String?, medalUrl: String?) {
        ImageLoader3.loadRect(findCachedView<ImageView>(R.id.avatarImage), avatarUrl)
        findCachedView<ImageView>(R.id.medalIv).loadImage(medalUrl)
        findCachedView<ImageView>(R.id.medalIv).apply { switchVisible(medalUrl.isNotEmptyOrNull()) }

    }

    fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        findCachedView<ImageView>(R.id.avatarImage)?.setImageDrawable(drawable)
    }

    fun setImageResource(resId: Int) {
        findCachedView<ImageView>(R.id.avatarImage)?.setImageResource(resId)
    }

    /**
     * Lookup cache keyed by view id; only non-null results are stored, so an id that is not found
     * is searched again on each call.
     */
    private val views = mutableMapOf<Int, View?>()

    private fun <T : View> findCachedView(viewId: Int): T? {
        var view = views[viewId] as T?
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                views[viewId] = view
            }
        }
        return view
    }

}
