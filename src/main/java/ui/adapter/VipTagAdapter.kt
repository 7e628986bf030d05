/*
 * Binds VIP privilege tabs, cast to VipTag, into an icon, a title and an optional subtitle, and
 * wires taps on the tab container to the adapter's child-click listener.
 */
package ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.AppLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.VipTag

class VipTagAdapter(data: List<Any?>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_holder_item_vip_member_center_tab, data as MutableList<Any>?) {

    protected fun bindVipTab(holder: BaseViewHolder, item: VipTag) {
        AppLog.logInfo("会员中心特权：convert " + item.tagIconId)
        val userVipIcon = holder.getView<ImageView>(R.id.vip_center_tab_img)
        // tagIconId is used directly as a drawable resource id for the icon's background.
        userVipIcon.setBackgroundResource(item.tagIconId)
        // A blank title leaves the text from any earlier binding, while a blank subtitle hides its
        // view entirely.
        if (item.tagTitle.isNullOrBlank()) {
            //没有数据，不显示
        } else {
            holder.getView<TextView>(R.id.vip_center_tab_name_txt).text = item.tagTitle
        }
        if (item.tagSubtitle.isNullOrBlank()) {
            holder.getView<TextView>(R.id.vip_center_tab_subtitle_txt).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.vip_center_tab_subtitle_txt).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.vip_center_tab_subtitle_txt).text = item.tagSubtitle
        }

        // Registers the container as a child-click view and hooks this holder up so its taps reach
        // that listener.
        addChildClickViewIds(R.id.vip_center_tab_container)
        bindViewClickListener(holder,R.id.vip_center_tab_container)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindVipTab(holder,item as VipTag)
    }

}
