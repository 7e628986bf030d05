/*
 * Shows one contributor avatar inside a rank frame. bind takes a TopUserData and asks
 * getRankIconRes for a resource, which it passes with the icon url into loadTransformedImage. It
 * then picks a frame image for ranks 1 to 3. Both ImageViews are resolved once from the inflated
 * layout and kept.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.media.ImageOptions
import app.util.ViewUtils
import app.util.loadTransformedImage
import com.jaltavel.baselibrary.bean.TopUserData
import zyxd.fish.chat.R

class ContributionAvatarView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val avatar: ImageView
    val avatarBackground: ImageView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_contribute_avatar_view, this, true)
        avatar = view.findViewById(R.id.avatar)
        avatarBackground = view.findViewById(R.id.avatar_background)
    }

    /**
     * Example: a name containing the marker with rank 2 yields the empty second-place icon. A real
     * user of rank 2, a null name, or rank 4 all yield the default resource.
     */
    private fun getRankIconRes(data: TopUserData?): Int {
        if (data == null) {
            return ImageOptions.defaults.defaultResId
        }
        val name = data.name
        // 只有占位用户按名次显示空位图标
        if (name == null || !name.contains("占位用户")) {
            return ImageOptions.defaults.defaultResId
        }
        return when (data.rank) {
            1 -> R.mipmap.chat_family_empty_contribute_first
            2 -> R.mipmap.chat_family_empty_contribute_second
            3 -> R.mipmap.chat_family_empty_contribute_third
            else -> ImageOptions.defaults.defaultResId
        }
    }

    fun bind(data: TopUserData?) {
        data ?: return
        val iconRes = getRankIconRes(data)
        avatar.loadTransformedImage(
            data.icon,
            iconRes,
            ViewUtils.dpToPx(1),
            listener = null
        )
        // Ranks outside 1 to 3 set no frame, so the background keeps whatever image it last had.
        when (data.rank) {
            1 -> avatarBackground.setImageResource(R.mipmap.chat_family_task_contribution_first)
            2 -> avatarBackground.setImageResource(R.mipmap.chat_family_task_contribution_second)
            3 -> avatarBackground.setImageResource(R.mipmap.chat_family_task_contribution_third)
        }
    }
}
