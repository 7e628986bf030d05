/*
 * Shows the voice-recording dialog. It listens on EventBus for finger moves and one-second ticks,
 * switches between the recording and cancel views, and on finish stops the recorder and returns
 * its file path. newInstance stores the starting SpeakEvent, whose y is the baseline for detecting
 * a swipe. EventBus registration and the 1s counter key start when the content view is created and
 * end in onDestroyView.
 */
package zyxd.fish.chat.dialog

import android.graphics.drawable.AnimationDrawable
import android.view.View
import com.jaltavel.baselibrary.base.BaseDialogFragment
import app.model.TimeEvent
import app.util.dp2px
import app.util.hide
import app.util.ifTrue
import app.util.otherwise
import app.util.show
import app.util.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.android.synthetic.main.fjsl_dialog_speak_voice.*
import app.media.ErrorToast
import app.media.KeyCounter
import app.media.TimeUtils
import org.greenrobot.eventbus.ThreadMode
import app.chat2.VoicePlayer
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.SpeakEvent

/**
 * 录音对话框
 */
class SpeakDialog : BaseDialogFragment() {
    private var speakEvent:SpeakEvent?=null
    override fun getDialogHeight(): Int {
        return 462.dp2px()
    }

    override val layoutId = R.layout.fjsl_dialog_speak_voice

    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)
        EventBus.getDefault().register(this)
        KeyCounter.addKey("key_time_1s_event")
    }

    private var volumeAnimation: AnimationDrawable?=null
    private var isCancelling = false
    override fun onDestroyView() {
        super.onDestroyView()
        // 关闭定时器
        KeyCounter.removeKey("key_time_1s_event")
        // 解绑
        EventBus.getDefault().unregister(this)
        stopAnimation()
    }

    private fun stopAnimation(){
        volumeAnimation?.stop()
        volumeAnimation=null
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeakEvent(timeEvent: SpeakEvent){
        // Nothing happens without a starting event. Inside apply, y is the start event's position
        // and timeEvent.y is the current one.
        speakEvent?.apply {
            // 大于200逻辑像素就认为手指上滑了
            val px200 = 200.dp2px()
            // Movement in either direction counts. If 200dp were 550px, a move from y 800 to 500
            // gives 300, which is not above 550, so the dialog keeps recording.
            val  isMovingUp = Math.abs(timeEvent.y - y)> px200
            isCancelling = isMovingUp
            updateSpeakUi()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {

        val remainingTime = KeyCounter.getCount("key_time_1s_event")
        // A zero or negative count leaves the last shown time unchanged.
        if (remainingTime <= 0) {

            return
        }
        val timeStr = TimeUtils.formatCountdown(remainingTime.toLong())
        // 设置UI显示
        speakTimeTv?.setText(timeStr)
    }
    private fun updateSpeakUi(){
        if (isCancelling){
            speckIconIv.setImageResource(R.mipmap.fjsl_ic_volume_dialog_cancel)
            speakHintTv.setText("松开手指，取消发送")
            speakHintTv.setTextColor(ViewUtils.getDimenPx(R.color.color_FF4E81))
            speakTimeTv.hide()
        }else{
            speckIconIv.setImageResource(R.drawable.fjsl_chat_recording_volume)
            speakHintTv.setText("手指上滑，取消发送")
            speakHintTv.setTextColor(ViewUtils.getDimenPx(R.color.white))
            speakTimeTv.show()
            // The animation starts only when the drawable just set is an AnimationDrawable.
            volumeAnimation = speckIconIv.drawable as? AnimationDrawable
            volumeAnimation?.start()
        }
    }

    /**
     * 结束录制
     * 返回录制文件地址
     */
    fun finishRecording(): String? {
        // Recording stops first. A cancel swipe, or a duration under 1, then discards it.
        VoicePlayer.getRecorderManager().stopRecording()
        isCancelling.ifTrue {
            VoicePlayer.getRecorderManager().cancelRecording()
        }.otherwise {
            if (VoicePlayer.getRecorderManager().duration < 1) {
                ErrorToast.showErrorToast("录制时间太短")
                VoicePlayer.getRecorderManager().cancelRecording()
            }
        }
        // Returned in every branch, including after cancelRecording.
        return VoicePlayer.getRecorderManager().filePath
    }
    companion object {
        /**
         * Use this instead of the constructor, since onSpeakEvent does nothing without the stored
         * start event.
         */
        fun newInstance(event: SpeakEvent):SpeakDialog{
            val fragment = SpeakDialog()
            fragment.speakEvent = event
            return fragment
        }
    }
}
