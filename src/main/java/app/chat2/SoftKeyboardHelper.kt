/*
 * Coordinates a bottom panel with the soft keyboard on a chat screen by shifting a container and
 * the panel view with translationY and by resizing a message list. Two variables drive it: mode
 * follows the system keyboard as GlobalLayoutWatcher reports it, and state follows the panel
 * (STATE_OPENING once hide has shown it, STATE_CLOSED after finishClose). init must run first to
 * load the cached height and register the touch, text and layout callbacks. setOffset and
 * requestHide then switch between panel and keyboard, closePanel returns everything to rest, and
 * each step notifies an OnSoftKeyboardListener.
 */
package app.chat2

import android.animation.ValueAnimator
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import app.media.CacheStore
import app.media.ClickThrottle
import app.media.SimpleTextWatcher
import app.media.ViewUtil
import app.util.None
import app.util.Some
import app.util.ViewUtils
import app.util.runDelayed
import kotlin.math.max
import zyxd.fish.chat.widget.FChatMessageLayout

class SoftKeyboardHelper(private val activity: Activity,
                         private val rootView: View?,
                         private val editText: EditText?,
                         private val container: ConstraintLayout?,
                         private val messageLayout: FChatMessageLayout?,
                         private val anchorView: View?) {

    companion object {
        private const val STATE_EDITING = 1
        private const val STATE_OPENING = 3
        private const val STATE_CLOSED = 4

        private const val MODE_OPENED = 1
        private const val MODE_CLOSED = 2
    }

    /**
     * Largest measured height of the message layout seen by onKeyboardHeightChanged; it caps the
     * layout and is restored by resetPanel.
     */
    private var maxHeight = 0

    /**
     * Pixels the container is shifted by. It starts at 300dp or the cached value and is replaced
     * by each height the watcher reports on opening.
     */
    private var keyboardHeight = 0
    private var keyboardWatcher: GlobalLayoutWatcher? = null

    // Height last reported through onKeyboardHeightChanged
    private var layoutHeight = 0

    // Whether the panel is currently shifted up
    private var opened = false
    private var offset = 0
    private var mode = MODE_CLOSED
    private var state = STATE_CLOSED

    /**
     * With the panel showing, this hands over to the keyboard; with it closed, it shows the panel.
     * In any other state it only stores the value.
     */
    fun setOffset(value: Int) {
        offset = value
        when (state) {
            STATE_OPENING -> {
                finishClose()
            }

            STATE_CLOSED -> {
                checkShowKeyboard()
            }
        }
    }

    fun init() {
        // 软键盘默认高度:300dp
        keyboardHeight = ViewUtils.dpToPx(300)
        val cache = CacheStore.getInt("soft_key_board_height", 0)
        val lp = rootView?.layoutParams as? ConstraintLayout.LayoutParams
        // Only a positive cache replaces the 300dp default. The layout params are changed in place
        // here and reassigned to rootView only when the keyboard opens.
        if (cache > 0) {
            keyboardHeight = cache
            lp?.height = cache
        }
        editText?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Taps within 200ms of the last one are ignored, and returning false lets the
                // EditText still handle the touch.
                if (ClickThrottle.isFastClickWithin(200)) {
                    return@setOnTouchListener false
                }
                None.also {
                    requestHide()
                }
            }
            return@setOnTouchListener false
        }
        editText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val show = (s?.length ?: 0) > 0
                ViewUtil.setVisible(getAnchor(), show)
            }
        })
        keyboardWatcher = GlobalLayoutWatcher(activity)
            .attachTo(activity).setOnOpened {
                mode = MODE_OPENED
                // Stores the height known before this opening
                CacheStore.putInt("soft_key_board_height", keyboardHeight)
                // While the height is still the 300dp default and the panel is shifted, the shift
                // is corrected to the real height 200ms later.
                if (keyboardHeight == ViewUtils.dpToPx(300) && opened) {
                    val value = -it
                    translateDelayed(value.toFloat())
                }
                keyboardHeight = it
                lp?.height = it
                rootView?.layoutParams = lp
            }.setOnClosed {
                mode = MODE_CLOSED
                // When the keyboard closes on its own with no panel showing, the panel is put back
                // down.
                if (state == STATE_CLOSED) {
                    closePanel()
                }
            }

    }

    private fun animateTranslation(
        from: Int, to: Int, callback: (() -> Unit)? = null
    ) {
        // Without a container nothing animates and the callback never runs.
        container?.let {
            val animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
                duration = 150L
                addUpdateListener {
                    val value = it.animatedValue as Float
                    container.translationY = value
                    rootView?.translationY = value
                }
                interpolator = LinearInterpolator()
                doOnEnd { callback?.invoke() }
            }
            animator.start()
        }
    }

    private fun translateDelayed(translation: Float) {
        runDelayed(200) {
            container?.translationY = translation
            rootView?.translationY = translation
        }
    }

    fun isEditing(): Boolean {
        return state == STATE_EDITING
    }

    fun isOpening(): Boolean {
        return state == STATE_OPENING
    }

    fun isClosed(): Boolean {
        return state == STATE_CLOSED
    }

    fun isBusy(): Boolean {
        return isOpening() || isEditing() || opened
    }

    private fun showKeyboard(from: Int, to: Int) {
        // Repeated calls are ignored until resetPanel clears opened.
        if (opened) {
            return
        }
        opened = true
        setMessageLayoutHeight(layoutHeight)
        animateTranslation(from, to) {
            listener?.onPanelShown()
            editText?.requestFocus()
        }
    }

    private fun checkShowKeyboard() {
        if (state == STATE_CLOSED) {
            // Shifts up first only when the keyboard is down; 20ms later hide marks the panel
            // shown and dismisses the keyboard.
            if (mode == MODE_CLOSED) {
                showKeyboard(0, -keyboardHeight)
            }
            runDelayed(20) {
                hide()
            }
        }
    }

    private fun resetPanel(from: Int, to: Int) {
        setMessageLayoutHeight(maxHeight)
        if (opened) {
            opened = false
            animateTranslation(from, to)
        }
    }

    // Uses maxHeight instead when it is below the last reported height
    private fun setMessageLayoutHeight(height: Int) {
        var target = height
        // Compares against layoutHeight, not the argument: with maxHeight 1500 and layoutHeight
        // 1800, any request becomes 1500.
        if (maxHeight < layoutHeight) {
            target = maxHeight
        }
        val lp = messageLayout?.layoutParams
        lp?.height = target
        messageLayout?.layoutParams = lp
    }

    fun setListener(listener: OnSoftKeyboardListener) {
        this.listener = listener
    }

    fun requestHide() {
        // Acts only while the keyboard is down. It lifts the container by keyboardHeight before
        // finishClose reopens the keyboard 20ms later, so the keyboard lands where the content
        // already sits.
        if (mode == MODE_CLOSED) {
            if (isClosed()) {
                showKeyboard(0, -keyboardHeight)
            }
            runDelayed(20) {
                finishClose()
            }
        }
    }

    private fun finishClose(refocus: Boolean = true) {
        state = STATE_CLOSED
        listener?.onClosing(offset)
        if (refocus) {
            KeyboardUtils2.showKeyboard(editText)
            Some(Unit)
        } else {
            None
        }
    }

    fun onKeyboardHeightChanged(height: Int) {
        // maxHeight only grows; a zero or missing measurement leaves it unchanged.
        maxHeight = max(messageLayout?.measuredHeight ?: 0, maxHeight)
        layoutHeight = height
        if (opened) {
            setMessageLayoutHeight(height)
            Some(Unit)
        } else {
            None
        }
    }

    /**
     * Does nothing unless the panel is shifted. finishClose(false) keeps the keyboard down while
     * still sending onClosing.
     */
    fun closePanel() {
        if (opened) {
            resetPanel(-keyboardHeight, 0)
            KeyboardUtils2.hideKeyboard(activity)
            editText?.clearFocus()
            finishClose(false)
            listener?.onPanelHidden()
        }
    }

    fun release() {
        keyboardWatcher?.release()
    }

    private var listener: OnSoftKeyboardListener? = null

    fun getAnchor(): View? = anchorView

    /**
     * Marks the panel shown: the keyboard is dismissed and rootView made visible after listeners
     * get onOpening.
     */
    private fun hide() {
        state = STATE_OPENING
        KeyboardUtils2.hideKeyboard(activity)
        listener?.onOpening(offset)
        ViewUtils.show(rootView)
    }

    interface OnSoftKeyboardListener {
        fun onClosing(offset: Int)
        fun onOpening(offset: Int)
        fun onPanelHidden()
        fun onPanelShown()
    }
}
