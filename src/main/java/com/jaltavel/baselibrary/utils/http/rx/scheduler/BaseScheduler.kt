/*
 * Applies one fixed pair of schedulers to each RxJava 2 stream type: the source is subscribed on
 * subscribeOnScheduler, and results are delivered on observeOnScheduler. Only the Observable
 * overload implements ObservableTransformer and so fits compose. The Completable, Single, Flowable
 * and Maybe overloads are plain methods that callers invoke directly.
 */
package com.jaltavel.baselibrary.utils.http.rx.scheduler

import io.reactivex.Observable
import org.reactivestreams.Publisher
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
abstract class BaseScheduler<T> protected constructor(private val subscribeOnScheduler: Scheduler, private val observeOnScheduler: Scheduler) :
    ObservableTransformer<T, T> {
   override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // subscribeOn sets where the source runs wherever it sits in the chain, while observeOn
        // moves only the emissions that follow it.
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }
    /**
     * Completable emits no items, so T plays no part here.
     */
    fun apply(upstream: Completable): CompletableSource{
         return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
     }

    fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }
}
