/*
 * Delivers the completion or error of a Completable source to the downstream observer on a given
 * scheduler. Subscribing wraps the downstream in one ObserveOnObserver and subscribes it upstream.
 * The wrapper passes onSubscribe on at once, but a terminal signal only schedules the wrapper
 * itself as a Runnable, and run() then signals downstream on the scheduler's thread. The wrapper
 * is also the disposable that downstream holds: it first stores the upstream disposable, then the
 * scheduled task replaces it, so dispose() cancels whichever one is current.
 */
package app.completable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;

public final class CompletableObserveOn extends io.reactivex.Completable {

    final CompletableSource source;

    final Scheduler scheduler;

    public CompletableObserveOn(CompletableSource source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }


    @Override
    protected void subscribeActual( CompletableObserver observer) {
        source.subscribe(new ObserveOnObserver(observer, scheduler));
    }



    // Re-emits the terminal event of the source on the given scheduler.
    static final class ObserveOnObserver
            extends AtomicReference<io.reactivex.disposables.Disposable>
            implements CompletableObserver, io.reactivex.disposables.Disposable, Runnable {

        final CompletableObserver downstream;

        final Scheduler scheduler;

        /**
         * Set by onError just before scheduling and read in run(). A null value makes run() signal
         * completion instead of an error.
         */
        Throwable error;

        ObserveOnObserver(CompletableObserver actual, Scheduler scheduler) {
            this.downstream = actual;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            // Only the first upstream disposable is accepted. If a second arrives it is rejected,
            // and downstream.onSubscribe is not called again.
            if (io.reactivex.internal.disposables.DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError( Throwable e) {
            error = e;
            // replace swaps the upstream disposable for the scheduled task without disposing it,
            // so a later dispose() cancels the pending delivery instead.
            io.reactivex.internal.disposables.DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onComplete() {
            io.reactivex.internal.disposables.DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void run() {
            // Read into a local and cleared before delivery, so the field does not keep the
            // throwable after it has been handed downstream.
            Throwable ex = error;
            if (ex != null) {
                error = null;
                downstream.onError(ex);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public boolean isDisposed() {
            return io.reactivex.internal.disposables.DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            io.reactivex.internal.disposables.DisposableHelper.dispose(this);
        }

    }

}
