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
): Job? {
    // Tied to viewModelScope, so the job is cancelled when the ViewModel is cleared.
    return SafeLauncher.launchWithCallbacks(
        scope = viewModelScope,
        disposables = getDisposables(),
        showLoading = false,
        callback = this,
        block = action,
        onSuccess = successTransform ?: {},
        onError = errorTransform ?: {}
    )
}

fun BaseViewModel.launchLiveData(
    resultLiveData: ResultLiveData,
    action: suspend CoroutineScope.() -> Any?
): Job? {
    // The loading state is always shown here, and callers cannot turn it off.
    return SafeLauncher.launchWithLiveData(
        scope = viewModelScope,
        disposables = getDisposables(),
        liveData = resultLiveData,
        showLoading = true,
        callback = this,
        block = action
    )
}
/**
 * Unlike doBlock, the second action takes one Any? argument: the first result. showDialog turns
 * the loading state on for the whole run.
 */
fun BaseViewModel.launchTwo(
    showDialog: Boolean,
    firstLiveData: ResultLiveData,
    doBlock: suspend CoroutineScope.() -> Any?,
    done: ResultLiveData,
    secondAction: suspend CoroutineScope.(Any?) -> Any?
): Job? {
    return SafeLauncher.launchWithTwoLiveData(
        scope = viewModelScope,
        disposables = getDisposables(),
        firstLiveData = firstLiveData,
        secondLiveData = done,
        showLoading = showDialog,
        callback = this,
        firstBlock = doBlock,
        secondBlock = secondAction
    )
}
