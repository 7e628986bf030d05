package ext

import app.task.RxHelper
import io.reactivex.disposables.Disposable

/** Runs a task later, in the background or on the main thread; dispose the result to cancel it. */
object DelayUtils {
    @JvmStatic
    fun runDelayed(delayMillis: Long, task: () -> Unit): Disposable = RxHelper.postDelayed(delayMillis) { task() }

    @JvmStatic
    fun delay(delayMillis: Long, task: () -> Unit): Disposable = runDelayed(delayMillis, task)

    @JvmStatic
    fun postDelayed(delayMillis: Long, task: () -> Unit): Disposable = runDelayed(delayMillis, task)

    @JvmStatic
    fun runAsync(task: () -> Unit): Disposable = RxHelper.postBackground { task() }

    @JvmStatic
    fun runInBackground(task: () -> Unit): Disposable = runAsync(task)

    @JvmStatic
    fun runOnUiThread(task: () -> Unit): Disposable = RxHelper.postMain { task() }
}
