/*
 * Reads install attribution data that the Huawei or Honor app market exposes through a content
 * provider, and returns it as a JSON string with click, download and install times and wise
 * params. The public getTrackId picks the provider URI by brand. The private overload queries that
 * URI with this app's package name and caches the result in trackData, so once a non-empty value
 * is stored, later calls skip the query.
 */
package zyxd.ycm.live.utils

import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import app.media.AppLog
import org.json.JSONObject

object HuaWeiTrackUtils {
    private const val URI_HUAWEI = "content://com.huawei.appmarket.commondata/item/5"
    private const val URI_HONOR = "content://com.hihonor.appmarket.commondata/item/wisepackage"
    private const val TAG = "HuaWeiTrackUtils_"
    // 已查询到的追踪信息缓存
    private var trackData: String? = null


    /**
     * 归因注册信息打点
     *
     * @return 返回追踪信息，或空信息
     */
    @JvmStatic
    fun getTrackId(): String? {
        // Brands other than Huawei and Honor get an empty string, and no query is made.
        return if (FIMFunc.isBrandHuawei()) {
            getTrackId(URI_HUAWEI)
        } else if (FIMFunc.isBrandHonor()) {
            getTrackId(URI_HONOR)
        } else {
            ""
        }
    }


    /**
     * 归因注册信息打点
     * @param uri 华为与荣耀是不同的Uri
     * @return 返回追踪信息，或空信息
     */
    private fun getTrackId(uri: String): String? {
        // A cached value is returned whichever URI produced it. A null cache, left when the cursor
        // is null or the query throws, lets the next call try again.
        if (!TextUtils.isEmpty(trackData)) return trackData
        var cursor: Cursor? = null
        try {
            val packageName: String = AppUtils.getAppPackageName()
            val contentUri = Uri.parse(uri)
            cursor = Utils.getApp().contentResolver.query(contentUri, null, null, arrayOf(packageName), null)
            val wiseParams: String?
            var installTime: String?
            val clickTime: String?
            var downloadTime: String?
            val trackJson = JSONObject()
            if (cursor != null) {
                // The result of moveToFirst is not checked, so with no rows the getString calls
                // throw and the catch leaves trackData as it was.
                cursor.moveToFirst()
                AppLog.debug(TAG, "packageName= $packageName")
                // On Huawei, column 4 is read, so the cursor needs at least five columns for this
                // branch.
                if (uri == URI_HUAWEI && cursor.columnCount >= 5) {
                    clickTime = cursor.getString(1)
                    installTime = cursor.getString(2)
                    downloadTime = cursor.getString(3)
                    wiseParams = cursor.getString(4)
                    trackJson.put("click_time", clickTime)
                    trackJson.put("download_time", downloadTime)
                    trackJson.put("install_time", installTime)
                    trackJson.put("wise_params", wiseParams)
                } else if (uri == URI_HONOR && cursor.columnCount >= 4) {
                    clickTime = cursor.getString(0)
                    downloadTime = cursor.getString(1)
                    installTime = cursor.getString(2)
                    wiseParams = cursor.getString(3)
                    trackJson.put("click_time", clickTime)
                    trackJson.put("download_time", downloadTime)
                    trackJson.put("install_time", installTime)
                    trackJson.put("wise_params", wiseParams)
                } else {
                    AppLog.debug(TAG, "AppGallery not support")
                }
                // When neither branch matched, this stores the empty object "{}", which is
                // non-empty, so the query is not repeated on later calls.
                trackData = trackJson.toString()
            }
        } catch (exception: Exception) {
            // 查询失败时返回已有的追踪信息
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return trackData
    }
}
