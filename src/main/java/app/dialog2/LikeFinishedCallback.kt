/*
 * After the like animation finishes, clears the SVGA view and leaves the static liked heart
 * showing; a null view makes every call a no-op.
 */
package app.dialog2

import android.widget.ImageView
import app.media.SvgaCallback
import com.fjshanlian.yikuo.R
import com.opensource.svgaplayer.SVGAImageView

/**
 * 点赞动画播放完成后的回调，设置 SVGA 图标
 */
class LikeFinishedCallback internal constructor(private val svgaView: SVGAImageView?) : SvgaCallback() {
    override fun onFinished() {
        svgaView?.clear()
        svgaView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        svgaView?.setImageResource(R.mipmap.base_ic_heart_liked_small)
    }
}
