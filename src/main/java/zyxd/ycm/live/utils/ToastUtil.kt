/*
 * showToast shows the toast at once when called on the main thread; otherwise it posts the same
 * call to a main-looper handler, made on first use, so callers on worker threads need no switch of
 * their own. show only forwards to showToast.
 */
package zyxd.ycm.live.utils

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import app.media.ApplicationHolder

/** Shows a toast with the application context, from any thread; empty text shows nothing. */
object ToastUtil {
    const val SHORT = Toast.LENGTH_SHORT
    const val LONG = Toast.LENGTH_LONG

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    @JvmOverloads
    fun showToast(msg: CharSequence?, duration: Int = SHORT) {
        if (TextUtils.isEmpty(msg)) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ApplicationHolder.context, msg, duration).show()
        } else {
            mainHandler.post { Toast.makeText(ApplicationHolder.context, msg, duration).show() }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun show(msg: CharSequence?, duration: Int = SHORT) = showToast(msg, duration)
}
