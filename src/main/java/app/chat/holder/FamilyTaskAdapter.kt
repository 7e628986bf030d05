package app.chat.holder

import android.text.Html
import android.widget.TextView
import app.media.ImageLoader3
import app.media.CornerPosition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyTask
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

class FamilyTaskAdapter : BaseQuickAdapter<FamilyTask, BaseViewHolder>(R.layout.holder_item_family_task_base) {


    override fun convert(holder: BaseViewHolder, item: FamilyTask) {
        convertTask(holder, item)
    }

    protected fun convertTask(helper: BaseViewHolder, item: FamilyTask) {
        // 绑定头像和基本信息
        bindTask(item,helper)

        // 设置按钮状态（是否完成）
        setButtonState(item, helper)

    }

    fun bindTask(item: FamilyTask, helper: BaseViewHolder) {
        // The avatar loads with CornerPosition.ALL and the value 8 passed to the loader.
        ImageLoader3.loadWithCallbackTransform(helper.getView(
            R.id.iv_avatar),
            item.taskIcon,
            CornerPosition.ALL,
            8
        )
        // tv_title is formatted when the title is non-empty, else cleared. Example: title "Sign in",
        // completeLimit 1 and limit 3 pass "Sign in" and "(1/3)" into the format string. The
        // result is then parsed as HTML, so the format may carry markup.
        if (!item.title.isNullOrEmpty()) {
            val titleFormat = context.getString(R.string.family_task_title_format)
            val titleText = String.format(
                titleFormat,
                item.title ?: "",
                "(${item.completeLimit}/${item.limit})"
            )
            helper.getView<TextView>(R.id.tv_title).text = Html.fromHtml(titleText,Html.FROM_HTML_MODE_LEGACY)
        } else {
            helper.setText(R.id.tv_title, "")
        }

        helper.setText(R.id.tv_subtitle,"威望值+${item.score}")

        // 显示标签
        helper.setVisible(R.id.tv_tag, item.earlyBird)

        // 显示/隐藏抽奖内容
        val lotteryText = item.content?.replace("#", "")?.takeIf { it.isNotEmpty() }
        // All "#" characters are stripped first. Example: "#10 coins#" shows as "10 coins". Null
        // content, or content made only of "#", hides the row.
        when (lotteryText) {
            null -> helper.setGone(R.id.tv_lottery, true)
            else -> {
                helper.setVisible(R.id.tv_lottery, true)
                helper.setText(R.id.tv_lottery, lotteryText)
            }
        }
    }

    /**
     * Status 1 counts as done and shows "已完成" at 0.4 alpha. Any other status shows "去完成" fully
     * opaque. Only the text and alpha change here.
     */
    private fun setButtonState(item: FamilyTask, helper: BaseViewHolder) {
        // 按钮文本：已完成 / 去完成
        helper.getView<RoundTextView>(R.id.btn_goto).text =
            if (item.status == 1) "已完成" else "去完成"

        // 透明度：已完成为半透明，否则不透明
        helper.getView<RoundTextView>(R.id.btn_goto).alpha =
            if (item.status == 1) 0.4f else 1f

    }
}
