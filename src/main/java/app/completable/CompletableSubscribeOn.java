/*
 * Subscribes to a Completable source on a given scheduler, and passes terminal events through on
 * whatever thread the source emits them. subscribeActual hands downstream a SubscribeOnObserver
 * straight away, then schedules that same object as a Runnable whose run() performs the upstream
 * subscription. The observer tracks two disposables, the upstream one in its own atomic reference
 * and the scheduled task in a SequentialDisposable, and dispose() cancels both.
 */
package app.completable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;

import io.reactivex.internal.disposables.SequentialDisposable;

public final class CompletableSubscribeOn extends io.reactivex.Completable {

    final CompletableSource source;

    final Scheduler scheduler;

    public CompletableSubscribeOn(CompletableSource source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual( CompletableObserver observer) {
        SubscribeOnObserver parent = new SubscribeOnObserver(observer, source);
        // Called before scheduling, so downstream can dispose even before the source has been
        // subscribed.
        observer.onSubscribe(parent);

        // Subscribes to the source on the scheduler; the task is kept so it can be disposed.
        io.reactivex.disposables.Disposable f = this.scheduler.scheduleDirect(parent);
        // If parent was already disposed, the SequentialDisposable disposes f as it is stored,
        // which cancels the pending subscription.
        parent.task.replace(f);
    }

    static final class SubscribeOnObserver
            extends AtomicReference<io.reactivex.disposables.Disposable>
            implements CompletableObserver, io.reactivex.disposables.Disposable, Runnable {

        final CompletableObserver downstream;

        final CompletableSource source;

        final SequentialDisposable task;

        SubscribeOnObserver(CompletableObserver downstream, CompletableSource source) {
            this.downstream = downstream;
            this.source = source;
            this.task = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            // Only stores the upstream disposable and does not notify downstream, because
            // downstream already received this object in subscribeActual.
            io.reactivex.internal.disposables.DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public boolean isDisposed() {
            return io.reactivex.internal.disposables.DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            io.reactivex.internal.disposables.DisposableHelper.dispose(this);
            task.dispose();
        }

        @Override
        public void run() {
            // Runs on the scheduler's thread, so the source's subscription side effects happen
            // there.
            source.subscribe(this);
        }
    }
}
