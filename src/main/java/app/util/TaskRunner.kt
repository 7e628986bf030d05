/*
 * Wraps RxHelper's background, computation, main and delayed posting in plain functions, and adds
 * an inline two-way value choice. runIfNetworkAvailable runs its block only when NetworkChecker
 * reports being online, and otherwise shows an error toast.
 */
package app.util

import app.media.NetworkChecker
import app.media.showErrorToast
import app.task.RxHelper

fun runOnIoThread(func: () -> Unit) {
    RxHelper.postBackground { func() }
}

fun runOnComputationThread(func: () -> Unit) {
    RxHelper.postComputation { func() }
}

fun runOnSingleThread(func: () -> Unit) {
    RxHelper.postMain { func() }
}

inline fun <T> selectByCondition(
    condition: Boolean, trueValue: T, falseValue: T
): T = if (condition) trueValue else falseValue

inline fun runIfNetworkAvailable(available: () -> Unit) {
    NetworkChecker.isOnline().ifTrue {
        available()
    }.ifFalse {
        showErrorToast("网络异常，请稍后重试！")
    }
}

/**
 * Behaves exactly like runOnSingleThread.
 */
fun runOnDefaultThread(task: () -> Unit) = runOnSingleThread { task() }

fun runDelayed(delayMillis: Long, task: () -> Unit): io.reactivex.disposables.Disposable {
    return RxHelper.postDelayed(delayMillis) { task() }
}
