/*
 * Handles a successful like: shows a toast, updates the like data in PersonaRespond, refreshes the
 * selected state and the count, and plays the like animation once.
 */
package app.dialog2

import android.view.View
import android.widget.TextView
import app.media.ErrorToast
import app.media.SvgaHelper
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.utils.http.RequestBack

/**
 * 点赞请求回调，更新 UI 和播放动画
 */
class LikeRequestCallback internal constructor(
    private val respond: PersonaRespond,
    private val likeView: View?,
    private val countView: TextView?,
    private val svgaView: SVGAImageView?
) : RequestBack() {
    override fun onSuccess(extra: Any?, msg: String, flag: Int, backType: Int) {
        super.onSuccess(extra, msg, flag, backType)

        ErrorToast.showErrorToast("点赞成功")
        // Runs before the UI reads voiceCanLike and voiceLikeCount, so the views show the values
        // after the like.
        respond.updateVoiceLikeCount()
        // 更新 UI
        if (likeView != null) {
            likeView.isSelected = !respond.voiceCanLike
        }

        if (countView != null) {
            countView.text = respond.voiceLikeCount
        }

        // 播放 SVGA 动画
        SvgaHelper.playSvgaOnce(svgaView, "dianzan.svga")
    }
}
