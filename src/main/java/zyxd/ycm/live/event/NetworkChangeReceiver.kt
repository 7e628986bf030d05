/*
 * On each broadcast, re-checks availability through NetworkHelper instead of reading the intent.
 * It passes that one boolean to both NetUtil.update and NetUtil.update2, then logs it.
 */
package zyxd.ycm.live.event

import app.media.PrefDelegate
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.media.AppLog
import app.media.NetworkChecker.NetworkHelper

import zyxd.ycm.live.utils.NetUtil

class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // The intent is never read, so any action this receiver is registered for triggers the
        // same full recheck.
        val connectState = NetworkHelper.isNetworkAvailable(context)
        NetUtil.update(connectState)
        NetUtil.update2(connectState)

        AppLog.log("网络状态变化：" + connectState)

    }

    private val hasNetworkPreference = PrefDelegate("has_network", true)
    private var hasNetwork by hasNetworkPreference
}
