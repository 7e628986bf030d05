/*
 * Plays one SVGA gift animation per call to play, taking it from a cached file in the gift
 * directory when one exists and is non-empty, and from the network otherwise. The parser's
 * completion puts the result on the image view and starts it, and the SVGA callback reports frames
 * and the end. Every outcome goes through an internal listener that updates state first, stops
 * playback on error or finish, and then notifies the external listener. A 10-second timer turns a
 * stalled playback into an error. setupView must run before play, or the null view and parser make
 * every load step a no-op.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ext.DelayUtils
import app.util.ViewUtils
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.liulishuo.filedownloader.util.FileDownloadUtils
import app.media.AppDirectories
import app.media.AppLog
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.R
import java.io.File
import java.io.FileInputStream
import java.net.URL

/**
 * 禮物播放
 */
class GiftPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var animView: SVGAImageView? = null
    private var drawable: SVGADrawable? = null
    private var parser: SVGAParser? = null
    /**
     * One loop, so the SVGA callback's onFinished fires after a single pass and ends the playback.
     */
    private val loops = 1
    /**
     * IDE is the idle state; isActive is true in every other state.
     */
    private var state = PlayState.IDE
    private var currentUrl = ""
    private var listener: PlayListener? = null
    private var timeoutDisposable: Disposable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_gift_play, this, true)
    }

    fun setupView() {
        animView = findViewById(R.id.chatGiftAnimation)
        animView?.loops = loops
        animView?.callback = svgaCallback
        parser = SVGAParser(context)
    }

    val isActive: Boolean get() = state != PlayState.IDE

    fun play(url: String?) {
        url ?: return

        // Only the latest play keeps a live timer; stop disposes it, so it fires only if playback
        // neither finished nor failed within 10,000 ms.
        timeoutDisposable?.dispose()
        // 超时仍未结束则按失败处理
        timeoutDisposable = DelayUtils.delay(10 * 1000L) {
            playbackCallback.onError2(url)
            AppLog.log("TGiftPlayView", "\u793c\u7269\u64ad\u653e\u8d85\u65f6")
        }

        currentUrl = url
        AppLog.log("TGiftPlayView", "play url = $url playMode = ${state.name}")
        // A non-SVGA url reports an error with null right away; that error runs stop, which also
        // cancels the timer just scheduled.
        if (!isSvga(currentUrl)) {
            AppLog.print("Just support svga")
            playbackCallback.onError2(null)
            return
        }
        state = PlayState.PREPARING
        // The MD5 of the url names the cache file, so the same url always maps to the same path.
        val fileName = FileDownloadUtils.md5(currentUrl)
        val path =
            AppDirectories.instance.ensureDir(AppDirectories.DirType.gift) + File.separator + fileName
        val file = File(path)
        animView?.apply {
            ViewUtils.show(this)
            bringToFront()
        }
        try {
            // A zero-length file counts as absent and falls back to the network.
            if (file.exists() && file.length() > 0) {
                AppLog.log("TGiftPlayView", "play svga from local")
                parser?.decodeFromInputStream(
                    FileInputStream(path),
                    fileName,
                    parseCompletion,
                    true
                )
            } else {
                AppLog.log("TGiftPlayView", "play svga from network")
                parser?.decodeFromURL(URL(url), parseCompletion)
            }
        } catch (e: Exception) {
            AppLog.log("TGiftPlayView", "\u52a0\u8f7d\u5931\u8d25 Exception${e}")
            playbackCallback.onError2(url)
            e.printStackTrace()
        }
    }

    /**
     * 重置（停止播放并清空当前地址）
     */
    fun reset() {
        stop()
        currentUrl = ""
    }

    /**
     * Cancels the timeout, halts and hides the animation, then marks the state idle; it also runs
     * on detach and after every finish or error.
     */
    fun stop() {
        timeoutDisposable?.dispose()
        stopAnimations()
        hideAnimView()
        state = PlayState.IDE
    }

    private fun hideAnimView() {
        animView?.let { ViewUtils.gone(it) }
    }

    private fun stopAnimations() {
        animView?.stopAnimation()
        animView?.clearAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    fun setListener(h: PlayListener?) {
        listener = h
    }

    interface PlayListener {
        fun onStep2(frame: Int, percentage: Double)
        fun onPrepared()
        fun onError2(url: String?)
        fun onFinished2()
    }

    /**
     * Wraps the external listener so state changes and cleanup happen before the caller is
     * notified.
     */
    private inner class PlayListenerImpl : PlayListener {
        override fun onStep2(frame: Int, percentage: Double) {
            state = PlayState.PLAYING
            listener?.onStep2(frame, percentage)
        }

        override fun onPrepared() {
            state = PlayState.PREPARED
            listener?.onPrepared()
        }

        /**
         * Stops first, so the listener already sees an inactive view.
         */
        override fun onError2(url: String?) {
            stop()
            AppLog.log("TGiftPlayView", "\u793c\u7269\u64ad\u653e\u5931\u8d25")
            listener?.onError2(url)
        }

        override fun onFinished2() {
            stop()
            listener?.onFinished2()
        }
    }

    private val playbackCallback: PlayListener = PlayListenerImpl()

    private inner class ParseCompletionImpl : SVGAParser.ParseCompletion {
        // Notifies onPrepared before the drawable is set and started; a throwable here is only
        // logged, leaving the timeout to report the failure.
        override fun onComplete(videoItem: SVGAVideoEntity) {
            try {
                state = PlayState.PREPARED
                if (drawable != null) drawable = null
                val dynamicEntity = SVGADynamicEntity()
                playbackCallback.onPrepared()
                drawable = SVGADrawable(videoItem, dynamicEntity)
                animView?.setImageDrawable(drawable)
                animView?.startAnimation()
            } catch (t: Throwable) {
                AppLog.error("TGiftPlayView", "onComplete exception t = $t")
            }
        }

        override fun onError() {
            playbackCallback.onError2(null)
            AppLog.log("TGiftPlayView", "\u793c\u7269\u64ad\u653e\u5931\u8d25")
        }
    }

    private inner class InnerSvgaCallback : SVGACallback {
        override fun onFinished() {
            AppLog.log("TGiftPlayView", "InnerSvgaCallback onFinished")
            // onFinished2 then calls stop, which resets the view and cancels the timer.
            state = PlayState.IDE
            playbackCallback.onFinished2()
        }

        override fun onPause() {
            AppLog.log("TGiftPlayView", "InnerSvgaCallback onPause")
        }

        override fun onRepeat() {
            AppLog.log("TGiftPlayView", "InnerSvgaCallback onRepeat")
        }

        override fun onStep(frame: Int, percentage: Double) {
            state = PlayState.PLAYING
            playbackCallback.onStep2(frame, percentage)
        }
    }

    /**
     * These are set during construction, after the init block, and so are ready before setupView
     * or play uses them.
     */
    private val parseCompletion: SVGAParser.ParseCompletion = ParseCompletionImpl()
    private val svgaCallback: SVGACallback = InnerSvgaCallback()

    companion object {
        fun isSvga(url: String?): Boolean {
            // Case-insensitive substring match: "a/b.SVGA" gives true, and null gives false.
            return url?.contains("svga", true) == true
        }
    }

    enum class PlayState {
        IDE, PREPARING, PREPARED, PLAYING
    }
}
