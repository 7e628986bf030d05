/*
 * A variant of CircleLayout that spreads the visible children evenly around a full circle whose
 * centre is at the bottom middle, so the child at angle zero sits at the top and scales up to
 * 1.44. Rotation still comes from the inherited angleOffset, which the base animator updates
 * before requesting layout; this onLayout replaces the base one without calling it. After placing
 * the children it picks the one nearest angle zero and, if it differs from the one recorded in
 * centerView, reports it through the inherited OnCenterItemChangedListener.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.util.dp
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class CircleLayoutHorizontal @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : CircleLayout(context, attrs, defStyle) {

    // 子项之间角度间隔
    override val angleStep: Float
        get() = 15f

    // 最大缩放比例
    override val maxScale: Float
        get() = 1.44f

    // 当前中心子 View
    private var centerView: View? = null


    // 子项最大尺寸
    private val maxChildSize: Int
        get() {
            // A fixed 84dp is used for the radius whatever the children measure. This private
            // property hides the base one rather than overriding it.
            return 84.dp()
        }

    /**
     * 布局时根据角度排列子项
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val activeIndicatorGap = 0.50f                              //半径扣除子项尺寸的比例
        // The radius is the height minus half of 84dp: at density 3, 84dp is 252px, so a view
        // 600px high gets a radius of 600 - 126 = 474px.
        val radius = height - activeIndicatorGap * maxChildSize   // 半径（根据父控件高度）
        // The circle's centre lies on the bottom edge, at y = height.
        val circleRadiusY = height

        // 圆心（水平居中，位于底部）
        val centerX = width / 2f

        var maxScaledChild: View? = null  // 记录离中心最近的 View
        var maxScaledChildIndex = -1
        var minAngleDifference = Float.MAX_VALUE
        // 过滤出可见的子View
        val visibleChildren = (0 until childCount).map { getChildAt(it) }.filter { it.visibility != GONE }
        val itemCount = visibleChildren.size
        if (itemCount == 0) return  // 如果没有可见子 View，直接返回

        val centerIndex = itemCount / 2
        // With more than one child the step divides the full circle evenly: 4 children give a step
        // of 90 with centre index 2, so the angles are -180, -90, 0 and 90, plus the offset.
        val currentAngleStep=if (itemCount>1) 360f / (itemCount) else angleStep// 每个子项之间角度间隔

        for (i in 0 until itemCount) {
            val view = visibleChildren[i]

            // 当前角度 = (索引 - 中间索引) × 步长 + 当前偏移
            val angle = ((i - centerIndex) * currentAngleStep + angleOffset) % 360f
            val angleRad = Math.toRadians(angle.toDouble())

            // 计算横向偏移量（弧度转坐标）
            val xOffset = radius * sin(angleRad)
            // Angle 0 gives (centerX, height - radius), the top of the circle, and 90 gives a
            // point on the bottom edge to the right. A growing offset therefore moves children
            // clockwise.
            val yOffset = radius * cos(angleRad)

            // 计算每个 View 的中心点坐标
            val cx = centerX + xOffset
            val cy = circleRadiusY  - yOffset

            // Kotlin's % can return a negative value, so 360 is added before taking the remainder
            // again.
            val progressAngle = (angle % 360 + 360) % 360   // 将角度规范化到 0~360
            val angleToMainAxis = min(progressAngle, 360 - progressAngle) // 计算到 0 度的最小角度差
            // At 5 degrees from the top the scale is 1 + (1 - 5/15) * (1.44 - 1) ≈ 1.293.
            val scale = if (angleToMainAxis < zoomAngleSpan) {
                minScale + (1 - angleToMainAxis / zoomAngleSpan) * (maxScale - minScale)
            } else {
                minScale
            }

            val childHalfWidth = view.measuredWidth / 2f
            val childHalfHeight = view.measuredHeight / 2f
            val left = (cx - childHalfWidth).toInt()
            val top = (cy - childHalfHeight).toInt()
            // The unscaled size is laid out. Scaling then applies about the view's pivot, by
            // default its centre, so a child grows around its slot.
            view.layout(
                left,
                top,
                left + view.measuredWidth,
                top + view.measuredHeight
            )

            view.scaleX = scale
            view.scaleY = scale

            // 记录离中心最近的 View
            if (angleToMainAxis < minAngleDifference) {
                minAngleDifference = angleToMainAxis
                maxScaledChild = view
                maxScaledChildIndex = i
            }
        }

        // 通知中心子 View 变化
        if (maxScaledChild != null && maxScaledChild != centerView) {
            centerView = maxScaledChild
            getOnCenterItemChangedListener()?.onCenterItemChanged(
                maxScaledChild,
                maxScaledChildIndex
            )
        }
    }


    /**
     * 测量子 View 大小
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            }
        }
    }
}
