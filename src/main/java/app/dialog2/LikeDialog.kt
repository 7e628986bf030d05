/*
 * Popup that shows a like control for a voice item. bindLike fills in the count, the selected
 * state and the heart icon from PersonaRespond, then installs a throttled LikeClickListener.
 * showAtAnchor places the popup below an anchor view and keeps it within the screen.
 */
package app.dialog2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.dialog.BasePopupWindow
import com.blankj.utilcode.util.ScreenUtils
import com.fjshanlian.yikuo.R
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.PersonaRespond
import app.util.dpToPxFloat

class LikeDialog(context: Context) : BasePopupWindow(
    context,
    R.layout.layout_dialog_common_like
) {

    /**
     * layoutId is passed on as the like target id; any view missing from the layout is skipped
     * through the null checks.
     */
    fun bindLike(info: PersonaRespond, layoutId: Long) {
        val likeContainer: View? = findChildView(R.id.like_container)
        val rtv: TextView? = findChildView(R.id.rtv_like_count) as TextView?
        val likeSvg: SVGAImageView? = findChildView(R.id.like_svg) as SVGAImageView?

        likeSvg?.setCallback(LikeFinishedCallback(likeSvg))

        likeContainer?.also { container ->
            // 设置点赞数量文本（未点赞"点赞" /已点赞 "有多少个赞"）
            rtv?.text = if (info.voiceCanLike) "点赞" else info.voiceLikeCount
            // Selected marks the already-liked state, which is the inverse of voiceCanLike.
            container.isSelected = !info.voiceCanLike
            likeSvg?.scaleType = ImageView.ScaleType.CENTER_INSIDE

            if (info.voiceCanLike) {
                likeSvg?.setImageResource(R.mipmap.base_ic_heart_unlike_small)
            } else {
                likeSvg?.setImageResource(R.mipmap.base_ic_heart_liked_small)
            }
            // 点击事件
            container.setOnClickListener(
                LikeClickListener(
                    container,
                    800L,
                    layoutId,
                    info,
                    container,
                    rtv,
                    likeSvg
                )
            )
        }
    }

    /**
     * 动态显示 依附 某个view
     */
    fun showAtAnchor(anchor: View, yoff: Float, alpha: Float) {
        maskView?.setBackgroundColor(Color.TRANSPARENT)
        popupView?.run {
            this.alpha = alpha
            measure(
                0,
                0
            )// 避免取 measuredWidth、measuredHeight 对应的值为 0
            val popupWidth = measuredWidth
            val popupHeight = measuredHeight
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            // 获取屏幕宽度和高度
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            // Centers the popup horizontally on the anchor. For example, an anchor at x 100 with
            // width 40 and a popup 200 wide gives 100 + 20 - 100 = 20.
            var centerX =
                ((location[0] + anchor.width / 2 - popupWidth / 2))
            if (centerX < 0) {
                centerX = 0
            }
            // Pulled back from the right edge so the popup ends at the screen width.
            if (centerX + popupWidth > screenWidth) {
                centerX = screenWidth - popupWidth
            }

            // 计算 y 坐标：默认显示在按钮下方
            var centerY = location[1] + anchor.height + dpToPxFloat(yoff).toInt()
            // 如果下方空间不足，贴着屏幕底部显示
            if (centerY + popupHeight > screenHeight) {
                centerY = screenHeight - popupHeight
            }
            try {
                // The popup is first shown as a drop-down and then moved to the clamped screen
                // position; any exception from either call is ignored.
                showAsDropDown(anchor, -popupWidth / 2 + anchor.width / 2, dpToPxFloat(yoff).toInt())
                update(centerX, centerY, -1, -1)
            } catch (e: Exception) {
            }
        }
    }


}
