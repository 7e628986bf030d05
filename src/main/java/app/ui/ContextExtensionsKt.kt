/*
 * Runs a block with a Context receiver on the main thread, either at once or by posting it to
 * ActivityStack.mainHandler.
 */
package app.ui

import android.content.Context
import android.os.Looper

private val logError = PrintStackTraceAction

inline fun Context.runOnMain(noinline f: Context.() -> Unit) {
  if (Looper.getMainLooper() == Looper.myLooper()) {
    f()
  } else app.media.ActivityStack.mainHandler.post {
    f()
  }
}
