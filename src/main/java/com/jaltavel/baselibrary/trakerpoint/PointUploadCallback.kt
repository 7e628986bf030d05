/*
 * Counts successful event uploads: when a daily limit applies, each server success adds one to the
 * stored count under the key built by TrackerPoint, which is checked before the next upload.
 */
package com.jaltavel.baselibrary.trakerpoint

import com.jaltavel.baselibrary.utils.http.RequestBack
import app.storage.PointStore
import app.media.AppLog

class PointUploadCallback(private val checkLimit: Boolean, private val point: TrackerPoint, private val key: String): RequestBack() {

    override fun onFail(msg: String?, code: Int, errCode: Int) {
        super.onFail(msg, code, errCode)
        AppLog.logInfo("上传点位失败: $msg --- $code---")
    }

    override fun onSuccess(data: Any?, msg: String?, code: Int, errCode: Int) {
        super.onSuccess(data, msg, code, errCode)
        AppLog.logInfo("上传成功，存储数据: $msg --- $code ---")
        if (checkLimit) {
            // The count reads as 0 when the key is absent; failures never reach here, so they use
            // up no allowance.
            val cacheTimes = PointStore.getInstance(point.mContext)
                .getInt(key, 0) + 1
            //存储 点位
            PointStore.getInstance(point.mContext).putInt(key, cacheTimes)
            AppLog.logInfo("上传成功，存储数据: 次数：$cacheTimes---key:${key}")
        }

    }

}
