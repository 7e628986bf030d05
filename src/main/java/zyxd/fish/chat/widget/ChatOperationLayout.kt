/*
 * Inflates an operation bar into this FrameLayout and sends clicks on its next-conversation text
 * and icon to a ChatPanelListener, with a 300 ms throttle. setupViews must be called after
 * construction to attach the listeners. The first setupViews call starts a 3-second delayed scale
 * animation that hides the prompt text when it ends; later calls hide the prompt at once. The flag
 * that decides this lives in the companion object, so all instances share it. The pending delay is
 * disposed on detach, and the other methods show or hide the unread and wish layouts through a
 * cache of views keyed by id.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import ext.DelayUtils
import app.util.ViewUtils
import app.chat4.ChatPanelListener
import app.media.AnimationListenerAdapter
import app.media.ClickThrottle
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.R

class ChatOperationLayout : FrameLayout, View.OnClickListener {
    /**
     * Maps a view id to the view that findViewById returned, so repeated lookups skip the tree
     * search; only non-null results are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private var chatHandle: ChatPanelListener? = null

    /**
     * Handle for the pending 3-second prompt task, kept so onDetachedFromWindow can dispose it
     * before the animation starts on a detached view.
     */
    private var delayTask: Disposable? = null

    companion object {
        // 提示动画只在第一次显示时播放
        private var shouldAnimate = true

        fun setShouldAnimate(value: Boolean) {
            shouldAnimate = value
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_chat_operation, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

     private fun findCachedView(id: Int): View? {
        // Returns the cached view, otherwise looks it up and caches it; an id that is not found
        // returns null, is not cached, and is searched for again on the next call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun setupViews() {
        (findCachedView(R.id.nextConversationTv) as? RoundTextView)?.setOnClickListener(this)
        (findCachedView(R.id.nextConversationIv) as? ImageView)?.setOnClickListener(this)

        if (shouldAnimate) {
            // Cleared before scheduling, so across every instance only the first setupViews call
            // plays the animation until setShouldAnimate re-arms it.
            shouldAnimate = false
            delayTask = DelayUtils.delay(3000) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.chat_page_right_scal)
                animation.setAnimationListener(object : AnimationListenerAdapter() {
                    override fun onAnimationEnd(animation: Animation) {
                        (findCachedView(R.id.nextConversationTv) as? RoundTextView)?.let {
                            ViewUtils.hide(
                                it
                            )
                        }
                    }
                })
                (findCachedView(R.id.nextConversationTv) as? RoundTextView)?.startAnimation(animation)
            }
        } else {
            (findCachedView(R.id.nextConversationTv) as? RoundTextView)?.let { ViewUtils.hide(it) }
        }
        (findCachedView(R.id.closeIv) as ImageView).setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        ViewUtils.hide(findCachedView(R.id.wishLayout) as FrameLayout)
    }

    fun clearUnReadTip() {
        (findCachedView(R.id.newUnReadLayout) as? FrameLayout)?.let { ViewUtils.show(it) }
    }

    fun hideUnReadLayout() {
        (findCachedView(R.id.newUnReadLayout) as? FrameLayout)?.let { ViewUtils.hide(it) }
    }

    /**
     * 心愿单有内容时显示心愿入口，否则隐藏
     */
    fun showWishLayout(list: List<*>?) {
        val wishLayout = findCachedView(R.id.wishLayout) as? FrameLayout ?: return
        if (list.isNullOrEmpty()) ViewUtils.hide(wishLayout) else ViewUtils.show(wishLayout)
    }

    override fun onClick(v: View) {
        // Both next-conversation views share this handler; a click is dropped when ClickThrottle
        // reports it within 300 ms of a previous one.
        if (ClickThrottle.isFastClick(300)) return
        chatHandle?.onOperationClick()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing also covers the case where the view is detached within the 3-second delay.
        delayTask?.dispose()
    }

    fun setOnIChatHandle(chatHandle: ChatPanelListener) {
        this.chatHandle = chatHandle
    }
}
