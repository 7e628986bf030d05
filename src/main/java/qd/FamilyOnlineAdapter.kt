package qd

import android.widget.ImageView
import android.widget.TextView
import app.media.loadAvatar
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyOnlineItem
import zyxd.fish.chat.R

/**
 * The family members online now, in the family chat's online bar: each shows its avatar and name.
 */
class FamilyOnlineAdapter : BaseQuickAdapter<FamilyOnlineItem, BaseViewHolder>(R.layout.fjsl_holder_item_family_online) {

    override fun convert(holder: BaseViewHolder, item: FamilyOnlineItem) {
        holder.getView<ImageView>(R.id.avatarIv).loadAvatar(item.userIcon)
        ViewUtils.setTextSafely(holder.getView<TextView>(R.id.nicknameTv), item.userName)
    }
}
