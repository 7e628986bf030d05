/*
 * Binds VIP price options, cast to GoodsInfo, into a card whose background and text colors follow
 * the item's i value, with a price, a bonus line, a day count and an optional image. Taps on the
 * card are wired to the adapter's child-click listener, so the click's outcome is decided by
 * whoever listens there.
 */
package ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.media.AppLog
import app.media.AppUtil2
import app.media.loadAvatar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import zyxd.ycm.live.utils.AppUtil

class VipPriceAdapter(data: List<Any?>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_holder_item_vip_member_price_view, data as MutableList<Any>?) {

    protected fun bindPriceItem(holder: BaseViewHolder, item: GoodsInfo) {
        AppLog.logInfoWithKey("TVipOpenPriceAdapter", item.toString())
        val bg = holder.getView<LinearLayout>(R.id.item_vip_member_price)
        val price = holder.getView<TextView>(R.id.item_vip_price)
        //多送少送
        val priceGold = holder.getView<TextView>(R.id.item_vip_price_gold)
        val priceDay  = holder.getView<TextView>(R.id.item_vip_price_day)
        val vipPriceSub  = holder.getView<ImageView>(R.id.vip_price_sub)
        val priceTime  = holder.getView<TextView>(R.id.item_vip_price_time)

        // Only 0 and 1 restyle the card; any other i keeps the colors and background the recycled
        // holder already had.
        if (item.i == 0) {
            bg.setBackgroundResource(R.drawable.fjsl_vip_price_noselect_bg)
            price.setTextColor(context.resources.getColor(R.color.color_b39565_app))
            priceGold.setTextColor(context.resources.getColor(R.color.color_b39565_app))
            priceDay.setTextColor(context.resources.getColor(R.color.color_b39565_app))
            priceTime.setTextColor(context.resources.getColor(R.color.color_b39565_app))
        } else if (item.i == 1) {
            bg.setBackgroundResource(R.drawable.fjsl_vip_price_select_bg)
            price.setTextColor(context.resources.getColor(R.color.black_three))
            priceGold.setTextColor(context.resources.getColor(R.color.black_three))
            priceDay.setTextColor(context.resources.getColor(R.color.black_three))
            priceTime.setTextColor(context.resources.getColor(R.color.black_three))
        }

        // A blank k hides the image so a recycled holder does not show the last row's picture.
        if (item.k.isNullOrBlank()) {
            vipPriceSub.visibility = View.GONE
        } else {
            vipPriceSub.visibility = View.VISIBLE
            vipPriceSub.loadAvatar(item.k)
        }

        // A blank d leaves the price text as it was; otherwise it is shown with a ¥ prefix, e.g.
        // 30 becomes ¥30.
        if (item.d.isNullOrBlank()) {
            //没有数据，不显示
        } else {
            price.text = "¥" + item.d
        }

        if (item.j.isNullOrBlank()) {
            //没有数据，不显示
        } else {
            // j is split on colons and the parts are turned into an amount with unit by
            // AppUtil.getAmountAndUnit, shown after the 多送 prefix; a blank j leaves the line
            // unchanged.
            val array = AppUtil2.split(item.j, ":")
            priceGold.text ="多送" + AppUtil.getAmountAndUnit(context, array)
        }

        priceDay.text = item.c.toString()
        addChildClickViewIds(R.id.item_vip_member_price)
        bindViewClickListener(holder, R.id.item_vip_member_price)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindPriceItem(holder,item as GoodsInfo)
    }
}
