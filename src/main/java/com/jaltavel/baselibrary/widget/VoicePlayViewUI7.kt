/*
 * Shows a voice-message bubble whose icon animates while playback is on, flipping a play flag on
 * each tap and reporting it to a PlayClickListener. The side comes from the isLeft XML attribute
 * or setIsLeft and picks both the layout and the icon resources. Nothing is inflated until
 * inflateLayout is called, so setContent and the animation methods act on child views only after
 * that call.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltavel.baselibrary.R

class VoicePlayViewUI7 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var isLeft = true

    //当前是否正在播放
    private var isPlay = false
    private var voiceView: ImageView? = null
    private var playClickListener: PlayClickListener? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoicePlayViewUI7)
        isLeft = typedArray.getBoolean(R.styleable.VoicePlayViewUI7_isLeft, true)
        typedArray.recycle()
    }

    /**
     * The flag is flipped before notifying, so the listener gets the new state: the first tap
     * sends true and starts the animation.
     */
    private fun handleClick(view: View) {
        isPlay = !isPlay
        playClickListener?.onPlayClick(isPlay)
        refreshAnimation(isPlay)
    }

    /**
     * Call again after setIsLeft to switch layouts; isPlay is kept across re-inflation and
     * reapplied to the new icon.
     */
    fun inflateLayout() {
        removeAllViews()
        if (isLeft) {
            LayoutInflater.from(context).inflate(R.layout.fjsl_view_chat_voice_play_left, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.fjsl_view_chat_voice_play_right, this, true)
        }
        voiceView = findViewById(R.id.voiceViewIv)
        setOnClickListener { handleClick(it) }
        refreshAnimation(isPlay)
    }


    fun stopAnimation() {
        isPlay = false
        val animationDrawable = voiceView?.background
        // Only a frame-animation background is reset to the static side-specific image; if the
        // background is already static, only the flag changes.
        if (animationDrawable is AnimationDrawable) {
            animationDrawable.stop()
            animationDrawable.selectDrawable(0)
            voiceView?.clearAnimation()
            voiceView?.background = null
            if (isLeft) {
                voiceView?.setBackgroundResource(R.mipmap.fjsl_chat_page_voice_play_3_left)
            } else {
                voiceView?.setBackgroundResource(R.mipmap.fjsl_chat_page_voice_play_3_right)
            }
        }
    }

    fun startAnimation() {
        isPlay = true
        if (isLeft) {
            voiceView?.setBackgroundResource(R.drawable.fjsl_chat_page_voice_play_bg_left)
        } else {
            voiceView?.setBackgroundResource(R.drawable.fjsl_chat_page_voice_play_bg_right)
        }
        val animationDrawable: Drawable? = voiceView?.background
        if (animationDrawable is AnimationDrawable) {
            // start() does nothing on a running AnimationDrawable, so stopping first makes the
            // call restart it.
            if (animationDrawable.isRunning) {
                animationDrawable.stop()
            }
            animationDrawable.start()
        }
    }

    fun refreshAnimation(start: Boolean) {
        if (start) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    fun setContent(content: String) {
        // Looked up in the currently inflated layout, so a call before inflateLayout finds no view
        // and does nothing.
        val contentTv: TextView? = findViewById(R.id.voiceViewTv)
        contentTv?.text = content
    }

    fun setIsLeft(isLeft: Boolean) {
        this.isLeft = isLeft
    }

    val play: Boolean
        get() = isPlay

    interface PlayClickListener {
        fun onPlayClick(isPlaying: Boolean)
    }

    fun setOnPlayClickListener(playClickListener: PlayClickListener) {
        this.playClickListener = playClickListener
    }
}
