/*
 * Sends a coroutine exception to every CoroutineExceptionHandler found through ServiceLoader, then
 * to the current thread's uncaught-exception handler. The list is loaded once, the first time the
 * object is used, and is shared by all calls. ExceptionHelper calls in here when the coroutine
 * context has no handler of its own, or when that handler throws.
 */
package coroutine

import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext

object DomainConfig {

    // 使用ServiceLoader动态加载所有可用的异常处理程序
    private val handlers: List<CoroutineExceptionHandler>

    init {
        val loadedServices = ServiceLoader.load(
            CoroutineExceptionHandler::class.java,
            CoroutineExceptionHandler::class.java.classLoader
        )
        // The list is fixed here, so handlers added to the class path later are not seen; with
        // none found, only the final step runs.
        handlers = loadedServices.iterator().asSequence().toList()
    }

    fun handleException(context: CoroutineContext, exception: Throwable) {
        // 遍历异常处理程序并处理异常。如果抛出另一个异常，将其与原始异常合并。
        for (handler in handlers) {
            try {
                handler.handleException(context, exception)
            } catch (anotherException: Throwable) {
                // 合并异常后交给当前线程的未捕获异常处理程序
                val thread = Thread.currentThread()
                // A failing handler does not stop the loop: its error is combined with the
                // original and reported, and the next handler still runs.
                thread.uncaughtExceptionHandler.uncaughtException(thread, ExceptionHelper.combineExceptions(exception, anotherException))
            }
        }
        // 最后总是将原始异常交给当前线程的未捕获异常处理程序
        val thread = Thread.currentThread()
        // This step runs after the loop whatever the handlers did.
        thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
    }
}
