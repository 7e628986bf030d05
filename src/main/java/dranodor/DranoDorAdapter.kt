/*
 * Binds each DranoDorResponse to one row of the family square layout, filling text, avatar, a join
 * button styled by its apply status, and a medal panel. The scoreType given at construction
 * applies to every row and picks which prestige score is shown. convert only forwards to bindItem.
 * Taps inside the medal panel are passed on as a click on the whole row.
 */
package dranodor

import android.view.View
import android.widget.ImageView
import app.media.ViewUtil
import app.util.ViewUtils
import app.util.isEmptyOrNull
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.DranoDorResponse
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.ui.family.square.FamilyLevelView
import zyxd.ycm.live.ui.family.square.FamilyMedalPanel

class DranoDorAdapter(private val scoreType: Int) : BaseQuickAdapter<DranoDorResponse, BaseViewHolder>(R.layout.holder_item_family_square) {

    protected fun bindItem(holder: BaseViewHolder, item: DranoDorResponse) {

        holder.getView<FamilyLevelView>(R.id.levelView).setLevel(item.lev)

        holder.setText(R.id.familyNameTv, item.name)

        holder.setText(R.id.descTv, item.publicize)
        // Hidden when publicize is empty or null, so the row has no blank description line.
        holder.setGone(R.id.descTv, isEmptyOrNull(item.publicize))

        holder.setText(R.id.peopleCountTv, "${item.memberCount}人")

        // Only scoreType 3 shows the weekly score. Any other value, such as 1 or 2, falls through
        // to the daily score.
        if (scoreType == 3) {
            holder.setText(R.id.expTv, "周威望值:${item.weekScore}")
        } else {
            holder.setText(R.id.expTv, "日威望值:${item.dayScore}")
        }

        val avatarView = holder.getView<ImageView>(R.id.familyAvatarIv)

        // An empty or null icon sets the bundled family icon directly and starts no image load.
        if (isEmptyOrNull(item.icon)) {
            avatarView.setImageResource(R.mipmap.app_ic_family_icon)
        } else {
            avatarView.loadImage(item.icon, 8f, R.mipmap.app_ic_family_icon)
        }

        // Row views are recycled, so the left icon and stroke are reset before styling. Only
        // status 0 sets an icon and only status 2 sets a stroke, so without the reset a reused row
        // would keep them.
        val joinTv = holder.getView<RoundTextView>(R.id.joinTv)

        // 清除左边图标
        ViewUtil.setLeftIcon(joinTv, 0)
        // 边框颜色设为透明
        joinTv.setStrokeColor(ViewUtils.getDimenPx(R.color.transparent))

        // A status other than 0, 1 or 2 sets no text, text colour or background, so the row keeps
        // whatever the recycled view last showed.
        when (item.applyButtonStatus) {
            0 -> {
                ViewUtil.setLeftIcon(joinTv, R.mipmap.app_ic_family_add)

                joinTv.setTextColor(ViewUtils.getDimenPx(R.color.white))

                ViewUtils.setTextSafely(joinTv, "加入")

                joinTv.delegate.setBackgroundColors(intArrayOf(ViewUtils.getDimenPx(R.color.main_color_btn2), ViewUtils.getDimenPx(R.color.main_color_btn)))
            }

            1 -> {
                ViewUtils.setTextSafely(joinTv, "已申请")
                joinTv.setTextColor(ViewUtils.getDimenPx(R.color.main_color))
                joinTv.delegate.setBackgroundColors(intArrayOf(ViewUtils.getDimenPx(R.color.main_color_t20), ViewUtils.getDimenPx(R.color.main_color_t20)))
            }
            2 -> {
                joinTv.setTextColor(ViewUtils.getDimenPx(R.color.main_color))
                ViewUtils.setTextSafely(joinTv, "进入聊天")
                joinTv.delegate.setBackgroundColors(intArrayOf(ViewUtils.getDimenPx(R.color.white), ViewUtils.getDimenPx(R.color.white)))
                // 进入聊天有边框
                joinTv.setStrokeColor(ViewUtils.getDimenPx(R.color.main_color))
            }
        }

        val familyMedalPanel = holder.getView<FamilyMedalPanel>(R.id.medalPanel)

        // This runs on every bind, so the click listener is set again each time and refers to the
        // holder being bound now.
        familyMedalPanel.adapter.setOnItemClickListener { adapter, view, position ->

            clickHolder(holder, adapter, view, position)
        }


        familyMedalPanel.setMedals(item.medalList)

        // A null list and an empty list both hide the panel and its cover together, and any medal
        // shows both.
        val showPanel = !item.medalList.isNullOrEmpty()

        val coverView = holder.getView<View>(R.id.medalPanelCover)

        ViewUtils.switchVisible(familyMedalPanel, showPanel)

        ViewUtils.switchVisible(coverView, showPanel)
    }

    override fun convert(holder: BaseViewHolder, item: DranoDorResponse) {
        bindItem(holder, item)
    }

    /**
     * The adapter, view and position are ignored. The tap is reported as a click on the row's
     * itemView, so tapping a medal acts like tapping the family row.
     */
    private fun clickHolder(holder: BaseViewHolder, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        holder.itemView.performClick()
    }
}
