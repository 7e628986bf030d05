/*
 * Routes an exception either to the handler in the coroutine context or to DomainConfig, and
 * builds one exception from two when handling fails.
 */
package coroutine

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

object ExceptionHelper {
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        try {
            context[CoroutineExceptionHandler]?.let {
                it.handleException(context, exception)
                // This is a non-local return from handleCoroutineException, so DomainConfig is
                // skipped once the context handler succeeds.
                return
            }
        } catch (anotherException: Throwable) {
            // If the context handler throws while handling an IOException, DomainConfig gets a
            // RuntimeException whose cause is the handler's error and whose suppressed list holds
            // the IOException.
            DomainConfig.handleException(context, combineExceptions(exception, anotherException))
            return
        }
        DomainConfig.handleException(context, exception)
    }

    fun combineExceptions(originalException: Throwable, thrownException: Throwable): Throwable {
        // 两者是同一个异常时直接返回原始异常
        if (originalException === thrownException) return originalException

        // 创建一个以抛出的异常为原因的新异常，并将原始异常加入新异常的抑制列表
        val result = RuntimeException(CANNOT_HANDLE, thrownException)
        result.addSuppressed(originalException)
        return result
    }

    private const val CANNOT_HANDLE = "Exception while trying to handle coroutine exception"
}
