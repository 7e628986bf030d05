/*
 * Supplies the device and time values used by statistics: the identifier getters prefer TrackAgent
 * over DeviceConfig, and buildCommonParams gathers the version, channel and both identifiers into
 * one read-only map. recordPointTime manages a timestamp in PointStore, while mergeJsonObject and
 * buildCustomThrowable assemble event and error data. cachedAndroidId is the only state held here,
 * and getCachedAndroidId reloads it from CacheStore on each call.
 */
package app.stats

import android.content.Context
import android.provider.Settings
import app.media.AppLog
import app.media.DeviceInfo as MediaDeviceInfo
import app.media.BuildUtils
import app.media.CacheStore
import app.media.UserConfig
import app.storage.PointStore
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.jaltavel.baselibrary.track.TrackAgent
import org.json.JSONObject
import java.util.Collections

/**
 * 统计使用的信息
 */
object DeviceInfo {
    private var cachedAndroidId: String = ""
    fun getAndroidId(context: Context?): String {
        val trackAgentAndroidId = TrackAgent.getAndroidId()
        // A non-empty TrackAgent value wins; otherwise a non-null DeviceConfig value is used, and
        // the empty string when both are missing.
        val androidId = if (trackAgentAndroidId != "") {
            TrackAgent.getAndroidId()
        } else if (DeviceConfig.getAndroidId(context) != null) {
            DeviceConfig.getAndroidId(context)
        } else ""
        AppLog.logInfo("统计的用户设备 Imei :$androidId")
        return androidId
    }

    /**
     * Reads CacheStore first; only when it holds an empty value is the system setting queried and
     * stored back. If that query throws, nothing is cached and the empty value is returned, so the
     * next call retries.
     */
    fun getCachedAndroidId(context: Context): String {
        cachedAndroidId = CacheStore.getString("key_android_id", "")
        if (cachedAndroidId.isEmpty()) {
            try {
                cachedAndroidId = Settings.System.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                CacheStore.putString("key_android_id", cachedAndroidId)
            } catch (ignored: Exception) {
            }
        }
        return cachedAndroidId
    }

    fun getCurrentDate(): String {
        val currentTime = System.currentTimeMillis()
        val formatter = "yyyy-MM-dd HH:mm:ss"
        return MediaDeviceInfo.formatDateWithPattern(currentTime, formatter)
    }


    /**
     * app 的公共参数 map
     */
    fun buildCommonParams(context: Context?): Map<String, String> {
        val commonMap = mutableMapOf<String, String>()
        val versionName = MediaDeviceInfo.getVersionName(context)
        commonMap["d"] = versionName
        val channel = BuildUtils.getChannel()
        commonMap["e"] = channel
        val imei = getImei(context)
        commonMap["f"] = imei
        val androidId = getAndroidId(context)
        commonMap["g"] = androidId
        return Collections.unmodifiableMap(commonMap)
    }

    fun getImei(context: Context?): String {
        val trackAgentImei = TrackAgent.getImei()
        // Sources are tried in order: TrackAgent if non-empty, DeviceConfig.getDeviceId if not
        // equal to the empty string, then getImei and getImeiNew if non-null, else the empty
        // string.
        val imei = if (trackAgentImei != "") {
            TrackAgent.getImei()
        } else if (DeviceConfig.getDeviceId(context) != "") {
            DeviceConfig.getDeviceId(context)
        } else if (DeviceConfig.getImei(context) != null) {
            DeviceConfig.getImei(context)
        } else if (DeviceConfig.getImeiNew(context) != null) {
            DeviceConfig.getImeiNew(context)
        } else ""
        AppLog.logInfo("统计的用户设备 Imei :$imei")
        return imei
    }

    fun recordPointTime(context: Context?, currentTime: Long) {
        val timeStamp = PointStore.getInstance(context)
            .getLong("zy_point_to_repeat_time", 0L)
        // Elapsed hours since the stored stamp: 43,200,000 ms gives 12.0 and clears the store,
        // 21,600,000 ms gives 6.0 and only updates the stamp. A missing stamp defaults to 0, so
        // the first call clears.
        val time = (currentTime - timeStamp) * 1.0 / (60 * 60 * 1000L)
        if (time >= 12.0) {
            PointStore.getInstance(context).clear()
            PointStore.getInstance(context)
                .putLong("zy_point_to_repeat_time", currentTime)
            AppLog.logInfo("自定义打点：clear PointListSp 缓存文件：$timeStamp---$currentTime---$time")
        } else {
            // The stamp is rewritten on every call, so clearing happens only after twelve hours
            // pass between two consecutive calls.
            PointStore.getInstance(context)
                .putLong("zy_point_to_repeat_time", currentTime)
            AppLog.logInfo("自定义打点：小于24小时：$timeStamp---$currentTime---$time")
        }
    }

    fun mergeJsonObject(source: JSONObject, dest: JSONObject) {
        AppLog.logInfo("mergeJSONObject 参数：$source-$dest")
        try {
            val keysIterator = source.keys()
            // Keys already in dest are overwritten; if an exception stops the loop, keys copied
            // before it stay in dest.
            while (keysIterator.hasNext()) {
                val key = keysIterator.next()
                val value = source.get(key)
                dest.put(key, value)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 自定义异常
     */
    fun buildCustomThrowable(
        context: Context?,
        interfaceName: String, customMsg: String,
        throwableMsg: String,
        code: Int
    ): Throwable {
        val userId = "${UserConfig.mUserId}"
        logCustomException(context, interfaceName)
        val hashMap = HashMap<String, String>()
        hashMap["interfaceName"] = interfaceName
        hashMap["currentTime"] = getCurrentDate()
        hashMap["userId"] = userId
        hashMap["customMsg"] = customMsg
        hashMap["throwableMsg"] = throwableMsg
        hashMap["code"] = "$code"
        AppLog.logInfo("自定义异常 hashMap：接口名 $hashMap")
        // The Throwable is built, not thrown; its message is the map's toString, whose key order
        // HashMap does not fix.
        return Throwable(hashMap.toString())
    }

    fun logCustomException(context: Context?, interfaceName: String) {
        AppLog.logInfo("自定义异常参数：接口名 $interfaceName")
        val userId = "${UserConfig.mUserId}"
    }
}
