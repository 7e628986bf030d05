/*
 * A base view model with one UiState LiveData that both request helpers drive. Each helper sets
 * Loading, runs the caller's work, then sets Retry on success or ErrorState carrying the exception
 * message on failure. launchRequest wraps the work in a liveData builder, which runs only while
 * the returned LiveData has an active observer and emits the block's result. launchScope runs the
 * work in viewModelScope and returns nothing.
 */
package com.jaltavel.baselibrary.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.liveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uistate.ErrorState
import uistate.Loading
import uistate.Retry
import uistate.UiState

abstract class BaseViewModel : ViewModel(), LifecycleObserver {

    private val stateLiveData = MutableLiveData<UiState>()

    /**
     * The base activity and fragment observe this same instance, so every request made through
     * this view model updates their hooks.
     */
    fun getState(): MutableLiveData<UiState> = stateLiveData

    /**
     * Loading is set before the block runs and Retry after a successful emit; cancellation is
     * rethrown, and any other exception becomes ErrorState and nothing is emitted.
     */
    fun <T> launchRequest(block: suspend LiveDataScope<T>.() -> T): LiveData<T> = liveData {
        try {
            // The liveData builder runs on the main dispatcher by default, which setValue
            // requires.
            stateLiveData.setValue(Loading)
            // The result is emitted before Retry is set, so result observers get the value before
            // the state changes. If the block throws, nothing is emitted.
            emit(block())
            getState().setValue(Retry)
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the builder, for example after its observers have left,
            // is not reported as ErrorState.
            throw e
        } catch (e: Exception) {
            getState().setValue(ErrorState(e.message))
        }
    }

    fun launchScope(block: suspend CoroutineScope.() -> Unit) {
        // The job is cancelled when the view model is cleared. viewModelScope uses the main
        // dispatcher, so setValue is called on the main thread.
        viewModelScope.launch {
            try {
                stateLiveData.setValue(Loading)
                block()
                getState().setValue(Retry)
            } catch (e: Exception) {
                getState().setValue(ErrorState(e.message))
            }
        }
    }
}
