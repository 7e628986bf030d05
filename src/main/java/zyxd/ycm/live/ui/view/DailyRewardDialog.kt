/*
 * Shows reward popups through one shared dialog reference, in three variants: a task reward opened
 * by tapping, a fixed amount with a confirm button, and a bag built from a message body. Every
 * show method first runs prepareDialog, which cancels any pending auto-close and dismisses the
 * previous popup, so one instance holds at most one live popup. In the task variant, tapping open
 * starts an SVGA animation that reports back to this object and sends the claim request. The
 * result panel is filled when the response succeeds or when the animation ends with a result
 * already stored.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltavel.baselibrary.utils.http.RequestCallback
import callback.ResultCallback
import com.fjshanlian.yikuo.R
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.GlobalPopupWindowMessageBody
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import app.media.ActivityStack
import app.media.AppLog
import app.media.ImageLoader3
import app.media.UserConfig
import app.ui.dialog.CommonDialog
import app.audio.DialogManager
import app.util.ViewUtils
import app.util.textOrDefault
import zyxd.ycm.live.mvp.presenter.FFindPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.ToastUtil

/**
 * Implements SVGACallback so the open animation in the task popup can report its end through
 * onFinished.
 */
class DailyRewardDialog: SVGACallback {

    private val title = "每日奖励任务红包弹框"
    private var dialog: CommonDialog? = null
    private var activity: Activity? = null
    private var callback: ResultCallback? = null
    /**
     * Response of the last successful claim, read by updateResultView and onFinished;
     * showRewardDialog resets it so an earlier reward is not shown in a new popup.
     */
    private var taskResult: TaskInfoResponds? = null
    /**
     * Runnable pending on the main handler, kept so it can be removed again; postAutoClose cancels
     * the previous one, so at most one is pending.
     */
    private var autoCloseTask: Runnable? = null

    /**
     * Schedules task 5000 ms later; a second call before then replaces the first, so the timer
     * restarts instead of firing twice.
     */
    private fun postAutoClose(task: Runnable) {
        cancelAutoClose()
        autoCloseTask = task
        ActivityStack.mainHandler.postDelayed(task, 5000L)
    }

    private fun cancelAutoClose() {
        autoCloseTask?.let { ActivityStack.mainHandler.removeCallbacks(it) }
        autoCloseTask = null
    }

    fun getDialog(): CommonDialog? {
        return dialog
    }

