/*
 * Arranges visible children along an arc whose centre is the right edge at half height, and
 * rotates them by driving angleOffset from a ValueAnimator. startAnimation writes each animated
 * value into angleOffset and calls requestLayout, so onLayout recomputes every child's position,
 * scale and alpha from the current offset on each frame. onMeasure measures the children first,
 * and onLayout then reads their measured sizes to choose the radius. Children near zero degrees,
 * which lies straight left of the centre, are enlarged by calculateScale. Subclasses can change
 * the step, span and scale bounds by overriding the open values.
 */
package zyxd.ycm.live.ui.view

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import android.animation.AnimatorListenerAdapter

open class CircleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ViewGroup(context, attrs, defStyle) {

    // 缩放角度范围：中心点两侧各 15 度内缩放
    protected open val zoomAngleSpan = 15f

    // 最小缩放比例
    protected open val minScale = 1f

    // 最大缩放比例
    protected open val maxScale = 1.2f

    // 角度步进：每个孩子之间的角度间隔
    protected open val angleStep = 15f

    // 当前整体旋转角度
    protected var angleOffset = 0f


    /**
     * 中心子项变更监听器
     *
     * 在布局过程中，如果当前中心角度下寻找到的 child 与上一次不同，
     * 则回调给外部使用者。
     */
    interface OnCenterItemChangedListener {
        /**
         * The base onLayout never calls this; CircleLayoutHorizontal.onLayout does.
         */
        fun onCenterItemChanged(childView: View, childIndex: Int)
    }

    // 当前中心子项监听器
    private var onCenterItemChangedListener: OnCenterItemChangedListener? = null

    fun getOnCenterItemChangedListener(): OnCenterItemChangedListener? = onCenterItemChangedListener

    /**
     * 设置中心子项变更监听。
     */
    fun setOnCenterItemChangedListener(listener: OnCenterItemChangedListener) {
        onCenterItemChangedListener = listener
    }

    // 子 View 的最大尺寸，用于计算半径
    private val maxChildSize: Int
        // Computed on each access during layout, so later changes to children or their sizes
        // are picked up.
        get() = getChildren().filter { it.visibility != View.GONE }//排除掉不可见的子 View
            .maxOfOrNull { max(it.measuredWidth, it.measuredHeight) } ?: 0

    // 缓存临时 Rect，用于布局定位
    private val tempRect = Rect()

    // 缓存所有可见子 View 列表
    private val childList = ArrayList<View>()

    // 动画时长（ms）：一整圈旋转时长
    private var duration = 8000L

    // 动画重复次数（-1 = 无限循环）
    private var repeatCount: Int = 0

    // 旋转动画实例
    private var animator: ValueAnimator? = null

    /**
     * Counts onAnimationRepeat callbacks since the last startAnimation or configureAnimation, both
     * of which reset it to 0.
     */
    private var repeatCounter = 0

    /**
     * Pausing keeps the animator's current fraction, so angleOffset stays where it is and
     * resumeAnimation continues from the same angle.
     */
    fun pauseAnimation() {
        animator?.pause()
    }

    fun resumeAnimation() {
        animator?.resume()
    }

    // 是否正在执行动画
    private var isAnimating = false

    /**
     * 按角度计算缩放比例：离中心角度越近缩放越大
     */
    private fun calculateScale(angle: Float, centerAngle: Float = 0f): Float {
        // The angle is normalised to 0..360 first, and the distance is measured the short way
        // round the circle: angle -5 becomes 355, so distance = min(355, 5) = 5, and the default
        // bounds give 1 + (1 - 5/15) * 0.2 ≈ 1.133.
        val diff = (angle % 360 + 360) % 360 - centerAngle
        val distance = min(abs(diff), 360 - abs(diff))
        return if (distance < zoomAngleSpan) {
            minScale + (1 - distance / zoomAngleSpan) * (maxScale - minScale)
        } else {
            minScale
        }
    }

