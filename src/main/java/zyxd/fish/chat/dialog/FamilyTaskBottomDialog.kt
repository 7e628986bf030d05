/*
 * Shows a family's task information in a bottom sheet: prestige rankings, a weekly challenge card,
 * contribution progress with top contributors, and a task list. A caller first passes taskInfo,
 * familyId and membership to setup. onPreShow then wires the click handlers and RecyclerViews and
 * runs the four bind methods. refresh later swaps in new taskInfo and reruns the same binds. Rank,
 * rule and contribution clicks go out through ImRequestManager.sendRequestInternal with values
 * taken from taskInfo. Task and challenge button clicks go to the constructor's TaskListener, and
 * the treasure click opens a contribution dialog or shows a toast.
 */
package zyxd.fish.chat.dialog

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chat.holder.FamilyChallengeAdapter
import app.chat.holder.FamilyTaskAdapter
import app.chat4.ImRequestManager
import app.dialog.FamilyContributionDialog
import app.util.ViewUtils

import anim.FamilyTaskPresenter

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaltavel.baselibrary.base.BaseBottomSheetDialogFragment
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.bean.FamilyTask
import com.jaltavel.baselibrary.bean.FamilyTaskInfo
import com.jaltavel.baselibrary.bean.TopUserData
import com.jaltavel.baselibrary.view.AvatarOverlayLayout
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout

import kotlin.math.min

import zyxd.fish.chat.R
import zyxd.fish.chat.widget.ContributionAvatarView
import zyxd.fish.chat.widget.TreasureLayout

/**
 * The constructor's listener receives task and challenge button clicks and is also handed to the
 * contribution dialog.
 */
