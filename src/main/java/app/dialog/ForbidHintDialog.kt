/*
 * Shows a modal notice for a disabled account over the top activity. The notice carries the
 * supplied message and a tip in which one phrase is a clickable link. showForbidDialog builds a
 * CommonDialog from a layout, fills the message and attaches a ServiceLinkSpan to the phrase. It
 * then registers the dialog with ChatUiHelper and shows it. The dialog's button leads to
 * onForbidClick, which closes it.
 */
package app.dialog

import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import app.ui.dialog.CommonDialog
import app.util.buildHighlightedText
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.R

object ForbidHintDialog {
    /**
     * Span placed on the highlighted phrase; a tap forwards a fixed action code to
     * AppRouter.dispatchAction.
     */
    class ServiceLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            // 点击“联系在线客服”
            AppRouter.dispatchAction(34)
        }
    }

    /**
     * 账号禁用对话框
     * @param msg 禁用消息文本
     */
    fun showForbidDialog(msg: String?) {
        // A null message shows nothing at all, while an empty string still shows the dialog.
        msg?.let { forbidMessage ->
            val activity = ActivityUtils.getTopActivity()
            CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog)
                .setLayout(R.layout.dialog_hint_by_services)
                .setCancelable(false)
                .applyStyle()
                .setCanceledOnTouchOutside(true)
                .build().apply {
                    // 在线客服链接文本
                    val linkTvView = getView(R.id.linkServiceTv) as TextView?
                    
                    // 设置点击事件
                    setOnClickListener(R.id.forbidBt) { v ->
                        onForbidClick(this, v)
                    }
                    
                    // 设置禁用消息
                    setText(R.id.forbidMsgTv, forbidMessage)
                    
                    // 创建带有链接的文本
                    val desText = " 非工作时间热线电话无人接听，也可联系在线客服进行咨询（服务时间8:00-24:00）"
                    // The phrase array and the span list are passed in matching order, pairing the
                    // one phrase with one ServiceLinkSpan.
                    val spannableString = desText.buildHighlightedText(
                        arrayOf("联系在线客服"), 
                        listOf(ServiceLinkSpan())
                    )
                    
                    // 应用到TextView
                    linkTvView?.text = spannableString
                    // LinkMovementMethod is what lets the ClickableSpan receive taps; without it
                    // the link text renders but ignores clicks.
                    linkTvView?.movementMethod = LinkMovementMethod.getInstance()
                }.also { dialog ->
                    ChatUiHelper.addDialogToTopActivity(dialog)
                    // The dialog is handed to ChatUiHelper before show() is called.
                    dialog.show()
                }
        }
    }

    /**
     * 禁用对话框点击事件
     */
    private fun onForbidClick(dialog: CommonDialog, view: View) {
        // Tapping the button only closes the dialog.
        dialog.dismiss()
    }
}
