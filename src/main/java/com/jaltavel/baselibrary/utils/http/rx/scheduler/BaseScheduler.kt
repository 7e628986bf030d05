package com.jaltavel.baselibrary.utils.http.rx.scheduler

import io.reactivex.Observable
import reactivestreams.Publisher
import rx.Completable
import rx.CompletableSource
import rx.Flowable
import rx.Maybe
import rx.MaybeSource
import rx.ObservableSource
import rx.ObservableTransformer
import rx.Scheduler
import rx.Single
import rx.SingleSource

abstract class BaseScheduler<T> protected constructor(private val subscribeOnScheduler: Scheduler, private val observeOnScheduler: Scheduler) :
    ObservableTransformer<T, T> {
   override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }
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
