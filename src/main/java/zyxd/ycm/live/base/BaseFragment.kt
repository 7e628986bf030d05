package zyxd.ycm.live.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

/**
 * Base of the tab fragments built from a layout: initView, initViews and initData run once the
 * view exists, lazyLoad and loadData when the fragment first resumes with that view. A fragment
 * with @Subscribe methods receives EventBus events while its view lives.
 */
abstract class BaseFragment : Fragment() {

    abstract fun attachLayoutRes(): Int

    open fun initView() {
    }

    open fun initViews() {
    }

    open fun initData() {
    }

    open fun lazyLoad() {
    }

    open fun loadData() {
    }

    open fun showError() {
    }

    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(attachLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        } catch (e: EventBusException) {
            // No @Subscribe method in this fragment: it takes no events.
        }
        initView()
        initViews()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoad()
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false
        EventBus.getDefault().unregister(this)
    }
}
