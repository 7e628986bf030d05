/*
 * Lists intimacy tasks, binding icon, name, award, remark and description, then styles the action
 * button by task status. Each item is cast to IntimacyTask, so other types throw in convert. The
 * award text is color_FD8018 for type 1 and color_FF5083 otherwise. Status 0 shows either an
 * outlined complete button or a speed/needSpeed counter, status 1 a filled completed label, status
 * 2 a solid claim button with white text. Any other status leaves the button as a recycled holder
 * last styled it.
 */
package app.chat.holder

import android.graphics.Color
import android.widget.ImageView
import app.util.getResColor
import app.util.loadImage
import app.util.setTextSafely
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.IntimacyTask
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

class SweetSpaceTaskAdapter : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.fjsl_chat_holder_sweet_space_task) {

    protected fun bindTask(holder: BaseViewHolder, item: IntimacyTask) {
        val onBg = getResColor(R.color.color_FEE2EC)
        val textColor = getResColor(R.color.color_FF5083)
        val iconIv = holder.getView<ImageView>(R.id.taskIconIv)
        iconIv.loadImage(item.icon)
        holder.setText(R.id.taskTitleTv, item.name)
        holder.setText(R.id.awardTv, item.award)
        holder.setText(R.id.remarkTv, item.remark)
        if (item.type == 1) {
            holder.setTextColor(R.id.awardTv, getResColor(R.color.color_FD8018))
        } else {
            holder.setTextColor(R.id.awardTv, textColor)
        }
        holder.setText(R.id.taskDescTv, item.desc)
        val taskButtonTv = holder.getView<RoundTextView>(R.id.taskButtonTv)
        when (item.status) {
            0 -> {
                // needSpeed 0 means no counter is shown; otherwise speed 2 with needSpeed 5
                // displays "2/5" on the light background.
                if (item.needSpeed == 0) {
                    taskButtonTv.setTextSafely("去完成")
                    taskButtonTv.delegate.setBackgroundColor(Color.TRANSPARENT)
                    taskButtonTv.delegate.setStrokeColor(textColor)
                } else {
                    val text = "${item.speed}/${item.needSpeed}"
                    taskButtonTv.setTextSafely(text)
                    taskButtonTv.delegate.setBackgroundColor(onBg)
                    taskButtonTv.delegate.setStrokeColor(Color.TRANSPARENT)
                }
                taskButtonTv.setTextColor(textColor)
            }
            1 -> {
                taskButtonTv.setTextSafely("已完成")
                taskButtonTv.setTextColor(textColor)
                taskButtonTv.delegate.setBackgroundColor(onBg)
                taskButtonTv.delegate.setStrokeColor(Color.TRANSPARENT)
            }
            // Claimable tasks invert the scheme: white text on a background of the award accent
            // color.
            2 -> {
                taskButtonTv.setTextColor(Color.WHITE)
                taskButtonTv.delegate.setStrokeColor(Color.TRANSPARENT)
                taskButtonTv.delegate.setBackgroundColor(textColor)
                taskButtonTv.setTextSafely("领取")
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindTask(holder, item as IntimacyTask)
    }
}
