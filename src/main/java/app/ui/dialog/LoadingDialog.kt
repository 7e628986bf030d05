/*
 * Shows an undimmed loading dialog that plays an SVGA animation from the assets each time it is
 * shown.
 */
package app.ui.dialog

import android.app.Activity
import app.media.SvgaHelper
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R

/**
 * 加载中弹窗，显示时播放 loading 动画。
 */
class LoadingDialog(activity: Activity) : BaseDialog(activity) {

    override val layoutId: Int
        get() = R.layout.dialog_loading

    override fun onContentReady() {
        super.onContentReady()
        // The listener is set during onCreate, so it already fires for the first show.
        setOnShowListener { SvgaHelper.playAsset(findViewById<SVGAImageView>(R.id.myLoading), "loading.svga") }
    }

    override val isTransparentBackground: Boolean
        get() = true
}
