/*
 * Renders a treasure-chest progress strip for a list of challenge tasks: a progress bar, one
 * milestone label per task, a reward amount, a rotating glow behind the chest, and a hint line
 * about the next reward. setMilestone reads the list through FamilyTaskSelector to choose the
 * current task and stores it in currentMilestone. It then shows the label container that matches
 * the list size and fills that container's labels. It also switches the glow on or off and writes
 * the hint text. setProgress(list) turns the first task's completeScore into a bar percentage
 * through interpolateProgress, which treats each task as an equal bar segment. Clicks anywhere on
 * the layout go through SingleClickListener, which drops repeat clicks and forwards the rest to
 * onTreasureClickListener.
 */
package zyxd.fish.chat.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat2.FamilyTaskSelector
import app.util.ViewUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

/**
 * 宝箱栏，包含一个进度条和它的图形界面
 */
class TreasureLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attributeSet, defStyleAttr) {
    /**
     * Memo of view lookups keyed by resource id, filled lazily by findCachedView and never
     * cleared, so each cached view is the first match found under this layout.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Returns the cached view if there is one, else searches the hierarchy and caches a hit; a
     * miss returns null and is not cached, so a later call searches again.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Bound once in init from the inflated layout; the code uses them directly rather than through
     * viewCache.
     */
    val treasureView: TreasureProgressBar
    val tvReward: TextView
    val rfTreasure: RoundFrameLayout
    val ivLight: ImageView
    /**
     * Endless linear spin of ivLight, started by startGlow and cancelled by stopGlow; it is
     * created once in init and reused for every glow change.
     */
    var animator: ObjectAnimator? = null

    /**
     * Inflation attaches the layout to this view, so the child lookups below and every later
     * findCachedView call search this view's own hierarchy.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_family_task_treasure_view, this, true)
        treasureView = view.findViewById(R.id.treasureView_progress)
        tvReward = view.findViewById(R.id.tv_reward)
        rfTreasure = view.findViewById(R.id.rf_treasure)
        ivLight = view.findViewById(R.id.iv_light)
        animator =
            ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 360f).apply {
                duration = 2000 // 动画持续时间（毫秒）
                interpolator = LinearInterpolator() // 匀速旋转
                repeatCount = ObjectAnimator.INFINITE // 无限循环
            }
        // The layout is both the timestamped view and the owner whose onTreasureClickListener gets
        // the click; taps closer together than 800 ms are dropped.
        setOnClickListener(SingleClickListener(this, 800, this))
    }

    /**
     * Picks the two-colour chest gradient for a milestone index: 0 and 1 have their own pairs, and
     * any other index (2 or more, or negative) falls to the last pair.
     */
    private fun buildGradientColors(index: Int): IntArray {
        return when (index) {
            0 -> intArrayOf(
                ViewUtils.getDimenPx(R.color.color_FFAE95),
                ViewUtils.getDimenPx(R.color.color_FFDAC9),
            )

            1 -> intArrayOf(
                ViewUtils.getDimenPx(R.color.color_FFAC86),
                ViewUtils.getDimenPx(R.color.color_FFF8D6),
            )

            else -> intArrayOf(
                ViewUtils.getDimenPx(R.color.color_FFA696),
                ViewUtils.getDimenPx(R.color.color_FDFFB6),
            )
        }
    }

    /**
     * Shows the light, spins it and gives the chest the gradient for the given milestone index;
     * stopGlow undoes all three steps.
     */
    private fun startGlow(index: Int) {
        ViewUtils.show(ivLight)
        animator?.start()
        rfTreasure.delegate.setBackgroundColors(buildGradientColors(index))
    }

