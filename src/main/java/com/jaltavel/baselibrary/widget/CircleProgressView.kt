/*
 * Draws a circular progress ring: a background circle plus an arc that starts at the top and
 * sweeps progress scaled to 360 degrees over maxProgress. Progress changes either at once through
 * showProgress or over time through the inner ProgressAnimation. That animation grows sweepAngle
 * each frame and, on its last frame, calls notifyFinish, which reports to the FinishListener and
 * resets to zero. The drawing and drawFinish flags gate touches: a press animates only when idle,
 * and a release mid-run reports the partial progress.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import com.jaltavel.baselibrary.R

class CircleProgressView : View, View.OnTouchListener {
    private var sweepAngle = 0f
    private var strokeWidth = 30f
    private var progress = 0f
    private lateinit var mProgressPaint: Paint
    private lateinit var mBackgroundPaint: Paint
    private val arcBounds = RectF()
    private var animationDuration = 1000
    private lateinit var myAnimation: ProgressAnimation
    private var backgroundColor = 0
    private var progressColor = 0
    private var drawFinish = true
    private var drawing = false
    private var maxProgress = 100
    var onFinish: FinishListener? = null

    /**
     * readAttributes must run before init, because init copies the stroke width, colors and
     * duration into the paints and animation; otherwise the defaults would be used.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        readAttributes(context, attributeSet)
        init()
    }

    private fun cancelAnimation() {
        myAnimation.cancel()
    }

    private fun init() {
        myAnimation = ProgressAnimation()
        myAnimation.setDuration(animationDuration.toLong())
        mBackgroundPaint = Paint().apply {
            color = Color.GRAY
            // Zero is the default passed to getColor, so an unset attribute keeps gray; an
            // explicitly transparent color, also 0, falls back to gray too.
            if (backgroundColor != 0) {
                color = backgroundColor
            }
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            strokeWidth = this@CircleProgressView.strokeWidth
        }

        mProgressPaint = Paint().apply {
            color = Color.RED
            if (progressColor != 0) {
                color = progressColor
            }
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            strokeWidth = this@CircleProgressView.strokeWidth
        }
        // For example, progress 25 with maxProgress 100 gives 90 degrees, a quarter ring.
        sweepAngle = progress * 360 / maxProgress.toFloat()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
            animationDuration =
                array.getInteger(R.styleable.CircleProgressView_circle_progress_AnimationDuration, 1000)
            backgroundColor = array.getColor(R.styleable.CircleProgressView_circle_progress_BackgroundColor, 0)
            maxProgress = array.getInteger(R.styleable.CircleProgressView_circle_progress_MaxProgress, 100)
            progress = array.getInteger(R.styleable.CircleProgressView_circle_progress_ProgressCurrent, 0).toFloat()
            progressColor = array.getColor(R.styleable.CircleProgressView_circle_progress_ProgressColor, 0)
            strokeWidth = array.getDimension(R.styleable.CircleProgressView_circle_progress_ProgressStrokeWidth, 30f)
            array.recycle()
        }
    }

    fun notifyFinish() {
        val listener = onFinish
        if (listener != null) {
            // When called from the animation's last frame, this is the target progress, not a
            // partial value.
            listener.onProgressComplete(progress)
        }
        reset()
    }

    fun reset() {
        // showProgress sets drawing true and drawFinish false; the two lines below overwrite that,
        // so after reset the view counts as idle.
        showProgress(0f)
        cancelAnimation()
        drawing = false
        drawFinish = true
    }

    fun playAnimation() {
        drawFinish = false
        drawing = true
        // Fixed at 100 whatever maxProgress is; with maxProgress 200 the ring stops at 180
        // degrees.
        progress = 100f
        startAnimation(myAnimation)
    }

    fun showProgress(progress: Float) {
        this.progress = progress
        sweepAngle = ((progress * 360) / maxProgress.toFloat())
        postInvalidate()
        drawFinish = false
        drawing = true
    }

    fun animateToProgress(progress: Float) {
        this.progress = progress
        // With no listener the animation always runs; when vetoed, progress is still stored but
        // sweepAngle and the flags stay unchanged.
        val canAnimate = onFinish?.shouldAnimate() ?: true
        if (canAnimate) {
            startAnimation(myAnimation)
            drawFinish = false
            drawing = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // onMeasure makes the view square, so width alone gives the center. For example, width 200
        // and stroke 30 give a circle of radius 70 at 100, matching arc bounds 30..170.
        val radius = (width / 2).toFloat()
        val innerRadius = radius - strokeWidth
        canvas.drawCircle(radius, radius, innerRadius, mBackgroundPaint)
        canvas.drawArc(arcBounds, 270f, sweepAngle, false, mProgressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec).coerceAtMost(height)
        setMeasuredDimension(width, width)
        val paddingLeft = (0.toFloat() + strokeWidth)
        val paddingTop = (0.toFloat() + strokeWidth)
        val paddingRight = (width.toFloat() - strokeWidth)
        val paddingBottom = (width.toFloat() - strokeWidth)
        arcBounds.set(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        // 0：按下，1：抬起
        val action = motionEvent?.action
        // On release during a run, progress is derived back from the current sweep; for example,
        // 180 degrees with maxProgress 100 reports 50.
        if (action == null || action != 0) {
            if (action != null && action == 1 && !drawFinish) {
                val listener = onFinish
                if (listener != null) {
                    listener.onProgressComplete(sweepAngle * maxProgress / 360f)
                }
                reset()
            }
        } else if (!drawing && drawFinish) {
            animateToProgress(100f)
        }
        // The event is always consumed, whatever its action.
        return true
    }

    fun setDrawFinish(drawFinish: Boolean) {
        this.drawFinish = drawFinish
    }

    fun setDuration(duration: Long) {
        myAnimation.setDuration(duration)
    }

    fun setOnDraw(onDraw: Boolean) {
        drawing = onDraw
    }

    fun setOnFinishListener(onFinish: FinishListener) {
        this.onFinish = onFinish
    }

    private inner class ProgressAnimation : Animation() {
        override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
            super.applyTransformation(interpolatedTime, transformation)
            // For example, at time 0.5 with progress 100 and maxProgress 100 the sweep is 180; the
            // final frame snaps to the exact angle and triggers notifyFinish.
            if (interpolatedTime < 1) {
                sweepAngle = interpolatedTime * progress * 360f / maxProgress
            } else {
                sweepAngle = progress * 360 / maxProgress
                notifyFinish()
            }
            postInvalidate()
        }
    }

    interface FinishListener {
        /**
         * Default body, so a listener needs to implement only onProgressComplete.
         */
        fun shouldAnimate(): Boolean {
            return true
        }

        fun onProgressComplete(progress: Float)
    }
}
