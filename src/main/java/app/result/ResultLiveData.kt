/*
 * Carries success or failure through one observable value by wrapping each in Result, and observe
 * unwraps it to call the matching callback. Values enter only through postSuccess and postFailure,
 * and optional filters can drop a post before it is stored.
 */
package app.result

import androidx.lifecycle.LifecycleOwner

open class ResultLiveData : BaseLiveData() {

    private var valueFilter: ((Any?) -> Boolean)? = null
    private var errorFilter: ((Throwable) -> Boolean)? = null

    fun observe(
        owner: LifecycleOwner,
        failure: (Throwable) -> Unit = {},
        success: (Any?) -> Unit = {}
    ): ResultLiveData {
        super.observe(owner) {
            // Every stored value must be a Result or null; anything else fails this cast.
            dispatch(failure, success, it as Result?)
        }
        return this
    }

    private fun dispatch(
        failure: (Throwable) -> Unit,
        success: (Any?) -> Unit,
        result: Result?
    ) {
        when (result) {
            is Result.Failure -> failure(result.throwable)
            is Result.Success<*> -> success(result.data)
            // A null value, as before anything is posted, calls neither callback.
            null -> Unit
        }
    }

    fun postSuccess(data: Any?) {
        // The value is dropped only when a filter is set and returns true; with no filter every
        // value is posted.
        if (valueFilter?.invoke(data) == true) return
        postValue(Result.Success(data))
    }

    fun postFailure(responseError: Throwable) {
        if (errorFilter?.invoke(responseError) == true) return
        postValue(Result.Failure(responseError))
    }

    /**
     * Returns null both for a failure and for a success carrying null, so this alone cannot tell
     * them apart.
     */
    fun getData(): Any? = (value as? Result.Success<*>)?.data

    sealed class Result {
        data class Success<out T>(val data: T?) : Result()

        data class Failure(val throwable: Throwable) : Result()
    }
}
