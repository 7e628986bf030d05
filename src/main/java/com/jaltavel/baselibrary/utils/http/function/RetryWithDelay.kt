package com.jaltavel.baselibrary.utils.http.function

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * The retryWhen handler of the requests: a failed request is sent again after a delay, up to
 * [maxRetries] times; after that the error reaches the subscriber.
 */
class RetryWithDelay @JvmOverloads constructor(
    private val maxRetries: Int = 3,
    private val retryDelayMillis: Long = 3000
) : Function<Observable<Throwable>, ObservableSource<*>> {

    private var retryCount = 0

    override fun apply(attempts: Observable<Throwable>): ObservableSource<*> {
        return attempts.flatMap { throwable ->
            if (++retryCount <= maxRetries) {
                Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
            } else {
                Observable.error<Any>(throwable)
            }
        }
    }
}
