/*
 * Shows gifts that arrive in chat. Small gifts go to an FGiftLittleDisplayView. Gifts with
 * giftType 2 are queued as URLs and played one at a time by an FGiftPlayView, which calls back
 * through GiftPlayListener to start the next one. setupViews must run first, because before it
 * both child views are null and every call skips them. Every entry point checks isGiftAllowed
 * first, so nothing plays while an unrelated screen is on top.
 */
package zyxd.fish.chat.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import anim.GiftAnimationQueue
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.GiftMsg
import app.media.AppState
import app.chat2.ChatUiHelper
import java.util.concurrent.LinkedBlockingQueue

/**
 * 礼物显示
 *
 * 1、当前聊天界面或语音可播放
 * 2、其它页面禁止播放
 *
 */
class FGiftDisplayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), FGiftPlayView.GiftPlayListener {

    private var littleView: FGiftLittleDisplayView? = null
    /**
     * URLs waiting for the play view; a new one starts only when the current play finishes or
     * fails.
     */
    private val pendingGifts = LinkedBlockingQueue<String>()
    private val giftRecord = GiftAnimationQueue()
    /**
     * Never cleared, so each file gets at most one retry for the life of this view.
     */
    private val retriedGifts = HashSet<String>()

    // 动画控件
    private var playView: FGiftPlayView? = null

    /**
     * 仅在特定界面播放礼物
     */
    private val isGiftAllowed: Boolean
        get() {
            val topName = ActivityUtils.getTopActivity()?.localClassName
            val viewName = (context as? Activity)?.localClassName
            // Branches are tried in order, so if the host is SingleChatActivity and a call screen
            // is on top, the first branch returns false; the call branch applies only to hosts not
            // listed above it.
            return when {
                viewName?.startsWith("SingleChatActivity") == true -> topName?.startsWith("SingleChatActivity") == true

                viewName?.startsWith("FamilyChatActivity") == true -> topName?.startsWith("FamilyChatActivity") == true

                viewName?.startsWith("MemorialGiftWallActivity") == true -> topName?.startsWith("MemorialGiftWallActivity") == true

                viewName?.startsWith("MyWebPage") == true -> topName?.startsWith("MyWebPage") == true

                topName?.startsWith("ActivityCall") == true || topName?.startsWith("AnswerActivity") == true -> {
                    !AppState.isPaused
                }

                else -> false
            }
        }

    // 播放下一个动画
    private fun playNext() {
        playView?.also {
            if (!it.isPlaying()) {
                getGiftLarge()?.also { gift ->
                    it.play(gift)
                }
            }
        }
    }

    private fun getGiftLarge(): String? {
        // take() waits while the queue is empty, so the size is checked first and null is returned
        // instead.
        return if (pendingGifts.size >= 1) {
            pendingGifts.take()
        } else null
    }

    override fun onStep2(pos: Int, progress: Double) {
    }

    override fun onPrepared() {
    }

    /**
     * A failed file goes back to the tail of the queue once, so it is retried after the gifts already
     * waiting.
     */
    override fun onFail(imgFile: String?) {
        imgFile?.also {
            if (retriedGifts.add(it)) pendingGifts.put(imgFile)
        }
        playNext()
    }

    override fun onFinished2() {
        playNext()
    }

    fun setupViews() {
        /**
         * 小礼物
         */
        littleView = FGiftLittleDisplayView(context)
        // Added first, so the large play view added after it draws on top.
        addView(littleView)
        /**
         * 大礼物
         */
        playView = FGiftPlayView(context)
        playView?.bindView()
        playView?.setListener(this)
        addView(playView)
    }

    fun clearQueue() {
        // Only pending URLs are dropped; a running play and the retry set are kept.
        pendingGifts.clear()
    }

    /**
     * 显示礼物
     */
    fun showGiftMessage(message: V2TIMMessage?) {
        if (message == null) return
        if (!isGiftAllowed) return

        // Saved before parsing, so it happens even when no gift can be parsed from the message.
        ChatUiHelper.saveCustomInfo(message)

        /**
         * 解析数据
         */
        val gift = ChatUiHelper.parseVideoGift(message) ?: return

        /**
         * 入记录
         */
        giftRecord.enqueue(gift)

        /**
         * 超过限制次数的礼物
         */
        if (gift.isOverSend) return

        /**
         * 聊天界面展示
         */
        littleView?.handleMessage(message)

        /**
         * 视频展示
         */
        if (gift.giftType == 2) {
            // Reached only for gifts within the send limit; over-limit gifts are still recorded in
            // giftRecord but shown in neither view.
            val imgUrl = ChatUiHelper.buildGiftMsgUrl(gift)
            pendingGifts.put(imgUrl)
            playNext()
        }
    }

    fun showGift(gift: GiftMsg?) {
        if (!isGiftAllowed) return

        // Unlike showGiftMessage, the large play is queued before the small view and the record,
        // and a null gift does nothing.
        if (gift?.giftType == 2) {
            val imgUrl = ChatUiHelper.buildGiftMsgUrl(gift)
            pendingGifts.put(imgUrl)
            playNext()
        }

        gift?.also {
            littleView?.showGiftMessage(gift)
            giftRecord.enqueue(gift)
        }
    }

    /**
     * 显示礼物
     */
    fun showLittleGift(message: V2TIMMessage?) {
        if (message == null) return
        if (!isGiftAllowed) return

        ChatUiHelper.saveCustomInfo(message)

        /**
         * 展示礼物
         */
        ChatUiHelper.getMessageIcon(message).also {
            // Only the icon is shown; a null icon is passed as an empty string, and nothing is
            // recorded or queued.
            littleView?.showGift(it.orEmpty())
        }
    }
}