    /**
     * A null taskId or a null activity sends no request, so no result panel is shown for that
     * popup.
     */
    private fun requestReward(taskId: Int?) {
        if (taskId == null) {
            return
        }

        activity?.let {
            FFindPresenter().sendTask(it, TaskInfoRequest(UserConfig.instance.userId, taskId), object : RequestCallback {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    AppLog.logInfoWithKey(title, "取金币失败:${msg}")
                    ToastUtil.showToast(msg)
                    // A failed claim shows the server message and closes the popup; the callback
                    // is not called on this path.
                    dismissRewardDialog()
                }

                override fun onSuccess(result: Any?, msg: String?, code: Int, flag: Int) {
                    if (result != null) {
                        // Stored before updateResultView so this path and onFinished read the same
                        // response.
                        taskResult = result as TaskInfoResponds
                        AppLog.logInfoWithKey(title, "领取金币成功:${result}")
                        updateResultView("领取结果回来弹")
                    }
                }
            })
        }
    }

    /**
     * Clears the previous popup before a new one is built: pending auto-close removed, a showing
     * dialog dismissed, the reference dropped. Errors while dismissing are printed and ignored so
     * the activity check still runs. Returns false when the activity is not running, and the
     * callers then show nothing.
     */
    private fun prepareDialog(activity: Activity): Boolean {
        cancelAutoClose()
        try {
            dialog?.let {
                if (it.isShowing) {
                    DialogManager.getInstance().dismiss(dialog)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!AppUtil.isActivityRunning(activity)) {
            return false
        }

        return true
    }

    /**
     * Swaps the opening panel for the result, filling amount, unit and tip from taskResult, then
     * starts the five-second auto-close. It can be reached from both onSuccess and onFinished; a
     * second call rewrites the same texts and restarts the timer.
     */
    private fun updateResultView(text: String?) {
        AppLog.logFlow(title + "--结果设置--" + text)
        dialog?.apply {
            val rewardBagKaiLl: FrameLayout? = findViewById(R.id.rewardBagKaiLl)
            rewardBagKaiLl?.visibility = View.GONE

            val rewardBagUnit: TextView? = findViewById(R.id.rewardBagUnit)
            val rewardBagGold: TextView? = findViewById(R.id.rewardBagGold)
            val rewardBagTip: TextView? = findViewById(R.id.rewardBagTip)

            rewardBagGold?.visibility = View.VISIBLE
            rewardBagTip?.visibility = View.VISIBLE
            rewardBagUnit?.visibility = View.VISIBLE

            rewardBagGold?.text = taskResult?.bag?.count.toString()
            rewardBagUnit?.text = taskResult?.bag?.value
            // sex equal to 1 picks the gold string resource, any other value the diamond one; both
            // take the bag value as argument.
            rewardBagTip?.text = if (UserConfig.instance.sex == 1) {
                this@DailyRewardDialog.activity?.getString(R.string.reward_bag_gold, taskResult?.bag?.value)
            } else {
                this@DailyRewardDialog.activity?.getString(R.string.reward_bag_diamond, taskResult?.bag?.value)
            }
        }

        // 5秒后自动关闭弹框
        postAutoClose(Runnable {
            dismissRewardDialog()
            // Reports 1 to the callback stored by showRewardDialog after the popup is closed.
            callback?.onResult(1)
        })
    }

    /**
     * Full close for the task popup: cancels auto-close, dismisses through DialogManager and stops
     * the open animation if the layout has one. The dialog reference is kept.
     */
    fun dismissRewardDialog() {
        cancelAutoClose()
        DialogManager.getInstance().dismiss(dialog)

        dialog?.findViewById<SVGAImageView>(R.id.rewardBagKaiSvg)?.stopAnimation()
    }

    /**
     * Same as dismissRewardDialog without stopping any animation.
     */
    fun dismissDialog() {
        cancelAutoClose()
        DialogManager.getInstance().dismiss(dialog)
    }

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    /**
     * The amount and unit are written into the layout at build time and the button only closes it.
     * Any null argument returns null without touching the current popup; callback and taskResult
     * from an earlier popup stay as they were.
     */
    fun showDailyReward(context: Activity?, unit: String?, dealCount: Int?): CommonDialog? {
        if (context == null || unit == null || dealCount == null) {
            AppLog.logInfo("${title}任务中心领取奖励--context为null")
            return null
        }

        // By the time this returns false, the previous popup has already been dismissed.
        if (!prepareDialog(context)) {
            return null
        }

        activity = context

        AppLog.logInfoWithKey(title, "红包数额：" + dealCount + "--单位= " + unit)

        dialog = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
            .setLayout(R.layout.fjsl_dialog_daily_reward2)
            .setText(R.id.rewardBagGold2, dealCount.toString())
            .setText(R.id.rewardBagUnit2, unit)
            .setCancelable(false)
            .applyStyle()
            .show()
            .apply {
                setOnClickListener(R.id.rewardBagBtn2) {
                    AppLog.logInfoWithKey(title, "点击开心收下按钮")
                    dismissRewardDialog()
                }
            }

        return dialog
    }

    override fun onFinished() {
        AppLog.logInfoWithKey(title, "领取金币动画结束")
        val rewardBag = taskResult?.bag
        if (rewardBag != null) {
            if (activity != null) {
                updateResultView("金币动画结束弹")
            }
        }
    }

    override fun onRepeat() {

    }

    override fun onPause() {

    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    /**
     * 显示红包奖励弹框
     * @param context 当前活动
     * @param content 任务内容
     * @param taskId 任务ID
     * @param callback 结果回调
     */
    fun showRewardDialog(context: Activity?, taskId: Int?, content: String?, callback: ResultCallback?): CommonDialog? {
        if (context == null) {
            AppLog.logInfo("${title}红包奖励--context为null")
            return null
        }

        if (!prepareDialog(context)) {
            return null
        }

        // Fields are set only after prepareDialog succeeds, so a refused show keeps the previous
        // callback.
        this.callback = callback
        this.activity = context
        this.taskResult = null

        AppLog.logInfoWithKey(title, "任务名称：" + content)

        dialog = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
            .setLayout(R.layout.fjsl_dialog_daily_reward)
            .setText(R.id.rewardBagTitle, content)
            .setCancelable(false)
            .applyStyle()
            .show()
            .apply {
                // Reports 1 whether or not the reward was claimed.
                setOnClickListener(R.id.rewardBagClose) {
                    dismissRewardDialog()
                    this@DailyRewardDialog.callback?.onResult(1)
                }

                // Starts the animation with this object as listener and hides the open button so
                // it cannot be tapped again, then sends the claim.
                setOnClickListener(R.id.rewardBagKai) {
                    AppLog.logInfoWithKey(title, "点击开按钮")
                    findViewById<SVGAImageView>(R.id.rewardBagKaiSvg)?.let {
                        it.visibility = View.VISIBLE
                        it.startAnimation()
                        it.callback = this@DailyRewardDialog
                    }
                    findViewById<ImageView>(R.id.rewardBagKai)?.visibility = View.GONE
                    requestReward(taskId)
                }

                // Opening panel shown at build time; updateResultView hides it once a result
                // exists.
                findViewById<FrameLayout>(R.id.rewardBagKaiLl)?.visibility = View.VISIBLE
            }

        return dialog
    }

    /**
     * 红包奖励弹框
     * @param context 当前活动
     * @param bagInfo 红包信息
     * @param callback 结果回调
     */
    fun showBagDialog(context: Activity?, bagInfo: GlobalPopupWindowMessageBody?, callback: ResultCallback? = null): CommonDialog? {
        if (context == null) {
            AppLog.logInfo("${title}红包奖励--context为null")
            return null
        }

        if (!prepareDialog(context)) {
            return null
        }

        AppLog.logInfoWithKey(title, "任务名称：" + bagInfo)

        dialog = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
            .setLayout(R.layout.fjsl_dialog_daily_reward3)
            .setText(R.id.titleTv, bagInfo?.title.textOrDefault(def = "恭喜获得"))
            .setText(R.id.bagTitle, bagInfo?.subTitle.textOrDefault(def = "红包"))
            .setText(R.id.bagCoins, "x" + bagInfo?.itemNum.textOrDefault(def = "0"))
            .setCancelable(false)
            .applyStyle()
            .show()
            .apply {
                ImageLoader3.load(findViewById<ImageView>(R.id.coinsIv), bagInfo?.itemIcon)
                // Hides the icon when itemIcon is null or empty.
                ViewUtils.setGone(findViewById<ImageView>(R.id.coinsIv), bagInfo?.itemIcon.isNullOrEmpty())

                setOnClickListener(R.id.bagGetBtn) {
                    // dismissDialog also cancels the five-second timer, so the callback is not
                    // reported a second time by the auto-close.
                    dismissDialog()

                    callback?.onResult(1)
                }

                // 5秒后自动关闭弹框
                postAutoClose(Runnable {
                    dismissRewardDialog()
                    callback?.onResult(1)
                })
            }

        return dialog
    }

}
