/*
 * Shows one tip dialog at a time over the activity that ActivityStack reports as current, filling
 * the caller's layout by fixed view ids. The setters only store settings, and show reads them when
 * it builds the dialog, so they must be set before show. Every button goes through finish, which
 * may close the dialog and then tells the callback which button it was.
 */
package app.ui.dialog

import android.view.View
import android.widget.TextView
import app.media.ActivityStack
import com.jaltavel.baselibrary.R

/** Which button closed a DialogBuilder dialog. */
enum class DialogResult { CONFIRM, CANCEL, CLOSE }

/** Told which button closed the dialog. */
fun interface DialogCallback {
    fun onClick(result: DialogResult)
}

/**
 * A tip dialog over the current page: a style layout with a title, a message, a confirm button and
 * an optional cancel button. The listener hears which button closed it.
 */
class DialogBuilder {
    private var dialog: CommonDialog? = null
    private var callback: DialogCallback? = null
    private var canceledOnTouchOutside = false
    private var showCancelButton = true
    private var closeVisible = false
    private var autoDismiss = true
    private var showTitle = true

    /**
     * The setter gets another JVM name so it does not clash with the explicit setCancelable
     * function of the same signature.
     */
    @set:JvmName("cancelableValue")
    var cancelable: Boolean = true

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        canceledOnTouchOutside = cancel
    }

    fun setShowCancelButton(show: Boolean) {
        showCancelButton = show
    }

    fun setCancelVisible(visible: Boolean) = setShowCancelButton(visible)

    fun setCloseVisible(visible: Boolean) {
        closeVisible = visible
    }

    /** With false the title stays hidden whatever text is given. */
    fun setShowTitle(show: Boolean) {
        showTitle = show
    }

    /** With false the dialog stays open after a button; the listener closes it. */
    fun setAutoDismiss(auto: Boolean) {
        autoDismiss = auto
    }

    fun setCallback(callback: DialogCallback?) {
        this.callback = callback
    }

    fun setOnResultListener(callback: DialogCallback?) = setCallback(callback)

    fun setResultListener(callback: DialogCallback?) = setCallback(callback)

    fun setOnButtonClickListener(callback: DialogCallback?) = setCallback(callback)

    /** Shows the dialog; an empty cancel text hides the cancel button. */
    fun show(layoutId: Int, title: String?, content: String?, confirm: String?, cancel: String?) {
        // With no current activity, or a finishing one, nothing is shown and the callback is never
        // called.
        val activity = ActivityStack.getCurrentActivity() ?: return
        if (activity.isFinishing) return
        // Closes the dialog of an earlier show, so one builder keeps at most one dialog open.
        dismiss()
        // build posts its own show to the main thread. The d.show() at the end runs first, so the
        // posted show sees the dialog already shown and skips it.
        val d = CommonDialog.CustomDialogBuilder(activity)
            .setLayout(layoutId)
            .setCancelable(cancelable)
            .setCanceledOnTouchOutside(canceledOnTouchOutside)
            .build()
        // Views missing from the layout are skipped. A null or empty title, or showTitle false,
        // hides the title view.
        d.findViewById<TextView>(R.id.dialogTitle)?.let { setOrHide(it, if (showTitle) title else null) }
        d.findViewById<TextView>(R.id.dialogContent)?.text = content ?: ""
        d.findViewById<TextView>(R.id.dialogSure)?.let { sure ->
            sure.text = confirm ?: ""
            sure.setOnClickListener { finish(DialogResult.CONFIRM) }
        }
        d.findViewById<TextView>(R.id.dialogCancel)?.let { cancelView ->
            val show = showCancelButton && !cancel.isNullOrEmpty()
            cancelView.visibility = if (show) View.VISIBLE else View.GONE
            cancelView.text = cancel ?: ""
            cancelView.setOnClickListener { finish(DialogResult.CANCEL) }
        }
        d.findViewById<View>(R.id.closeIv)?.let { close ->
            close.visibility = if (closeVisible) View.VISIBLE else View.GONE
            close.setOnClickListener { finish(DialogResult.CLOSE) }
        }
        dialog = d
        d.show()
    }

    fun showDialog(layoutId: Int, title: String?, content: String?, confirm: String?, cancel: String?) =
        show(layoutId, title, content, confirm, cancel)

    fun showLayout(layoutId: Int, title: String?, content: String?, confirm: String?, cancel: String?) =
        show(layoutId, title, content, confirm, cancel)

    fun setLayoutAndContent(layoutId: Int, title: String?, content: String?, confirm: String?, cancel: String?) =
        show(layoutId, title, content, confirm, cancel)

    fun dismiss() {
        dialog?.dismissDialog()
        dialog = null
    }

    /**
     * Dismissing before the callback lets a callback that calls show again keep its new dialog
     * open, instead of having it closed right after.
     */
    private fun finish(result: DialogResult) {
        if (autoDismiss) dismiss()
        callback?.onClick(result)
    }

    private fun setOrHide(view: TextView, text: String?) {
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.text = text ?: ""
    }
}
