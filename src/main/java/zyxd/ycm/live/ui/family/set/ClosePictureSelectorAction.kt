/*
 * Finishes the top activity when its class name contains PictureSelectorTransparentActivity, and
 * does nothing otherwise; it runs as a no-argument callback.
 */
package zyxd.ycm.live.ui.family.set

import android.app.Activity

internal object ClosePictureSelectorAction : () -> Unit {

    override fun invoke() {
        val topActivity: Activity? = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        val isPreviewShowing = topActivity?.localClassName?.contains(
            "PictureSelectorTransparentActivity"
        ) == true
        if (isPreviewShowing) {
            topActivity?.finish()
        }
    }
}
