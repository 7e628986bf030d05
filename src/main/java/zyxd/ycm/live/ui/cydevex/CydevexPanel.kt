/*
 * Floats tag views from the right edge to the left across five horizontal rows. show() resets
 * everything, stores the items in pending and copies them into queue. It then starts one
 * background thread that takes one item about every 1.3 s and hands addTagView to
 * runOnSingleThread. When queue runs dry, the thread waits and refills it from pending, so the
 * list repeats until clearTags interrupts the thread and nulls it. onMeasure supplies the start x
 * and row height that addTagView reads, so tags added before measuring use zeros.
 */
package zyxd.ycm.live.ui.cydevex

import app.util.ViewUtils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.CydevexMainDataOv
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.media.AppLog
import app.media.AppUtil2
import app.media.ImageOptions
import app.cydevex.dialog.TagResources
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.loadTransformedImage
import app.util.runOnSingleThread
import app.util.setClickListener
import app.util.setTextSafely
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue

class CydevexPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the id of the item behind a tapped tag.
     */
    interface TagSelectionListener {
        fun onTagSelected(receiveId: Long)
    }

    private var listener: TagSelectionListener? = null
    private var inflater: LayoutInflater? = null
    /**
     * The full item list; every write and the copy into queue lock on it, because the worker
     * thread reads it while show and removeTagById change it.
     */
    private val pending = ArrayList<CydevexMainDataOv>()
    /**
     * Counts added tags and wraps back to 0 after 4.
     */
    private var tagIndex = 0
    /**
     * Parity of the last row used; addTagView makes even and odd rows alternate, and the first tag
     * goes to an even row.
     */
    private var lastWasEven = false
    /**
     * Holds the last odd row (1 or 3), so odd rows alternate 1, 3, 1, 3.
     */
    private var lastPosition:Int = 0
    /**
     * Holds the last even row (0, 2 or 4), so the same even row is never used twice in a row.
     */
    private var lastSlot:Int = 0

    /**
     * One shared 40dp-high params object is reused for every added tag.
     */
    private val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dpToPx(40))

    private var startX = 0F

    /**
     * 每行的高度
     */
    private var tagHeight:Int = 0

    /**
     * Items waiting to be shown; the worker takes from it and refills it from pending.
     */
    private var queue:LinkedBlockingQueue<CydevexMainDataOv> = LinkedBlockingQueue()

    init {
        inflater = LayoutInflater.from(context)
        // Set to -1 so that any row passes the first no-repeat check.
        lastPosition = -1
        lastSlot = -1
    }


    private fun addTagView(data: CydevexMainDataOv) {
        try {
            // Each recursive call draws a fresh row until parity and no-repeat both hold. Example:
            // the last rows were even 2 and then odd 1, so the next pick must be 0 or 4, and the
            // odd pick after it must be 3.
            val position = getPosition()
            // rows alternate between even and odd positions; retry with a new random row otherwise
            if (position % 2 == 0 == lastWasEven) {
                addTagView(data)
                return
            }
            if (lastWasEven) {
                if (position == lastPosition) {
                    addTagView(data)
                    return
                }
                lastPosition = position
            } else {
                if (position == lastSlot) {
                    addTagView(data)
                    return
                }
                lastSlot = position
            }
            lastWasEven = position % 2 == 0
            // Example: a height of 500 gives tagHeight 100, so row 3 sits at y 300.
            var top = position * tagHeight.toFloat()
            AppLog.logError(">>>>>>>addTagView$position")

            val tagView = inflater?.inflate(R.layout.layout_cydevex_item,null) ?: return

            // The item is kept on the view so removeTagById can find it.
            tagView.tag = data
            ViewUtils.setClickListener(tagView) { listener?.onTagSelected(data.id) }

            // Start and end are both top, which pins the row for the whole run.
            val yAnimator = ObjectAnimator.ofFloat(tagView, "TranslationY", top, top)
            // Moves from the measured right edge to 150dp past the left edge over 15 s at constant
            // speed.
            val xAnimator = ObjectAnimator.ofFloat(tagView, "TranslationX", startX, -dpToPxFloat(150F))

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(yAnimator, xAnimator)

            animatorSet.duration = 15 * 1000L
            animatorSet.interpolator = LinearInterpolator()

            animatorSet.addListener(object: Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Each tag removes itself at the end of its run, so finished views do not pile
                    // up.
                    removeView(tagView)
                }

            })
            animatorSet.start()

            val avatarView = tagView.findViewById<ImageView>(R.id.avatarIv)
            val txtView = tagView.findViewById<RoundTextView>(R.id.txtTv)
            avatarView.loadTransformedImage(AppUtil2.resolveImageUrl(data.icon), ImageOptions.avatarOptions())

            // Background colour and label both come from TagResources, keyed by data.tag.
            txtView.delegate.setBackgroundColor(TagResources.INSTANCE.getPrimaryColor(data.tag))
            ViewUtils.setTextSafely(txtView, TagResources.INSTANCE.getTagLabel(data.tag))
            addView(tagView, layoutParams)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getPosition(): Int {
        // A new Random on each call returns a row from 0 to 4.
        return  Random().nextInt(5)
    }

    fun show(list: List<CydevexMainDataOv>?, listener2: TagSelectionListener?) {
        // A null list leaves the current tags running; an empty list still clears them.
        if (null == list) return
        // Stops the old worker and empties both lists before the new items go in.
        clearTags()
        this.listener = listener2
        synchronized(pending) { pending.addAll(list) }
        // Fills queue before the worker starts, so the first tag does not wait for a refill.
        flushPending()
        this.startWorker()
    }

    private fun flushPending() {
        synchronized(pending) { this.queue.addAll(pending) }
    }

    /**
     * Reflects pending only, so it stays true while queue is being drained.
     */
    fun hasData(): Boolean {
        return pending.isNotEmpty()
    }

    private var workerThread: Thread? = null
    private fun startWorker() {
        // Keeps a single worker per panel.
        if (null != workerThread) {
            return
        }

        workerThread = Thread {
            try {
                // clearTags nulls the field and interrupts the thread; the interrupted sleep
                // throws and is caught below, which ends the thread.
                while (workerThread != null) {
                    if (queue.isEmpty()) {
                        Thread.sleep(1300)
                        // Refilling from pending is what makes the list loop.
                        flushPending()
                    } else {
                        val tag = queue.take()

                        runOnSingleThread {
                            addTagView(tag)
                            tagIndex++
                            if (tagIndex > 4) {
                                tagIndex = 0
                            }
                        }
                        // Spaces successive tags about 1.3 s apart.
                        Thread.sleep(1300)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        workerThread?.start()
    }

    fun clearTags() {
        try {
            this.removeAllViews()
            synchronized(pending) { this.pending.clear() }
            this.queue.clear()
            removeAllViews()
            // Wakes the worker from its sleep so it exits.
            workerThread?.interrupt()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Cleared in finally so startWorker can create a new thread even if the cleanup threw.
            workerThread = null
        }
    }

    fun removeTagById(receiveId: Long) {
        synchronized(pending) {
            for (item in pending) {
                if (item.id == receiveId) {
                    // Breaking right after the removal keeps the loop from iterating a list it
                    // just changed.
                    pending.remove(item)
                    break
                }
            }
        }

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val tag = child?.tag
            if (tag is CydevexMainDataOv && tag.id == receiveId) {
                // Only the first matching child is removed.
                removeView(child)
                return
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val h = measuredHeight
        startX = measuredWidth.toFloat()
        // Five rows to match the 0–4 range of getPosition; a 500px-high panel gives rows 100px
        // apart.
        tagHeight = h / 5
    }

}
