/*
 * Provides the footer row, type De1000, which DressMultiAdapter gives to items whose userStatus is
 * -1. It only inflates holder_my_dress_footer_item and binds no data, because bindFooter is empty.
 */
package ui.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

class DressFooterProvider : BaseItemProvider<Any?>() {

    override val itemViewType: Int
        get() = DressMultiAdapter.De1000
    override val layoutId: Int
        get() = R.layout.holder_my_dress_footer_item

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindFooter(holder, item)
    }

    fun bindFooter(helper: BaseViewHolder, item: Any?) {
    }
}
