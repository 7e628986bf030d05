/*
 * Inflates a layout with a left and a right avatar image into this frame and loads one user's icon
 * into each, with a white 2 dp border. Views are found by id once and then kept in a map for later
 * binds.
 */
package zyxd.ycm.live.ui.memorial

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.util.ViewUtils
import app.util.loadTransformedImage
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MemorialWallUser
import zyxd.ycm.live.R as LiveR

class HeadAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Lookup cache keyed by view id; an entry is added only after a successful findViewById, so a
     * missing id is searched again on every call.
     */
    private val cachedViews = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.fjsl_layout_memorial_head_avatar, this, true)
    }

    /**
     * Returns the cached view, or else finds it in the inflated layout and caches it. Null if the
     * id is absent.
     */
    fun findCachedViewById(resId: Int): View? {
        return cachedViews[resId] ?: findViewById<View>(resId)?.also { cachedViews[resId] = it }
    }

    fun bindAvatars(leftUser: MemorialWallUser?, rightUser: MemorialWallUser?) {
        val paddingPx = ViewUtils.dpToPx(2)
        // Both ids must exist in the inflated layout as ImageViews for these casts to succeed.
        val leftAvatarIv = findCachedViewById(LiveR.id.leftAvatarIv) as ImageView
        val rightAvatarIv = findCachedViewById(LiveR.id.rightAvatarIv) as ImageView
        leftAvatarIv.loadTransformedImage(
            url = leftUser?.icon,
            borderSize = paddingPx,
            borderColor = Color.WHITE
        )
        rightAvatarIv.loadTransformedImage(
            url = rightUser?.icon,
            borderSize = paddingPx,
            borderColor = Color.WHITE
        )
    }

}
