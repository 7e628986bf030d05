/*
 * Runs small tasks and polling ticks on chosen RxJava schedulers. Each post method wraps the task
 * in a one-item Observable, moves delivery with observeOn and invokes it in the subscriber. Every
 * method returns the subscription's Disposable, which cancels work that has not yet run.
 */
package app.task

import android.os.Looper
import android.util.Log
import com.youth.banner.util.LogUtils
import callback.ZeroArgFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

object RxHelper {
    /** This object, for callers that reach it as `RxHelper.instance`. */
    @JvmField
    val instance: RxHelper = this

    /**
     * 延迟（毫秒）运行
     */
    fun postDelayed(time: Long, task: ZeroArgFunction): Disposable {
        // The delay waits on RxJava's default timer scheduler before the hop to the main thread.
        // An exception thrown by the task reaches the error lambda, and only its message is
        // logged.
        return Observable.just(task)
            .delay(time, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it.invoke() }, { e: Throwable ->
                LogUtils.e(e.message)
            })
    }

    //后台线程
    fun postBackground(task: ZeroArgFunction): Disposable {
        // just emits at once on the calling thread, so observeOn alone decides which thread runs
        // the task.
        return Observable.just(task)
            .observeOn(Schedulers.io())
            .subscribe({ it.invoke() }, { e: Throwable ->
                LogUtils.e(e.message)
            })
    }

    //计算任务
    fun postComputation(task: ZeroArgFunction): Disposable {
        return Observable.just(task)
            .observeOn(Schedulers.computation())
            .subscribe({ it.invoke() }, { e: Throwable ->
                LogUtils.e(e.message)
            })
    }

    //主线程
    fun postMain(task: ZeroArgFunction): Disposable {
        // The task is queued on the main thread even when this is called from the main thread; it
        // is not run inline.
        return Observable.just(task)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it.invoke() }, { e: Throwable ->
                LogUtils.e(e.message)
            })
    }

    fun isMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    fun interval(
        initialDelay: Long,
        interval: Long, unit: TimeUnit, consumer: Consumer<Long>,
        errorConsumer: Consumer<Throwable> = ErrorLogConsumer()
    ): Disposable {
        // Ticks 0, 1, 2… arrive on the main thread; with 0, 5 and SECONDS they come at 0 s, 5 s
        // and 10 s. The stream never ends by itself, so the caller must dispose it to stop
        // polling.
        return Observable.interval(initialDelay, interval, unit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, errorConsumer)
    }

    class ErrorLogConsumer : Consumer<Throwable> {
        /**
         * Ignores t and logs a constant line at info level.
         */
        override fun accept(t: Throwable?) {
            Log.i("SimpleErrorConsumer", "轮询报错")
        }
    }
}
