/*
 * Throttles taps on a like view and sends a like request for the target, with the result handled
 * by LikeRequestCallback.
 */
package app.dialog2

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.media.LikeRequester
import app.media.UserConfig
import app.util.getViewTimestamp
import app.util.setViewTimestamp
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.PersonaRespond

/**
 * 点赞点击事件监听器
 */
class LikeClickListener(
    private val view: View,
    private val interval: Long,
    private val targetId: Long,
    private val respond: PersonaRespond,
    private val likeView: View?,
    private val countView: TextView?,
    private val svgaView: SVGAImageView?
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Taps closer than interval to the last accepted tap are ignored unless the view is
        // Checkable. For example, with interval 800, a tap at 1500 ms after one at 1000 ms is
        // dropped.
        if ((currentTimeMillis - view.getViewTimestamp()) > interval || view is Checkable) {
            view.setViewTimestamp(currentTimeMillis)
            runCatching {
                // 发起点赞请求
                LikeRequester.INSTANCE.requestLike(
                    UserConfig.instance.userId,
                    targetId,
                    4,
                    null,
                    LikeRequestCallback(
                        respond,
                        likeView,
                        countView,
                        svgaView
                    )
                )
            }.onFailure {
                // Request errors are only logged, and the view timestamp has already been updated
                // by then.
                com.blankj.utilcode.util.LogUtils.d("singleClick", it, false)
            }
        }
    }
}