    /**
     * Cancelling the animator leaves ivLight at whatever angle it had reached, but the view is
     * hidden next, so the leftover angle does not show.
     */
    private fun stopGlow() {
        animator?.cancel()
        ViewUtils.hide(ivLight)
        rfTreasure.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_E8E8E8))
    }

    /**
     * 根据进度、进度节点和节点间百分比，计算出当前进度对应的百分比值
     *
     * @param progress  当前分数
     * @param nodes     档位最大值列表
     * @param proportions 节点间百分比（总和100，数量 = nodes.size()-1）
     * @return 当前分数的百分比值（0~100）
     */
    fun interpolateProgress(progress: Int, nodes: List<Int>, proportions: List<Float>): Float {
        // Finds the first segment whose upper node is at or above progress, so a score that equals
        // a node counts as the full end of the earlier segment. For example, with nodes
        // [0,100,300] and progress 100, the first segment gives the result.
        for (i in 1 until nodes.size) {
            if (progress <= nodes[i]) {
                val start = nodes[i - 1]
                val end = nodes[i]
                val scale = proportions[i - 1]
                // Position inside the segment, scaled to that segment's share. For example, with
                // nodes [0,100,300,600], shares of 33.33 each and progress 200, the second segment
                // gives (200-100)*(33.33/200) = 16.67.
                val localProgress = (progress - start) * (scale / (end - start))
                // Adds the shares of all earlier segments. In the 200 example, this gives 33.33 +
                // 16.67 = 50.
                return proportions.take(i - 1).sum() + localProgress
            }
        }

        // Reached when progress is past the last node, or when there are fewer than two nodes, so
        // the bar is shown as full.
        return 100f
    }

    /**
     * list[0] is read before anything else, so the list must not be empty. The size switch handles
     * 0 to 3 tasks; longer lists match no branch, which leaves the container visibility and labels
     * as they were, although the reward and hint are still updated.
     */
    fun setMilestone(list: List<FamilyChallengeTasks>) {
        // 获取达成进度所及阶段任务
        currentMilestone = FamilyTaskSelector.pickTaskByScore(list, list[0].completeScore)
        when (list.size) {
            1 -> {
                ViewUtils.show(findCachedView(R.id.cl_one) as ConstraintLayout?)
                ViewUtils.setInvisible(findCachedView(R.id.cl_two) as ConstraintLayout?)
                ViewUtils.setInvisible(findCachedView(R.id.cl_three) as ConstraintLayout?)
                updateOneMilestone(list)
            }

            2 -> {
                ViewUtils.setInvisible(findCachedView(R.id.cl_one) as ConstraintLayout?)
                ViewUtils.show(findCachedView(R.id.cl_two) as ConstraintLayout?)
                ViewUtils.setInvisible(findCachedView(R.id.cl_three) as ConstraintLayout?)
                updateTwoMilestones(list)
            }

            3 -> {
                ViewUtils.setInvisible(findCachedView(R.id.cl_one) as ConstraintLayout?)
                ViewUtils.setInvisible(findCachedView(R.id.cl_two) as ConstraintLayout?)
                ViewUtils.show(findCachedView(R.id.cl_three) as ConstraintLayout?)
                updateThreeMilestones(list)
            }

            0 -> {
                ViewUtils.setInvisible(findCachedView(R.id.cl_one) as ConstraintLayout?)
                ViewUtils.setInvisible(findCachedView(R.id.cl_two) as ConstraintLayout?)
                ViewUtils.setInvisible(findCachedView(R.id.cl_three) as ConstraintLayout?)
            }
        }
        // Index of the entry whose taskId matches the current milestone; if several entries match,
        // the last one wins, and if none match, the index stays 0. It chooses both the glow
        // gradient and which task comes next.
        var rewardIndex = 0
        list.forEachIndexed { index, it ->
            if (currentMilestone?.taskId == it.taskId) {
                rewardIndex = index
            } else {
                null
            }
        }
        // When no current milestone is chosen, the reward text, glow and hint keep whatever an
        // earlier call set.
        currentMilestone?.also { taskItem ->
            tvReward.text = taskItem.goldAward.toString()
            // The glow runs for status 1, or for status 4 once completeScore has reached
            // limitScore; every other case shows the plain grey chest.
            if (taskItem.status == 1 || (taskItem.status == 4 && taskItem.completeScore >= taskItem.limitScore)) {
                startGlow(rewardIndex)
            } else {
                stopGlow()
            }
            // The hint targets the task after the current one; on the last task it targets the
            // current task itself. Inside this block that is never null, so the hint frame is
            // shown whenever a current milestone exists.
            var remindTask =
                if (list.size > rewardIndex + 1) {
                    list[rewardIndex + 1]
                } else {
                    currentMilestone //  如果已经是最后一阶段
                }
            ViewUtils.switchVisible(
                findCachedView(R.id.fl_remind_prestige) as FrameLayout?,
                remindTask != null
            )
            remindTask?.also { remindTask ->
                val remain = remindTask.limitScore - taskItem.completeScore
                // remain is how far the current score is from the target's limitScore. For
                // example, a score of 150 and a next limit of 300 give 150, which fills the
                // prestige-remaining template together with the target's goldAward. At zero or
                // below, the carve-up template takes only goldAward. Either result is parsed with
                // Html.fromHtml, so the templates may carry markup.
                val text = if (remain <= 0) {
                    val template =
                        context.getString(R.string.family_task_carve_up_reward)
                    String.format(
                        template, remindTask.goldAward.toString(),
                    )
                } else {
                    val template =
                        context.getString(R.string.family_task_remind_prestige)
                    String.format(
                        template, remain.toString(), remindTask.goldAward.toString()
                    )
                }
                (findCachedView(R.id.tv_remind_prestige) as RoundTextView?)?.text = Html.fromHtml(
                    text,
                    Html.FROM_HTML_MODE_LEGACY
                )
            }
        }
    }

    /**
     * Task chosen by the latest setMilestone call; it is replaced on every call and may be null
     * when the selector finds no task.
     */
    var currentMilestone: FamilyChallengeTasks? = null

    /**
     * Passes an already-computed percentage straight to the bar, skipping interpolation.
     */
    fun setProgress(progress: Float) {
        treasureView.setProgress(progress)
    }

    /**
     * first() throws on an empty list. The first task's completeScore is used as the shared score
     * for the whole bar.
     */
    fun setProgress(list: List<FamilyChallengeTasks>) {
        val start = list.first().completeScore
        val end = list.last().limitScore
        // A leading 0 makes one segment per task. For example, limits 100, 300 and 600 give nodes
        // [0,100,300,600].
        val nodes = listOf(0) + list.map { it.limitScore }
        // Every task gets an equal share of the bar, whatever the score gap. Three tasks get 33.33
        // each, so a score of 200 lands at 50.
        val weights = List(nodes.size - 1) { 100f / (nodes.size - 1) }
        val result = interpolateProgress(start, nodes, weights)
        setProgress(result)
    }

    /**
     * Fills the three labels in the three-task container from the first three tasks; each label
     * shows the task's limitScore, and the arrow and colour show whether that limit has been
     * reached.
     */
    private fun updateThreeMilestones(list: List<FamilyChallengeTasks>) {
        list.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    val color = if (item.completeScore >= item.limitScore) {
                        ViewUtils.getDimenPxInContext(context, R.color.color_FB5668)
                    } else {
                        ViewUtils.getDimenPxInContext(context, R.color.color_666666)
                    }
                    // The !! means the layout must contain this holder id, or the call throws.
                    val holder = findCachedView(R.id.prestige_1_3)!!
                    ViewUtils.show(holder)
                    (holder.findViewById<ImageView>(R.id.iv_up_arrow)).setImageResource(
                        if (item.completeScore >= item.limitScore) {
                            R.mipmap.chat_family_task_arrow_up
                        } else {
                            R.mipmap.chat_family_task_arrow_up_gery
                        }
                    )
                    // iv_up_arrow and tv_prestige_value are looked up inside each holder because
                    // every holder reuses those ids; findCachedView would cache one view per id
                    // and so always return the first holder's child.
                    holder.findViewById<TextView>(R.id.tv_prestige_value).setTextColor(color)
                    holder.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${item.limitScore}威望"
                }

                1 -> {
                    val color = if (item.completeScore >= item.limitScore) {
                        ViewUtils.getDimenPxInContext(context, R.color.color_FB5668)
                    } else {
                        ViewUtils.getDimenPxInContext(context, R.color.color_666666)
                    }
                    val holder = findCachedView(R.id.prestige_2_3)!!
                    ViewUtils.show(holder)
                    (holder.findViewById<ImageView>(R.id.iv_up_arrow)).setImageResource(
                        if (item.completeScore >= item.limitScore) {
                            R.mipmap.chat_family_task_arrow_up
                        } else {
                            R.mipmap.chat_family_task_arrow_up_gery
                        }
                    )
                    holder.findViewById<TextView>(R.id.tv_prestige_value).setTextColor(color)
                    holder.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${item.limitScore}威望"

                }

                2 -> {
                    val color = if (item.completeScore >= item.limitScore) {
                        ViewUtils.getDimenPxInContext(context, R.color.color_FB5668)
                    } else {
                        ViewUtils.getDimenPxInContext(context, R.color.color_666666)
                    }
                    val holder = findCachedView(R.id.prestige_3_3)!!
                    ViewUtils.show(holder)
                    (holder.findViewById<ImageView>(R.id.iv_up_arrow)).setImageResource(
                        if (item.completeScore >= item.limitScore) {
                            R.mipmap.chat_family_task_arrow_up
                        } else {
                            R.mipmap.chat_family_task_arrow_up_gery
                        }
                    )
                    holder.findViewById<TextView>(R.id.tv_prestige_value).setTextColor(color)
                    holder.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${item.limitScore}威望"
                }
            }
        }
    }

    /**
     * Same per-task styling as updateThreeMilestones, applied to the two labels of the two-task
     * container; tasks past index 1 are ignored.
     */
    private fun updateTwoMilestones(list: List<FamilyChallengeTasks>) {
        list.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    val color = if (item.completeScore >= item.limitScore) {
                        ViewUtils.getDimenPxInContext(context, R.color.color_FB5668)
                    } else {
                        ViewUtils.getDimenPxInContext(context, R.color.color_666666)
                    }
                    val holder = findCachedView(R.id.prestige_1_2)!!
                    ViewUtils.show(holder)
                    (holder.findViewById<ImageView>(R.id.iv_up_arrow)).setImageResource(
                        if (item.completeScore >= item.limitScore) {
                            R.mipmap.chat_family_task_arrow_up
                        } else {
                            R.mipmap.chat_family_task_arrow_up_gery
                        }
                    )
                    holder.findViewById<TextView>(R.id.tv_prestige_value).setTextColor(color)
                    holder.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${item.limitScore}威望"
                }

                1 -> {
                    val color = if (item.completeScore >= item.limitScore) {
                        ViewUtils.getDimenPxInContext(context, R.color.color_FB5668)
                    } else {
                        ViewUtils.getDimenPxInContext(context, R.color.color_666666)
                    }
                    val holder = findCachedView(R.id.prestige_2_2)!!
                    ViewUtils.show(holder)
                    (holder.findViewById<ImageView>(R.id.iv_up_arrow)).setImageResource(
                        if (item.completeScore >= item.limitScore) {
                            R.mipmap.chat_family_task_arrow_up
                        } else {
                            R.mipmap.chat_family_task_arrow_up_gery
                        }
                    )
                    holder.findViewById<TextView>(R.id.tv_prestige_value).setTextColor(color)
                    holder.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${item.limitScore}威望"
                }

            }
        }
    }

    /**
     * Same per-task styling for the single label of the one-task container; only index 0 is
     * handled.
     */
    private fun updateOneMilestone(list: List<FamilyChallengeTasks>) {
        list.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    val color = if (item.completeScore >= item.limitScore) {
                        ViewUtils.getDimenPxInContext(context, R.color.color_FB5668)
                    } else {
                        ViewUtils.getDimenPxInContext(context, R.color.color_666666)
                    }
                    val holder = findCachedView(R.id.prestige_1_1)!!
                    ViewUtils.show(holder)
                    (holder.findViewById<ImageView>(R.id.iv_up_arrow)).setImageResource(
                        if (item.completeScore >= item.limitScore) {
                            R.mipmap.chat_family_task_arrow_up
                        } else {
                            R.mipmap.chat_family_task_arrow_up_gery
                        }
                    )
                    holder.findViewById<TextView>(R.id.tv_prestige_value).setTextColor(color)
                    holder.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${item.limitScore}威望"
                }
            }
        }
    }

    /**
     * Receives rfTreasure as its view argument, not the layout that was tapped, and is called only
     * for clicks that pass the repeat-click check.
     */
    var onTreasureClickListener: View.OnClickListener? = null

    /**
     * Drops repeat clicks on clickView that arrive within interval milliseconds of the last
     * accepted one, using a per-view timestamp kept by ViewUtils.
     */
    class SingleClickListener(
        private val clickView: View, private val interval: Long,
        private val layout: TreasureLayout
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val responseTime = System.currentTimeMillis()
            // Checkable views skip the interval check. For example, with an interval of 800 and an
            // accepted click at 1000, a click at 1500 is dropped because 500 is not more than 800,
            // and a click at 1900 passes because 900 is.
            if (responseTime - ViewUtils.getViewTimestamp(clickView) > interval || clickView is Checkable) {
                // The timestamp is stored before the listener runs, so a click counts as accepted
                // even if the listener then throws.
                ViewUtils.setViewTimestamp(clickView, responseTime)
                // Any Throwable from the forwarded listener is logged under the singleClick tag
                // and stops here instead of reaching the view's click dispatch.
                try {
                    layout.onTreasureClickListener?.onClick(layout.rfTreasure)
                } catch (t: Throwable) {
                    LogUtils.d("singleClick", t, false)
                }
            }
        }

    }

}
