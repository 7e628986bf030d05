/*
 * Reports whether the device has a usable network. hasInternetCapability asks ConnectivityManager
 * whether the active network has been validated. isNetConnected and the checkConnected family,
 * including every alias, call NetworkUtil.isConnected with the context from
 * ViewUtils.getAppContext(). isWifiConnected is the only check that uses the context it is given.
 */
package app.media

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.util.ViewUtils
import com.efs.sdk.base.core.util.NetworkUtil

abstract class NetworkChecker {
    companion object NetworkHelper {
        private var codeOne = 1

        private var codeTwo = 2

        private var codeThree = 3

        private var codeFour = 4

        private const val timeoutMs = 3000

        /**
         * True only when the active network reports NET_CAPABILITY_VALIDATED, meaning the system
         * has confirmed it reaches the internet. With no active network the capabilities are null,
         * the result stays false, and only the second log line runs.
         */
        fun hasInternetCapability(): Boolean {
            val appContext = ViewUtils.getAppContext()
            val conn = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var result = false
            val networkCapabilities = conn.getNetworkCapabilities(conn.activeNetwork)
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                AppLog.logInfo("网络情况1= $result")
            }
            AppLog.logInfo("网络情况2= $result")
            return result
        }

        /** This helper, for callers that reach it as `NetworkChecker.helper`. */
        @JvmField
        val helper: NetworkHelper = this

        @JvmField
        val instance: NetworkHelper = this

        // The other names callers use; each asks whether the device has a connection.
        @JvmStatic fun isOnline(): Boolean = isNetConnected()
        @JvmStatic fun isNetworkOk(): Boolean = isNetConnected()
        @JvmStatic fun isNetworkAvailable(): Boolean = isNetConnected()
        @JvmStatic fun isNetworkAvailable(context: Context?): Boolean = checkConnected(context)
        @JvmStatic fun isNetworkConnected(context: Context?): Boolean = checkConnected(context)
        @JvmStatic fun isNetworkOnline(context: Context?): Boolean = checkConnected(context)
        @JvmStatic fun isConnected(context: Context?): Boolean = checkConnected(context)

        @JvmStatic
        fun isNetConnected(): Boolean {
            val appContext = ViewUtils.getAppContext()
            return NetworkUtil.isConnected(appContext)
        }

        @JvmStatic
        fun checkConnected(context: Context?): Boolean {
            val appContext = ViewUtils.getAppContext()
            return NetworkUtil.isConnected(appContext)
        }

        @JvmStatic
        fun checkNetworkOnline(context: Context?): Boolean {
            val appContext = ViewUtils.getAppContext()
            return NetworkUtil.isConnected(appContext)
        }

        /**
         * Uses the older activeNetworkInfo API. Returns true only when an active network exists
         * and its type is TYPE_WIFI, and false when there is no active network.
         */
        fun isWifiConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeInfo = cm.activeNetworkInfo
            activeInfo?.let {
                if (it.type == ConnectivityManager.TYPE_WIFI)
                    return true
            }
            return false
        }
    }
}
