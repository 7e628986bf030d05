/*
 * Shows a voice bubble with a play/pause icon, a frame animation and a duration label. Tapping the
 * root flips the play flag, tells the PlayStateListener, then starts or stops the animation;
 * setPlaying, startPlaying and stopPlaying change the same state without telling it. Icon and
 * animation resources come from XML attributes with defaults and can be replaced through
 * setResources. Children are looked up through a per-instance id cache.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import app.media.FastClickChecker
import app.util.None
import app.util.Some

class VoicePlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init, so the cache already exists when init looks views up; replacing this
     * map drops every cached view.
     */
    var viewCache = mutableMapOf<Int, View>() // 创建视图缓存
    private fun <T : View> findCachedView(id: Int): T? {
        // 首先尝试从缓存中获取视图
        var view = viewCache[id] as? T
        if (view == null) {
            // 如果缓存中没有，则调用findViewById方法获取视图
            view = findViewById<T>(id)
            // 将找到的视图添加到缓存中
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
    private var playIconRes: Int = 0
    private var pauseIconRes: Int = 0
    private var backgroundRes: Int = 0
    /**
     * Set true by startPlaying even when the background is not an AnimationDrawable, so it tracks
     * the requested state, not a running animation.
     */
    var play: Boolean = false // 是否播放，默认 false
        private set
    private var onPlayClickListener: PlayStateListener? = null

    init {
        View.inflate(context, R.layout.fjsl_layout_voice_play, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoicePlayView)

        val background = typedArray.getColor(
            R.styleable.VoicePlayView_voice_background,
            ContextCompat.getColor(context, R.color.color_FFEAEE)
        )
        // These !! calls require the inflated layout to contain rootLayout, playIv and
        // voiceAnimIv; a missing id throws during construction.
        findCachedView<RoundLinearLayout>(R.id.rootLayout)!!.delegate.setBackgroundColor(background)
        val voiceMarginLeft =
            typedArray.getDimension(R.styleable.VoicePlayView_voice_play_margin_left, 0f)
        playIconRes = typedArray.getResourceId(
            R.styleable.VoicePlayView_voice_play_icon, R.mipmap.fjsl_app_icon_play_voice
        )
        pauseIconRes = typedArray.getResourceId(
            R.styleable.VoicePlayView_voice_pause_icon, R.mipmap.fjsl_anime_voice_pause
        )
        backgroundRes = typedArray.getResourceId(
            R.styleable.VoicePlayView_voice_background_resource, R.drawable.fjsl_anime_voice_play
        )
        findCachedView<ImageView>(R.id.playIv)!!.setImageResource(
            playIconRes
        )
        findCachedView<ImageView>(R.id.voiceAnimIv)!!.setBackgroundResource(
            backgroundRes
        )
        val params = findCachedView<ImageView>(R.id.voiceAnimIv)!!.layoutParams
        // The margin is applied only when voiceAnimIv sits in a ConstraintLayout, by changing its
        // params object in place.
        if (params is ConstraintLayout.LayoutParams) {
            params.marginStart = voiceMarginLeft.toInt()
        }
        typedArray.recycle()
        findCachedView<View>(R.id.rootLayout)!!.setOnClickListener {
            onRootClick(it)
        }
    }

    private fun onRootClick(view: View) {
        // Throttled per view id. On an accepted tap the listener gets the already flipped value
        // before the animation changes; the Some and None results are not used.
        if (FastClickChecker.INSTANCE.isFastClick(view.id)) {
            None
        } else {
            play = !play
            onPlayClickListener?.onPlayChanged(play)
            if (play) {
                startPlaying()
            } else {
                stopPlaying()
            }
            Some(Unit)
        }
    }

    /**
     * 停止播放动画
     */
    fun stopPlaying() {
        play = false
        findCachedView<ImageView>(R.id.playIv)!!.setImageResource(playIconRes)
        val background =     findCachedView<ImageView>(R.id.voiceAnimIv)!!.background
        // Only an AnimationDrawable background is rewound to frame 0 and reloaded from
        // backgroundRes; any other background is left as is, while the icon still resets.
        if (background is AnimationDrawable) {
            background.run {
                stop()
                selectDrawable(0)
            }
            findCachedView<ImageView>(R.id.voiceAnimIv)!!.clearAnimation()
            findCachedView<ImageView>(R.id.voiceAnimIv)!!.background = null
            findCachedView<ImageView>(R.id.voiceAnimIv)!!.setBackgroundResource(backgroundRes)
        }
    }

    /**
     * 开始播放动画
     */
    fun startPlaying() {
        play = true
        findCachedView<ImageView>(R.id.playIv)!!.setImageResource(pauseIconRes)
        val background = findCachedView<ImageView>(R.id.voiceAnimIv)!!.background
        if (background is AnimationDrawable) {
            background.run {
                // AnimationDrawable.start does nothing while already running, so stopping first
                // makes a repeated call restart the animation.
                if (isRunning) {
                    stop()
                }
                start()
            }
        }
    }

    /**
     * 设置播放时长
     * @param duration 时长
     * @param durationColor 时长字体颜色（为 0 时不修改）
     */
    fun setDuration(duration: Int, durationColor: Int = 0) {
        if (durationColor != 0) findCachedView<TextView>(R.id.voiceDurationTv)!!.setTextColor(
            durationColor
        )
        // Example: 15 becomes the text 15 followed by a double quote; 0 or less clears the label.
        // A durationColor of 0 keeps the current color.
        if (duration > 0) findCachedView<TextView>(R.id.voiceDurationTv)!!.setText(
            duration.toString() + "\""
        ) else findCachedView<TextView>(R.id.voiceDurationTv)!!.setText("")
    }

    fun setPlaying(play: Boolean) {
        if (play) startPlaying()
        else stopPlaying()
    }

    /**
     * 设置样式
     * @param background 背景
     * @param playIcon 播放图标
     * @param pauseIcon 暂停图标
     * @param durationColor 时长字体颜色（为 0 时不修改）
     */
    fun setResources(@DrawableRes background: Int, playIcon: Int, pauseIcon: Int, durationColor: Int = 0) {
        // Background and play icon change at once even while playing, so a playing view shows the
        // new play icon until the next startPlaying uses pauseIcon, and the new background
        // drawable is not started.
        findCachedView<ImageView>(R.id.voiceAnimIv)?.setBackgroundResource(background)
        findCachedView<ImageView>(R.id.playIv)?.setImageResource(playIcon)
        backgroundRes = background
        if (durationColor != 0) findCachedView<TextView>(R.id.voiceDurationTv)!!.setTextColor(
            durationColor
        )
        pauseIconRes = pauseIcon
        playIconRes = playIcon
    }

    fun setOnPlayClickListener(onPlayClickListener: PlayStateListener) {
        this.onPlayClickListener = onPlayClickListener
    }

    fun setViewBackgroundColor(color: Int) {
        findCachedView<RoundLinearLayout>(R.id.rootLayout)?.delegate?.setBackgroundColor(color)
    }

    /**
     * onPlayChanged fires only from root taps, never from setPlaying, startPlaying or stopPlaying.
     */
    interface PlayStateListener {
        /**
         * 播放状态更改时会回调
         * @param play 是否在播放
         * */
        fun onPlayChanged(play: Boolean)
    }


}
