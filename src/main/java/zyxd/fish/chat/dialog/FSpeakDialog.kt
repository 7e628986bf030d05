/*
 * Voice-recording dialog that follows the finger through SpeakEvent updates posted on EventBus. It
 * switches to a cancel state once the finger is more than 200dp vertically away from the starting
 * event. A per-second key counter drives the elapsed-time text through TimeEvent. finishRecording
 * stops the recorder, discards the recording when it was cancelled or too short, and returns the
 * recorder's filePath. Registration and the counter key are added in onContentViewCreated and
 * removed in onDestroyView, so each is paired.
 */
package zyxd.fish.chat.dialog

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.View

import app.chat2.VoicePlayer
import app.media.ErrorToast
import app.media.KeyCounter
import app.media.TimeUtils
import app.model.TimeEvent
import app.util.ViewUtils

import com.jaltavel.baselibrary.base.BaseDialogFragment

import kotlinx.android.synthetic.main.fjsl_dialog_speak_voice.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.SpeakEvent

import kotlin.math.abs

/**
 * 说话
 */
class FSpeakDialog : BaseDialogFragment() {
    
    /**
     * Starting event set by create; its y is the reference for the cancel gesture, and while it is
     * null onSpeakEvent ignores all updates.
     */
    private var speakEvent: SpeakEvent? = null
    /**
     * Drives both the UI state and whether finishRecording cancels the recorder.
     */
    private var cancelSpeak = false
    private var volumeAnimation: AnimationDrawable? = null

    companion object {
        /**
         * Use this factory, since a dialog without a starting event never reacts to speak updates.
         */
        fun create(event: SpeakEvent): FSpeakDialog {
            return FSpeakDialog().apply {
                speakEvent = event
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fjsl_dialog_speak_voice

    @SuppressLint("SetTextI18n")
    private fun updateSpeakUi() {
        if (cancelSpeak) {
            speckIconIv.setImageResource(R.mipmap.fjsl_ic_volume_dialog_cancel)
            speakHintTv.text = "松开手指，取消发送"
            speakHintTv.setTextColor(ViewUtils.getDimenPx(R.color.color_FF4E81))
            ViewUtils.setInvisible(speakTimeTv)
        } else {
            speckIconIv.setImageResource(R.drawable.fjsl_chat_recording_volume)
            speakHintTv.text = "手指上滑，取消发送"
            speakHintTv.setTextColor(ViewUtils.getDimenPx(R.color.white))
            ViewUtils.show(speakTimeTv)
            // The reference is kept only when the icon drawable is an AnimationDrawable, so
            // stopAnimation can stop it on teardown.
            volumeAnimation = speckIconIv.drawable as? AnimationDrawable
            volumeAnimation?.start()
        }
    }

    override fun getDialogHeight(): Int {
        return ViewUtils.dpToPx(462)
    }

    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)
        EventBus.getDefault().register(this)
        // Starts the count that onTimeEvent reads each tick.
        KeyCounter.addKey("key_time_1s_event")
    }

    fun finishRecording(): String? {
        VoicePlayer.getRecorderManager().stopRecording()
        if (!cancelSpeak) {
            // Durations below 1, such as 0, show an error toast and discard the recording.
            if (VoicePlayer.getRecorderManager().duration < 1) {
                ErrorToast.showErrorToast("录制时间太短")
                VoicePlayer.getRecorderManager().cancelRecording()
            }
        } else {
            VoicePlayer.getRecorderManager().cancelRecording()
        }
        return VoicePlayer.getRecorderManager().filePath
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KeyCounter.removeKey("key_time_1s_event")
        EventBus.getDefault().unregister(this)
        stopAnimation()
    }

    private fun stopAnimation() {
        volumeAnimation?.stop()
        volumeAnimation = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeakEvent(timeEvent: SpeakEvent) {
        val speakEvent = speakEvent.takeIf { it != null } ?: return
        // Example: a start y of 500px with a threshold of 600px (200dp at density 3): y 1100 gives
        // 600, not greater, so recording continues; y 1101 cancels.
        cancelSpeak = abs(timeEvent.y - speakEvent.y) > ViewUtils.dpToPx(200)
        updateSpeakUi()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        val key = KeyCounter.getCount("key_time_1s_event")
        // A count of zero or less leaves the time text unchanged.
        if (key > 0) {
            val time = TimeUtils.formatCountdown(key.toLong())
            speakTimeTv?.text = time
        }
    }
}
