/*
 * Shows a like/chat button from an inflated layout, with an SVGA player on top that plays a
 * one-shot heart animation picked by UserConfig.sex. playAnimation stops any current playback and
 * asks the shared parser to decode an asset, passing this view as the completion callback.
 * onComplete wraps the decoded entity in a drawable and starts it, and the player then reports
 * back through this view's SVGACallback methods. Both onFinished and a failed decode in onError
 * forward to the single PlayListener. setLikeMode stops playback and restyles the icon, text and
 * background for the liked or chat state.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fjshanlian.yikuo.R
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import app.media.UserConfig
import app.util.ViewUtils

class HeartLikeView : FrameLayout, SVGAParser.ParseCompletion, SVGACallback {

    /**
     * Lazily initialises the library's shared parser with this view's context on first use, then
     * returns that same shared instance, so no setup happens until playAnimation first runs.
     */
    private val parser: SVGAParser by lazy {
        SVGAParser.shareParser().init(context)
        SVGAParser.shareParser()
    }

    private var playListener: PlayListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Kotlin runs init blocks and property initialisers in declaration order, so the layout is
     * inflated before svgaView exists; the player is added afterwards and sits above the layout's
     * children.
     */
    init { //设置View
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_view_heart_like, this, true)
    }

    private val svgaView = SVGAImageView(context)

    init {
        // A single loop means the player stops after one pass and then calls onFinished.
        svgaView.loops = 1
        svgaView?.callback = this
        addView(svgaView)
    }

    /**
     * 播放动画
     */
    fun playAnimation() {
        svgaView?.stopAnimation()
        // Sex value 1 picks the chat asset; every other value, including an unset one, picks the
        // pat asset.
        val name = if (UserConfig.sex == 1) {
            "main_item_like_chat.svga"
        } else {
            "main_item_like_pat.svga"
        }
        // The decoded result arrives in onComplete, or onError is called on failure; nothing plays
        // until then.
        parser.decodeFromAssets(name, this)
    }

    /**
     * 停止动画
     */
    fun stopAnimation() {
        svgaView?.stopAnimation()
    }


    /**
     * 设置喜欢模式
     */
    fun setLikeMode(like: Boolean) {
        // Stopping first keeps a running animation from continuing over the restyled button.
        stopAnimation()

        val contentTv = findViewById<TextView>(R.id.accostTv)
        val leftIcon = findViewById<ImageView>(R.id.accostIv)
        val likeLayout = findViewById<RoundLinearLayout>(R.id.likeBackgroundView)
        when (like) {
            true -> {
                leftIcon?.setImageResource(R.mipmap.app_fjsl_ic_heart_like)
                contentTv?.setTextColor(ViewUtils.getDimenPx(R.color.main_color))

                if (UserConfig.sex == 1) {
                    ViewUtils.setTextSafely(contentTv, "搭讪")
                } else {
                    ViewUtils.setTextSafely(contentTv, "拍一拍")
                }

                likeLayout.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_FFEAEE))
            }
            false -> {
                leftIcon?.setImageResource(R.mipmap.app_fjsl_ic_heart_chat)
                contentTv?.setTextColor(ViewUtils.getDimenPx(R.color.color_875BFF))
                ViewUtils.setTextSafely(contentTv, "私聊")
                likeLayout.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_EBEFFF))
            }
        }
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        // An empty dynamic entity means the animation plays with none of its images or text
        // replaced.
        val drawable = SVGADrawable(videoItem, SVGADynamicEntity())
        svgaView?.setImageDrawable(drawable)
        svgaView?.startAnimation()
    }


    /**
     * A failed decode still reports finish, so a listener waiting for the animation to end is
     * released.
     */
    override fun onError() {
        playListener?.onFinish()
    }

    override fun onPause() {
    }

    override fun onFinished() {
        playListener?.onFinish()
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    interface PlayListener {
        fun onFinish()
    }

    /**
     * 设置动画结束监听事件
     */
    fun setOnPlayListener(onPlayListener: PlayListener) {
        // Only one listener is kept, and each call replaces the earlier one; finish events before
        // the first call are dropped.
        playListener = onPlayListener
    }


}
