/*
 * Binds recharge packages in the quick recharge dialog. bindItem colors the row by selection,
 * fills the coin count and prices, and uses strike-through plus a second price line when a
 * discount applies. It then calls bindIconBadge, which shows at most one of three badges and
 * caches downloaded badge bitmaps by icon URL. Finally bindGiveItems lists the bonus items one per
 * line. convert casts every item to GoodsInfo, and taps on the row go to the adapter's child-click
 * listener.
 */
package ui.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import java.util.HashMap
import app.media.AppLog
import app.util.ImageLoadCallbackAdapter
import app.util.ViewUtils
import app.util.buildHighlightedText
import app.util.isNotEmptyOrNull
import app.util.loadBitmapOriginal
import app.util.textOrDefault
/**
 * 充值快捷弹框列表适配器*/
class RechargeDialogAdapter(
    data: List<Any?>?,
    private val bitmapCache: Int,
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_recharge_view_two_item_tag2, data as MutableList<Any>?) {
    /**
     * 角标图片缓存 */
    private val bitmapCache2 = HashMap<String?, Bitmap?>()

    /**
     * 绑定角标（最受欢迎、上次购买、首充）*/
    private fun bindIconBadge(holder: BaseViewHolder, b: GoodsInfo, i1: Int) {
        // The icon URL is stored as a tag on the badge view before any download starts, so the
        // async callback can tell whether this view still belongs to the same package.
        val c: ImageView = holder.getView<ImageView>(R.id.rechargeRewardsTv2)
        c.setTag(R.id.rechargeRewardsTv2, b.icon)
        val view1: ImageView = holder.getView<ImageView>(R.id.rechargeFirst)
        //首充标签
        val view2: ImageView = holder.getView<ImageView>(R.id.rechargeLast)
        // 上次购买标签
        // 优先级：角标图片 > 上次购买 > 首充
        if (b.icon.isNotEmptyOrNull()) {
            //有受欢迎标签
            AppLog.logFlow("TRechargeDialogAdapter--首充快捷弹框--有最受欢迎 " + b.h)
            view2.setVisibility(View.GONE)
            view1.setVisibility(View.GONE)
            c.setVisibility(View.VISIBLE)
            // bitmapCache2 lives as long as the adapter and nothing here removes entries, so each
            // icon URL is downloaded at most once unless the load fails.
            val bitmap = bitmapCache2[b.icon]
            if (bitmap != null) {
                c.setImageBitmap(bitmap)

            } else {
                val context = holder.itemView.context
                loadBitmapOriginal(context, b.icon, object : ImageLoadCallbackAdapter() {
                    override fun onSuccess(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            bitmapCache2[b.icon] = bitmap
                            // The bitmap is always cached, but it is drawn only if the view's tag
                            // still equals this icon. A view recycled for another package in the
                            // meantime keeps that package's badge.
                            if (c.getTag(R.id.rechargeRewardsTv2) == b.icon) {
                                c.setImageBitmap(bitmap)
                            }
                        }
                    }
                })
            }
        } else {
            // The return ends the method after the last-purchase badge, which keeps the
            // first-charge badge hidden even when n is also true.
            if (b.l) {
                //上次购买
                AppLog.logInfo("TRechargeDialogAdapter--上次购买角标= " + b.l)
                view2.setVisibility(View.VISIBLE)
                view1.setVisibility(View.GONE)
                c.setVisibility(View.GONE)
                return
            }
            // Reached only without an icon and without l; every branch sets all three badge views
            // so no badge survives from a recycled row.
            if (b.n) {
                //首充标签
                AppLog.logFlow("TRechargeDialogAdapter--首充快捷弹框--有首充 " + b.n)
                view2.setVisibility(View.GONE)
                view1.setVisibility(View.VISIBLE)
                c.setVisibility(View.GONE)
            } else {

                AppLog.logFlow("TRechargeDialogAdapter--首充快捷弹框--什么都不展示 " + b.h)
                view2.setVisibility(View.GONE)
                view1.setVisibility(View.GONE)
                c.setVisibility(View.GONE)
            }
        }
    }

    /**
     * 绑定Items（赠送道具）*/
    private fun bindGiveItems(holder: BaseViewHolder, info: GoodsInfo) {
        //赠送道具
        val view = holder.getView<TextView>(R.id.rechargeManyGift)

        // Joins the items with newlines between them and none after the last, so ["a","b"] becomes
        // "a\nb". A null list gives empty text.
        val builder = StringBuilder()
        info.giveItemStrList?.forEachIndexed { index, o ->
            builder.append(o)
            if (index < (info.giveItemStrList?.size ?: 0) - 1) {
                builder.append("\n")
            }
        }
        ViewUtils.setTextSafely(view, builder)
    }

    /**
     * 设置Item&文本&金额等赋值 */
    protected fun bindItem(holder: BaseViewHolder, item: GoodsInfo) {

        AppLog.logInfoWithKey("TRechargeDialogAdapter--充值快捷弹框参数= ", item.toString())
        //充值金额获取
        val view = holder.getView<LinearLayout>(R.id.rechargeItemCheckBg)
        //根布局
        val view1 = holder.getView<TextView>(R.id.rechargeCoinsTv)
        //钻石
        val view2 = holder.getView<TextView>(R.id.rechargeRmbTv)
        //RMB
        val view3 = holder.getView<TextView>(R.id.rechargeRmbTv0)
        // 折扣价RMB
        when (item.i) {
            // i is 1 for the selected package and 0 otherwise; any other value leaves the
            // background and colors from the previous binding.
            1 -> {
                // 选中
                view.setBackgroundResource(R.drawable.fjsl_charge_checked_bg)
                view1.setTextColor(context.getColor(R.color.main_color))
                // With a discount, view2's color comes from the highlighted text built below
                // instead of this call.
                if (!item.isDiscount) {
                    // 无折扣
                    view2.setTextColor(context.getColor(R.color.white))

                }
            }

            0 -> {
                // 未选中
                view.setBackgroundResource(R.drawable.fjsl_charge_unchecked_bg)
                view1.setTextColor(context.getColor(R.color.main_color2))
                view2.setTextColor(context.getColor(R.color.color_8E8E93))

            }
        }
        // A zero or negative c leaves the coin text as it was.
        if (item.c > 0) {
            // 钻石数量
            view1.text = item.c.toString()
        }
        //金额,开启折扣和没有开启显示样式不一致
        view2.text = (item.d.textOrDefault("0"))
        // 开启折扣
        if (item.isDiscount) {
            // 金额
            "￥${item.d.textOrDefault("0")}".buildHighlightedText( // "￥30.00",
                value = arrayOf("￥${item.d.textOrDefault("0")}"), //根据item的值赋值
                color = (if (item.i == 1) R.color.white else R.color.color_999999),
            ).let { view2.text = it }
            // The strike-through marks view2 as the original price, and view3 then shows realPrice
            // in bold at size 14.
            ViewUtils.addStrikeThrough(view2)
            //折扣金额
            "￥${item.realPrice.textOrDefault("0")}".buildHighlightedText(
                value = arrayOf("￥${item.realPrice.textOrDefault("0")}"), //根据item的值赋值
                color = (if (item.i == 1) R.color.white else R.color.color_FF2B4D),
                bold = true,
                textSize = 14,
            ).let { view3.text = it }
            ViewUtils.show(view3)

        } else {
            //未开启折扣
            "￥${item.d.textOrDefault("0")}".buildHighlightedText( // "￥30.00",
                value = arrayOf(item.d.textOrDefault("0")), //根据item的值赋值
                color = (if (item.i == 1) R.color.white else R.color.color_8E8E93),
                bold = true,
                textSize = 14,
            ).let { view2.text = it }
            // Strike-through is removed and view3 hidden explicitly, because a recycled holder may
            // still carry both from a discounted package. Here the value passed for highlighting
            // is the bare amount without the ￥ sign.
            ViewUtils.removeStrikeThrough(view2)
            ViewUtils.hide(view3)
        }
        //绑定角标
        bindIconBadge(holder, item, bitmapCache)
        //绑定赠送物品
        bindGiveItems(holder, item)
        // Registers the row so the adapter's child-click listener receives taps on it.
        addChildClickViewIds(R.id.rechargeItemParent)
        bindViewClickListener(holder, R.id.rechargeItemParent)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindItem(holder, item as GoodsInfo)
    }
}
