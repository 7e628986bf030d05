/*
 * Wraps InputMethodManager to show or hide the soft keyboard, and sets a RecyclerView's height
 * from dp. init() must run before either keyboard method, since imm is lateinit. showKeyboard
 * waits 100 ms through the WeakHandler before asking for the keyboard.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.os.Message
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.media.ScreenMetrics

class FSoftManager(private val context: Context) : WeakHandler.IHandler {
    lateinit var imm: InputMethodManager
    private val mHandler : WeakHandler = WeakHandler(this)
    fun init() = this.apply { imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
    fun showKeyboard(etInput: EditText) {
        mHandler.postDelayed({ imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED) }, 100)
    }

    fun hideKeyboard(etInput: EditText) {
        imm.hideSoftInputFromWindow(etInput.windowToken, 0)
    }

    fun dynamicChangeListViewH(dp: Int, lv_message: RecyclerView) {
        val layoutParams = lv_message.layoutParams
        // The dp value becomes pixels through ScreenMetrics; the !! throws if that returns null.
        layoutParams.height = ScreenMetrics.dpToPx(dp.toFloat())!!
        lv_message.layoutParams = layoutParams
    }

    override fun handleMsg(msg: Message?) {
    }
}
