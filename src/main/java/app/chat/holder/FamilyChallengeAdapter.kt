/*
 * Lists family challenge tasks with a single layout. Each item is cast to FamilyChallengeTasks, so
 * any other type throws in convert. The item then gets a rounded icon, title, gold reward and
 * progress text, followed by a status button.
 */
package app.chat.holder

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.media.CornerPosition
import app.media.ImageLoader3
import zyxd.fish.chat.R

class FamilyChallengeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.holder_item_family_challenge_base) {

    private fun bindStatusButton(tasks: FamilyChallengeTasks, holder: BaseViewHolder) {
        // Status 1 shows a claim prompt, 2 claimed, 3 all claimed, and any other value a complete
        // prompt.
        val statusString = if (tasks.status == 1) {
            "去领取"
        } else if (tasks.status == 2) {
            "已领取"
        } else if (tasks.status == 3) {
            "已领完"
        } else {
            "去完成"
        }
        holder.getView<RoundTextView>(R.id.btn).setText(statusString)
        // Any status above 1 dims the button to 0.4, for example 2, 3 or an unknown 5; status 0, 1
        // or a negative value stay opaque.
        holder.getView<RoundTextView>(R.id.btn)
            .alpha = if (tasks.status > 1) 0.4f else 1f
    }

    protected fun bindItem(holder: BaseViewHolder, item: FamilyChallengeTasks) {
        bindTaskInfo(item, holder)
        bindStatusButton(item, holder)
    }

    fun bindTaskInfo(item: FamilyChallengeTasks, helper: BaseViewHolder) {
        ImageLoader3.loadWithCallbackTransform(
            helper.getView<ImageView>(R.id.iv_avatar),
            item.taskIcon,
            CornerPosition.ALL, 8
        )
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_subtitle, "金币 +${item.goldAward}")
        // Progress reads like "(3/5)" for completeScore 3 and limitScore 5.
        helper.setText(R.id.progress, "(${item.completeScore}/${item.limitScore})")
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindItem(holder, item as FamilyChallengeTasks)
    }

}
