/*
 * Shows one option string per row of a family dialog. Any option containing 移除 gets the
 * color_FF6C59 text color and every other option gets main_color2, picked again on each bind.
 */
package app.chat.holder

import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R

class FamilyOptionAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.holder_item_family_dialog_opt) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.optTv, item)
        if (item.contains("移除")) {
            helper.setTextColor(R.id.optTv, ViewUtils.getDimenPx(R.color.color_FF6C59))
        } else {
            helper.setTextColor(R.id.optTv, ViewUtils.getDimenPx(R.color.main_color2))
        }
    }
}
