/*
 * Singleton that turns custom events into JSON payloads and uploads them. init must run first: it
 * stores the context and config and caches device parameters, and addEvent asserts the config is
 * non-null. track copies device info, adds the user id, event, sex and registration time, and
 * merges any properties. In real-time mode only, the JSON becomes a PointUpload and is posted.
 * With checkLimit, a per-user, per-event, per-day count in PointStore gates the post, and
 * PointUploadCallback raises it on success.
 */
package com.jaltavel.baselibrary.trakerpoint

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.PointUpload
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import app.stats.DeviceInfo
import app.stats.TrackerConfig
import app.stats.UploadMode
import app.media.ActivityStack
import app.media.AppLog.logInfo
import app.media.DeviceInfo as MediaDeviceInfo
import app.media.UserConfig
import app.storage.PointStore
import org.json.JSONObject

/**
 * 本地打点类
 */
@Keep
class TrackerPoint private constructor() {

    var mContext: Context? = null
    private var config: TrackerConfig? = null

    /**
     * 初始化本地打点类，读取设备信息
     */
    @Keep
    fun init(context: Context, config: TrackerConfig?) {
        // After this check config is non-null, which uploadStrategy and addEvent rely on through
        // !!.
        require(config != null) { "config can't be null" }
        mContext = context
        setTrackerConfig(config)
        // Stored in the companion, so every later payload starts from these device parameters.
        mDeviceInfo = DeviceInfo.buildCommonParams(context)
        logInfo("初始化本地打点类---设备信息：$mDeviceInfo")
        uploadStrategy()
    }

    private fun setTrackerConfig(config: TrackerConfig?) {
        if (config != null) {
            this.config = config
        }
    }

    /**
     * 上传策略，目前各模式均不做处理
     */
    private fun uploadStrategy() {
        when (config!!.uploadMode) {
            UploadMode.NEXT_KNOWN_MINUTER.value -> {
            }
        }
    }

    companion object {

        /**
         * SingletonHolder is initialised on first access, so the instance is created lazily and
         * only once.
         */
        fun getInstance(): TrackerPoint = SingletonHolder.tracker

        private var mDeviceInfo: Map<String, Any>? = null
    }

    object SingletonHolder {
        val tracker = TrackerPoint()
    }

    /**
     * 打点接口
     */
    fun track(eventName: String?, properties: JSONObject?) {
        logInfo("自定义打点事件：$eventName\n$properties")
        // Exceptions from building or sending are caught and printed here, so tracking never
        // throws to callers.
        try {
            trackEvent(eventName, properties,false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun track(eventName: String?) {
        logInfo("自定义打点事件：$eventName")
        try {
            trackEvent(eventName, null, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun track(eventName: String?, data: String?, checkLimit: Boolean) {
        logInfo("自定义打点事件：$eventName $data")
        try {
            trackEvent(eventName, null, checkLimit)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun track(eventName: String?, data: String?) {
        logInfo("自定义打点事件：$eventName $data")
        try {
            trackEvent(eventName, null, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun trackEvent(eventName: String?, properties: JSONObject?, checkLimit: Boolean) {
        val userConfig = UserConfig
        // While the user id is negative, events are dropped before any payload is built.
        if (userConfig.mUserId < 0) {
            return
        }
        //整理数据
        val sendProperties = JSONObject(mDeviceInfo)
        try {
            sendProperties.put("a", userConfig.mUserId) //用户id
            sendProperties.put("b", eventName) //event
            sendProperties.put("c", userConfig.mSex)
            sendProperties.put("h", userConfig.rgTime)

            if (properties != null)
                DeviceInfo.mergeJsonObject(
                    properties,
                    sendProperties
                )

            logInfo("发送的数据-sendProperties: $sendProperties")

            val propertiesJson = sendProperties.toString()

            addEvent(eventName, propertiesJson,checkLimit)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    // 仅在实时上传模式下提交点位
    private fun addEvent(eventName: String?, userData: String, checkLimit: Boolean) {

        // Any mode other than REAL_TIME drops the event; nothing is queued or stored for later.
        when (config!!.uploadMode) {
            UploadMode.REAL_TIME.value -> { // 实时
                commitRealTimeEvent(eventName, userData,checkLimit)
                logInfo("实时上传点位 - REAL_TIME - 用户数据 UserData:\n${userData}\n点位名：$eventName")
            }
        }

    }

    /**
     * 实时上传
     */
    private fun commitRealTimeEvent(eventName: String?, userData: String, checkLimit: Boolean) {
        logInfo("实时上传点位：$userData")
        // Falls back to the current activity when init has not set a context.
        mContext = mContext ?: ActivityStack.getCurrentActivity()
        val commonMsg = Gson().fromJson(userData, PointUpload::class.java)
        val date = MediaDeviceInfo.formatDateWithPattern(
            System.currentTimeMillis(),
            "yyyy-MM-dd"
        )
        // User 42 and event open give 42_open_ followed by today's yyyy-MM-dd date, so each
        // calendar day starts a new count.
        val key: String = "${commonMsg.a}_${commonMsg.b}_$date"
        if (checkLimit) {
            val lastCount = PointStore
                .getInstance(mContext)
                .getInt(key, 0)
            logInfo("实时上传参数打印：当前日期：$date---当前事件拼接key：$key---上次存储的事件次数：$lastCount---")
            // Strictly greater than 10: stored counts 0 through 10 still pass, so eleven
            // successful uploads per key per day get through before this returns.
            if (lastCount > 10) {
                return
            }
        }
        // 实时上传
        RequestManagerNew.uploadPoint(commonMsg, 0, PointUploadCallback(checkLimit,this, key))
    }

}
