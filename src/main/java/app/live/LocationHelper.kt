/*
 * Wraps an AMap location client. start builds the client lazily, only once, with createOption's
 * settings and a result listener, then starts locating. stop halts locating but keeps the client
 * for reuse. The listener forwards only results with error code 0 to the registered
 * OnLocationLoadListener and logs a quality report for every non-null result. Set the listener
 * before calling start, because results that arrive without one are only logged.
 */
package app.live

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.LogUtils

/**
 * 高德定位封装：初始化定位客户端、开始/停止定位，定位成功时回调监听者。
 */
class LocationHelper {
    // 定位客户端，首次开始定位时创建
    private var locationClient: AMapLocationClient? = null
    /**
     * Read on each location result, so replacing it affects later results only.
     */
    private var loadListener: OnLocationLoadListener? = null

    // 定位成功回调
    interface OnLocationLoadListener {
        fun onLocationLoaded(amapLocation: AMapLocation)
    }

    fun setOnLocationLoadListener(onLocationLoadListener: OnLocationLoadListener) {
        loadListener = onLocationLoadListener
    }

    private fun createOption(): AMapLocationClientOption {
        val option = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // GPS is preferred, the HTTP timeout is 15 s, and an address is requested.
        // setOnceLocation(true) asks for a single result per start call.
        option.setGpsFirst(true)
        option.setHttpTimeOut(15000L)
        option.setInterval(2000L)
        option.setNeedAddress(true)
        option.setOnceLocation(true)
        option.setOnceLocationLatest(false)
        // 设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
        option.setSensorEnable(false)
        option.setWifiScan(true)
        option.setLocationCacheEnable(true)
        // 逆地理信息语言使用默认值
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT)
        return option
    }

    /**
     * 初始化高德定位客户端
     */
    private fun initClient() {
        try {
            // Makes initialization happen once; later starts reuse the same client, option and
            // listener.
            if (locationClient != null) {
                return
            }
            val context = Utils.getApp()
            // 隐私合规：隐私政策已展示
            AMapLocationClient.updatePrivacyShow(context, true, true)
            // 隐私合规：用户已同意
            AMapLocationClient.updatePrivacyAgree(context, true)
            // If construction throws, locationClient stays null, so the following start call does
            // nothing and the next start retries.
            locationClient = AMapLocationClient(context)
            val option = createOption()
            locationClient?.setLocationOption(option)
            locationClient?.setLocationListener { loc ->
                run {
                    try {
                        if (loc != null) {
                            val stringBuffer = StringBuffer()
                            // The listener is called only when getErrorCode() returns 0; any other value is
                            // logged under the error-code label.
                            if (loc.getErrorCode() == 0) {
                                // The listener runs before the log text is built, so an exception
                                // thrown by it skips the log and is caught below.
                                loadListener?.onLocationLoaded(loc)
                                val address = loc.getPoiName()
                                stringBuffer.append("定位成功：" + address)
                            } else {
                                stringBuffer.append("定位失败")
                                stringBuffer.append("错误码:" + loc.getErrorCode())
                                stringBuffer.append("错误信息:" + loc.getErrorInfo())
                                stringBuffer.append("错误描述:" + loc.getLocationDetail())
                            }
                            // The quality report is appended in both branches, so failed results
                            // are logged with their details too.
                            stringBuffer.append("***定位质量报告***").append("\n")
                                .append("* WIFI开关：").append(if (loc.getLocationQualityReport().isWifiAble()) "开启" else "关闭")
                                .append("\n").append("* GPS状态：")
                                .append(loc.getLocationQualityReport().getGPSStatus()).append("\n")
                                .append("* GPS星数：")
                                .append(loc.getLocationQualityReport().getGPSSatellites()).append("\n")
                                .append("* 网络类型：" + loc.getLocationQualityReport().getNetworkType()).append("\n")
                                .append("* 网络耗时：" + loc.getLocationQualityReport().getNetUseTime()).append("\n")
                                .append("****************").append("\n")
                            LogUtils.d("定位成功" + stringBuffer.toString())
                        } else {
                            LogUtils.d("定位失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // 首次调用时初始化客户端，然后开始定位
    fun start() {
        try {
            initClient() //初始化高德定位sdk
            // If initialization failed, the client is null and this call is skipped silently.
            locationClient?.startLocation()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun stop() {
        try {
            // Stops locating but keeps the client, so a later start reuses it with the same
            // options.
            locationClient?.stopLocation()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
