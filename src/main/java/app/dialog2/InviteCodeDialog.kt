/*
 * Collects an invite code and hands the typed text to a listener when confirm is tapped. The
 * confirm view is enabled and fully opaque only while the length watcher reports at least 6
 * characters. Confirming does not dismiss the dialog, so closing after a valid code is left to the
 * listener's owner.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.ui.dialog.BaseDialog
import app.util.ViewUtils
import com.fjshanlian.yikuo.R

class InviteCodeDialog(activity: Activity) : BaseDialog(activity) {

    private var listener: DialogListener? = null

    interface DialogListener {
        fun onConfirm(code: String)
    }

    override val layoutId: Int get() = R.layout.fjsl_dialog_invite_code

    override fun onContentReady() {
        super.onContentReady()

        val codeInputEt = findViewById<EditText>(R.id.codeInputEt)
        val finishTv = findViewById<View>(R.id.finishTv)

        // 绑定关闭按钮
        ViewUtils.setClickListener(findViewById(R.id.closeIv)) {
            onCloseClick(it)
        }

        // 绑定确认按钮
        ViewUtils.setClickListener(finishTv) {
            onFinishClick(codeInputEt, it)
        }

        // 监听输入变化
        ViewUtils.addMinLengthWatcher(codeInputEt, 6) { enable ->
            if (enable) {
                finishTv?.alpha = 1f
                finishTv?.isEnabled = true
            } else {
                finishTv?.alpha = 0.3f
                finishTv?.isEnabled = false
            }
        }
    }

    /** 关闭点击 */
    private fun onCloseClick(v: View) {
        dismiss()
    }

    /** 完成点击 */
    private fun onFinishClick(et: EditText, v: View) {
        val code = et.text.toString()
        // The text is passed as typed, with no trimming. With no listener set, the tap does
        // nothing and the dialog stays open.
        listener?.onConfirm(code)
    }

    /** 设置监听器 */
    fun setListener(listener: DialogListener): InviteCodeDialog {
        // Returns this so the listener can be set in a chained call before show.
        this.listener = listener
        return this
    }
}
