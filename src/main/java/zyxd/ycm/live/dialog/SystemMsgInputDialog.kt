/*
 * Runs a one-line message input dialog, 52 dp tall, whose send button passes non-empty text to the
 * host activity and then closes the dialog. Each resume focuses the field and opens the keyboard
 * after 100 ms, and lets an outside touch cancel the dialog only after 300 ms. On dismiss, the
 * current text goes to onListener, the keyboard is hidden, and outside cancelling is switched off
 * again with its timer dropped.
 */
package zyxd.ycm.live.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseDialogFragment
import io.reactivex.disposables.Disposable
import ext.DelayUtils
import app.util.ViewUtils
import app.util.singleClick
class SystemMsgInputDialog(private val hostActivity: Activity? = null) : BaseDialogFragment() {

    private var messageInput: EditText? = null
    private var sendView: View? = null
    private var resetTouchDisposable: Disposable? = null

    override val layoutId: Int = R.layout.fjsl_include_system_info_input
    
    override fun getDialogHeight(): Int = ViewUtils.dpToPx(52)
    
    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun onContentViewCreated(view: View) {
        messageInput = view.findViewById(R.id.messageInputEt)
        
        sendView = view.findViewById(R.id.messageSendTv)
        sendView?.singleClick(800) {
            // Only an empty field is ignored, so whitespace-only text is sent; the field is
            // cleared before dismissing, so onDismiss then reports an empty string to onListener.
            messageInput?.text.toString().takeIf { it.isNotEmpty() }?.let { msgText ->
                findInputListener()?.onSendClick(msgText)
                ViewUtils.setTextSafe(messageInput, "")
                dismissSafely()
            }
        }
    }

    /**
     * Callbacks reach the host only if the activity implements `InputListener`. Otherwise they are
     * dropped. A dialog the fragment manager recreated has no hostActivity and uses the activity it
     * is attached to.
     */
    private fun findInputListener(): InputListener? {
        val host = hostActivity ?: activity
        return if (host is InputListener) host else null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        
        messageInput?.let { input ->
            input.clearFocus()
            input.isSelected = false
            
            findInputListener()?.onListener(input.text.toString())
            KeyboardUtils.hideSoftInput(input)
        }
        
        // Switching this off again means the next showing also ignores outside touches until its
        // own 300 ms timer fires.
        this.dialog?.setCanceledOnTouchOutside(false)
        // Cancels a pending timer so it cannot enable outside cancelling after the dialog is gone.
        resetTouchDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        
        messageInput?.let { input ->
            DelayUtils.runDelayed(100) {
                ViewUtils.show(input)
                input.requestFocus()
                input.isSelected = true
                
                KeyboardUtils.showSoftInput(input)
            }
            
            // The previous timer is dropped so that repeated resumes keep only one pending.
            resetTouchDisposable?.dispose()
            resetTouchDisposable = DelayUtils.runDelayed(300) {
                dialog?.setCanceledOnTouchOutside(true)
            }
        }
    }

    private fun dismissSafely() {
        // Exceptions from dismiss are printed and swallowed, so the send tap does not crash.
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface InputListener {
        fun onListener(content: String)
        fun onSendClick(content: String)
    }
}
