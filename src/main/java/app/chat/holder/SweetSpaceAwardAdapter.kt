/*
 * Builds a horizontal strip of intimacy levels, one cell per IntimacyConfigList, each compared
 * against the current level held by the adapter. That comparison drives the dot, the colour of the
 * intimacy text and the size of the level badge. Each cell also nests its own AwardItemAdapter,
 * which lists the level's equity rewards with icon and name. setLevel only stores the value, so
 * already bound cells change only after the adapter is refreshed.
 */
package app.chat.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.util.ViewUtils
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.IntimacyConfigList
import com.jaltavel.baselibrary.bean.LevelEquityBean
import decoration2.SpaceItemDecoration
import zyxd.fish.chat.R

class SweetSpaceAwardAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.fjsl_chat_holder_sweet_space_award) {

    private var level = 0
    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindAward(holder, item as IntimacyConfigList)
    }

    protected fun bindAward(holder: BaseViewHolder, item: IntimacyConfigList) {
        val listCount = item.levelEquityList?.size ?: 0
        // Width grows with the reward count, with room for at least one: three equities give 3 ×
        // 85dp, and none gives 85dp.
        val maxCount = if (listCount > 0) listCount else 1
        val params = holder.itemView.layoutParams
        val layoutParams = if (params is RecyclerView.LayoutParams) {
            params
        } else {
            null
        }

        if (layoutParams != null) {
            layoutParams.width = ViewUtils.dp2px(85) * maxCount
            // Only the last cell gets a 16dp end margin; the others are reset to 0 because
            // recycled views keep their earlier params.
            if (holder.absoluteAdapterPosition == (data.size - 1)) {
                layoutParams.marginEnd = ViewUtils.dp2px(16)
            } else {
                layoutParams.marginEnd = 0
            }
            holder.itemView.layoutParams = layoutParams
        }

        //描边小点
        val dot = holder.getView<View>(R.id.dotIv)
        //图标
        val iconIv = holder.getView<ImageView>(R.id.lvIconIv)

        //奖杯图标
        iconIv.loadImage(item.icon)

        //等级点
        ViewUtils.switchInvisible(dot, item.level > level)

        //亲密度描述
        if (item.level > level)
            holder.setTextColor(R.id.awardIntimacyTv, ViewUtils.getDimenPx(R.color.color_9C9C9C))
        else
            holder.setTextColor(R.id.awardIntimacyTv, ViewUtils.getDimenPx(R.color.main_color2))

        // Zero or negative intimacy shows the first-meeting label; otherwise the value gets a
        // degree Celsius sign, e.g. 120 becomes 120℃.
        if (item.intimacy <= 0) {
            holder.setText(R.id.awardIntimacyTv, "初次相遇")
        } else {
            holder.setText(R.id.awardIntimacyTv, "${item.intimacy}\u2103")
        }

        //等级
        holder.setText(R.id.lvTv, "${item.level}")
        //奖励列表
        holder.setGone(R.id.awardLayout, item.levelEquityList.isNullOrEmpty())
        val awardList = holder.getView<RecyclerView>(R.id.awardList)
        // A new inner adapter is built on each bind, so the nested list only ever holds this
        // cell's equities.
        val adapter = AwardItemAdapter()
        awardList.layoutManager = LayoutManagers.createHorizontalLayoutManager(context)
        awardList.adapter = adapter
        if ((item.levelEquityList?.size ?: 0) > 1) {
            // Recycled cells keep their decorations, so the count check keeps the 8dp gap from
            // being added again on each rebind; lists with one reward or none skip it.
            if (awardList.itemDecorationCount == 0) {
                awardList.addItemDecoration(
                    SpaceItemDecoration(
                        ViewUtils.dp2px(8),
                        0,
                        0
                    )
                )
            }
        }
        adapter.setList(item.levelEquityList)

        //布局参数
        val layout = holder.getView<FrameLayout>(R.id.leveLayout)
        val leveParams = layout.layoutParams
        val lp = if (leveParams is RelativeLayout.LayoutParams) {
            leveParams
        } else {
            null
        }

        // The badge is 40dp for the current level and 34dp for any other, e.g. with level 3 set,
        // only the level-3 cell is enlarged.
        if (item.level == level) {
            val leveSize = ViewUtils.dp2px(40)
            lp?.width = leveSize
            lp?.height = leveSize
        } else {
            val leveSize = ViewUtils.dp2px(34)
            lp?.width = leveSize
            lp?.height = leveSize
        }
        layout.layoutParams = lp
    }

    fun setLevel(level: Int) {
        this.level = level
    }

    //奖励item
    inner class AwardItemAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.fjsl_chat_holder_sweet_space_award_item) {
        override fun convert(holder: BaseViewHolder, item: Any?) {
            bindAwardItem(holder, item as LevelEquityBean)
        }

        @SuppressLint("SetTextI18n")
        protected fun bindAwardItem(holder: BaseViewHolder, item: LevelEquityBean) {
            //奖励描述
            holder.setText(R.id.awardTv, item.levelEquityName)
            //奖励图标
            val iconIv = holder.getView<ImageView>(R.id.awardIconIv)
            iconIv.loadImage(item.levelEquityIcon)
        }
    }

}
