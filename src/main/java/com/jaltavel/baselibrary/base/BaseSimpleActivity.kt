/*
 * Base activity that subclasses extend by supplying a layout and initViews, and by overriding
 * hooks for status-bar style, EventBus use, error display and activity results. onCreate applies
 * the status-bar choice, inflates the layout, registers with EventBus and then calls initViews.
 * onDestroy disposes the collected Rx subscriptions and dismisses the loading dialog and tracked
 * dialogs before unregistering. Touch dispatch and resume both set ImageOptions.touched, and child
 * activities are started through one result launcher whose results all arrive in result().
 */
package com.jaltavel.baselibrary.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import app.audio.ActivityTracker2
import app.media.ActivityStack
import app.media.ImageOptions
import app.media.OutsideTouchHelper
import app.media.StatusBarHelper
import app.ui.dialog.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import contract.PassThroughContract
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.model.ErrorResult

//公共activity
abstract class BaseSimpleActivity : AppCompatActivity() {

    /**
     * Read in both onCreate and onDestroy, so an override must return the same value each time or
     * registration and unregistration will not match.
     */
    open fun useEventBus(): Boolean = true

    open fun barTranslucent(): Boolean = true

    open fun barForegroundColorIsBlack(): Boolean = true

    /**
     * 错误显示
     */
    open fun showError() {

    }

    /**
     * Called on the main thread for each ErrorResult posted while this activity is registered,
     * which only happens when useEventBus() is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun NetWorkErrorEve(event: ErrorResult) {//网络出错
        showError()
    }

    open fun getRefreshLayout(): SmartRefreshLayout? = null

    //rxjava的解绑
    private val compositeDisposable = CompositeDisposable()

    /**
     * Null is ignored; everything added is disposed together in onDestroy.
     */
    fun addDisposable(disposable: Disposable?) {
        disposable?.let { compositeDisposable.add(it) }
    }

    //dialog
    private val pageDialog = ArrayList<Dialog>()

    /**
     * Dialogs added here are dismissed in onDestroy if still showing; removeDialog drops one from
     * that list.
     */
    fun addDialog(it: Dialog?) {
        it?.let { it1 -> pageDialog.add(it1) }
    }

    fun removeDialog(it: Dialog?) {
        it?.let { it1 -> pageDialog.remove(it1) }
    }

    fun clearDialog() {
        try {
            pageDialog.forEach {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val inputHelper = OutsideTouchHelper()

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ImageOptions.touched = true
        // Only a down event starts the outside check, and the event is passed on to super either
        // way.
        if (ev?.action == MotionEvent.ACTION_DOWN && inputHelper.isOutsideTouch(ev)) {
            inputHelper.dismissKeyboard(this)
        }
        return super.dispatchTouchEvent(ev)
    }

    private val loadingDialog by lazy { LoadingDialog(this) }

    fun showLoadingDialog() {
        loadingDialog.show()
    }

    fun hideLoadingDialog() {
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker2.onActivityLaunched(this)
        ActivityStack.setCurrentActivity(this)
        if (barTranslucent()) {
            StatusBarHelper.setTranslucent(this)
        } else {
            StatusBarHelper.setStatusBarColor(this, Color.WHITE)
        }
        setContentView(attachLayoutRes())
        StatusBarHelper.setDarkText(this, barForegroundColorIsBlack())
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (useEventBus()) if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Runs last, so the layout and status-bar setup are in place when subclasses look up
        // views.
        initViews()
    }


    abstract fun attachLayoutRes(): Int


    override fun onDestroy() {
        compositeDisposable.dispose()
        hideLoadingDialog()
        clearDialog()
        super.onDestroy()
        if (useEventBus())
            EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker2.onActivityResumed(this)
        ActivityStack.setCurrentActivity(this)
        ImageOptions.touched = true
    }

    override fun onStop() {
        super.onStop()
        ActivityTracker2.onActivityPaused(this)
    }

    open fun result(activityResult: ActivityResult) {

    }

    /**
     * Registered as a field initializer, before the activity starts, as registerForActivityResult
     * requires; every returned result goes to result().
     */
    private val launcher =
        registerForActivityResult(PassThroughContract()) { activityResult -> result(activityResult) }

    fun startNewActivityLaunch(context: Context, clz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(context, clz)
        bundle?.run { intent.putExtras(this) }
        launcher.launch(intent)
    }

    fun startNewActivityLaunch(intent: Intent) {
        launcher.launch(intent)
    }

}
