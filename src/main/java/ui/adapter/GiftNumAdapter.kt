/*
 * Shows each gift-quantity option as a number and forwards taps on the option to the adapter's
 * child-click listener.
 */
package ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R

class GiftNumAdapter(data: List<Any?>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_holder_item_gift_num, data as MutableList<Any>?) {

    protected fun bindCount(holder: BaseViewHolder, count: Int) {
        holder.setText(R.id.tv_count, count.toString())
        addChildClickViewIds(R.id.gift_num_item)
        bindViewClickListener(holder, R.id.gift_num_item)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Any Number item is accepted; toInt truncates fractions, so 9.9 would show as 9.
        bindCount(holder, (item as Number).toInt())
    }
}
