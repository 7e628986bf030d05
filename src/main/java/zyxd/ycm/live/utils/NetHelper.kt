/*
 * Supplies two network helpers. getDomain strips the scheme and every slash from a URL string.
 * reset clears cached request state in both Retrofit helpers and then stores the request domain in
 * AppPrefs, taken either from the given string or from the build default depending on
 * ServerConfig.serverType.
 */
package zyxd.ycm.live.utils

import android.text.TextUtils
import app.media.AppLog
import app.media.AppPrefs
import app.media.AppState
import app.media.AppUtil2
import app.media.BuildUtils
import app.chat3.ServerConfig
import zyxd.ycm.live.http.RetrofitHelper

object NetHelper {
    /**
     * http头1
     */
    private const val HEADER_1 = "http://"

    /**
     * http头2
     */
    private const val HEADER_2 = "https://"

    /**
     * 获取域名
     */
    fun getDomain(path: String): String {
        var path = path
        if (TextUtils.isEmpty(path)) {
            return ""
        }
        if (path.contains(HEADER_2)) {
            path = path.replace(HEADER_2, "")
        } else if (path.contains(HEADER_1)) {
            path = path.replace(HEADER_1, "")
        }
        if (path.contains("/")) {
            path = path.replace("/", "")
        }
        return path
    }

    fun reset(str: String?, flag: Int) {
        // A null or empty string returns before any state is touched, so nothing is reset and the
        // domain stays as it was.
        if (TextUtils.isEmpty(str) || str == null) return

        AppState.lastTag = ""

        RetrofitHelper.reset()

        AppUtil2.saveCheckIosKey(-1)

        com.jaltavel.baselibrary.utils.http.RetrofitHelper.reset()
        AppLog.logInfo("网络请求， reset,flag:$flag")
        AppLog.logInfo("网络请求， reset:$str")

        // The given string is stored only when serverType is 1. Any other type stores
        // BuildUtils.doMain and ignores str.
        if (ServerConfig.serverType == 1) {
            AppLog.logInfo("网络请求 cache:$str")
            AppPrefs.requestDomain = str
        } else {
            AppLog.logInfo("网络请求 default:" + BuildUtils.doMain)
            AppPrefs.requestDomain = BuildUtils.doMain
        }

    }

}
