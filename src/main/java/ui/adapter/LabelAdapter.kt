/*
 * Renders selectable text labels as rounded buttons. Their colors follow each item's selected flag
 * and a style fixed when the adapter is built. convert hands each item to bindLabel, which sets
 * the text from item.b and then applies the pink or purple color set.
 */
package ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.EditInfoOne
import com.jaltavel.baselibrary.widget.round.RoundTextView

/**
 * style 1, the default, picks pink and 2 picks purple. Any other value sets only the text and
 * leaves the button's colors untouched.
 */
class LabelAdapter constructor(private val style: Int = 1) :
    BaseQuickAdapter<EditInfoOne, BaseViewHolder>(R.layout.holder_base_common_label) {
    private fun applyPinkStyle(helper: BaseViewHolder, item: EditInfoOne) {
        val btn = helper.getView<RoundTextView>(R.id.btn)
        // 设置选中状态样式
        if (item.selected) {
            btn.setTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
            btn.setBgColor(ContextCompat.getColor(context, R.color.color_FF5596))
        } else {
            btn.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            btn.setBgColor(ContextCompat.getColor(context, R.color.color_F2F2F7))
        }
    }

    private fun applyPurpleStyle(helper: BaseViewHolder, item: EditInfoOne) {
        val btn = helper.getView<RoundTextView>(R.id.btn)
        // 设置选中状态样式
        if (item.selected) {
            btn.setTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
            btn.setBgColor(ContextCompat.getColor(context, R.color.color_7A60FF))
        } else {
            // Unselected labels use the same grey text on a light background in both styles; only
            // the selected background differs.
            btn.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            btn.setBgColor(ContextCompat.getColor(context, R.color.color_F2F2F7))
        }
    }

    protected fun bindLabel(helper: BaseViewHolder, item: EditInfoOne) {
        // 设置文本内容
        helper.setText(R.id.btn, item.b)

        // 根据样式设置按钮样式
        when (style) {
            1 -> applyPinkStyle(helper, item)
            2 -> applyPurpleStyle(helper, item)
        }
    }

    override fun convert(helper: BaseViewHolder, item: EditInfoOne) {
        bindLabel(helper, item)
    }

    companion object
}
