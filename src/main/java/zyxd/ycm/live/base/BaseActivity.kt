package zyxd.ycm.live.base

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.dialog.LoadingDialog
import eventmodel.NetworkChangeEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the pages built from a layout: the layout is set, then initData, initView and start run
 * in that order. The page receives EventBus events while it lives, and its requests, loading
 * dialog and added dialogs end with it.
 */
abstract class BaseActivity : AppCompatActivity() {

    protected abstract fun attachLayoutRes(): Int

    abstract fun initData()

    abstract fun initView()

    abstract fun start()

    private val disposables = CompositeDisposable()

    private var loadingDialog: LoadingDialog? = null

    private val pageDialogs = ArrayList<Dialog>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(attachLayoutRes())
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initData()
        initView()
        start()
    }

    /**
     * Called with the new state when the network comes or goes.
     */
    open fun onNetChange(netWorkState: Boolean) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent) {
        onNetChange(event.enabled)
    }

    fun addDisposable(disposable: Disposable?) {
        disposable?.let { disposables.add(it) }
    }

    /**
     * Keeps the dialog so that it is dismissed with the page.
     */
    fun addDialog(dialog: Dialog?) {
        dialog?.let { pageDialogs.add(it) }
    }

    fun removeDialog(dialog: Dialog?) {
        dialog?.let { pageDialogs.remove(it) }
    }

    fun showLoadingDialog() {
        if (isFinishing) return
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        loadingDialog?.show()
    }

    fun hideLoadingDialog() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        hideLoadingDialog()
        pageDialogs.forEach {
            try {
                if (it.isShowing) it.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        pageDialogs.clear()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
