package zyxd.ycm.live.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * Base of the pages that set up their own layout in onCreate. A page that returns true from
 * useEventBus is registered with EventBus; every page is unregistered when it is destroyed, and
 * its requests end with it.
 */
open class MyBaseActivity : AppCompatActivity() {

    open fun useEventBus(): Boolean = false

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    fun addDisposable(disposable: Disposable?) {
        disposable?.let { disposables.add(it) }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
