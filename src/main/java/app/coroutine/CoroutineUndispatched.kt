@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs the block at once on the calling thread without dispatching; a synchronous result or
 * exception goes to completion right away.
 */
fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val s = try {
        val context = completion.context
        // The context's thread elements are installed only for this first synchronous segment and
        // restored even if the block throws.
        val old = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, old)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the coroutine will resume completion itself later.
    if (s !== COROUTINE_SUSPENDED) // NOTE: result is T here
        actualCompletion.resumeWith(Result.success(s as T))
}

// Runs the block in the caller's frame; COROUTINE_SUSPENDED means it has not completed yet
internal fun <T, R> AbstractCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    // The parent job is attached before the block runs.
    initParentJob(parentContext[kotlinx.coroutines.Job])
    val result = kotlin.runCatching {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    }.getOrElse {
        // A thrown exception becomes an exceptional state, so it takes the same completion path as
        // a value.
        CompletedExceptionally(it, false)
    }
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        // False means the coroutine did not finish here, so the caller suspends and is resumed
        // later.
        this.makeCompletingOnce(result, 4) -> {
            when (val state = this.state) {
                is CompletedExceptionally -> {
                    throw recoverStackTrace(state.cause, this)
                }
                else -> state.unboxState()
            }
        }
        else -> COROUTINE_SUSPENDED
    }
}
