/*
 * Shows and hides the soft keyboard through InputMethodManager, logging errors instead of throwing
 * them. showKeyboard focuses the view and requests the keyboard 100 ms later through the view's
 * message queue. hideKeyboard works only with an Activity context and uses its decor view's window
 * token.
 */
package app.chat2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.media.AppLog
object KeyboardUtils2 {

  /**
   * 显示键盘
   */
  @JvmStatic
  fun showKeyboard(view: View?) {
    if (view == null || view.context == null) return
    
      try {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 请求聚焦
        view.requestFocus()
        // 延迟弹出键盘
        view.postDelayed({
          showKeyboardNow(imm, view)
        }, 100)
      } catch (e: Exception) {
        AppLog.logError(e.message)
      }
  }

  /**
   * 立即显示键盘
   */
  private fun showKeyboardNow(imm: InputMethodManager, view: View) {
    // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
  }

  /**
   * 隐藏键盘
   */
  fun hideKeyboard(context: Context?) {
    // Non-Activity contexts are ignored, because the window token comes from the Activity's
    // window.
    if (context == null || context !is Activity) return
    
      try {
        val view = context.window.decorView
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
      } catch (e: Exception) {
        AppLog.logError(e.message)
      }
  }
}
