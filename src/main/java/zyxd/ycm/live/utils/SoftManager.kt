/*
 * Shows and hides the soft keyboard and resizes a RecyclerView by a dp height. init() must run
 * first, because imm is lateinit and any keyboard call before it throws.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.os.Message
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.media.ScreenMetrics

class SoftManager(private val context: Context) :
    WeakHandler.IHandler {
    lateinit var imm: InputMethodManager
    private val mHandler: WeakHandler = WeakHandler(this)

    fun init(): SoftManager {
        imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return this
    }

    public fun showKeyboard(etInput: EditText) {
        // The show is delayed 100 ms through the weak handler rather than called at once.
        mHandler.postDelayed({
            imm.showSoftInput(
            etInput,
            InputMethodManager.SHOW_FORCED
        ) }, 100)
    }

    fun hideKeyboard(etInput: EditText) {
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0)
    }

    /**
     * 动态修改lv_message 的高度
     */
    fun dynamicChangeListViewH(dp: Int, lv_message: RecyclerView) {
        val params: ViewGroup.LayoutParams = lv_message.getLayoutParams()
        // dp is converted to pixels. The !! throws if dpToPx returns null.
        params.height = ScreenMetrics.dpToPx(dp.toFloat())!!
        lv_message.setLayoutParams(params)
    }

    /**
     * Left empty, since this class posts only runnables and sends no messages.
     */
    override fun handleMsg(msg: Message) {
    }
}
