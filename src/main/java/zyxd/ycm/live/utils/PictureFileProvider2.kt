/*
 * Lets the picture picker's file provider skip its attachInfo setup, logging instead, whenever
 * ConfigFlags.isIntercept is set at attach time.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.content.pm.ProviderInfo
import com.luck.picture.lib.basic.PictureFileProvider
import config.ConfigFlags
import app.media.AppLog
class PictureFileProvider2 : PictureFileProvider(){
    override fun attachInfo(context: Context, info: ProviderInfo) {
        if (ConfigFlags.isIntercept) {
            AppLog.notice("拦截初始化")
        } else {
            super.attachInfo(context, info)
        }
    }
}
