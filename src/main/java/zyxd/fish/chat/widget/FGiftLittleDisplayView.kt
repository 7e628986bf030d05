/*
 * Shows single gifts as floating images one at a time and hands gifts with a count above 1 to a
 * FGiftGroupPlayView child. A single gift's PNG URL waits in pendingGifts, and tryShowNext starts
 * the next one while isPlaying is false. showGift, playBounce and animateOut chain through
 * animator end callbacks: the image rises, bounces, pauses and then flies off. Only the end of
 * animateOut clears isPlaying and polls the queue again.
 */
package zyxd.fish.chat.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat2.ChatUiHelper
import app.media.AppPrefs
import app.media.SoundEffectPlayer
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.isEmptyOrNull
import app.util.loadImage
import app.util.runDelayed
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.GiftMsg
import zyxd.fish.chat.R
import java.util.concurrent.LinkedBlockingQueue

class FGiftLittleDisplayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Holds image URLs in arrival order. showGiftMessage fills it, tryShowNext drains it one at a
     * time, and detaching empties it.
     */
    private val pendingGifts = LinkedBlockingQueue<String>()
    /**
     * Set when a gift's rise animation starts and cleared when its exit ends. While it is true,
     * tryShowNext leaves the queue alone.
     */
    private var isPlaying = false
    /**
     * Holds dpToPxFloat(300f), computed on first use. It is the rise height in showGift and the
     * starting offset of the exit in animateOut.
     */
    private val dp200: Float by lazy { dpToPxFloat(300f) }
    /**
     * Every gift image shares this one LayoutParams instance. showGift sets its gravity and margin
     * again before each use.
     */
    private val giftLayoutParams = LayoutParams(dpToPx(140), dpToPx(140))
    private val soundPlayer = SoundEffectPlayer()
    /**
     * Added in init as the first child, so gift images added later are drawn above it.
     */
    private val groupPlayView = FGiftGroupPlayView(context)

    init {
        addView(groupPlayView)
    }

    /**
     * Called after each enqueue and after each exit animation. It does nothing while a gift is
     * showing.
     */
    private fun tryShowNext() {
        if (isPlaying) return
        getGiftLarge()?.let { showGift(it) }
    }

    /**
     * This is the second stage. It scales the image to 1.35x and back over 1000 ms, then waits 500
     * ms before the exit.
     */
    private fun playBounce(view: ImageView) {
        val px = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.35f, 1f)
        val py = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.35f, 1f)
        val set = AnimatorSet().apply {
            playTogether(px, py)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    runDelayed(500) {
                        animateOut(view)
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            duration = 1000
        }
        set.start()
    }

    /**
     * Returns null on an empty queue rather than calling take(), which would wait for an element.
     */
    private fun getGiftLarge(): String?{
        return if (pendingGifts.size >=1)pendingGifts.take() else null
    }

    // 隐藏礼物
    private fun animateOut(girtImage: ImageView){
        // Example: if ScreenUtils.getScreenHeight() is 2000, dp200 is 900 and 100dp is 300, then moveY is 1400. The
        // image rises from -900 to -1400 while it shrinks and fades.
        val moveY = ScreenUtils.getScreenHeight() - dp200 + dpToPx(100)
        // Starts at -dp200, where the rise left the image, so the exit continues upward without a
        // jump.
        val translationY = ObjectAnimator.ofFloat(girtImage, "TranslationY", -dp200, -moveY)
        val alpha = ObjectAnimator.ofFloat(girtImage, "alpha", 1f, 0f)
        val scaleX = ObjectAnimator.ofFloat(girtImage, "scaleX", 1f, 0f)
        val scaleY = ObjectAnimator.ofFloat(girtImage, "scaleY", 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translationY, alpha, scaleX, scaleY)
        animatorSet.duration = 1000
        animatorSet.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
            }

            // This is the only place that frees the view for the next gift.
            override fun onAnimationEnd(animation: Animator) {
                isPlaying = false
                girtImage.clearAnimation()
                girtImage.animation = null
                this@FGiftLittleDisplayView.removeView(girtImage)
                tryShowNext()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    // 显示礼物
    fun showGift(url: String){
        // 动画流程
        if (url.isEmptyOrNull()) return
        if (AppPrefs.isOpenMsgNotify) {
            soundPlayer.play(R.raw.sound_min_gift)
        }
        val giftImage = ImageView(context)
        giftLayoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        giftLayoutParams.bottomMargin = dpToPx(100)
        giftImage.layoutParams = giftLayoutParams
        giftImage.loadImage(url)
        addView(giftImage)
        val translationY = ObjectAnimator.ofFloat(giftImage, "TranslationY", 0f, -dp200)
        val scaleX = ObjectAnimator.ofFloat(giftImage, "scaleX", 0.5f, 1f)
        val scaleY = ObjectAnimator.ofFloat(giftImage, "scaleY", 0.5f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translationY, scaleX, scaleY)
        animatorSet.addListener(object : Animator.AnimatorListener{
            // isPlaying is raised when the animator starts, not when showGift is entered.
            override fun onAnimationStart(animation: Animator) {
                isPlaying = true
            }
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                playBounce(giftImage)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        animatorSet.duration = 500
        animatorSet.start()
    }

    /**
     *  - 通过程序发现礼物（特殊礼物）
     */
    @Throws(InterruptedException::class)
    fun handleMessage(message: V2TIMMessage?) {
        // Null messages, messages that parseVideoGift cannot parse, and gifts whose giftType is
        // not 1 are dropped before saveCustomInfo runs.
        if (message == null) return
        val giftMsg = ChatUiHelper.parseVideoGift(message) ?: return
        if (giftMsg.giftType != 1) return
        ChatUiHelper.saveCustomInfo(message)
        showGiftMessage(giftMsg)
    }

    /**
     *  - 礼物消息提示
     *  - @param curData 礼物消息
     */
    @Throws(InterruptedException::class)
    fun showGiftMessage(
        curData: GiftMsg?,
    ) {
        if (curData == null || curData.giftType != 1) return
        // Example: with giftNum 3, the gift goes to groupPlayView and the sound plays without the
        // AppPrefs check. With giftNum 1, a ".png" URL is queued.
        if (curData.giftNum > 1) {
            groupPlayView.enqueueGift(curData)
            soundPlayer.play(R.raw.sound_min_gift)
        } else {
            // A null URL becomes "" and is then skipped.
            val url = ChatUiHelper.buildGiftMsgUrl(curData, ".png") ?: ""
            if (!url.isEmptyOrNull()) {
                pendingGifts.offer(url)
                tryShowNext()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendingGifts.clear()
        soundPlayer.release()
    }
}
