/*
 * Runs an endless avatar pulse inside an inflated layout. A central avatar and four extra bubbles
 * each shrink and fade out, load the next avatar URL, then grow and fade back in, over and over.
 * Becoming visible starts the cycle. Hiding or detaching cancels the animators, removes the
 * bubbles and drops bubble starts still waiting in jobQueue. All URLs come from the shared
 * avatarIndex, so the central avatar and the bubbles draw from one rotating sequence.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.fjshanlian.yikuo.R
import app.media.AppLog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.util.dpToPx
import app.util.dpToPxFloat
import util.loadTransformedImageDefaults
import app.util.runDelayed
import zyxd.ycm.live.R as LiveR

class AvatarBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Lookups that find a view are kept here; a missing id makes getCachedView return null without
     * storing anything, so it is searched again next time.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View?>(id)?.also {
                viewCache[id] = it
            } ?: return null
        }
    }

    /**
     * Holds the delayed bubble-creation tasks; clear() disposes them but leaves the container
     * usable for the next startBubbleAnimation.
     */
    private val jobQueue = CompositeDisposable()

    init {
        inflate(context, R.layout.fjsl_avatar_bubble_view, this)
    }

    /**
     * Bubbles added by startBubbleAnimation, kept so teardown can cancel and remove them.
     */
    private val bubbleViews = ArrayList<ImageView>()
    /**
     * Next avatar number, cycling through 1 to 15.
     */
    private var avatarIndex = 1

    // 设置结束加入jobQueue
    private fun Disposable.submitTask() {
        jobQueue.add(this)
    }

    private fun buildAvatarUrls(): List<String> {
        // Each call advances avatarIndex by four.
        val size = 4
        return List(size) {
            nextAvatarUrl()
        }
    }

    /**
     * 采用递增数据的方式展示头像数据
     */
    private fun nextAvatarUrl(): String {
        // Example: after key 15 is used the index is 16, so this call resets it to 1 and returns
        // key 1.
        if (avatarIndex > 15) {
            avatarIndex = 1
        }
        // Keys 4 to 8 use the man__ file name, the rest use the plain one.
        val key = avatarIndex++
        return if (key in 4..8) {
            "$AVATAR_URL/quick_match_headImg_man__example$key.png"
        } else {
            "$AVATAR_URL/quick_match_headImg_example$key.png"
        }
    }

    /**
     * The view is added before it is positioned because computeBubblePosition reads this layout's
     * current width and height; it starts transparent so its first fade-in reveals it.
     */
    private fun createBubbleView(avatarUrl: String, size: Int): ImageView = ImageView(context).apply {
        loadTransformedImageDefaults(avatarUrl, borderWidth = 2.dpToPx(), borderColor = Color.WHITE)
        val sizePx = size.dpToPx()
        layoutParams = FrameLayout.LayoutParams(sizePx, sizePx)
        alpha = 0f
        ViewCompat.setElevation(this, 1f)
    }.also { v ->
        addView(v)
        val (bubbleX, bubbleY) = computeBubblePosition(size)
        v.x = bubbleX
        v.y = bubbleY
    }

    /**
     * Places a bubble by its size in dp, relative to the left or right edge and the vertical
     * centre. Example: size 48 on a 1080 px wide view at 3x density gives x = 1080 - 324 = 756.
     * Any size not listed gets a fixed spot near the top left.
     */
    private fun computeBubblePosition(size: Int): Pair<Float, Float> {
        val baseSize = 100.dpToPx()
        val halfBase = baseSize / 2
        val cx = width / 2
        val cy = height / 2
        return when (size) {
            48 -> (width - dpToPxFloat(108f)) to (cy - dpToPxFloat(87f))
            60 -> dpToPxFloat(60f) to (cy - dpToPxFloat(120f))
            61 -> (width - dpToPxFloat(120f)) to (cy + dpToPxFloat(46f))
            40 -> dpToPxFloat(67f) to (cy + dpToPxFloat(20f))
            else -> dpToPxFloat(61f) to dpToPxFloat(40f)
        }
    }

    /**
     * Casts tag to Int, so callers set it to 0 first. Because the tag is 0 on entry, the increment
     * always passes the check, so each fade-in resets the tag and loads the next avatar before
     * scaling back up; the end action then hands off to loopPulse.
     */
    private fun animateBubbleIn(v: ImageView, owner: AvatarBubbleView, duration: Long) {
        v.tag = (v.tag as Int) + 1
        val tag = v.tag as Int

        if (tag >= 1) {
            v.tag = 0
            v.loadTransformedImageDefaults(owner.nextAvatarUrl(), borderWidth = 2.dpToPx(), borderColor = Color.WHITE)
        }

        v.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration)
            .withEndAction {
                loopPulse(owner, v, duration)
            }.start()
    }

    /**
     * Shrinks to 80% and fades out; the end action calls animateBubbleIn, closing an out-in loop
     * that only cancel() on the animator stops, since end actions do not run after a cancel.
     */
    private fun animateBubbleOut(v: ImageView, duration: Long) {
        // 缩小并消失
        v.animate().scaleX(.8f).scaleY(.8f).alpha(0f).setDuration(duration)
            .withEndAction {
                animateBubbleIn(v, this@AvatarBubbleView, duration)
            }.start()
    }

    private fun loopPulse(owner: AvatarBubbleView, v: ImageView, duration: Long) {
        // 让一个淡入淡出的动画循环播放
        owner.animateBubbleOut(v, duration)
    }

    /**
     * 开始动画
     */
    fun startBubbleAnimation() {
        (getCachedView(LiveR.id.avatarIv) as ImageView?).loadTransformedImageDefaults(nextAvatarUrl(), borderWidth = 2.dpToPx(), borderColor = Color.WHITE)
        (getCachedView(LiveR.id.avatarIv) as ImageView).tag = 0
        // Computed once, so the bubbles pick randomly among these four URLs and may repeat.
        val urls = buildAvatarUrls()
        // Matched by index to the bubble started at i * 500 ms; each value has its own position in
        // computeBubblePosition.
        val sizes = listOf(60, 48, 40, 61)
        animateBubbleOut((getCachedView(LiveR.id.avatarIv) as ImageView), 1500)
        for (i in 0 until 4) {
            // Bubbles start 500 ms apart. Each task joins jobQueue so clear() drops any that
            // have not run yet.
            runDelayed(i * 500L) {
                val url = urls.random()
                val iv = createBubbleView(url, sizes[i])
                bubbleViews.add(iv)
                iv.tag = 0
                animateBubbleOut(iv, 1500)
            }.submitTask()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops bubble tasks whose delay has not ended, so no bubble is added after detaching.
        jobQueue.clear()
        getCachedView(LiveR.id.avatarIv)?.animate()?.cancel()
        bubbleViews.forEach { it.animate().cancel(); removeView(it) }
        bubbleViews.clear()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        AppLog.info("AvatarBubbleView", "onVisibilityChanged: $visibility")
        // A VISIBLE change reloads the central avatar and schedules four new bubbles.
        if (visibility == View.VISIBLE) {
            startBubbleAnimation()
        } else {
            // Same teardown as onDetachedFromWindow, so a hidden view keeps no running animators.
            getCachedView(LiveR.id.avatarIv)?.animate()?.cancel()
            bubbleViews.forEach { it.animate().cancel(); removeView(it) }
            bubbleViews.clear()
            jobQueue.clear()
        }
    }

    companion object {
        private const val AVATAR_URL = "https://cdn.example/server/public/other"
    }
}
