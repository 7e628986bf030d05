/*
 * Lays out two 64 dp avatars in the centre and the name and distance at the bottom, all built in
 * code. While the wave animator runs, it draws expanding rings behind the children. startWaves and
 * stopWaves own the animator, and onDraw reads its progress; detaching the view stops the infinite
 * animation. bind fills only the matched user's side, and the user's own avatar is set through
 * setAvatar on the public myAvatar.
 */
package zyxd.ycm.live.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.media.ImageLoader
import app.media.ImageOptions
import app.util.dp
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp

/**
 * The result of the nearby match: the user's and the matched user's avatars side by side with
 * the matched user's name and distance, and waves that spread from the avatars while it shows.
 */
class NearbyResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val myAvatar = ImageView(context)
    val otherAvatar = ImageView(context)
    private val nicknameTv = TextView(context)
    private val distanceTv = TextView(context)

    /**
     * A 1 dp white outline; its alpha is reset for each ring in onDraw.
     */
    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.dp().toFloat()
        color = Color.WHITE
    }
    private var waveProgress = 0f
    private var waveAnimator: ValueAnimator? = null

    init {
        // Without this call a FrameLayout skips onDraw, and no rings would appear.
        setWillNotDraw(false)
        val avatars = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(myAvatar, LinearLayout.LayoutParams(64.dp(), 64.dp()).apply { marginEnd = 24.dp() })
            addView(otherAvatar, LinearLayout.LayoutParams(64.dp(), 64.dp()))
        }
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            nicknameTv.setTextColor(Color.WHITE)
            distanceTv.setTextColor(Color.WHITE)
            addView(nicknameTv)
            addView(distanceTv)
        }
        addView(avatars, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(texts, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun setAvatar(view: ImageView, url: String?, circle: Boolean = true) {
        if (circle) {
            ImageLoader.loadCircle(view, url, ImageOptions.defaultAvatar(), 1.dp(), Color.WHITE)
        } else {
            ImageLoader.load(view, url)
        }
    }

    /** Shows the matched user: avatar, name, and distance (km below 100 m shows as "<0.1km"). */
    fun bind(rsp: OnlyOneMatchRsp) {
        setAvatar(otherAvatar, rsp.targetHeadImg, circle = true)
        nicknameTv.text = rsp.targetUserName ?: ""
        // Below 0.1 the number would print as 0.0, so it shows "<0.1km" instead. A distance of
        // 2.36 gives "2.4km" with the default locale's decimal sign.
        val distance = if (rsp.distance < 0.1) "<0.1km" else String.format("%.1fkm", rsp.distance)
        // With a city the text becomes the city, " · ", then the distance.
        distanceTv.text = if (rsp.city.isNullOrEmpty()) distance else "${rsp.city} · $distance"
    }

    fun startWaves() {
        // A second call while the animation runs keeps the existing animator.
        if (waveAnimator != null) return
        waveAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Progress runs from 0 to 1 every 2 s and triggers a redraw on each frame.
                waveProgress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopWaves() {
        waveAnimator?.cancel()
        waveAnimator = null
        waveProgress = 0f
        // This redraw clears the rings, since onDraw draws none without an animator.
        invalidate()
    }

    /** Three rings a third of a cycle apart, growing from the avatar size and fading out. */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (waveAnimator == null) return
        val cx = width / 2f
        val cy = height / 2f
        val minRadius = 40.dp().toFloat()
        // maxRadius is never below minRadius, so in a view smaller than 80 dp the rings stay at 40
        // dp and only fade.
        val maxRadius = maxOf(minRadius, minOf(width, height) / 2f)
        for (i in 0 until WAVES) {
            // Phases are offset by a third: at progress 0.5 the rings sit at 0.5, 0.83 and 0.17 of
            // the way out.
            val p = (waveProgress + i.toFloat() / WAVES) % 1f
            // Alpha falls from 160 at the inner radius to 0 at the outer one, so p 0.5 gives 80.
            wavePaint.alpha = ((1f - p) * 160).toInt()
            canvas.drawCircle(cx, cy, minRadius + (maxRadius - minRadius) * p, wavePaint)
        }
    }

    override fun onDetachedFromWindow() {
        stopWaves()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val WAVES = 3
    }
}
