/*
 * Plays an SVGA animation once and reports its progress to a single GiftPlayListener. bindView
 * runs first to find the SVGAImageView and create the parser. play then sets playState to
 * PREPARING and decodes from a cached file named by the URL's MD5, or from the network.
 * parseCallback starts the animation, and svgaCallback reports steps and the finish. Failures,
 * timeouts and finishes pass through internalListener, which resets the view before forwarding.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.liulishuo.filedownloader.util.FileDownloadUtils
import app.media.AppDirectories
import app.media.AppLog
import app.util.hide
import app.util.runDelayed
import app.util.show
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.R
import java.io.File
import java.io.FileInputStream
import java.net.URL

class FGiftPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG = "TGiftPlayView"
    private var svgaView: SVGAImageView? = null
    private val loopCount = 1
    private var parser: SVGAParser? = null
    private var listener: GiftPlayListener? = null
    private var timeoutTask: Disposable? = null
    enum class PlayState {
        IDE, PREPARING, PREPARED, PLAYING
    }

    /**
     * IDE until play, PREPARING during decode, PREPARED once decoded, and PLAYING from the first
     * frame step. reset returns it to IDE.
     */
    private var playState = PlayState.IDE
    private var currentUrl: String = ""
    private var drawable: SVGADrawable? = null
    /**
     * Updates playState or calls reset before passing each event on. Callers therefore see the
     * view already reset when onFail or onFinished2 arrives.
     */
    private val internalListener = object : GiftPlayListener {
        override fun onStep2(frame: Int, percentage: Double) {
            playState = PlayState.PLAYING
            listener?.onStep2(frame, percentage)
        }

        override fun onPrepared() {
            playState = PlayState.PREPARED
            listener?.onPrepared()
        }

        override fun onFail(url: String?) {
            reset()
            AppLog.logInfoWithKey(TAG, "礼物播放失败")
            listener?.onFail(url)
        }

        override fun onFinished2() {
            reset()
            listener?.onFinished2()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_gift_play, this, true)
    }

    private val parseCallback = object : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            try {
                // Drops a decode that completes after a reset or timeout, because playState is
                // then no longer PREPARING.
                if (playState != PlayState.PREPARING) return
                playState = PlayState.PREPARED
                drawable?.let { drawable = null }
                val dynamicItem = SVGADynamicEntity()
                // The listener hears onPrepared before the drawable is set and the animation
                // starts.
                internalListener.onPrepared()
                drawable = SVGADrawable(videoItem, dynamicItem)
                svgaView?.setImageDrawable(drawable)
                svgaView?.startAnimation()
            }catch (t: Throwable) {
                AppLog.logErrorWithKey(TAG, "onComplete exception t = $t")
            }
        }

        override fun onError() {
            if (playState != PlayState.PREPARING) return
            internalListener.onFail(null)
            AppLog.logInfoWithKey(TAG, "礼物播放失败")
        }
    }

    private val svgaCallback = object : SVGACallback {
        override fun onStep(frame: Int, percentage: Double) {
            playState = PlayState.PLAYING
            internalListener.onStep2(frame, percentage)
        }

        override fun onPause() {
            AppLog.logInfoWithKey(TAG, "InnerSvgaCallback onPause")
        }

        override fun onRepeat() {
            AppLog.logInfoWithKey(TAG, "InnerSvgaCallback onRepeat")
        }
        override fun onFinished() {
            AppLog.logInfoWithKey(TAG, "InnerSvgaCallback onFinished")
            // onFinished2 leads to reset, which also hides the view and cancels the timeout.
            playState = PlayState.IDE
            internalListener.onFinished2()
        }
    }

    /**
     * Must run before play. Without it, svgaView and parser are null, so play decodes nothing and
     * only the 10-second timeout ends the attempt with onFail.
     */
    fun bindView() {
        svgaView = findViewById(R.id.chatGiftAnimation)
        svgaView?.apply {
            loops = loopCount
        }
        svgaView?.callback = svgaCallback
        parser = SVGAParser(context)
    }

    /**
     * True in every state except IDE, so a gift that is still decoding counts as playing.
     */
    fun isPlaying(): Boolean {
        return playState != PlayState.IDE
    }

    fun play(
        url: String?,
    ) {
        if (url == null) return
        timeoutTask?.dispose()
        // Only reset disposes this task, so the 10-second limit runs from this call to the finish,
        // not just to the end of decoding.
        timeoutTask = runDelayed(10000){
            playState = PlayState.IDE
            internalListener.onFail(url)
            AppLog.logInfoWithKey(TAG, "礼物播放超时")
        }
        currentUrl = url
        AppLog.logInfoWithKey(TAG, "play url = ${url} playMode = ${playState.name}")
        // Example: "a/b.SVGA" passes, while "a/b.png" fails at once with onFail(null).
        if (!isSvgaUrl(currentUrl)) {
            AppLog.logError("Just support svga")
            internalListener.onFail(null)
            return
        }
        playState = PlayState.PREPARING
        val svgaFileName = FileDownloadUtils.md5(url)
        val cfgPath = AppDirectories.instance.ensureDir(AppDirectories.DirType.gift)
        val svgaFilePath = cfgPath + File.separator + svgaFileName
        val file = File(svgaFilePath)
        svgaView?.show()
        svgaView?.bringToFront()
        try {
            // A missing or zero-length cache file falls back to decodeFromURL.
            if (file.exists() && file.length() > 0) {
                AppLog.logInfoWithKey(TAG, "play svga from local")
                parser?.decodeFromInputStream(FileInputStream(svgaFilePath), svgaFileName, parseCallback, true)
            } else {
                AppLog.logInfoWithKey(TAG, "play svga from network")
                parser?.decodeFromURL(URL(url), parseCallback)
            }
        } catch (e: Exception) {
            AppLog.logInfoWithKey(TAG, "加载失败 Exception${e}")
            internalListener.onFail(url)
            e.printStackTrace()
        }
    }

    /**
     * Works from any state. It leaves the animation stopped, the view hidden, no timeout pending,
     * and the state at IDE.
     */
    fun reset() {
        timeoutTask?.dispose()
        stopSvga()
        hideSvgaView()
        playState = PlayState.IDE
    }

    private fun hideSvgaView() {
        svgaView?.hide()
    }

    private fun stopSvga() {
        svgaView?.stopAnimation() // 停止播放
        svgaView?.clearAnimation() // 清除动画
    }

    fun setListener(listener: GiftPlayListener?) {
        this.listener = listener
    }

    interface GiftPlayListener {
        fun onStep2(frame: Int, percentage: Double)
        fun onPrepared()
        fun onFail(url: String?)
        fun onFinished2()
    }

    companion object {
        fun isSvgaUrl(url: String?): Boolean {
            // Case-insensitive suffix check without a dot: "x.svga" and "xSVGA" both pass, and
            // null gives false.
            return url?.endsWith("svga",true) ?: false
        }
    }
}
