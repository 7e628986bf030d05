package app.chat3

import android.app.Activity
import android.content.Context
import app.push.brand.OfflinePushAgent
import app.stats.TrackerConfig
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.OaidUtil

/**
 * Starts the SDKs that may only run once the user has agreed to the privacy terms (analytics, the
 * local event tracker and the device id), and the vendor push once a user is logged in to IM.
 */
object StartupManager {

    private var sdkReady = false

    private var pushReady = false

    @JvmStatic
    fun getInstance(): StartupManager = this

    /**
     * The launch page calls this once the user has agreed.
     */
    @JvmStatic
    fun start(activity: Activity, flag: Int) {
        initSdk(activity, flag)
    }

    @JvmStatic
    fun initSdk(activity: Activity, flag: Int) {
        initSdk(activity.applicationContext)
    }

    private fun initSdk(context: Context) {
        if (sdkReady) return
        sdkReady = true
        // The tracker reads the device's ids, so it starts with the other SDKs, after consent.
        TrackerPoint.getInstance().init(context, TrackerConfig())
        AppUtil.initUm(context)
        OaidUtil.initByUm(context)
    }

    /**
     * Runs after each IM login: registers with the vendor push once per logged-in user.
     */
    fun init(context: Context) {
        initSdk(context)
        if (pushReady) return
        pushReady = true
        OfflinePushAgent.getInstance().initPush(context)
    }

    /**
     * After a server login: the user's start-up data is synced.
     */
    fun onLoginSuccess(context: Context) {
        StartupManager2.getInstance().startup("login")
    }

    /**
     * On logout: the next user registers with the vendor push again.
     */
    fun reset() {
        pushReady = false
    }
}
