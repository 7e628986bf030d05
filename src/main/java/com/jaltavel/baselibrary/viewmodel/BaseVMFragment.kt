/*
 * The fragment version of the base activity. It lazily fetches its view model scoped to the
 * fragment and observes UiState through viewLifecycleOwner, so updates stop when the fragment's
 * view is destroyed. Only Retry and ErrorState reach hooks, and Loading falls into the ignored
 * branch.
 */
package com.jaltavel.baselibrary.viewmodel

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import uistate.ErrorState
import uistate.Retry
import uistate.UiState
import uistate.ViewModelFactory

abstract class BaseVMFragment<VM : BaseViewModel> : BaseSimpleFragment() {

    private val viewModelLazy = lazy {
        ViewModelProvider(this, ViewModelFactory())[getViewModelClass()]
    }

    abstract fun getViewModelClass(): Class<VM>

    fun getViewModel(): VM = viewModelLazy.value

    /**
     * The renamed getter avoids a JVM signature clash with getViewModel().
     */
    @get:JvmName("viewModelValue")
    val viewModel: VM get() = getViewModel()

    private fun observeState() {
        // viewLifecycleOwner throws if no view exists, so this must run only after the view is
        // created. Each new view adds a fresh observer.
        getViewModel().getState().observe(viewLifecycleOwner) { state ->
            handleState(state)
        }
    }

    private fun handleState(state: UiState) {
        when (state) {
            Retry -> onRetry()
            is ErrorState -> showError(state.message)
            else -> Unit
        }
    }

    open fun onRetry() {}

    /** The view model's request failed with msg. */
    open fun showError(msg: String?) {}

    override fun initViews(view: View) {
        observeState()
    }
}
