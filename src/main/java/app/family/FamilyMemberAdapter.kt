/*
 * Binds one family member per row: an avatar through a transformed image load, the name, and a
 * role tag set from identity_type. The row layout can be swapped through the constructor.
 */
package app.family

import android.widget.ImageView
import android.widget.TextView
import app.util.ViewUtils
import app.util.loadTransformedImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.FamilyHomeMember
import zyxd.fish.chat.widget.FamilyTagView

class FamilyMemberAdapter(private val layoutRes: Int = R.layout.holder_item_family_home_people) :
    BaseQuickAdapter<FamilyHomeMember, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: FamilyHomeMember) {
        convertMember(holder, item)
    }

    protected fun convertMember(helper: BaseViewHolder, item: FamilyHomeMember) {
        //头像
        val image = helper.getView<ImageView>(R.id.avatarIv)
        image.loadTransformedImage(item.userHeadImg)

        //昵称
        val nicknameTv = helper.getViewOrNull<TextView>(R.id.nicknameTv)
        // getViewOrNull returns null instead of throwing, so a custom layout may omit nicknameTv;
        // avatarIv and tagView are fetched with getView and must exist in any layout passed in.
        ViewUtils.setTextSafely(nicknameTv, item.userName)

        //身份
        val familyTagView = helper.getView<FamilyTagView>(R.id.tagView)
        familyTagView.setRole(item.identity_type)
    }
}
