/*
 * Drives the family task bottom sheet: it loads the task list, shows it in FamilyTaskBottomDialog,
 * and turns taps in that sheet into sign-in requests, chat panel actions or reward claims.
 * showTaskDialog stores autoShow and the new dialog, which the private listener and
 * refreshFamilyTasks later read. dismissTaskDialog clears the dialog, so later refreshes skip it.
 * Claiming a reward re-fetches the task list, which updates an open sheet in place. Every network
 * call is added to the activity's disposables, and most callbacks check that the activity is still
 * alive before touching the UI.
 */
package anim

import app.chat4.ChatPanelListener
import app.media.ErrorToast
import app.media.UserConfig
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.bean.FamilyTask
import com.jaltavel.baselibrary.bean.FamilyTaskInfo
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import zyxd.fish.chat.dialog.FamilyTaskBottomDialog

/**
 * 家族任务 Presenter
 */
class FamilyTaskPresenter(val activity: BaseSimpleActivity) {

    /**
     * Holds the sheet from showTaskDialog until dismissTaskDialog; refreshFamilyTasks only updates
     * it while it is non-null and started.
     */
    private var taskDialog: FamilyTaskBottomDialog? = null
    /**
     * Copied from the last showTaskDialog call; it decides whether a tapped task is handled here
     * or passed to the activity's onFamilyApplyClick.
     */
    private var autoShow = false

    interface TaskListener {
        fun onTaskClick(familyId: Long, familyTask: FamilyTask)
        fun onRewardClaim(familyId: Long, taskId: Int)
        fun onChallengeClick(familyId: Long, familyTask: FamilyChallengeTasks)
    }

    private val listener = object : TaskListener {
        override fun onTaskClick(familyId: Long, familyTask: FamilyTask) {
            // Status 1 only toasts, and status 0 first closes the sheet. With autoShow set, any
            // status other than 1 goes to handleTaskClick, which acts only on status 0, so other
            // statuses do nothing there.
            if (familyTask.status == 1) { showTaskDoneToast(familyTask); return }
            if (familyTask.status == 0) dismissTaskDialog()
            if (autoShow) { handleTaskClick(familyTask); } else { (activity as? ChatPanelListener)?.onFamilyApplyClick() }
        }
        override fun onRewardClaim(familyId: Long, taskId: Int) {
            // Zero ids are ignored, so no claim is sent for a missing family or task.
            if (familyId != 0L && taskId != 0) claimTaskReward(familyId, taskId)
        }
        override fun onChallengeClick(familyId: Long, familyTask: FamilyChallengeTasks) {
            // A challenge with status 1 claims its reward, status 0 just closes the sheet, and
            // other statuses do nothing.
            if (familyTask.status == 1) onRewardClaim(familyId, familyTask.taskId)
            else if (familyTask.status == 0) dismissTaskDialog()
        }
    }

    private fun showTaskDoneToast(task: FamilyTask) {
        if (task.status != 1) return
        // Task ids 1 and 5 share the same text, ids 2, 3, 4, 6 and 7 use the task title, and any
        // other id shows no toast.
        val msg = when (task.taskId) {
            1L -> "今日已签到"
            5L -> "今日已签到"
            2L, 3L, 4L, 6L, 7L -> "已完成${task.title}"
            else -> return
        }
        ErrorToast.showErrorToast(msg)
    }

