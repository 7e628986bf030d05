/*
 * ViewModel base that exposes a loading flag as LiveData, set true by onStart2 and false by
 * onFinish, and holds a CompositeDisposable that onCleared clears.
 */
package com.jaltavel.baselibrary.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.ActivityStack
import io.reactivex.disposables.CompositeDisposable
open class BaseViewModel : ViewModel(), ActionCallback {

    val loadingState: MutableLiveData<Boolean> by lazy(LoadingStateFactory)

    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    private object LoadingStateFactory : kotlin.Function0<MutableLiveData<Boolean>>{
        override fun invoke(): androidx.lifecycle.MutableLiveData<kotlin.Boolean> {
            return androidx.lifecycle.MutableLiveData()
        }
    }

    override fun onStart2() {
        // Posting to the main handler lets these callbacks come from any thread, since
        // LiveData.setValue must run on the main thread.
        ActivityStack.mainHandler.post {
            loadingState.value = true
        }
    }

    override fun onFinish() {
        ActivityStack.mainHandler.post {
            loadingState.value = false
        }
    }

    private var disposables = CompositeDisposable()
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }



}
