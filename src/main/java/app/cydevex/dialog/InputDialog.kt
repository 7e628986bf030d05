/*
 * Shows a text-input panel above the soft keyboard. It sizes the spacer bottomView to the keyboard
 * height and caches that height in CacheStore under "soft_key_board_height", so the next opening
 * starts at the right size. GlobalLayoutWatcher reports when the keyboard opens and closes.
 * Closing the keyboard, or touching contentLayout outside the panel, hides the keyboard and
 * dismisses the dialog. Submitted text goes to the activity when it implements InputListener, and
 * when the activity is a CydevexDetailsActivity its pay view is refreshed with the send button.
 */
package app.cydevex.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.chat2.GlobalLayoutWatcher
import app.media.CacheStore
import app.ui.dialog.BaseDialog
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import app.util.runDelayed
import com.blankj.utilcode.util.KeyboardUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.ui.cydevex.CydevexDetailsActivity

class InputDialog(
    private val activity: Activity,
) : BaseDialog(activity) {

    private var keyboardPopup: GlobalLayoutWatcher? = null
    private var softKeyboardHeight: Int = 0

    private var contentLayout: View? = null
    private var bottomLayout: View? = null
    private var bottomView: View? = null
    private var inputEt: EditText? = null
    private var inputButton: RoundTextView? = null

    override val layoutId: Int get() = R.layout.include_cydevex_input

    override fun onContentReady() {
        super.onContentReady()
        contentView?.let {
            contentLayout = it.findViewById(R.id.contentLayout)
            bottomLayout = it.findViewById(R.id.bottomLayout)
            bottomView = it.findViewById(R.id.bottomView)
            inputEt = it.findViewById(R.id.inputContentEt)
            inputButton = it.findViewById(R.id.inputButton)
        }
        // 点击可以直接干掉自己
        contentLayout?.setOnTouchListener(::onTouch)
        // 点击不穿透
        ViewUtils.setClickListener(bottomLayout, ::ignoreClick)
        // 初始化键盘高度
        softKeyboardHeight =
            CacheStore.getInt("soft_key_board_height")
        // A zero or negative cached value is ignored by applyKeyboardHeight, which leaves the
        // layout's own height.
        applyKeyboardHeight(softKeyboardHeight)
        // 监听键盘
        keyboardPopup = GlobalLayoutWatcher(activity)
            .attachTo(activity)
            .setOnClosed { hideKeyboardAndDismiss() }
            .setOnOpened {
                // The reported height replaces the cached one only if it differs. The save below
                // then writes softKeyboardHeight, which stays unchanged when the reported height
                // is not positive.
                if (it != softKeyboardHeight) {
                    applyKeyboardHeight(it)
                }
                // 存储键盘高度用于二次使用
                CacheStore.putInt(
                    "soft_key_board_height",
                    softKeyboardHeight
                )
            }
        setOnShowListener(::onShown)
        setOnDismissListener(::onDismissed)
        ViewUtils.setClickListener(inputButton, ::onSubmitClick)
    }

    fun refreshPopup() {
        keyboardPopup?.release()
    }

    fun clearAndDismiss() {
        inputEt?.setText("")
        getDetailsActivity()?.updatePayVeView(inputButton)
        hideKeyboardAndDismiss()
    }

    /**
     * Reassigning layoutParams makes bottomView lay out again at height h.
     */
    private fun applyKeyboardHeight(h: Int) {
        if (h > 0) {
            bottomView?.apply {
                val params = layoutParams as? LinearLayout.LayoutParams
                params?.height = h
                layoutParams = params
            }
            softKeyboardHeight = h
        }
    }

    private fun ignoreClick(unused: View?) {
        // Just Ignore It
    }

    /**
     * Consumes every touch that reaches contentLayout and closes the dialog; bottomLayout has its
     * own no-op click listener, so taps there are handled there.
     */
    private fun onTouch(unused: View, event: MotionEvent): Boolean {
        unused.performClick()
        hideKeyboardAndDismiss()
        return true
    }

    private fun hideKeyboardAndDismiss() {
        inputEt?.let {
            KeyboardUtils.hideSoftInput(it)
        }
        dismiss()
    }

    /**
     * Waits 100 ms after showing and checks isShowing, since the dialog may already have been
     * dismissed, before revealing bottomView and raising the keyboard.
     */
    private fun onShown(di: DialogInterface?) {
        runDelayed(delayMillis = 100) {
            if (isShowing) {
                ViewUtils.show(bottomView)
                inputEt?.let {
                    KeyboardUtils.showSoftInput(it)
                }
                getDetailsActivity()?.updatePayVeView(inputButton)
            }
        }
    }

    private fun getDetailsActivity(): CydevexDetailsActivity? =
        activity as? CydevexDetailsActivity

    /**
     * Hides the keyboard through the activity on every dismissal, including ones that bypass
     * hideKeyboardAndDismiss.
     */
    private fun onDismissed(di: DialogInterface?) {
        KeyboardUtils.hideSoftInput(activity)
    }

    private fun onSubmitClick(view: View?) {
        val text = inputEt?.text.toString()
        // Empty text is not sent and the dialog stays open; clearAndDismiss is the separate call
        // that empties the field and closes.
        if (text.isNotEmptyOrNull()) {
            (activity as? InputListener)?.onTextSubmitted(text = text)
        }
    }

    interface InputListener {
        fun onTextSubmitted(text: String)
    }
}
