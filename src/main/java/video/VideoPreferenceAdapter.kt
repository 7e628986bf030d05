/*
 * Binds VideoPreferenceBean items into the video details layout on top of VideoBaseAdapter's
 * playback, and flips the volume of the playing video using a flag kept in CacheStore.
 */
package video

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import app.media.CacheStore
import app.media.ViewUtil
import app.media.loadAvatar
import app.media.loadCircleWithPlaceholder

class VideoPreferenceAdapter : VideoBaseAdapter(R.layout.fjsl_holder_item_video_preference_details) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Every item must be a VideoPreferenceBean, or this cast throws.
        bindItem(holder, item as VideoPreferenceBean)
    }

    protected fun bindItem(holder: BaseViewHolder, item: VideoPreferenceBean) {
        holder.getView<ImageView>(R.id.coverIv).loadAvatar(item.thumb)
        holder.getView<ImageView>(R.id.avatarIv).loadCircleWithPlaceholder(item.icon, R.mipmap.fjsl_lib_iv_bg_circle_girl)
        holder.setText(R.id.nicknameTv, item.name)
        holder.setText(R.id.vipDayTv, "${item.price}金币/分钟")
        val iconId = if (item.isLike) R.mipmap.app_ic_video_liked else R.mipmap.app_ic_video_like
        ViewUtil.setCompoundDrawable(holder.getView<TextView>(R.id.likeTv), iconId, 1)
        holder.setGone(R.id.freeTv, !item.free)
        bindLike(holder, item)
    }

    private fun bindLike(holder: BaseViewHolder, videoPreference: VideoPreferenceBean) {
        val likeTv = holder.getView<TextView>(R.id.favourTv)
        // Selected when the item can no longer be liked.
        likeTv.isSelected = !videoPreference.canLike
        // A zero count shows the 点赞 label; a count of 12 shows "12".
        likeTv.text = if (videoPreference.like == 0) "点赞" else videoPreference.like.toString()
    }

    fun toggleSound() {
        // A stored true mutes the current video and stores false; false sets both channels to 0.5
        // and stores true. The flag flips even when no video view exists.
        val sound = CacheStore.getBoolean("key_preference_video_sound")
        if (sound) {
            getVideoView()?.setVolume(0f, 0f)
        } else {
            getVideoView()?.setVolume(0.5f, 0.5f)
        }
        CacheStore.putBoolean("key_preference_video_sound", !sound)
    }
}
