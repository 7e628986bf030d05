/*
 * Shows a prompt with cancel and confirm buttons on the activity obtained from ActivityStack,
 * after first closing any earlier prompt. Confirm opens the airplane mode settings screen, and
 * cancel closes the prompt.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import app.audio.DialogManager
import app.media.ActivityStack
import app.media.AppUtil2
import com.jaltavel.baselibrary.R

class NetworkTipHelper {

    var dialog: CommonDialog? = null
        private set
    private var activity: Activity? = null
    private val noNetworkMessage = "无网络打开网络弹框"

    /**
     * 关闭当前无网弹框，并判断 Activity 是否可用
     */
    private fun checkNetworkAndDismiss(activity: Activity?): Boolean {
        try {
            dialog?.let {
                if (it.isShowing) {
                    DialogManager.getInstance().dismiss(dialog)
                }
                // Cleared whenever a dialog exists, unless dismissing it threw first.
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reports whether the activity can host a new prompt; the old prompt is closed either way.
        return AppUtil2.isActivityAlive(activity)
    }

    /**
     * 关闭无网络提示弹框
     */
    fun dismissDialog() {
        // Leaves the dialog field set, since only checkNetworkAndDismiss clears it.
        DialogManager.getInstance().dismiss(dialog)
    }

    fun showNoNetworkDialog() {
        ActivityStack.backWhenReady {
            activity = it
        }

        if (!checkNetworkAndDismiss(activity)) return

        dialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayout(R.layout.fjsl_dialog_style_7_layout)
            .setOnClickListener(R.id.dialogCancel) {
                dismissDialog()
            }
            .setOnClickListener(R.id.dialogSure) {
                // The prompt stays open after the settings screen is opened.
                val intent = Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
                activity?.startActivity(intent)
            }
            .show()
    }
}
