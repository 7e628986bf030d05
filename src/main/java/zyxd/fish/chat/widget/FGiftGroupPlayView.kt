/*
 * Shows a burst of floating icons for one gift at a time. enqueueGift adds a GiftMsg to a queue,
 * and playNextGift loads that gift's PNG. An Rx interval then emits one tick every 20 ms, and each
 * tick adds an ImageView that rises across the screen for 3 seconds and is removed when done.
 * isPlaying holds later gifts in the queue until the last tick of the current one, or a failed
 * load, calls playNextGift again.
 */
package zyxd.fish.chat.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.jaltavel.baselibrary.bean.GiftMsg
import app.chat2.ChatUiHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import app.util.ImageLoadCallbackAdapter
import app.util.dpToPx
import app.util.loadBitmapOriginal

/**
 * 多个礼物播放
 */
class FGiftGroupPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The start and end rotation are each picked at random from these five values.
     */
    private val angles = floatArrayOf(-55f, -35f, 0f, 35f, 55f)

    /**
     * 礼物队列
     */
    private val pendingGifts = LinkedBlockingQueue<GiftMsg>()
    private val screenHeight = ScreenUtils.getScreenHeight().toFloat()    // 屏幕高度
    private val giftSize = 80.dpToPx()    // 礼物尺寸
    private var subscription: Disposable? = null
    private var isPlaying = false

    private fun randomInt(min: Int, max: Int): Int {
        // Both ends are inclusive, so randomInt(6, 12) returns 6 through 12.
        return Random().nextInt((max - min) + 1) + min
    }

    /**
     * isPlaying turns true when the image starts loading.
     */
    private fun playNextGift() {
        // 播放中直接返回
        if (isPlaying) return
        getGiftLarge()?.also {
            isPlaying = true
            loadGiftImage(it)
        }
    }

    /**
     * More gifts give more icons; for example, giftNum 100 is above 90, so 40 icons are emitted
     * over about 780 ms.
     */
    private fun scheduleFrames(bitmap: Bitmap, giftCount: Int) {
        val totalFrames = when {
            giftCount > 10000 -> 75
            giftCount > 8000 -> 70
            giftCount > 5000 -> 65
            giftCount > 3000 -> 60
            giftCount > 1000 -> 55
            giftCount > 500 -> 50
            giftCount > 180 -> 45
            giftCount > 90 -> 40
            giftCount > 35 -> 35
            else -> 30
        }

        // Emits 1 to totalFrames with no initial delay, and moves to the main thread because each
        // tick adds a view.
        subscription = Observable.intervalRange(1L, totalFrames.toLong(), 0L, 20, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { i ->
                onFrameTick(totalFrames, bitmap, i)
            }
    }

    private fun loadGiftImage(gift: GiftMsg) {
        val imgUrl = ChatUiHelper.buildGiftMsgUrl(gift, ".png")
        loadBitmapOriginal(context, imgUrl, object : ImageLoadCallbackAdapter() {

            override fun onFail(msg: String) {
                // A failed or empty load clears the flag and moves on to the next queued gift, so
                // one bad image does not stall the queue.
                isPlaying = false
                playNextGift()
            }

            override fun onSuccess(bitmap: Bitmap?) {
                bitmap?.also { b ->
                    scheduleFrames(b, gift.giftNum)
                } ?: onFail("")
            }
        })
    }

    private fun getGiftLarge(): GiftMsg? {
        return if (pendingGifts.size >= 1) {
            pendingGifts.take()
        } else null
    }

    private fun getLocationX(): Int {
        val space = 20.dpToPx()
        // The left margin falls from 20 dp to ScreenUtils.getScreenWidth() minus 20 dp, inclusive; the icon's own width
        // is not subtracted.
        val width = ScreenUtils.getScreenWidth() - space
        return randomInt(space, width)
    }

    private fun onFrameTick(totalFrames: Int, cover: Bitmap, index: Long) {
        val currentFrame = totalFrames.toLong()
        // index never exceeds totalFrames, so every tick draws one icon.
        if (currentFrame >= index) {
            isPlaying = true
            animateGift(cover)
            LogUtils.d(">>>>>>>>>>>小礼物播放中：${index}")
        }
        // The last tick frees the player and starts the next gift.
        if (currentFrame == index) {
            isPlaying = false
            playNextGift()
        }
    }

    private fun animateGift(cover: Bitmap) {
        val imageView = ImageView(context)
        val params = LayoutParams(giftSize, giftSize)
        params.leftMargin = getLocationX()
        imageView.setImageBitmap(cover)
        addView(imageView, params)

        val animationSet = AnimatorSet()
        // The icon starts a full screen height below the top and ends one icon size above it, so
        // it crosses the whole view.
        val moveUp = ObjectAnimator.ofFloat(imageView, "translationY", screenHeight, -giftSize.toFloat())
        animationSet.playTogether(moveUp)

        // 移动随机位置
        val maxDistanceX = randomInt(-giftSize, giftSize)
        // Drifts sideways by a random amount of up to one icon size in either direction.
        val moveLeftToRight = ObjectAnimator.ofFloat(imageView, "translationX", 0f, maxDistanceX.toFloat())
        animationSet.playTogether(moveLeftToRight)

        // 旋转角度
        val startAngle = angles[Random().nextInt(angles.size)]
        val endAngle = angles[Random().nextInt(angles.size)]
        // This value, from 0.6 to 1.2, is the end value of both scale animators; given a single
        // value, each animates from the current scale to it.
        val startRotate = randomInt(6, 12) / 10f
        val alphaAnim = ObjectAnimator.ofFloat(imageView, "rotation", startAngle, endAngle)
        animationSet.playTogether(alphaAnim)

        val scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", startRotate)
        animationSet.playTogether(scaleX)
        val scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", startRotate)
        animationSet.playTogether(scaleY)

        // 动画时长
        animationSet.duration = 3000L

        // 动画结束后移除礼物视图
        animationSet.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Removes each icon after its animation so views do not pile up over a long burst.
                removeViewInLayout(imageView)
            }
        })
        animationSet.start()
    }

    @Throws(InterruptedException::class)
    fun enqueueGift(gift: GiftMsg) {
        // The queue has no capacity bound, so put does not wait here.
        pendingGifts.put(gift)
        playNextGift()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing stops the remaining ticks, so no new icons are added after detach.
        subscription?.dispose()
    }
}
