/*
 * Binds family join requests to rows showing avatar, nickname, a reason with a built fallback, a
 * selection mark and an accept label styled by item.status. getCheckIconRes picks the checked or
 * unchecked icon from isSelect, and the status then decides whether that mark is shown.
 */
package app.family.ui

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import app.util.None
import app.util.Some
import app.util.getDimenPx
import app.util.loadDefaultImage
import app.util.setInvisible
import app.util.setTextSafely
import app.util.show
import app.util.textOrDefault

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.FamilyApplyListData

class FamilyAuditAdapter :
    BaseQuickAdapter<FamilyApplyListData, BaseViewHolder>(R.layout.holder_item_family_audit) {

    override fun convert(holder: BaseViewHolder, item: FamilyApplyListData) {
        holder.getView<ImageView>(R.id.userAvatarIv)
            .loadDefaultImage(item.headImg)
        holder.setText(R.id.nicknameTv, item.name)

        // An absent reason becomes a sentence built from the applicant's name.
        val reason = item.reason.textOrDefault("我是" + item.name + "，希望能够加入你们的家族")
        holder.setText(R.id.reasonTv, reason)
        holder.setImageResource(R.id.userSelectIv, getCheckIconRes(item.isSelect))

        val acceptTv = holder.getView<TextView>(R.id.acceptTv)
        val selectIv = holder.getView<ImageView>(R.id.userSelectIv)

        // Only pending requests (status 0) get the button background and a shown mark. Other
        // statuses clear the background and make the mark invisible, which keeps its space in the
        // row.
        if (item.status == 0) {
            acceptTv.setBackgroundResource(R.drawable.fjsl_login_button_bg_phone)
            selectIv.show()
        } else {
            acceptTv.setBackgroundResource(0)
            selectIv.setInvisible()
        }

        // A status outside 0..3 keeps the text and color the recycled view last had.
        when (item.status) {
            0 -> {
                acceptTv.setTextColor(Color.WHITE)
                acceptTv.setTextSafely("接受")
            }

            1 -> {
                acceptTv.setTextColor(getDimenPx(R.color.color_9C9C9C))
                acceptTv.setTextSafely("已接受")
            }

            2 -> {
                acceptTv.setTextSafely("已忽略")
                acceptTv.setTextColor(getDimenPx(R.color.main_color2))
            }

            3 -> {
                acceptTv.setTextSafely("已失效")
                acceptTv.setTextColor(getDimenPx(R.color.color_9C9C9C))
            }
        }
    }

    /**
     * The Some/None step reduces to a plain choice: true gives the check icon and false the
     * un_check icon.
     */
    fun getCheckIconRes(isSelected: Boolean): Int {
        val option = if (isSelected) Some(R.mipmap.app_fjsl_conversation_manager_icon_check) else None
        return when (option) {
            is Some -> option.value
            None -> R.mipmap.app_fjsl_conversation_manager_icon_un_check
        }
    }
}
