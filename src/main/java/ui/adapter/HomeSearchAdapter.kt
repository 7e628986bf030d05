/*
 * Binds search results by loading item.subtitle as a round avatar and setting the title as the
 * nickname. A sex icon is chosen from sortOrder. layout_item is registered as a child click view
 * so row taps reach the adapter's child click listener.
 */
package ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HomeSearchItem
import app.media.ImageLoader3

class HomeSearchAdapter(data: MutableList<HomeSearchItem>) :
    BaseQuickAdapter<HomeSearchItem, BaseViewHolder>(R.layout.fjsl_holder_item_search, data) {

    override fun convert(holder: BaseViewHolder, item: HomeSearchItem) {
        bindSearchItem(holder, item)
    }

    private fun bindSearchItem(helper: BaseViewHolder, item: HomeSearchItem) {
        val headImg = helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader3.loadRound(headImg, item.subtitle)
        helper.setText(R.id.tv_nick, item.title)
        // Any non-zero sortOrder, not only 1, gets the man icon.
        if (item.sortOrder == 0) {
            //当这个属性为0时 代表女
            helper.setImageResource(R.id.iv_user_sex, R.mipmap.fjsl_lib_anchor_sex_woman)
        } else {
            helper.setImageResource(R.id.iv_user_sex, R.mipmap.fjsl_lib_anchor_sex_man)
        }

        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(helper, R.id.layout_item)
    }
}
