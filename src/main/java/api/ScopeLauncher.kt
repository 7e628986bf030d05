package api

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Prints every uncaught exception to standard error without rethrowing it, so failures in coroutines
 * launched with this default are reported but do not crash the process.
 */
private val defaultExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 打印异常，不再抛出
        exception.printStackTrace()
    }
}

fun CoroutineScope.launch(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    exceptionHandler: CoroutineExceptionHandler = defaultExceptionHandler,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return this.launch(
        context = dispatcher + CoroutineName(this::class.java.simpleName + "_" + this.hashCode()) + exceptionHandler,
        block = block
    )
}
