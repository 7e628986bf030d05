/*
 * A file provider that skips its parent's attachInfo when ConfigFlags.isInterceptInit() is true.
 * In that case it only logs a warning, and the provider is never attached.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.content.pm.ProviderInfo
import com.blankj.utilcode.util.UtilsFileProvider
import config.ConfigFlags
import app.media.AppLog
class UtilsFileProvider2 : UtilsFileProvider() {
    override fun attachInfo(context: Context, info: ProviderInfo) {
        if (ConfigFlags.isInterceptInit()) {
            AppLog.w("拦截初始化")
        } else {
            super.attachInfo(context, info)
        }
    }
}
