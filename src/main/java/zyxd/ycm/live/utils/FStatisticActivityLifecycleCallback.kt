package zyxd.ycm.live.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.media.ActivityStack
import app.model.ResumeEvent
import org.greenrobot.eventbus.EventBus

/**
 * Registered by the application: keeps the current activity known to ActivityStack, tells whether the app is in the background and since when, and posts ResumeEvent when it comes back to the front.
 */
class FStatisticActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is AppCompatActivity) ActivityStack.setCurrentActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        val cameBack = inBackground
        startedCount++
        inBackground = false
        // Back from the background: the home page restores what it left (ResumeEvent).
        if (cameBack) EventBus.getDefault().post(ResumeEvent())
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is AppCompatActivity) ActivityStack.setCurrentActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
        if (startedCount == 0 && !activity.isChangingConfigurations) {
            inBackground = true
            toBackgroundTime = System.currentTimeMillis()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {
        /** True while no activity of the app is started. */
        @JvmField
        var inBackground = false

        /** When the app last went to the background, in ms; 0 once a page has reacted to it. */
        var toBackgroundTime: Long = 0
    }
}
