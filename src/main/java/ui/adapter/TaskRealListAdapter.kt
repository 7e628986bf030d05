/*
 * Binds rows of a second task list onto the same item layout the daily task list uses. convertTask
 * fills the title, description, reward line, icon and action button in that order. The reward
 * string goes through bindRewardText, and each priority picks a style through bindButton. The
 * default button text depends on CacheData.mSex. Button and title taps go to the host as child
 * clicks.
 */
package ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.AppLog
import app.media.AppUtil2
import app.media.ImageLoader3
import app.media.ViewUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.TaskInfo
import zyxd.ycm.live.data.CacheData

class TaskRealListAdapter(data: MutableList<TaskInfo>) :
    BaseQuickAdapter<TaskInfo, BaseViewHolder>(R.layout.fjsl_reward_check_in_task_item_view, data) {

    private val itemLimit = 3

    /**
     * Splits on every colon and needs exactly two parts; "abc" or "1:2:3" hides the view. "6:7"
     * shows +7 天VIP and "3:50" shows +50 金币, both in the gold colour with the coin icon, because
     * only text containing 钻石 gets the blue colour and diamond icon.
     */
    private fun bindRewardText(tv: TextView, text: String) {
        val array: Array<String> = arrayOf(":")
        val rewardArr: List<String> = text.split(*array)
        if (rewardArr.size != 2) {
            tv.visibility = View.GONE
            return
        }
        val type: String = rewardArr[0]
        val amount: String = rewardArr[1]
        var leftText = when (type) {
            "1", "3", "5" -> "+$amount 金币"
            "4" -> "+$amount 钻石"
            "6" -> "+$amount 天VIP"
            else -> ""
        }
        tv.text = leftText
        if (leftText.contains("钻石")) {
            tv.setTextColor(context.getResources().getColor(R.color.color_366CFD))
            ViewUtil.setLeftIcon(tv, R.mipmap.app_ic_like_diamond, 2)
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.color_F8BD5A))
            ViewUtil.setLeftIcon(tv, R.mipmap.app_ic_like_coin, 2)
        }
    }

    /**
     * Text, colour and background are always applied as a set, so a reused button shows nothing
     * left over from an earlier row.
     */
    private fun bindButton(button: TextView, text: String, textColorId: Int, backgroundId: Int) {
        button.text = text
        button.setTextColor(context.getResources().getColor(textColorId))
        button.setBackgroundResource(backgroundId)
    }

    protected fun convertTask(holder: BaseViewHolder, data: TaskInfo) {
        AppLog.logInfo("每日奖励-真实交友：convert $data")
        // 每日任务 - 任务标题
        val taskTitle: TextView = holder.getView<TextView>(R.id.reward_task_title)
        if (!data.title.isNullOrBlank()) {
            taskTitle.text = data.title
        } else {
            taskTitle.text = ""
        }
        // A non-empty label puts a question-mark icon beside the title; an empty or null one
        // passes a null URL to setLeftIconUrl instead.
        if (data.label.isNullOrEmpty()) {
            ViewUtil.setLeftIconUrl(taskTitle, null, 2)
        } else {
            ViewUtil.setLeftIcon(
                taskTitle,
                R.mipmap.app_ic_question_mark_black,
                2
            )
        }
        // 每日任务 - 金币奖励
        val taskGold: TextView = holder.getView<TextView>(R.id.reward_task_gold)
        // 每日任务 - 任务描述
        val taskDesc: TextView = holder.getView<TextView>(R.id.reward_task_desc)
        if (!TextUtils.isEmpty(data.subtitle)) {
            taskDesc.visibility = View.VISIBLE
            taskDesc.text = data.subtitle
        } else {
            taskDesc.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(data.iconUrl)) {
            // The view is shown first, and bindRewardText hides it again when iconUrl does not
            // split into exactly two parts.
            taskGold.visibility = View.VISIBLE
            bindRewardText(taskGold, data.iconUrl)
        } else {
            taskGold.visibility = View.GONE
        }
        // 每日任务 - 任务icon图
        if (!data.detailUrl.isNullOrBlank()) {
            ImageLoader3.loadWithPlaceholder(
                holder.getView<ImageView>(R.id.reward_task_icon),
                data.detailUrl,
                R.mipmap.fjsl_lib_iv_bg_tv_gift_default
            )
        } else {
            holder.getView<ImageView>(R.id.reward_task_icon)
                .setImageResource(R.mipmap.fjsl_lib_iv_bg_tv_gift_default)
        }
        // priority :0表示还可以去完成， 1表示可以领取 ，2表示已领取
        // owner :领取按钮文字
        // 每日任务 - 任务按钮
        val btnGet: TextView = holder.getView<TextView>(R.id.rewardTaskDoTv)
        // Without owner text, the fallback depends on CacheData.mSex: 1 picks daily_get_gold, and
        // every other value picks daily_get_diamond.
        var btnTxt = if (data.owner.isNullOrEmpty()) {
            AppLog.logInfo("任务列表---按钮文案为空= ${data.owner}")
            if (CacheData.mSex == 1) AppUtil2.getStringById(R.string.daily_get_gold)
            else AppUtil2.getStringById(R.string.daily_get_diamond)
        } else {
            data.owner
        }
        val priority = data.priority
        // 0 styles the button for going to do the task, 1 for claiming and 2 for done. Any other
        // value skips styling, so a recycled row keeps its previous button.
        when (priority) {
            0 -> {
                AppLog.logError("真实交友列表 去完成 ${data.priority}")
                bindButton(
                    btnGet, btnTxt,
                    R.color.main_color, R.drawable.fjsl_reward_btn_get_bg
                )
            }
            1 -> {
                AppLog.logError("真实交友列表 领取 ${data.priority}")
                bindButton(
                    btnGet, btnTxt,
                    R.color.white, R.drawable.fjsl_reward_btn_get_gold_bg
                )
            }
            2 -> {
                AppLog.logError("真实交友列表 已完成 ${data.priority}")
                // The finished string replaces btnTxt here, so owner never shows for a claimed
                // task.
                btnTxt = AppUtil2.getStringById(R.string.daily_reward_finish)
                bindButton(
                    btnGet, btnTxt,
                    R.color.main_color_default, R.drawable.fjsl_reward_btn_finish_bg
                )
            }
        }
        // The title is registered as a child-click target next to the button, so a title tap also
        // reaches the host's child-click listener.
        addChildClickViewIds(R.id.rewardTaskDoTv, R.id.reward_task_title)
        bindViewClickListener(holder, R.id.rewardTaskDoTv)
        bindViewClickListener(holder, R.id.reward_task_title)
    }

    override fun convert(holder: BaseViewHolder, item: TaskInfo) {
        convertTask(holder, item)
    }

}
