/*
 * Runs result callbacks and LiveData posts so that no throwable escapes. Every method wraps its
 * call in try/catch. tryInvoke sends a throwing success callback to error, and setValueSafely
 * turns a failed postSuccess into postFailure. LiveData failures are logged through AppLog.
 */
package launch

import app.media.AppLog
import app.result.ResultLiveData

internal object SafeRunner {
    // 统一异常安全执行，所有回调的异常都在此捕获并转为 onError（若存在且不抛出）
    fun tryInvoke(t: Any?, success: ((Any?) -> Unit)?, error: ((Throwable) -> Unit)?) {
        try {
            // With a null success callback nothing runs, and error is not called either.
            success?.invoke(t)
        } catch (e: Throwable) {
            try {
                // A throwing error callback is swallowed too, so tryInvoke itself never throws.
                error?.invoke(e)
            } catch (_: Throwable) {
                // onError 亦失败时直接吞噬
            }
        }
    }

    fun setValueSafely(data: Any?, resultLiveData: ResultLiveData) {
        try {
            resultLiveData.postSuccess(data )
        } catch (e: Throwable) {
            AppLog.logFlow("ZyDomestic_失败处理：activity ${e.message}")
            try {
                // Posts the exception that postSuccess threw, so observers still get a result; if
                // this post fails as well, the failure is only logged.
                resultLiveData.postFailure(e)
            } catch (e: Throwable) {
                AppLog.logFlow("ZyDomestic_失败处理：activity ${e.message}")
            }

        }
    }
    fun handleError(error: Throwable, onError: ((Throwable) -> Unit)?) {
        try {
            onError?.invoke(error)
        } catch (_: Throwable) { }
    }

    fun postError(error: Throwable, resultLiveData: ResultLiveData) {
        try {
            resultLiveData.postFailure(error)
        } catch (e: Throwable) {
            AppLog.logFlow("ZyDomestic_失败处理：activity ${e.message}")
        }
    }

}
