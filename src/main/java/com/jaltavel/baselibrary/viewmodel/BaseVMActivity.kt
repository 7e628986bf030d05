/*
 * A base activity that lazily gets its view model from ViewModelProvider, using ViewModelFactory
 * and the class the subclass returns. It routes the view model's shared UiState updates to
 * overridable hooks. Observation starts in initViews and is bound to the activity lifecycle.
 * Loading, Retry and ErrorState map to showLoading, onRetry and showError, and other states are
 * ignored.
 */
package com.jaltavel.baselibrary.viewmodel

import androidx.lifecycle.ViewModelProvider
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import uistate.ErrorState
import uistate.Loading
import uistate.Retry
import uistate.UiState
import uistate.ViewModelFactory

abstract class BaseVMActivity<VM : BaseViewModel> : BaseSimpleActivity() {

    /**
     * Built on first access and scoped to this activity, so the provider returns the same instance
     * after a configuration change.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this, ViewModelFactory())[getViewModelClass()]
    }

    abstract fun getViewModelClass(): Class<VM>

    fun getViewModel(): VM = viewModelLazy.value

    /**
     * The JvmName stops the property getter from clashing with getViewModel() in the JVM
     * signature.
     */
    @get:JvmName("viewModelValue")
    val viewModel: VM get() = getViewModel()

    private fun observeState() {
        getViewModel().getState().observe(this) { state ->
            handleState(state)
        }
    }

    private fun handleState(state: UiState) {
        when (state) {
            Loading -> showLoading()
            Retry -> onRetry()
            is ErrorState -> showError(state.message)
            else -> Unit
        }
    }

    open fun showLoading() {}
    open fun showError(msg: String?) {}
    open fun onRetry() {}

    override fun initViews() {
        observeState()
    }
}
