/*
 * Queues gift messages and plays each one as a banner over the top activity's root view, with at
 * most four banners counted at once. enqueue stores the message and starts a dispatch loop only
 * when no banner is shown. The loop hands one message at a time to runOnSingleThread, which
 * inflates the banner, registers it in shownViews and starts its entry animation. Each banner
 * stays about five seconds, then animates out, leaves shownViews and triggers another scheduling
 * pass. shownViews is the shared state that both gates dispatch and sets each banner's vertical
 * slot.
 */
package anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.media.AppLog
import app.media.ViewUtil
import app.util.None
import app.util.Some
import app.util.ViewUtils
import app.util.loadImage
import app.util.loadTransformedImage
import app.util.runDelayed
import app.util.runOnSingleThread
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.widget.StrokeTextView
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import zyxd.fish.chat.R

/**
 * 礼物动画队列，控制动画出现和消失的顺序。
 */
class GiftAnimationQueue {

    // 最大显示数
    private val maxShowing: Int = 4
    // 其他view容器view
    private var container: ViewGroup? = null
    // 已显示的view
    private val shownViews = CopyOnWriteArrayList<View>()
    // 动画进入和退出时长
    private val animDuration = 500L
    // 动画在中间时间
    private val holdDuration = 5000L

    /**
     * Gift messages waiting for a free slot, taken in arrival order by dispatchNext.
     */
    private var pending: LinkedBlockingQueue<GiftMsg> = LinkedBlockingQueue() // 所有礼消息


    /**
     * 获取Activity的根视图
     */
    private fun updateContainer() {
        // Read again for every banner so the view goes onto whichever activity is on top at that
        // moment; with no activity the previous container is kept.
        val activity = ActivityUtils.getTopActivity()

        if (activity != null) {
            container = ViewUtil.getRootView(activity)
        }
    }

    private fun addToShown(view: View?) {
        if (null == view) {
            return
        }

        // The list size sets the vertical slot in animateGiftIn, so the view has to be added here
        // before that call.
        shownViews.add(view)
    }


    /**
     * 显示礼物view
     */
    private fun showGiftView(msg: GiftMsg) {
        val activity = ActivityUtils.getTopActivity()
        // The message was already taken from the queue by dispatchNext, so with no activity it is
        // dropped.
        if (activity == null) {
            return
        }
        val inflater = activity.layoutInflater
        val giftView: View = inflater.inflate(R.layout.fjsl_chat_layout_animation_gift, null)
        val avatarIv = giftView.findViewById<ImageView>(R.id.avatarIv)
        val giftIv = giftView.findViewById<ImageView>(R.id.giftIv)
        val nicknameTv = giftView.findViewById<TextView>(R.id.nicknameTv)
        val giftNameTv = giftView.findViewById<TextView>(R.id.giftNameTv)
        val giftCountTv = giftView.findViewById<StrokeTextView>(R.id.giftCountTv)

        ViewUtils.setTextSafely(nicknameTv, msg.senderName)
        ViewUtils.setTextSafely(giftNameTv, msg.giftName)
        ViewUtil.setTypeface(giftCountTv, "PoppinsLatin-ExtraBoldItalic.otf")
        animateCount(giftCountTv, msg.giftNum)
        avatarIv.loadTransformedImage(msg.senderLog, 0, ViewUtils.dpToPx(1), Color.WHITE)
        // For example, giftUrl "gifts/" with giftId 12 gives "gifts/12.png", while a giftUrl that
        // already holds ".png" is used unchanged.
        val gifUrl = msg.giftUrl + msg.giftId + ".png"
        // When giftUrl contains ".png", the URL is used as is. Otherwise the id-based
        // URL is used.
        val targetUrl = if (msg.giftUrl.contains(".png")) {
            msg.giftUrl
        } else {
            gifUrl
        }

        giftIv.loadImage(targetUrl, placeholder = 0)
        container?.addView(giftView)

        addToShown(giftView)

        animateGiftIn(giftView, giftIv)
    }

    /**
     * 动画进入和退出效果。
     */
    private fun animateGiftIn(v: View?, gift: ImageView?) {
        // 判断当前位置

        val size: Int = shownViews.size
        AppLog.e(">>>>>>>>>>>size:$size")

        // The count already includes this banner, so the first sits at 85 + 60 = 145 dp and the
        // second at 205 dp, stacking downward 60 dp apart.
        val stopTop: Float = ViewUtils.dpToPx(85) + ViewUtils.dpToPx(60) * size.toFloat()

        // Same start and end value, so the banner is pinned at its slot during entry rather than
        // moving vertically.
        val move = ObjectAnimator.ofFloat(v, "TranslationY", stopTop, stopTop)

        // Slides in from a full screen width to the left while fading in, both over 500 ms.
        val slideIn = ObjectAnimator.ofFloat(v, "TranslationX", -ScreenUtils.getScreenWidth().toFloat(), 0f)
        val fadeIn = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f)

