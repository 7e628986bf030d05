/*
 * Starts a suspending function with a receiver as a new coroutine, resuming it through its
 * dispatcher with cancellation support.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>
) {
    kotlin.runCatching {
        createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit))
    }.onFailure {
        // A failure while creating or first resuming the coroutine is delivered to completion
        // instead of being thrown to the caller.
        completion.resumeWith(Result.failure(it))
    }
}
