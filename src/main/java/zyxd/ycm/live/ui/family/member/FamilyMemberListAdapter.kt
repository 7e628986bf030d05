/*
 * Binds one flat list of group titles and member rows, and picks each row's layout from its item
 * type as registered at construction. Two flags are read on every member bind: select mode, and
 * whether the viewer belongs to the family. Setting either flag rebinds all rows, so the flags can
 * change after the list is set.
 */
package zyxd.ycm.live.ui.family.member

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.ImageLoader
import app.media.ImageOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.FamilyMemberTitle
import com.jaltavel.baselibrary.bean.FamilyMemberUser

/**
 * The member list of a family page: group titles and members. In select mode each member shows
 * its tick. identity_type names the member's role (1 leader, 2 deputy); a viewer who has not
 * joined the family (setAddFamily(false)) sees no roles.
 */
class FamilyMemberListAdapter(private val userRole: Int = 0) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    /**
     * Off by default, so the tick icons stay hidden until setSelectMode(true) is called.
     */
    private var selectMode = false
    private var addFamily = true

    init {
        addItemType(ImageOptions.ItemType.Default.type(), R.layout.fjsl_holder_item_family_member_user)
        addItemType(ImageOptions.ItemType.Title.itemType(), R.layout.fjsl_holder_item_family_member_title)
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        notifyDataSetChanged()
    }

    fun setAddFamily(addFamily: Boolean) {
        this.addFamily = addFamily
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // Items that are neither titles nor members are left exactly as their layout inflated
        // them.
        when (item) {
            is FamilyMemberTitle -> holder.setText(R.id.memberTitleTv, item.name)
            is FamilyMemberUser -> bindUser(holder, item)
        }
    }

    private fun bindUser(holder: BaseViewHolder, item: FamilyMemberUser) {
        ImageLoader.loadCircle(holder.getView<ImageView>(R.id.memberAvatarIv), item.userHeadImg, ImageOptions.defaultAvatar())
        holder.setText(R.id.memberNameTv, item.name)
        // Any other value, such as 0 for an ordinary member, gives an empty label, and an empty
        // label is then hidden.
        val role = when (item.identity_type) {
            1 -> "族长"
            2 -> "副族长"
            else -> ""
        }
        holder.getView<TextView>(R.id.memberRoleTv).apply {
            text = role
            // The role shows only when both conditions hold, so a leader (type 1) seen by a viewer
            // outside the family gets GONE.
            visibility = if (addFamily && role.isNotEmpty()) View.VISIBLE else View.GONE
        }
        holder.getView<ImageView>(R.id.memberSelectIv).apply {
            visibility = if (selectMode) View.VISIBLE else View.GONE
            // The image follows item.isSelect at bind time, so changing isSelect needs that row
            // rebound before it shows.
            setImageResource(
                if (item.isSelect) R.mipmap.app_fjsl_conversation_manager_icon_check
                else R.mipmap.app_fjsl_conversation_manager_icon_un_check
            )
        }
    }
}