class FamilyTaskBottomDialog(private val clickListener: FamilyTaskPresenter.TaskListener) :
    BaseBottomSheetDialogFragment() {

    /**
     * Set true in onStart and false in onDestroy, and read through isStarted.
     */
    private var isShow = false

    companion object {

    }

    private val challengeAdapter = lazy { FamilyChallengeAdapter() }

    /**
     * Lazy because requireActivity() throws before the fragment is attached. The dialog is only
     * built on the first treasure click by a family member.
     */
    private val treasureDialog = lazy { FamilyContributionDialog(requireActivity(),this.clickListener) }

    private val taskAdapter = lazy { FamilyTaskAdapter() }

    /**
     * 家族id
     */
    private var familyId = 0L

    /**
     * 家族任务信息
     */
    private var taskInfo: FamilyTaskInfo? = null

    /**
     * 是否是家族成员
     */
    private var familyMember: Boolean = false

    /**
     * 绑定家族声望
     */
    private fun bindPrestige() {
        // Each rank is formatted the same way: a value of 0 or below shows the unranked text,
        // above 99 shows "99+", and anything else is inserted into family_rank. For example, 150
        // gives "99+" and 0 gives the unranked text.
        taskInfo?.let { taskInfo ->
            view?.findViewById<TextView>(R.id.tv_prestige_value)?.text =
                taskInfo.familyScoreDay.toString()

            // The three rank blocks reuse the same child ids inside different containers, so each
            // lookup goes through its container view first.
            ViewUtils.setClickListener(view?.findViewById(R.id.daily_rank_layout)) {
                onDailyRankClick(
                    taskInfo, it
                )
            }
            view?.findViewById<View>(R.id.daily_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "日威望排行"
            view?.findViewById<View>(R.id.daily_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text =
                if (taskInfo.familyRankDay <= 0L) "未上榜" else String.format(
                    getString(R.string.family_rank), if (taskInfo.familyRankDay > 99L) "99+" else
                        taskInfo.familyRankDay.toString()
                )

            ViewUtils.setClickListener(view?.findViewById(R.id.weekly_rank_layout)) {
                onWeeklyRankClick(
                    taskInfo, it
                )
            }
            view?.findViewById<View>(R.id.weekly_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "周威望排行"
            view?.findViewById<View>(R.id.weekly_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text =
                if (taskInfo.familyRankWeek <= 0L) "未上榜" else String.format(
                    getString(R.string.family_rank), if (taskInfo.familyRankWeek > 99L) "99+" else
                        taskInfo.familyRankWeek.toString()
                )

            ViewUtils.setClickListener(view?.findViewById(R.id.overall_rank_layout)) {
                onOverallRankClick(
                    taskInfo, it
                )
            }
            view?.findViewById<View>(R.id.overall_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "总威望排行"
            // Tests > 0 instead of <= 0 but gives the same result as the daily and weekly
            // branches.
            val valueText = if (taskInfo.familyRankTotal > 0L) String.format(
                getString(R.string.family_rank), if (taskInfo.familyRankTotal > 99L) "99+" else
                    taskInfo.familyRankTotal.toString()
            ) else
                "未上榜"
            view?.findViewById<View>(R.id.overall_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text = valueText
        }
    }

    /**
     * 日威望排行点击
     */
    private fun onDailyRankClick(taskInfo: FamilyTaskInfo, v: View) {
        // All three rank clicks send the same request built from familyRank and differ only in the
        // appended type value: 1 here, 2 for weekly and 0 for overall.
        ImRequestManager.sendRequestInternal(
            51, 3,
            taskInfo.familyRank.toString() + "&type=1"
        )
    }

    /**
     * 周威望排行点击
     */
    private fun onWeeklyRankClick(taskInfo: FamilyTaskInfo, v: View) {
        ImRequestManager.sendRequestInternal(
            51, 3,
            taskInfo.familyRank.toString() + "&type=2"
        )
    }

    /**
     * 总威望排行点击
     */
    private fun onOverallRankClick(taskInfo: FamilyTaskInfo, v: View) {
        ImRequestManager.sendRequestInternal(
            51, 3,
            taskInfo.familyRank.toString() + "&type=0"
        )
    }

    /**
     * 绑定家族挑战
     */
    private fun bindChallenge() {
        taskInfo?.let { taskInfo ->
            val challenge = taskInfo.familyChallengeTaskWeek
            // The challenge card is hidden when familyChallengeTaskWeek is null. In that case the
            // adapter keeps whatever list it already had.
            ViewUtils.switchVisible(view?.findViewById<RoundConstraintLayout>(R.id.family_challenge_cl), challenge != null)
            challenge?.let {
                val list = mutableListOf<FamilyChallengeTasks>()
                list.add(challenge)
                getChallengeAdapter().setList(list)
            }
        }
    }

    /**
     * 绑定家族贡献
     */
    private fun bindContribution() {
        taskInfo?.let { taskInfo ->
            if (taskInfo.familyChallengeTask != 0) {
                ViewUtils.hide(view?.findViewById<RoundConstraintLayout>(R.id.family_contribution_cl))
                return
            } else {
                ViewUtils.show(view?.findViewById<RoundConstraintLayout>(R.id.family_contribution_cl))
            }

            val tasks = taskInfo.familyChallengeTasks
            // The treasure bar receives the same task list for both progress and milestones, and
            // is hidden when the list is null or empty.
            if (tasks.isNullOrEmpty()) {
                ViewUtils.hide(view?.findViewById<TreasureLayout>(R.id.treasureView))
            } else {
                ViewUtils.show(view?.findViewById<TreasureLayout>(R.id.treasureView))
                view?.findViewById<TreasureLayout>(R.id.treasureView)
                    ?.setProgress(tasks)
                view?.findViewById<TreasureLayout>(R.id.treasureView)
                    ?.setMilestone(tasks)
            }

            val topList = taskInfo.topUserList
            if (topList.isNullOrEmpty()) {
                ViewUtils.show(view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout))
                // Existing avatars are removed first so that repeated binds from refresh do not
                // stack new avatars on the old ones.
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                    ?.removeAllViews()

                // With no top users, three placeholders ranked 1, 2 and 3 are shown instead.
                val list = mutableListOf<TopUserData>()
                (0 until 3).forEach { index ->
                    val item = TopUserData(
                        null, "占位用户${index + 1}", "", null, index + 1
                    )
                    list.add(item)
                }
                // Avatars are added from index min(2, lastIndex) down to 0, so at most three are
                // added and the first entry is added last.
                for (i in min(2, list.lastIndex) downTo 0) {
                    view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                        ?.addView(ContributionAvatarView(requireContext()).apply {
                            bind(list[i])
                        })
                }
            } else {
                ViewUtils.show(view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout))
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                    ?.removeAllViews()

                // Sorting ascending by rank puts the highest rank last, which is the value the
                // padding below counts up from.
                val list = topList.sortedWith { o1, o2 -> compareValues(o1.rank, o2.rank) }
                    .toMutableList()
                // Pads the avatar list to three. Placeholder ranks count up from the last
                // (highest) rank after sorting. For example, one user with rank 1 gives
                // placeholders ranked 2 and 3.
                val need = 3 - list.size
                if (need > 0) {
                    val lastRank = list.lastOrNull()?.rank ?: 0
                    (0 until need).forEach { index ->
                        list.add(
                            TopUserData(
                                null,
                                "占位用户${lastRank + index + 1}",
                                "",
                                null,
                                lastRank + index + 1
                            )
                        )
                    }
                }

                // With five sorted users only indices 2, 1 and 0 are added; the rest are not
                // shown.
                for (i in min(2, list.lastIndex) downTo 0) {
                    view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                        ?.addView(ContributionAvatarView(requireContext()).apply {
                            bind(list[i])
                        })
                }
            }

            val contributionView: View? = view?.findViewById<RoundRelativeLayout>(R.id.contribution_rl)
            // The listener is replaced on every bind, so only the latest one is active.
            contributionView?.let { layout ->
                layout.setOnClickListener {
                    // 防止重复点击
                    val currentTimeMillis = System.currentTimeMillis()
                    // A click counts only if more than 800 ms have passed since the last accepted
                    // click stored for this view, or if the view is Checkable. A failing request
                    // is logged and not rethrown.
                    if (currentTimeMillis - ViewUtils.getLastClickTime(layout) > 800L || layout is Checkable) {
                        ViewUtils.setLastClickTime(layout, currentTimeMillis)
                        try {
                            ImRequestManager.sendRequestInternal(
                                52,
                                3,
                                this@FamilyTaskBottomDialog.taskInfo?.familyPersonRank
                            )
                        } catch (t: Throwable) {
                            LogUtils.d("singleClick", t, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * 绑定家族任务
     */
    private fun bindTasks() {
        taskInfo?.let { taskInfo ->
            val familyTasks = taskInfo.familyTasks
            // A null task list leaves the adapter's previous list in place.
            if (familyTasks != null) {
                getTaskAdapter().setList(familyTasks)
            }
        }
    }

    private fun onTaskChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only btn_goto reacts, and position indexes directly into the adapter's current data.
        if (view.id == R.id.btn_goto) {
            val task: FamilyTask = getTaskAdapter().data[position]
            clickListener.onTaskClick(familyId, task)
        }
    }

    private fun onChallengeChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast runs before the id check, so it happens for any registered child click.
        val tasks = getChallengeAdapter().data[position] as FamilyChallengeTasks
        if (view.id == R.id.btn) {
            clickListener.onChallengeClick(familyId, tasks)
        }
    }

    override fun getLayoutRes(): Int = R.layout.dialog_family_task

    /**
     * Content and peek heights are the same 0.8 × ScreenUtils.getScreenHeight(), so the sheet opens at its full content
     * height.
     */
    override fun getContentHeight(): Int = (ScreenUtils.getScreenHeight() * 0.8F).toInt()

    override fun getPeekHeight(): Int {
        return (ScreenUtils.getScreenHeight() * 0.8F).toInt()
    }

    /**
     * requireView is used for the treasure bar and the lists, so these steps throw if the view
     * does not exist yet. The rule lookup uses a safe call and is skipped instead.
     */
    override fun onPreShow() {
        super.onPreShow()

        view?.findViewById<LinearLayout>(R.id.rule)?.let { rule ->
            rule.setOnClickListener {
                // 防止重复点击
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ViewUtils.getLastClickTime(rule) > 800L || rule is Checkable) {
                    ViewUtils.setLastClickTime(rule, currentTimeMillis)
                    try {
                        // Nothing is sent while taskInfo is null; ruleH5Url is passed on as it is.
                        taskInfo?.apply {
                            ImRequestManager.sendRequestInternal(
                                51,
                                3,
                                ruleH5Url
                            )
                        }
                    } catch (t: Throwable) {
                        LogUtils.d("singleClick", t, false)
                    }
                }
            }
        }

        requireView().findViewById<TreasureLayout>(R.id.treasureView).onTreasureClickListener =
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (view?.id == R.id.rf_treasure) {
                        // Members get the contribution dialog, shown before setData receives
                        // familyId and the challenge tasks (an empty list when those are null).
                        // Non-members get a toast instead.
                        if (familyMember){
                            //展示家族奖励弹框
                            getTreasureDialog().show()
                            getTreasureDialog().setData(familyId, (taskInfo?.familyChallengeTasks).orEmpty())
                        }else{
                            ToastUtils.showShort("您不是家族成员，无法查看威望奖励")
                        }
                    }
                }
            }

        // btn_goto is registered as a child-click id, and its clicks are routed to
        // onTaskChildClick.
        requireView().findViewById<RecyclerView>(R.id.rv_family_task).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = getTaskAdapter()
            /**
             * 每个条目的子 View 都需要被点击，则调用此方法
             */
            getTaskAdapter().addChildClickViewIds(R.id.btn_goto)
            getTaskAdapter().setOnItemChildClickListener { adapter, view, position ->
                onTaskChildClick(adapter, view, position)
            }
        }
        // Same wiring as the task list, with btn as the only child id and onChallengeChildClick as
        // the handler.
        requireView().findViewById<RecyclerView>(R.id.rv_family_challenge).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = getChallengeAdapter()
            /**
             * 每个条目的子 View 都需要被点击，则调用此方法
             */
            getChallengeAdapter().addChildClickViewIds(R.id.btn)
            getChallengeAdapter().setOnItemChildClickListener { adapter, view, position ->
                onChallengeChildClick(adapter, view, position)
            }
        }

        // The adapters are attached above before binding, so the lists set here go into
        // RecyclerViews already on screen.
        bindPrestige()
        bindContribution()
        bindChallenge()
        bindTasks()
    }

    fun getClickListener(): FamilyTaskPresenter.TaskListener {
        return clickListener
    }

    private fun getChallengeAdapter(): FamilyChallengeAdapter {
        return challengeAdapter.value
    }

    private fun getTaskAdapter(): FamilyTaskAdapter {
        return taskAdapter.value
    }

    private fun getTreasureDialog(): FamilyContributionDialog {
        return treasureDialog.value
    }

    /**
     * Only stores the values and binds nothing, so it must be called before onPreShow runs. After
     * the sheet is showing, use refresh instead.
     */
    fun setup(taskInfo: FamilyTaskInfo, familyId: Long, familyMember: Boolean) {
        this.familyId = familyId
        this.taskInfo = taskInfo
        this.familyMember = familyMember
    }

    override fun onDestroy() {
        super.onDestroy()
        this.isShow = false
    }

    override fun onStart() {
        super.onStart()
        this.isShow = true
    }

    /**
     * True from onStart until onDestroy, and it stays true across onStop.
     */
    fun isStarted(): Boolean {
        return this.isShow
    }

    /**
     * Rebinds in the same order as onPreShow. While no view exists, the safe-call lookups skip
     * their updates, but the adapters still receive the new lists.
     */
    fun refresh(taskInfo: FamilyTaskInfo) {
        this.taskInfo = taskInfo
        bindPrestige()
        bindContribution()
        bindChallenge()
        bindTasks()
    }

}
