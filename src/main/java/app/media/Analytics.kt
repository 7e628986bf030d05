/*
 * Sends custom analytics events and profile sign-in and sign-off to MobclickAgent, and logs each
 * event through AppLog. The three event methods differ only in context and payload: trackEvent
 * uses the caller's context and a fixed count entry, and the other two use
 * ViewUtils.getAppContext() with either the user properties below or a map the caller passes in.
 */
package app.media

import android.content.Context
import android.text.TextUtils
import app.util.ViewUtils
import com.umeng.analytics.MobclickAgent

object Analytics {

    // 提供自定义用户属性
    @JvmStatic
    fun getUserProperties(): HashMap<String, Any> {
        val result = hashMapOf<String, Any>()
        result["sex"] = UserConfig.mSex
        return result
    }

    // 设置用户id
    @JvmStatic
    fun signInProfile() {
        val userId = AppUtil2.getCachedTimeString()
        // TextUtils.isEmpty treats null and "" alike, so in both cases sign-in is skipped and no
        // profile is attached.
        if (!TextUtils.isEmpty(userId)) {
            MobclickAgent.onProfileSignIn(userId)
        }
    }

    // 清除用户id
    @JvmStatic
    fun signOutProfile() {
        MobclickAgent.onProfileSignOff()
    }

    // 记录自定义事件
    @JvmStatic
    fun trackEvent(context: Context?, eventName: String) {
        // A null context drops the event before anything is logged or sent.
        if (context == null) return
        AppLog.logInfo("统计事件：$eventName")
        val stringHashMap = hashMapOf<String, Any>()
        stringHashMap["num"] = "1"
        MobclickAgent.onEventObject(context, eventName, stringHashMap)
    }

    // 记录事件,并上传用户信息
    @JvmStatic
    fun trackEventWithUserInfo(eventName: String) {
        val stringHashMap = getUserProperties()
        AppLog.logInfo("统计事件：$eventName$stringHashMap")
        MobclickAgent.onEventObject(ViewUtils.getAppContext(), eventName, stringHashMap)
    }

    // 记录带参数事件
    @JvmStatic
    fun trackEventWithParams(eventName: String, map: Map<String, Any>) {
        AppLog.logInfo("统计事件：$eventName$map")
        MobclickAgent.onEventObject(ViewUtils.getAppContext(), eventName, map)
    }
}
