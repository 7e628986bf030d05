package zyxd.ycm.live

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import app.media.ActivityStack
import app.media.AppState
import app.media.AppUtil2
import app.media.ApplicationHolder
import app.media.ScreenMetrics
import com.blankj.utilcode.util.Utils
import zyxd.ycm.live.event.NetworkChangeReceiver
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.FStatisticActivityLifecycleCallback

/**
 * The application: makes its context known to the holders the code reads it from, tracks the
 * activities, listens for network changes, and loads the app configuration. The SDKs that need
 * the user's consent start later, from StartupManager.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        ApplicationHolder.context = this
        ApplicationHolder.application = this
        ActivityStack.setApplication(this)
        AppUtil2.setApplication(this)
        Utils.init(this)
        registerActivityLifecycleCallbacks(FStatisticActivityLifecycleCallback())
        ScreenMetrics.init(this)
        AppUtil2.initBaseDirPath(this)
        // The launch page goes on past the consent step only in a process started here.
        AppState.isAnimating = true
        @Suppress("DEPRECATION")
        val networkChanges = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(NetworkChangeReceiver(), networkChanges, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(NetworkChangeReceiver(), networkChanges)
        }
        AppInit.getInstance().init()
    }

    companion object {

        private lateinit var appContext: Context

        private val repository = CallRepository()

        private val callService = CallService(repository)

        private val bridgeManager = CallBridgeManager(repository)

        /**
         * The companion itself, for the Java callers that reach it as App.companion.
         */
        @JvmField
        val companion: Companion = this

        @JvmStatic
        fun getContext(): Context = appContext

        @JvmStatic
        fun getRepository(): CallRepository = repository

        @JvmStatic
        fun getCallService(): CallService = callService

        @JvmStatic
        fun getBridgeManager(): CallBridgeManager = bridgeManager
    }
}
