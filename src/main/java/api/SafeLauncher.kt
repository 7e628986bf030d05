/*
 * Runs a suspend block in the caller's scope and delivers its outcome on the main thread, either
 * to a ResultLiveData or to success and error lambdas. The CompositeDisposable serves only as a
 * stop flag: it is checked before launch, after every suspension and before every UI call, and
 * disposing it suppresses delivery without cancelling the returned Job. When loading is requested,
 * onStart2 runs on the main thread before the work, and onFinish runs on the main thread before
 * the result or error is delivered. Errors reach a custom CoroutineExceptionHandler, which hops
 * back to Main to finish loading and report.
 */
package api

import app.result.ResultLiveData
import app.task.RxHelper
import com.jaltavel.baselibrary.base.ActionCallback
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launch.SafeRunner
import io.reactivex.disposables.CompositeDisposable
/**
 * 安全协程启动器
 * 提供安全的协程启动方法
 */
object SafeLauncher {

    /**
     * 安全启动协程（单个LiveData）
     */
    fun launchWithLiveData(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        liveData: ResultLiveData,
        showLoading: Boolean,
        callback: ActionCallback?,
        block: suspend CoroutineScope.() -> Any?
    ): Job? {
        // Returning null means no loading callback fires and no coroutine starts once the owner
        // has been disposed.
        if (disposables.isDisposed) return null

        // 显示加载状态
        if (showLoading) {
            val helper = RxHelper.instance
            // onStart2 must run on the main thread, so it is called directly there and posted
            // otherwise; exceptions from it are swallowed so a failing loading UI cannot stop the
            // launch.
            if (helper.isMainThread()) {
                try {
                    callback?.onStart2()
                } catch (e: Exception) {
                }
            } else {
                helper.postMain {
                    // The posted action may run after disposal, so the flag is checked again at
                    // execution time.
                    if (!disposables.isDisposed) {
                        try {
                            callback?.onStart2()
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }

        // 创建异常处理器
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            // Called for an exception that escapes the launched block; cancellation exceptions are
            // not reported to a CoroutineExceptionHandler, so a cancelled Job calls neither
            // onFinish nor the error path.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (disposables.isDisposed) return

                // handleException may run on any thread, so UI work is relaunched on Main, and the
                // disposal check is repeated there because that launch is queued.
                scope.launch(Dispatchers.Main) {
                    if (disposables.isDisposed) return@launch

                    if (showLoading) {
                        try {
                            // onFinish is called before the error is posted so the loading state
                            // closes first.
                            callback?.onFinish()
                        } catch (e: Throwable) {
                        }
                    }
                    SafeRunner.postError(exception, liveData)
                }
            }
        }

        // 启动协程
        return scope.launch(exceptionHandler) {
            if (disposables.isDisposed) return@launch

            // The block may suspend for any length of time, so disposal is checked again before
            // the result is published.
            val result = block()
            if (disposables.isDisposed) return@launch

            // The LiveData is only written on Main, and only after onFinish.
            withContext(Dispatchers.Main) {
                if (disposables.isDisposed) return@withContext

                if (showLoading) {
                    try {
                        callback?.onFinish()
                    } catch (e: Throwable) {
                    }
                }
                SafeRunner.setValueSafely(result, liveData)
            }
        }
    }

    /**
     * 安全启动协程（回调版本）
     */
    fun launchWithCallbacks(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        showLoading: Boolean,
        callback: ActionCallback?,
        block: suspend CoroutineScope.() -> Any?,
        onSuccess: (Any?) -> Unit,
        onError: (Throwable) -> Unit
    ): Job? {
        // The steps match launchWithLiveData; only the delivery targets differ.
        if (disposables.isDisposed) return null

        // 显示加载状态
        if (showLoading) {
            val helper = RxHelper.instance
            if (helper.isMainThread()) {
                try {
                    callback?.onStart2()
                } catch (e: Exception) {
                }
            } else {
                helper.postMain {
                    if (!disposables.isDisposed) {
                        try {
                            callback?.onStart2()
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }

        // 创建异常处理器
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (disposables.isDisposed) return

                scope.launch(Dispatchers.Main) {
                    if (disposables.isDisposed) return@launch

                    if (showLoading) {
                        try {
                            callback?.onFinish()
                        } catch (e: Throwable) {
                        }
                    }
                    // Errors go to the onError lambda through SafeRunner instead of to a LiveData.
                    SafeRunner.handleError(exception, onError)
                }
            }
        }

        // 启动协程
        return scope.launch(exceptionHandler) {
            if (disposables.isDisposed) return@launch

            val result = block()
            if (disposables.isDisposed) return@launch

            withContext(Dispatchers.Main) {
                if (disposables.isDisposed) return@withContext

                if (showLoading) {
                    try {
                        callback?.onFinish()
                    } catch (e: Throwable) {
                    }
                }
                // Delivery goes through SafeRunner.tryInvoke, which receives onError alongside
                // onSuccess.
                SafeRunner.tryInvoke(result, onSuccess, onError)
            }
        }
    }

    /**
     * 安全启动双数据协程
     */
    fun launchWithTwoLiveData(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        firstLiveData: ResultLiveData,
        secondLiveData: ResultLiveData,
        showLoading: Boolean,
        callback: ActionCallback?,
        firstBlock: suspend CoroutineScope.() -> Any?,
        secondBlock: suspend CoroutineScope.(Any?) -> Any?
    ): Job? {
        // The two blocks run one after the other, and the first result is published before the
        // second block starts.
        if (disposables.isDisposed) return null

        // 显示加载状态
        if (showLoading) {
            val helper = RxHelper.instance
            if (helper.isMainThread()) {
                try {
                    callback?.onStart2()
                } catch (e: Exception) {
                    // Unlike the other two methods, this one prints exceptions from the loading
                    // callbacks instead of ignoring them silently.
                    e.printStackTrace()
                }
            } else {
                helper.postMain {
                    if (!disposables.isDisposed) {
                        try {
                            callback?.onStart2()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // 创建异常处理器
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (disposables.isDisposed) return

                scope.launch(Dispatchers.Main) {
                    if (disposables.isDisposed) return@launch

                    if (showLoading) {
                        try {
                            callback?.onFinish()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    // Failures are reported on firstLiveData only; secondLiveData never receives
                    // an error.
                    SafeRunner.postError(exception, firstLiveData)
                }
            }
        }

        // 启动协程
        return scope.launch(exceptionHandler) {
            if (disposables.isDisposed) return@launch

            // Any Exception from either block is caught here, so the handler above mainly sees
            // throwables that are not Exceptions or that are thrown inside the catch and finally
            // blocks.
            try {
                // 执行第一个块
                val firstResult = firstBlock()
                if (disposables.isDisposed) return@launch

                withContext(Dispatchers.Main) {
                    if (!disposables.isDisposed) {
                        SafeRunner.setValueSafely(firstResult, firstLiveData)
                    }
                }

                // 执行第二个块
                val secondResult = secondBlock(this, firstResult)
                if (disposables.isDisposed) return@launch

                withContext(Dispatchers.Main) {
                    if (!disposables.isDisposed) {
                        SafeRunner.setValueSafely(secondResult, secondLiveData)
                    }
                }

            } catch (t: Exception) {
                // A failure in either block is posted to firstLiveData, even when the first value
                // was already published.
                if (!disposables.isDisposed) {
                    withContext(Dispatchers.Main) {
                        SafeRunner.postError(t, firstLiveData)
                    }
                }
            } finally {
                // The finally block runs after success, after a caught error and after the early
                // returns, so onFinish fires once per run unless the owner has been disposed.
                if (!disposables.isDisposed && showLoading) {
                    withContext(Dispatchers.Main) {
                        try {
                            callback?.onFinish()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
