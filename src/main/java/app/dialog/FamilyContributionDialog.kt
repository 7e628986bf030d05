/*
 * Shows a centered dialog of family contribution chest tiers with a claim button underneath.
 * setData is the entry point: it stores the group id and task list, asks FamilyTaskSelector for
 * the current task and its index, and passes that index to showLevel and renderTasks to inflate
 * and fill the matching tier layout. It then styles the claim button from the current task's
 * status. The current tier gets full detail (chest, title, remaining score, achieved tag), while
 * the other tasks fill smaller side slots. A claim goes back to the caller through the
 * TaskListener, using the groupId and currentTask saved by setData.
 */
package app.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ViewUtils
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import anim.FamilyTaskPresenter
import app.chat2.FamilyTaskSelector
import androidx.core.content.ContextCompat
import app.media.ErrorToast
import app.media.ViewUtil
import app.ui.dialog.BaseDialog
import zyxd.fish.chat.R

/**
 * onTaskClickListener is used only from onClaimClick, to request a reward claim; activity is
 * handed on to BaseDialog.
 */
class FamilyContributionDialog(
    private val activity: Activity,
    private val onTaskClickListener: FamilyTaskPresenter.TaskListener
) : BaseDialog(activity) {

    /**
     * Set only by setData. renderTasks and onClaimClick read these later, so they always reflect
     * the most recent setData call.
     */
    private var level = 0
    private var groupId:Long = 0
    private var currentTask: FamilyChallengeTasks? = null
    private var tasks: List<FamilyChallengeTasks>? = null


    override val isBottomSheet: Boolean get() {
        return false
    }

    override val layoutId: Int get() {
       return R.layout.dialog_family_contribution
    }

    /**
     * The root layout dismisses the dialog on tap, while the content card gets a no-op listener. A
     * view with a click listener consumes its own taps, so touches inside the card are not passed
     * to the root and do not close the dialog.
     */
    override fun onContentReady() {
        findViewById<RoundConstraintLayout>(R.id.content)?.setOnClickListener(this::ignoreClick)
        findViewById<LinearLayout>(R.id.rootLayout)?.setOnClickListener(this::onRootClick)
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(this::onCloseClick)
    }

    private fun onRootClick(view: View?) {
        this.dismiss()
    }

    private fun ignoreClick(view: View?) {
    }

    private fun onCloseClick(view: View?) {
        this.dismiss()
    }



    /**
     * Chooses the tier layout from the current index. Values 0, 1 and 2 each have their own
     * layout, which renderTasks then binds. Any other value, such as a negative index, still shows
     * the level-one layout but binds no task data into it.
     */
    private fun showLevel(level: Int) {


        when (level) {
            0 -> {
                LayoutInflater.from(context).inflate(R.layout.contribution_view_level_one, null).also {
                    renderTasks(it, level)
                }

            }
            1 -> {
                LayoutInflater.from(context).inflate(R.layout.contribution_view_level_two, null).also {
                    renderTasks(it, level)
                }
            }
            2 -> {
                LayoutInflater.from(context).inflate(R.layout.contribution_view_level_three, null).also {
                    renderTasks(it, level)
                }

            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.contribution_view_level_one, null).let {
                    findViewById<FrameLayout>(R.id.rv_contribution)?.removeAllViews()
                    findViewById<FrameLayout>(R.id.rv_contribution)?.addView(it)
                }
            }

        }

    }

    /**
     * Puts the tier layout into rv_contribution and then walks the tasks once. The task whose
     * index equals level fills the main chest area, and every other task fills a side slot.
     * Example: with level 1 and three tasks, task 1 becomes the main chest and tasks 0 and 2 go
     * into slots 1 and 3.
     */
    private fun renderTasks(view: View, level:Int) {
        // Clearing first matters because setData can run more than once. Without it, each call
        // would stack another tier layout in the same container.
        findViewById<FrameLayout>(R.id.rv_contribution)?.removeAllViews()
        findViewById<FrameLayout>(R.id.rv_contribution)?.addView(view)

        this.tasks?.let { list ->
            list.forEachIndexed { index, task ->
                if (index == level){
                    bindTreasure(view, task, level)
                    bindPrestigeTitle(view, task, level)
                    bindTagStatus(view, task, level)
                }else{
                    bindPrestigeLevel(view, index, task, level)
                }

            }
        }
        // 当前任务在列表中时，高亮已领取区域
        val cur = currentTask
        // indexOf relies on FamilyChallengeTasks equality, so the received area is highlighted
        // only when the selected current task is one of the listed tasks. The lookup is scoped to
        // rv_contribution, so it finds the view in the tier layout that was just added.
        if (cur != null && (tasks?.indexOf(cur) ?: -1) != -1) {
            findViewById<FrameLayout>(R.id.rv_contribution)?.findViewById<RoundConstraintLayout>(R.id.received)?.let { layout ->
                layout.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_FFF8D6))
            }
        }

    }


    /**
     * Routes a non-current task into one of the two numbered slots the tier layout keeps for the
     * other tiers; the slot depends on both the level and the position. For level 0, position 1
     * goes to slot 2 and anything else to slot 3. For level 1, position 0 goes to slot 1 and
     * anything else to slot 3. For level 2, position 0 goes to slot 1 and anything else to slot 2.
     */
    private fun bindPrestigeLevel(view: View, position: Int, tasks: FamilyChallengeTasks, level: Int) {
        if (level == 0) {
            if (position == 1){
                view.findViewById<TextView>(R.id.tv_prestige_level2).apply {
                   // The label is the one-based position, so position 2 reads "3级".
                   text = "${position + 1}级"
                }
                view.findViewById<TextView>(R.id.tv_prestige_more_level2).apply {
                    // The tier threshold (limitScore) is formatted into the shared parenthesis
                    // string resource.
                    text = String.format(
                       context.getString(R.string.family_contribute_prestige_parenthesis),
                       "${tasks.limitScore}")
                }
                view.findViewById<TextView>(R.id.tv_reward_level2).apply {
                    text = "${tasks.goldAward}"
                }
            }else{
                view.findViewById<TextView>(R.id.tv_prestige_level3).apply {
                    text = "${position + 1}级"
                }
                view.findViewById<TextView>(R.id.tv_prestige_more_level3).apply {
                    text = String.format(
                        context.getString(R.string.family_contribute_prestige_parenthesis),
                        "${tasks.limitScore}")
                }
                view.findViewById<TextView>(R.id.tv_reward_level3).apply {
                    text = "${tasks.goldAward}"
                }
            }


        } else if (level == 1) {
            if (position == 0){
                view.findViewById<TextView>(R.id.tv_prestige_level1).apply {
                    text = "${position + 1}级"
                }
                view.findViewById<TextView>(R.id.tv_prestige_more_level1).apply {
                    text = String.format(
                        context.getString(R.string.family_contribute_prestige_parenthesis),
                        "${tasks.limitScore}")
                }
                view.findViewById<TextView>(R.id.tv_reward_level1).apply {
                    text = "${tasks.goldAward}"
                }
            }else{
                view.findViewById<TextView>(R.id.tv_prestige_level3).apply {
                    text = "${position + 1}级"
                }
                view.findViewById<TextView>(R.id.tv_prestige_more_level3).apply {
                    text = String.format(
                        context.getString(R.string.family_contribute_prestige_parenthesis),
                        "${tasks.limitScore}")
                }
                view.findViewById<TextView>(R.id.tv_reward_level3).apply {
                    text = "${tasks.goldAward}"
                }
            }
        } else if (level == 2) {
            if (position == 0){
                view.findViewById<TextView>(R.id.tv_prestige_level1).apply {
                    text = "${position + 1}级"
                }
                view.findViewById<TextView>(R.id.tv_prestige_more_level1).apply {
                    text = String.format(
                        context.getString(R.string.family_contribute_prestige_parenthesis),
                        "${tasks.limitScore}")
                }
                view.findViewById<TextView>(R.id.tv_reward_level1).apply {
                    text = "${tasks.goldAward}"
                }
            }else{
                view.findViewById<TextView>(R.id.tv_prestige_level2).apply {
                    text = "${position + 1}级"
                }
                view.findViewById<TextView>(R.id.tv_prestige_more_level2).apply {
                    text = String.format(
                        context.getString(R.string.family_contribute_prestige_parenthesis),
                        "${tasks.limitScore}")
                }
                view.findViewById<TextView>(R.id.tv_reward_level2).apply {
                    text = "${tasks.goldAward}"
                }
            }
        }
    }


    /**
     * Marks the tag achieved once completeScore reaches limitScore (equal counts as reached), with
     * a check icon and warm colors. Otherwise it shows the not-achieved text with no icon and grey
     * colors. Both branches set the text, color, icon and background.
     */
    private fun bindTagStatus(view: View, tasks: FamilyChallengeTasks, level: Int) {

        val tvTagView = view.findViewById<RoundTextView>(R.id.tv_tag)

        if (tasks.completeScore >= tasks.limitScore){
            tvTagView.apply {
                text = "已达成"
                setTextColor(ViewUtils.getDimenPx(R.color.color_FD4072))
                ViewUtil.setCompoundDrawable(this, ContextCompat.getDrawable(context, R.mipmap.base_ic_check), 0)
                delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_FFE2D6))
            }

        }else{
            tvTagView.apply {
             text = "未达成"
             setTextColor(ViewUtils.getDimenPx(R.color.color_898989))
             ViewUtil.setCompoundDrawable(this, null, 0)
             delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_E8E8E8))
         }

        }

    }

    /**
     * Uses the same threshold as bindTagStatus. At or above limitScore, the glow image shows and
     * the chest takes the tier gradient from levelGradient. Below it, the glow is hidden and the
     * chest becomes flat grey.
     */
    private fun bindTreasure(view: View, tasks: FamilyChallengeTasks, level: Int) {
        val ivLightView = view.findViewById<ImageView>(R.id.iv_light)
        val rrTreasure = view.findViewById<RoundFrameLayout>(R.id.rf_treasure)
        if (tasks.completeScore >= tasks.limitScore){
            ViewUtils.switchVisible(ivLightView, true)
            rrTreasure.delegate.setBackgroundColors(levelGradient(level))
        }else {
            ViewUtils.switchVisible(ivLightView, false)
            rrTreasure.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_E8E8E8))
        }

    }

    /** 按等级返回宝箱背景渐变色 */
    private fun levelGradient(level: Int): IntArray {
        // Levels outside 0..2 fall back to the level 2 colors.
        return when (level) {
            0 -> intArrayOf(
                ViewUtils.getDimenPx(R.color.color_FFAE95),
                ViewUtils.getDimenPx(R.color.color_FFDAC9)
            )
            1 -> intArrayOf(
                ViewUtils.getDimenPx(R.color.color_FFF8D6),
                ViewUtils.getDimenPx(R.color.color_FFAC86)
            )
            2 -> intArrayOf(
                ViewUtils.getDimenPx(R.color.color_FDFFB6),
                ViewUtils.getDimenPx(R.color.color_FFA696)
            )
            else -> intArrayOf(
                ViewUtils.getDimenPx(R.color.color_FDFFB6),
                ViewUtils.getDimenPx(R.color.color_FFA696)
            )

        }
    }

    private fun bindPrestigeTitle(view: View, tasks: FamilyChallengeTasks, level: Int) {
        view.findViewById<TextView>(R.id.tv_prestige_title).apply {
            // The title number is level + 1, so level 0 reads as tier 1.
            text = "${level + 1}级贡献宝箱"

        }
        view.findViewById<TextView>(R.id.tv_prestige).apply {
            text = String.format(context.getString(R.string.family_contribute_prestige),
                "${tasks.limitScore}")
        }
        view.findViewById<TextView>(R.id.tv_prestige_more).apply {
            // Example: limitScore 100 and completeScore 30 give 70 more needed. The difference can
            // be zero or negative, but it is only displayed when positive; otherwise the line is
            // hidden.
            val number = tasks.limitScore - tasks.completeScore
            if (tasks.limitScore > tasks.completeScore){
                ViewUtils.show(this)
                text = String.format(context.getString(R.string.family_contribute_prestige_more),
                    "$number")
            }else{
                ViewUtils.hide(this)
            }
        }
        view.findViewById<TextView>(R.id.tv_reward).apply {
            text = "${tasks.goldAward}"
        }
    }

    /**
     * Most view lookups here and in the claim helpers use safe calls, so they are silently skipped
     * if the dialog's views are not available when this runs.
     */
    fun setData(groupId: Long, tasks: List<FamilyChallengeTasks>) {
        this.groupId = groupId
        this.tasks = tasks
        // currentTask and level come from the same list through separate calls. level chooses the
        // layout and the main task, while currentTask drives the claim button and the received
        // highlight.
        currentTask = FamilyTaskSelector.pickCurrentTask(tasks)
        level = FamilyTaskSelector.indexOfCurrentTask( tasks)
        showLevel(level)
        // A null current task and status 0 both count as Pending. Statuses 1 and 4 look identical
        // here, and onClaimClick tells them apart. Status 2 is claimed today and 3 is completed;
        // any unknown code falls back to Pending.
        val rewardStatus = when (currentTask?.status) {
            null, 0 -> RewardStatus.Pending
            1, 4 -> RewardStatus.Claimable        // status=4：按钮可点，点击时提示昨日贡献不足
            2 -> RewardStatus.ClaimedToday
            3 -> RewardStatus.Completed
            else -> RewardStatus.Pending
        }
        // Alpha is reset because only applyDimmedClaim lowers it to 0.4. Without this reset, a
        // later setData into another state would keep the dimmed look.
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.alpha = 1f
        when(rewardStatus){
            RewardStatus.Pending ->{
                applyDisabledClaim(rewardStatus)
            }
            RewardStatus.Claimable ->{
                bindClaimButton(rewardStatus)
            }
            RewardStatus.ClaimedToday -> {
                applyDimmedClaim(rewardStatus)
            }
            RewardStatus.Completed -> {
                applyLockedClaim(rewardStatus)
            }
        }
    }


    /**
     * Checks the raw status rather than RewardStatus. Only status 1 sends the claim to the
     * listener, with groupId and the task id (0 if absent), and then closes the dialog. Status 4
     * only shows a toast and leaves the dialog open, and any other status does nothing.
     */
    private fun onClaimClick(view: View?) {
       if (currentTask?.status == 1){
           onTaskClickListener.onRewardClaim(groupId, currentTask?.taskId?:0 )
           this.dismiss()
       }else if (currentTask?.status == 4){
           ErrorToast.showErrorToast("昨日在家族里最少有1贡献度才能领取哦~")
       }

    }



    // 未完成：不可领奖
    private fun applyDisabledClaim(status: RewardStatus ) {
        // Looks the same as applyLockedClaim; only the text taken from the status tells the two
        // states apart.
        findViewById<TextView>(R.id.tv_claim)?.text = status.text
        findViewById<TextView>(R.id.tv_claim)?.setTextColor(
            ViewUtils.getDimenPx(R.color.color_666666)
        )
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.delegate?.setBackgroundColor(
            ViewUtils.getDimenPx(R.color.color_F2F2F7)
        )
        // Taps are blocked through isClickable rather than by removing a listener.
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.isClickable = false
    }

    // 可领：橙渐变 + 可点击
    private fun bindClaimButton(status: RewardStatus) {
        findViewById<TextView>(R.id.tv_claim)?.text = status.text
        findViewById<TextView>(R.id.tv_claim)?.setTextColor(
            ViewUtils.getDimenPx(R.color.white)
        )
        // Two colors are passed, so the background is drawn as a gradient instead of the single
        // flat color used in the disabled states.
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.delegate?.
        setBackgroundColors(
            intArrayOf(
                ViewUtils.getDimenPx(R.color.color_FD954D),
                ViewUtils.getDimenPx(R.color.color_FD3876)
            )
        )
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.isClickable = true

        // This is the only place the claim handler is attached. The other states depend on
        // isClickable being false to ignore taps.
        ViewUtils.setOnClick(findViewById<RoundFrameLayout>(R.id.rf_claim), this::onClaimClick)
    }

    // 已领取：置灰 0.4
    private fun applyDimmedClaim(status: RewardStatus ) {
        findViewById<TextView>(R.id.tv_claim)?.text = status.text
        findViewById<TextView>(R.id.tv_claim)?.setTextColor(
            ViewUtils.getDimenPx(R.color.white)
        )
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.delegate?.
        setBackgroundColors(
            intArrayOf(
                ViewUtils.getDimenPx(R.color.color_FD954D),
                ViewUtils.getDimenPx(R.color.color_FD3876)
            )
        )
        // Keeps the claimable gradient and differs only by being unclickable and at 0.4 alpha,
        // which setData resets on the next call.
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.isClickable = false
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.alpha = 0.4f
    }

    // 已完成：未达成样式
    private fun applyLockedClaim(status: RewardStatus) {
        // Completed shows the grey, unclickable style used for pending, with its own status text.
        findViewById<TextView>(R.id.tv_claim)?.text = status.text
        findViewById<TextView>(R.id.tv_claim)?.setTextColor(
            ViewUtils.getDimenPx(R.color.color_666666)
        )
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.delegate?.setBackgroundColor(
            ViewUtils.getDimenPx(R.color.color_F2F2F7)
        )
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.isClickable = false
    }

}
