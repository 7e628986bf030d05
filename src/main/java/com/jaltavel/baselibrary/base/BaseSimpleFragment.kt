/*
 * Base fragment that follows the activity base: it inflates attachLayoutRes(), registers with
 * EventBus in onViewCreated before calling initViews, and in onDestroyView disposes its Rx
 * subscriptions and unregisters. Both are tied to the view's life rather than the fragment's.
 * Loading-dialog calls are forwarded to the host activity.
 */
package com.jaltavel.baselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.model.ErrorResult
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
//公共fragment
abstract class BaseSimpleFragment : Fragment() {

    open fun useEventBus(): Boolean = true

    /**
     * 错误显示
     */
    open fun showError() {

    }

    /**
     * Runs on the main thread for each ErrorResult posted between onViewCreated and onDestroyView,
     * when useEventBus() is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun NetWorkErrorEve(event: ErrorResult) {//网络出错
        showError()
    }

    abstract fun attachLayoutRes(): Int

    abstract fun initViews(view: View)

    open fun getRefreshLayout(): SmartRefreshLayout? = null

    /** Replaced by a subclass when a view outlives a disposed one (it no longer takes work). */
    protected var compositeDisposable = CompositeDisposable()

    /**
     * Null is ignored; additions are disposed in onDestroyView.
     */
    fun addDisposable(disposable: Disposable?) {
        disposable?.let { compositeDisposable.add(it) }
    }

    /** The host activity's loading dialog; nothing shows when the host is no BaseSimpleActivity. */
    fun showLoadingDialog() {
        (activity as? BaseSimpleActivity)?.showLoadingDialog()
    }

    fun hideLoadingDialog() {
        (activity as? BaseSimpleActivity)?.hideLoadingDialog()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null parent, the layout's root layout_* attributes are not applied at inflation
        // time.
        return inflater.inflate(attachLayoutRes(), null)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.dispose()
        if (useEventBus()) EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded because EventBus throws when a subscriber registers twice.
        if (useEventBus()) if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initViews(view)
    }

}