    private fun handleTaskClick(task: FamilyTask) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (task.status != 0) return
        // Ids not listed fall through with no action; the chat panel calls happen only when the
        // activity implements ChatPanelListener.
        when (task.taskId) {
            3L -> (activity as? ChatPanelListener)?.onGiftClick(-1)
            4L -> (activity as? ChatPanelListener)?.onRedPacketClick()
            6L -> (activity as? ChatPanelListener)?.onMoreClick()
            7L -> (activity as? ChatPanelListener)?.onGiftClick(-1)
            1L, 5L -> requestFamilySign()
        }
    }

    private fun requestFamilySign() {
        if (activity.isFinishing || activity.isDestroyed) return
        // The loading dialog is hidden in both callbacks, but only while the activity is still
        // alive.
        activity.showLoadingDialog()
        activity.addDisposable(
            RequestManagerNew.familySign(UserIdReq(UserConfig.instance.userId),
                object : RequestBack() {
                    override fun onFail(data: String?, code: Int, taskId: Int) {
                        super.onFail(data, code, taskId)
                        if (activity.isFinishing || activity.isDestroyed) return
                        activity.hideLoadingDialog()
                        ErrorToast.showErrorToast(data)
                    }
                    override fun onSuccess(data: Any?, msg: String?, code: Int, taskId: Int) {
                        super.onSuccess(data, msg, code, taskId)
                        if (activity.isFinishing || activity.isDestroyed) return
                        activity.hideLoadingDialog()
                        // Success shows the server's message rather than a fixed text.
                        ErrorToast.showErrorToast(msg)
                    }
                }))
    }

    /**
     * Adds nothing to RequestBack; it serves as the callback for the refresh that follows a reward
     * claim.
     */
    class TaskRewardBack : RequestBack() {
        override fun onSuccess(data: Any, msg: String, code: Int, requestCode: Int) {
            super.onSuccess(data, msg, code, requestCode)
        }
    }

    fun showTaskDialog(autoShow: Boolean, familyGroupId: Long) {
        if (familyGroupId == 0L) return
        this.autoShow = autoShow
        val existingDialog = activity.supportFragmentManager.findFragmentByTag("FamilyTaskBottomDialog")
        // autoShow is already updated before this check, so a second call while the sheet is open
        // changes how later taps behave without opening another sheet.
        if (existingDialog != null) { return }
        // The dialog object is created before the request but shown only if the task list arrives;
        // a failure, or any exception from the cast or show, leaves it unshown.
        taskDialog = FamilyTaskBottomDialog(listener)
        activity.addDisposable(
            RequestManagerNew.getFamilyTask(familyGroupId, 0,
                object : RequestBack() {
                    override fun onSuccess(data: Any, msg: String, code: Int, taskId: Int) {
                        super.onSuccess(data, msg, code, taskId)
                        try {
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                taskDialog?.setup(data as FamilyTaskInfo, familyGroupId, autoShow)
                                taskDialog?.show(activity.supportFragmentManager, "FamilyTaskBottomDialog")
                            }
                        } catch (_: Exception) {}
                    }
                }))
    }

    fun refreshFamilyTasks(familyGroupId: Long, back: RequestBack) {
        if (familyGroupId == 0L) return
        activity.addDisposable(
            RequestManagerNew.getFamilyTask(familyGroupId, 0,
                object : RequestBack() {
                    override fun onFail(data: String?, code: Int, taskId: Int) {
                        super.onFail(data, code, taskId); back.onFail(data, code, taskId)
                    }
                    override fun onSuccess(data: Any, msg: String, code: Int, taskId: Int) {
                        super.onSuccess(data, msg, code, taskId)
                        // The dialog is refreshed only while it is open, and back.onSuccess runs
                        // in either case.
                        val dialog = taskDialog
                        if (dialog != null && !activity.isFinishing && !activity.isDestroyed && dialog.isStarted()) {
                            dialog.refresh(data as FamilyTaskInfo)
                        }
                        back.onSuccess(data, msg, code, taskId)
                    }
                }))
    }

    fun claimTaskReward(familyGroupId: Long, taskId: Int) {
        // There is no zero check here; if familyGroupId is 0, refreshFamilyTasks returns at once
        // and TaskRewardBack is never called.
        activity.addDisposable(
            RequestManagerNew.getFamilyTaskReward(familyGroupId, taskId,
                object : RequestBack() {
                    override fun onFail(data: String?, code: Int, requestCode: Int) {
                        super.onFail(data, code, requestCode)
                        ErrorToast.showErrorToast("领取奖励失败：$data")
                    }
                    override fun onSuccess(data: Any, msg: String, code: Int, requestCode: Int) {
                        super.onSuccess(data, msg, code, requestCode)
                        data.toString()
                        refreshFamilyTasks(familyGroupId, TaskRewardBack())
                    }
                }))
    }

    fun dismissTaskDialog() {
        taskDialog?.dismiss()
        // Clearing the field stops refreshFamilyTasks from updating a closed sheet.
        taskDialog = null
    }

}
