/*
 * Shows one verification popup at a time through a single dialog reference: an invite popup and a
 * popup whose header, image and confirm target depend on page. Each show method first runs
 * dismissAndCheckActivity, which closes the previous popup and stops when the activity is not
 * running.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import callback.ResultCallback
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.callback.CallbackInt
import app.media.AppLog
import app.ui.dialog.CommonDialog
import eventmodel.ThreeVerifyCloseEvent
import org.greenrobot.eventbus.EventBus
import app.ui2.FloatWindowManager
import app.audio.DialogManager
import app.chat3.VerifyRouter
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil

class VerifyDialogHelper {

    private val title = "首页新人奖励弹框"
    private var verifyDialog: CommonDialog? = null

    /**
     * Dismisses a showing popup and drops the reference; exceptions during dismissal are printed
     * and ignored. Returns false when the activity is not running, and the caller then shows
     * nothing.
     */
    private fun dismissAndCheckActivity(activity: Activity?): Boolean {
        try {
            verifyDialog?.let {
                if (it.isShowing) {
                    DialogManager.getInstance().dismiss(verifyDialog)
                }
                verifyDialog = null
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
     * The reference is kept, so the next dismissAndCheckActivity still checks whether it is
     * showing.
     */
    fun dismissDialog() {
        DialogManager.getInstance().dismiss(verifyDialog)
    }

    fun showInviteDialog(context: Activity?, userId: Long, callback: ResultCallback?) {
        if (!dismissAndCheckActivity(context)) {
            return
        }

        AppLog.logFlow(title + "邀请真人认证弹框--")
        verifyDialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_dialog_close_style6)
            .setOnClick(R.id.btn_sure) {
                // Closes first, then sends the invite through the float view; with no float view
                // the safe call sends nothing.
                dismissDialog()

                AppLog.logFlow(title + "邀请真人认证弹框--点击邀请")

                // 发送邀请消息
                FloatWindowManager.getInstance().floatView?.sendFollowInvite(userId, 4, "已成功邀请ta去真人认证")
            }
            .setOnClick(R.id.btn_cancel) {
                dismissDialog()
            }
            .show()
    }

    /**
     * Pages 1, 2 and 3 choose where the confirm button leads; any other value only closes on
     * confirm, and the header falls back to the page 1 text and image.
     */
    fun showThreeVerifyDialog(context: Activity?, page: Int, ci: CallbackInt?) {
        if (!dismissAndCheckActivity(context)) {
            return
        }

        AppLog.logFlow(title + "三项认证弹框--页面= " + page)
        verifyDialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_dialog_three_verify)
            .setOnClick(R.id.three_verify_close) {
                dismissDialog()

                // Only the close button posts ThreeVerifyCloseEvent on the default EventBus;
                // confirm does not.
                EventBus.getDefault().post(ThreeVerifyCloseEvent())
            }
            .setOnClick(R.id.three_verify_sure) {
                dismissDialog()
                if (page == 1) {
                    // 去真人认证
                    AppLaunchHelper.launchRealAuth(context)
                } else if (page == 2) {
                    // 去实名认证
                    AppLaunchHelper.launchRealNameAuth(context)
                } else if (page == 3) {
                    // 去手机认证
                    AppLog.logFlow("${title}三项认证弹框--跳转手机认证页面")

                    VerifyRouter.openVerifyPage(context, 1, false)
                }
            }
            .show()

        // This local shadows the title field for the rest of the method; the click lambdas above
        // were declared earlier and still log with the field. Header text and image are set after
        // show().
        val title: TextView? = verifyDialog?.findViewById(R.id.titleTv)
        val bgView: ImageView? = verifyDialog?.findViewById(R.id.verifyLogoIv)
        when (page) {
            2 -> {
                title?.text = "实名认证"
                bgView?.setImageResource(R.mipmap.app_fjsl_ic_verify_bg2)
            }

            3 -> {
                title?.text = "手机认证"
                bgView?.setImageResource(R.mipmap.app_fjsl_ic_verify_bg3)
            }

            else -> {
                title?.text = "真人认证"
                bgView?.setImageResource(R.mipmap.app_fjsl_ic_verify_bg1)
            }
        }
    }

}
