package app.task

import android.os.Looper
import android.util.Log
import com.youth.banner.util.LogUtils
import callback.ZeroArgFunction
import schedulers.IoScheduler
import observable.Observable2
import io.reactivex.disposables.Disposable
import mainthread.MainScheduler
import functions.Consumer2
import java.util.concurrent.TimeUnit

/**
 * Each post method returns a Disposable; disposing it before the task runs cancels the task.
 */
object RxHelper {
    /**
     * 延迟（毫秒）运行
     */
    fun postDelayed(time: Long, task: ZeroArgFunction): Disposable {
        // The task runs on the main thread after time milliseconds. Anything it throws is logged,
        // not rethrown.
        return Observable2.just(task)
            .delay(time, TimeUnit.MILLISECONDS)
            .observeOn(MainScheduler.mainThread())
            .subscribe({ it.invoke() }, { e: Throwable ->
                LogUtils.e(e.message)
            })
    }

    //后台线程
    fun postBackground(task: ZeroArgFunction): Disposable {
        // The task runs on the IO scheduler. Throwables are logged by message only.
        return Observable2.just(task)
            .observeOn(IoScheduler.io())
            .subscribe({ it.invoke() }, { e: Throwable ->
                LogUtils.e(e.message)
            })
    }

    //计算任务
    fun postComputation(task: ZeroArgFunction): Disposable {
        // Same as postBackground but on the computation scheduler, for CPU-bound work.
        return Observable2.just(task)
            .observeOn(IoScheduler.computation())
            .subscribe({ it.invoke() }, { e: Throwable ->
                LogUtils.e(e.message)
            })
    }

    //主线程
    fun postMain(task: ZeroArgFunction): Disposable {
        // Delivers the task to the main thread from any caller thread; errors are only logged.
        return Observable2.just(task)
            .observeOn(MainScheduler.mainThread())
            .subscribe({ it.invoke() }, { e: Throwable ->
                LogUtils.e(e.message)
            })
    }

    fun isMainThread(): Boolean {
        // Works from any thread by comparing against the main Looper's thread.
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    fun interval2(
        initialDelay: Long,
        interval: Long, unit: TimeUnit, consumer: Consumer2<Long>,
        errorConsumer: Consumer2<Throwable> = ErrorLogConsumer()
    ): Disposable {
        // The first tick comes after initialDelay, then one every interval in unit, each delivered
        // on the main thread. Keep the Disposable to stop the ticks.
        return Observable2.interval(initialDelay, interval, unit)
            .observeOn(MainScheduler.mainThread())
            .subscribe(consumer, errorConsumer)
    }

    class ErrorLogConsumer : Consumer2<Throwable> {
        override fun accept(t: Throwable?) {
            // Logs a fixed message only; the throwable's details are dropped.
            Log.i("SimpleErrorConsumer", "轮询报错")
        }
    }
}