        val set = AnimatorSet()
        set.playTogether(move, slideIn, fadeIn)
        set.duration = animDuration

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                //开始滑动：礼物图片
                slideInImage(gift)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })
        set.start()

        // The timer starts with the entry, so the banner is fully in place for about 4.5 s before
        // the exit, which starts from the same stopTop slot.
        runDelayed(holdDuration) {
            animateOutAndRemove(v, stopTop)
        }
    }

    /**
     * 礼物退出动画，结束后移除view
     */
    private fun animateOutAndRemove(view: View?, y: Float) {
        if (!shownViews.contains(view)) {
            return// 已回收直接跳过（包含view==null的情况）
        }

        view?.clearAnimation()

        // The exit lifts the banner 56 dp above its slot while fading it out over 500 ms.
        val upOut = ObjectAnimator.ofFloat(view, "TranslationY", y, y - ViewUtils.dpToPxFloat(56f))
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        val allOut = AnimatorSet()
        allOut.playTogether(upOut, fadeOut)
        allOut.duration = animDuration

        allOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                container?.removeView(view)

                view?.clearAnimation()

                // The slot must be freed before trySchedule, which only starts a new pass when
                // shownViews is empty.
                shownViews.remove(view)
                AppLog.e(">>>>>>>>>>>remove:${this@GiftAnimationQueue.shownViews.size}")
                trySchedule()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })
        allOut.start()
    }

    /**
     * 礼物图片进入动画
     */
    private fun slideInImage(v: ImageView?) {
        if (null == v) {
            return
        }

        ViewUtils.show(v)
        // The gift icon slides 200 dp from the left into place over 500 ms, after the banner entry
        // has finished.
        ObjectAnimator.ofFloat(v, "TranslationX", -ViewUtils.dpToPxFloat(200f), 0f)
            .apply {
                duration = animDuration
            }.start()
    }

    /**
     * 去显示队列内的礼物动画
     */
    private fun scheduleNext() {
        // Re-runs every 200 ms while slots are free and messages wait; it stops at four counted
        // banners or an empty queue and restarts only through trySchedule. shownViews grows only
        // once runOnSingleThread has shown a view, so the count here reflects shown banners, not
        // dispatched ones.
        if (shownViews.size < maxShowing && !pending.isEmpty()) {
            dispatchNext()
            runDelayed(200L) {
                scheduleNext()
            }
        }
    }

    /**
     * 数字动画.in
     */
    private fun animateCount(tv: TextView?, giftNum: Int) {
        if (null == tv) {
            return
        }
        // Counts of 0 or 1 are written directly, such as "x1", with no roll-up and no pulse.
        if (giftNum <= 1) {
            ViewUtils.setTextSafely(tv, "x$giftNum")
            return
        }

        // The label rolls from x0 toward the final value, for example x50, over one second at a
        // constant rate, then pulses.
        val animator: ValueAnimator = ValueAnimator.ofInt(0, giftNum)
        animator.duration = 1000

        //监听更新的事件
        animator.addUpdateListener {
            updateCountText(tv, it)
        }

        //监听动画开始、结束、取消或者重复时触发的事件
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                pulseText(tv)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    /**
     * 数字动画.in
     */
    private fun updateCountText(tv: TextView?, animation: ValueAnimator){
        // The animator comes from ofInt, so the animated value is an Int.
        val value = animation.animatedValue as Int
        ViewUtils.setTextSafely(tv, "x${value}")
    }

    /**
     * 礼物数量闪动
     */
    private fun pulseText(tv: TextView?) {
        if (null == tv) {
            return
        }

        // Keyframes are spread over one second: the label starts 3.5 times larger, shrinks to
        // normal, bounces to 1.5 and settles at 1.
        val scaleX: ObjectAnimator = ObjectAnimator.ofFloat(tv, "scaleX", 3.5f, 1f, 1.5f, 1f)
        val scaleY: ObjectAnimator = ObjectAnimator.ofFloat(tv, "scaleY", 3.5f, 1f, 1.5f, 1f)
        val set = AnimatorSet()
        set.playTogether(scaleX, scaleY)
        set.duration = 1000
        set.start()
    }

    /**
     * 添加礼物到队列中
     */
    @Synchronized
    @Throws(InterruptedException::class)
    fun enqueue(gift: GiftMsg) {
        // The queue was built without a capacity, so put effectively never waits.
        pending.put(gift)
        trySchedule()
    }

    /**
     * 添加到显示view上
     */
    @Synchronized
    fun dispatchNext() {
        // take is called only here, inside a synchronized method, so after this non-empty check it
        // does not wait.
        if (shownViews.size < maxShowing && !pending.isEmpty()) {
            val msg = pending.take()
            Some(msg?.let {
                postGift(it)
            })
        } else {
            None
        }
    }

    /**
     * 切换线程显示礼物动画
     */
    @Synchronized
    fun postGift(gif: GiftMsg) {
        // The view work runs later on the helper thread, after dispatchNext has returned.
        runOnSingleThread {
            updateContainer()
            showGiftView(gif)
        }
    }

    /**
     * 去消耗队列内礼物
     */
    private fun trySchedule() {
        // A new loop starts only when no banner is shown; gifts arriving while banners are visible
        // wait for the running loop or for the last banner to leave.
        if (shownViews.isEmpty()) {
            if (!pending.isEmpty()) {
                scheduleNext()
            }
        }
    }
}
