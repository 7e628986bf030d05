/*
 * Lazily created singleton that holds web page info and opens the customer service page from a
 * given activity.
 */
package app.chat3

import android.app.Activity
import zyxd.ycm.live.utils.AppUtil

class ServerInfoHolder private constructor() {

    var webUrl = ""
        private set

    private var appName = ""
    private var contact = ""
    companion object ServerInfoProvider {
        /**
         * Volatile, so the double-checked lock in getInstance never gives another thread a
         * half-built instance.
         */
        @Volatile
        private var instance: ServerInfoHolder? = null

        fun getInstance(): ServerInfoHolder? {
            if (instance == null) {
                synchronized(ServerInfoHolder::class.java) {
                    if (instance == null) {
                        instance = ServerInfoHolder()
                    }
                }
            }
            return instance
        }
    }



    fun openCustomerService(
        activity: Activity?
    ) {
        if (activity == null)
            return
        AppUtil.startCustomerWeb(activity)
    }


}
