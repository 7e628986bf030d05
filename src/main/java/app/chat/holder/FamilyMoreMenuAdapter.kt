/*
 * Fills the more-menu grid with MoreFunctionConfig items. Each cell gets its icon and name, then
 * either a lock for a feature that is not in use or an optional new badge.
 */
package app.chat.holder

import android.widget.ImageView
import app.media.CacheStore
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import zyxd.fish.chat.R

//更多功功能配置
class FamilyMoreMenuAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.holder_item_family_more_menu) {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindMoreFunction(holder, item as MoreFunctionConfig)
    }

    protected fun bindMoreFunction(holder: BaseViewHolder, item: MoreFunctionConfig) {
        val iconIv = holder.getView<ImageView>(R.id.iconIv)
        iconIv.loadImage(item.icon)
        holder.setText(R.id.titleTv, item.name)
        when {
            item.use -> {
                holder.setGone(R.id.moreLock, true)
                // 根据后端配置的new和本地缓存的状态来显示新标签
                val shouldShowBadge = item.new && CacheStore.getBoolean(item.cacheKey, true)
                // The cache lookup defaults to true, so a new item shows its badge until false is
                // stored under its cacheKey; an item whose new flag is false never shows one.
                holder.setVisible(R.id.badges, shouldShowBadge)
            }
            else -> {
                // 未开放，显示锁定状态
                holder.setVisible(R.id.moreLock, true)
                holder.setVisible(R.id.badges, false)
            }
        }
    }


}