    /**
     * 开始旋转动画（360 度）
     */
    fun startAnimation(
        duration: Long = 8000L,
        repeatCount: Int = 0,
        mInterpolator: TimeInterpolator = LinearInterpolator(),
        listener: (() -> Unit)? = null,
    ) {
        // Cancelling first means only one animator writes angleOffset at a time, and any old
        // animator's end callback runs before the new state is set.
        cancelAnimation() // 停止已有动画
        isAnimating = true
        this.duration = duration
        this.repeatCount = repeatCount
        repeatCounter = 0
        // One cycle is a full turn, so the jump from 360 back to 0 on each repeat leaves every
        // child in the same place.
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            this.duration = this@CircleLayout.duration
            this.interpolator = mInterpolator
            this.repeatCount = this@CircleLayout.repeatCount

            addUpdateListener {
                angleOffset = it.animatedValue as Float
                requestLayout()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator?) {
                    // 动画结束
                    isAnimating = false
                    listener?.invoke()

                }

                override fun onAnimationRepeat(animator: Animator?) {
                    // -1 means no limit. Otherwise the repeat count is tallied here and the
                    // animator is cancelled once the limit is exceeded, which ends it through
                    // onAnimationEnd.
                    if (this@CircleLayout.repeatCount != -1) {
                        // With the animator's own repeatCount equal to this limit, e.g. 2, the
                        // animator ends by itself after 2 repeats with the counter at 2, never
                        // above it. The cancel path only triggers once configureAnimation has
                        // switched the animator to INFINITE.
                        repeatCounter++
                        if (repeatCounter > this@CircleLayout.repeatCount) {
                            //达到重复次数后手动结束
                            animator?.cancel()
                            return
                        }
                    }
                }
            })

            start()
        }
    }

    /**
     * 停止动画并销毁动画器
     */
    fun cancelAnimation() {
        // Cancelling a running animator also runs onAnimationEnd, so a listener given to
        // startAnimation fires on cancel, detach or restart as well as on a natural end.
        animator?.cancel()
        animator = null
        getChildren().forEach {
            it.scaleX = 1f
            it.scaleY = 1f
        }
        isAnimating = false
    }

    /**
     * 修改动画参数；正在运行的动画改为无限重复
     */
    fun configureAnimation(duration: Long, repeatCount: Int) {
        this.duration = duration
        this.repeatCount = repeatCount
        repeatCounter = 0
        // 如果已经在动画中，修改其属性
        animator?.duration = duration
        // The running animator becomes unbounded whatever repeatCount is passed, so the counter in
        // onAnimationRepeat is what enforces the new limit, unless that limit is -1.
        animator?.repeatCount = ValueAnimator.INFINITE
    }

    /**
     * 生命周期释放资源
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the update callbacks once the view leaves the window, so they no longer request
        // layouts.
        cancelAnimation()
    }

    /**
     * 布局子 View，按圆形方式排布
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // 当前半径
        val centerPx = max((height - maxChildSize) * 0.47f, maxChildSize * 2f)

        // 布局中心点
        val cX = width.toFloat()
        // The centre sits on the right edge at half height. centerPx, the radius, is 47% of the
        // height left after one child, but at least twice the largest child: height 1000 with a
        // largest child of 100 gives max(423, 200) = 423.
        val cY = height * 0.5f

        childList.clear()
        getChildren().filterTo(childList) { it.visibility != View.GONE }
        // With no visible children, nothing is positioned or scaled.
        if (childList.isEmpty()) return

        //如果子 View ≤ 5 → 使用默认等间隔角度。
        //如果子 View > 5 → 扩大间距：默认角度乘1.2
        val computedAngleStep =if (childList.size > 5) angleStep * 1.2f else angleStep

        // 遍历子 View 进行圆形排布
        // 中间的子 View 对应 0 度角
        val centerIndex = childList.size / 2


        // The middle child, at index size / 2, sits at 0 degrees when the offset is 0. Five
        // children get -30, -15, 0, 15 and 30. Six children use an 18 degree step with centre
        // index 3, giving -54, -36, -18, 0, 18 and 36.
        childList.forEachIndexed { index, child ->
            // 基础角度：使用 angleStep，并考虑 angleOffset 实现旋转
            val angle = (index - centerIndex) * computedAngleStep - angleOffset

            // Kotlin's % keeps the sign, so this stays within -360..360. That is harmless here:
            // sin and cos are periodic, and calculateScale normalises again.
            val adjustedAngle = (angle) % 360f

            // 弧度角度
            val radian = (adjustedAngle * Math.PI / 180).toFloat()

            // 计算子 View 的坐标 则去横坐标向左偏移
            val dx = -cos(radian)
            // Screen y grows downward, so positive angles place a child below the centre. Because
            // the offset is subtracted, a growing offset moves children upward along the arc.
            val dy = sin(radian)

            val cChildX = cX + dx * centerPx
            val cChildY = cY + dy * centerPx

            // 计算缩放因子
            val scale = calculateScale(adjustedAngle)

            // 设置缩放与透明度
            child.scaleX = scale
            child.scaleY = scale
            // Only children within zoomAngleSpan of zero have a scale other than 1 and are fully
            // opaque; all the others are drawn at half alpha.
            if (scale != 1f) child.alpha =
                1f
            else
                child.alpha = 0.5f // 未缩放时半透明
            // 居中布局每个子 View
            val half = child.measuredWidth / 2
            // The box is centred on the computed point and uses half the measured width on each
            // side.
            tempRect.set(
                (cChildX - half).toInt(),
                (cChildY - half).toInt(),
                (cChildX + half).toInt(),
                (cChildY + half).toInt()
            )
            child.layout(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom)
        }
    }

    /**
     * 测量自身和所有子 View
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize uses the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // only when the spec is UNSPECIFIED.
        val widthSize = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val heightSize = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)

        setMeasuredDimension(widthSize, heightSize)

        // Children receive this view's own specs unchanged, and maxChildSize later reads the
        // measured sizes produced here.
        getChildren().forEach {
            if (it.visibility != GONE) measureChild(it, widthMeasureSpec, heightMeasureSpec)
        }
    }


    /**
     * 获取所有子 View 列表
     */
    private fun getChildren(): List<View> = (0 until childCount).map { getChildAt(it) }


}
