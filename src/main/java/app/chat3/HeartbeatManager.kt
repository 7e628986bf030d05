/*
 * Sends an app heartbeat for the logged-in user, paced by a counter that callers pass into
 * checkHeartbeat. During startup state 1 it sends once after a one-second delay. After that it
 * sends only on nonzero multiples of heartInterval. sendHeartbeat uploads through ApiRequests, and
 * its callback rewrites heartInterval, so each server answer sets the spacing of later sends.
 */
package app.chat3

import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.ImageOptions
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import com.jaltavel.baselibrary.bean.HeartTime
import im.sdk.ImLogin
import zyxd.ycm.live.data.CacheData

class HeartbeatManager {

    /**
     * This is the number of counter steps between sends. It starts at 5 and goes back to 5 on
     * failure, or when a success carries no HeartTime.
     */
    private var heartInterval: Int = 5

    /**
     * 每 heartInterval 次调用同步一次心跳，启动中时延迟1秒发送
     */
    fun checkHeartbeat(activityIndex: Int) {

        if (CacheData.mUserId == 0L) {
            return
        }

        // 如果在启动中
        if (StartupManager2.getInstance().getStartupState() == 1) {
            // The state moves off 1 before the post, so a call made during the delay takes the
            // normal path instead of scheduling a second send.
            StartupManager2.getInstance().setStartupState(2)

            ActivityStack.mainHandler.postDelayed(
                { sendHeartbeat() },
                1000
            )

            return
        }

        // With heartInterval 5, indexes 5 and 10 send while 0 and 7 do not. A server value of 3
        // makes indexes 3, 6 and 9 send.
        if (activityIndex != 0 && activityIndex % heartInterval == 0) {
            if (!AppUtil2.isActionAllowedF(5000)) {
                return
            }

            sendHeartbeat()
        }
    }

    /**
     * 发送心跳
     */
    private fun sendHeartbeat() {

        if (!AppUtil2.isActionAllowedV(1000)) {
            return
        }

        AppLog.logErrorWithKey("IMInitLogin_", "当前IM登录状态==>" + ImLogin.getLoginStatus())

        ApiRequests.uploadHeartbeat(CacheData.mUserId, null, object : LoginCallbackAdapter() {
            override fun onFail(msg: String, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                // 心跳同步失败，设定每5次向服务端同步一次心跳
                heartInterval = 5
                AppLog.logErrorWithKey("IMInitLogin_", "APP 心跳同步失败")
            }

            override fun onSuccess(obj: Any, msg: String, code: Int, subCode: Int) {
                super.onSuccess(obj, msg, code, subCode)
                ImageOptions.needSync = false

                val heartTime = if (obj is HeartTime) obj else null
                // 根据后台返回的时间间隔更新心跳间隔
                heartInterval = heartTime?.a ?: 5
                AppLog.logErrorWithKey("IMInitLogin_", "APP 心跳同步成功" + heartTime + "  " + msg)
            }
        })

    }
}
