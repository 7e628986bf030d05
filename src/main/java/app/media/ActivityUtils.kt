/*
 * Helpers for starting activities and adding fragments, plus two ways to find an activity:
 * getTopActivity asks ActivityStack, while getCurrentActivity reads the framework's ActivityThread
 * through reflection. startIntent launches from getCurrentActivity's result when there is one.
 * Otherwise it falls back to ApplicationHolder.contextProperty and adds FLAG_ACTIVITY_NEW_TASK.
 */
package app.media

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.util.ViewUtils
import java.lang.reflect.InvocationTargetException

object ActivityUtils {
    @JvmStatic
    fun getTopActivity(): Activity? = ActivityStack.getTopActivity()

    fun startIntent(intent: Intent) {
        launchIntent(intent, getContext(), null)
    }

    private fun launchIntent(intent: Intent, context: Context, options: Bundle?) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (options != null) {
            context.startActivity(intent, options)
        } else {
            context.startActivity(intent)
        }
    }

    fun addFragment(fragmentManager: FragmentManager, fragment: Fragment?, containerViewId: Int) {
        // With a null fragment the transaction is begun but never committed, so nothing is added.
        fragmentManager.beginTransaction().let { transaction ->
            fragment?.let {
                transaction.add(containerViewId, it)
                transaction.commit()
            }
        }
    }

    fun createIntentForClass(classname: String): Intent {
        return Intent().apply {
            // Built against the application context and always given FLAG_ACTIVITY_NEW_TASK, so
            // the intent can be started from any context.
            setClassName(ViewUtils.getAppContext(), classname)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun getContext(): Context {
        return getCurrentActivity() ?: ApplicationHolder.contextProperty
    }

    /**
     * Calls ActivityThread.currentActivityThread() and reads its private mActivities map. It
     * returns the activity of the first record, in the map's iteration order, whose paused field
     * is false. It returns null when no record is unpaused, when that record holds no Activity, or
     * when one of the caught reflection exceptions is thrown.
     */
    fun getCurrentActivity(): Activity? {
        try {
            @SuppressLint("PrivateApi") val activityThreadClass = Class.forName("android.app.ActivityThread")
            val currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread")
            val activityThread = currentActivityThreadMethod.invoke(null)
            val activitiesField = activityThreadClass.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            val activities = activitiesField.get(activityThread) as Map<*, *>
            for (activityRecord in activities.values) {
                val activityRecordClass: Class<*>? = activityRecord?.javaClass
                val pausedField = activityRecordClass?.getDeclaredField("paused")
                pausedField?.isAccessible = true
                if (pausedField != null && !pausedField.getBoolean(activityRecord)) {
                    val activityField = activityRecordClass!!.getDeclaredField("activity")
                    activityField.isAccessible = true
                    val activity = activityField.get(activityRecord)
                    return activity as? Activity
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return null
    }

}
