package launch

import androidx.lifecycle.viewModelScope
import api.SafeLauncher
import app.result.ResultLiveData
import com.jaltavel.baselibrary.base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// BaseViewModel 扩展函数
fun BaseViewModel.launchRequest(
    action: suspend CoroutineScope.() -> Any?,
    successTransform: ((Any?) -> Unit)?,
    errorTransform: ((Throwable) -> Unit)?
): Job {
    // Tied to viewModelScope, so the job is cancelled when the ViewModel is cleared.
    return SafeLauncher.launchWithCallbacks(
       scope = viewModelScope,
        disposables = disposables,
        isMain = false,
        activity = this,
        action = action,
        successTransform = successTransform,
        errorTransform = errorTransform
    )
}

fun BaseViewModel.launchLiveData(
    resultLiveData: ResultLiveData,
    action: suspend CoroutineScope.() -> Any?
): Job {
    // isLoading is always true here, and callers cannot turn it off.
    return SafeLauncher.launchWithLiveData(
        scope = viewModelScope,
        disposables = disposables,
        resultLiveData = resultLiveData,
        isLoading = true,
        activity = this,
        action = action
    )
}
/**
 * Unlike firstAction, secondAction takes one Any? argument. isParallel is passed through
 * unchanged.
 */
fun BaseViewModel.launchTwo(
    isParallel: Boolean,
    firstLiveData: ResultLiveData,
    firstAction: suspend CoroutineScope.() -> Any?,
    secondLiveData: ResultLiveData,
    secondAction: suspend CoroutineScope.(Any?) -> Any?
): Job {
    return SafeLauncher.launchWithTwoLiveData(
        scope = viewModelScope,
        disposables = disposables,
        firstLiveData = firstLiveData,
        secondLiveData = secondLiveData,
        isParallel = isParallel,
        activity = this,
        firstAction = firstAction,
        secondAction = secondAction
    )
}
