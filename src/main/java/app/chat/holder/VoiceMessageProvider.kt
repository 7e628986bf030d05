/*
 * Renders voice chat messages and drives their playback. The companion VoicePlayHolder keeps state
 * shared across instances: a weak reference to the view last started, a playing flag, and one
 * state listener handed to VoicePlayer that clears the flag and stops that view. bindMessage
 * builds or reuses the play view and styles it for the bubble background. On tap it stops the
 * previously tracked view, adds "redVoice" to localCustomData, records the message ID, and
 * resolves the sound URL on an IO thread before calling VoicePlayer.play. The failure icon
 * re-creates the sound message from its local file and posts it on EventBus.
 */
package app.chat.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.chat2.VoicePlayer
import app.media.ClickThrottle
import app.util.hide
import app.util.setRoundedCorners
import app.util.switchGone
import app.util.getResColor
import app.util.runOnIoThread
import app.util.textOrDefault
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSoundElem
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.widget.VoicePlayView
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent

class VoiceMessageProvider : BaseChatMessageProvider() {
    override val itemViewType: Int = 4

    /**
     * Held per provider instance, unlike the companion state; it decides which message may reuse
     * the tracked play view on rebind, and it starts empty so nothing matches before the first
     * tap.
     */
    private var playingMsgId: String = ""
    companion object VoicePlayHolder {
        /**
         * Weak, so a detached view can be collected; every reader must handle get() returning
         * null.
         */
        private var playViewRef: WeakReference<VoicePlayView>? = null

        private var voicePlaying = false
        private val playStateListener = object : VoicePlayer.PlayStateListener {
            override fun onPlayChanged(isPlaying: Boolean) {
                // Any change reported by VoicePlayer clears the flag and stops the tracked view,
                // whatever isPlaying says.
                voicePlaying = false
                playViewRef?.get()?.stopPlaying()
            }

        }

        fun getPlayStateListener(): VoicePlayer.PlayStateListener {
            return playStateListener
        }

        fun getPlayViewRef(): WeakReference<VoicePlayView>? {
            return playViewRef
        }

        fun setPlayView(playView: VoicePlayView) {
            playViewRef = WeakReference(playView)
        }
         fun setVoicePlaying(voicePlaying: Boolean) {
             this.voicePlaying = voicePlaying
        }
    }

    /**
     * Only the two default bubble drawables count; other bubble resources get white icons and no
     * rounded corners.
     */
    private fun isVoiceBackground(drawable: Int): Boolean = drawable == R.drawable.fjsl_chat_msg_bg_default_right || drawable == R.drawable.fjsl_chat_msg_bg_default_left

    /**
     * Runs getUrl on an IO thread; the listener is only invoked from onSuccess, so an error never
     * starts playback.
     */
    fun loadSoundUrl(msg:V2TIMSoundElem?, onLoadSoundListener: (String?) -> Unit){
        runOnIoThread {
            msg?.getUrl(object: V2TIMValueCallback<String> {
                override fun onSuccess(url: String?) {
                    onLoadSoundListener.invoke(url)

                }

                override fun onError(error: Int, message: String?) {

                }
            })
        }
    }

    override fun bindMessage(holder: BaseViewHolder, bean: IMMsgBean) {
        val imMessage = bean.imMessage
        val layout = createContentLayout(holder)
        layout.bindMessage(bean)
        layout.inflateContent(R.layout.fjsl_holder_item_chat_voice)
        bindTimeText(layout.findChildView(R.id.chatTimeTv), holder.absoluteAdapterPosition, imMessage)

        layout.findChildView<View>(R.id.stateLayout).switchGone(!imMessage.isSelf)
        // Any localCustomData containing "37" counts as failed here, so the value "redVoice,37}"
        // written on tap keeps the failed state.
        layout.updateSendState(
            if (imMessage.localCustomData.textOrDefault().contains("37")) V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL else imMessage.status
        )
        val chatMsgSendStateFail = layout.findChildView<View>(R.id.chatMsgSendStateFail)
        chatMsgSendStateFail?.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            val sound = imMessage.soundElem ?: return@setOnClickListener
            // Retry needs both a non-empty local path and a non-zero duration; the event carries
            // an empty Base64 string and this provider's type 4.
            if (!TextUtils.isEmpty(sound.path)&&sound.duration!=0){
                val newMsg = V2TIMManager.getMessageManager().createSoundMessage(sound.path, sound.duration)
                if (newMsg != null) {
                    EventBus.getDefault().post(SendMessageEvent(IMMsgBean.createMsg(newMsg, bean.isFamily), "", itemViewType))
                }
            }
        }
        bindAccostViews(layout, bean)
        val voiceRedTv = layout.findChildView<TextView>(R.id.voiceRedTv)
        voiceRedTv?.let {
            // Visibility depends on whether localCustomData already contains "redVoice", which is
            // set on tap below, or on the message being the user's own.
            voiceRedTv.switchGone(imMessage.localCustomData.textOrDefault().contains("redVoice")||imMessage.isSelf)

        }



        val soundElem = imMessage.getSoundElem() ?: return

        var voiceTime = soundElem.duration  //语音时长
        // Durations above 60 are treated as milliseconds: 5000 becomes 5, while 45 stays 45.
        if (voiceTime > 60) voiceTime /= 1000
        val voiceViewLayout = layout.findChildView<FrameLayout>(R.id.voiceViewLayout)
        // 语音背景
        val qipaoColor = getQipaoColor(bean)
        voiceViewLayout?.setBackgroundResource(qipaoColor)

        // Clears views left from an earlier bind of this recycled holder before a play view is
        // added.
        voiceViewLayout?.removeAllViews()

        var voice = VoicePlayHolder.getPlayViewRef()?.get()
        val isPlayingThisMsg = playingMsgId == imMessage.msgID
        // The tracked view is moved here only for the message recorded in playingMsgId; any other
        // message gets a fresh view.
        if (isPlayingThisMsg && voice != null) {
            val parent = (voice.parent as? ViewGroup)
            //1.解决 complete java.lang.IllegalStateException: The specified child already has a parent. You must call removeView() on the child’s parent first.
            parent?.removeAllViews()
        }else{
            voice = VoicePlayView(context)
        }
        // 语音播放动效
        if (isVoiceBackground(qipaoColor)) {
            voice.setResources(
                R.drawable.fjsl_chat_anime_voice_play,
                R.mipmap.fjsl_chat_icon_play_voice,
                R.mipmap.fjsl_chat_anime_voice_pause
            )
        } else {
            // 其他背景 白色
            voice.setResources(
                R.drawable.fjsl_chat_anime_voice_play_white,
                R.mipmap.fjsl_chat_icon_play_voice_white,
                R.mipmap.fjsl_chat_anime_voice_pause_white, Color.WHITE
            )
        }
        // Shows the playing state only when this message is the recorded one and the shared flag
        // is still true.
        voice.setPlaying(isPlayingThisMsg&&VoicePlayHolder.voicePlaying)
        voice.setDuration(voiceTime)
        val finalVoice: VoicePlayView = voice
        voice.setOnPlayClickListener(object : VoicePlayView.PlayStateListener {
            override fun onPlayChanged(isPlaying: Boolean) {
                // Tapping a different message's view stops the earlier tracked view first.
                if (VoicePlayHolder.playViewRef?.get() != finalVoice) {
                    VoicePlayHolder.playViewRef?.get()?.stopPlaying()
                }

                // Rewrites localCustomData wholesale and keeps only the "37" marker; this is what
                // hides the red mark on later binds.
                if (imMessage.localCustomData.textOrDefault().contains("37")) {
                    imMessage.localCustomData = "redVoice,37}"
                } else {
                    imMessage.localCustomData = "redVoice}"
                }


                voiceRedTv?.let{  it.hide() }
                VoicePlayHolder.setPlayView(finalVoice)
                playingMsgId = imMessage.msgID
                // The playing flag is set only once the URL arrives; an empty URL falls back to
                // the local file path.
                loadSoundUrl(imMessage.soundElem) {
                    VoicePlayHolder.setVoicePlaying(isPlaying)
                    if (TextUtils.isEmpty(it)) VoicePlayer.play(imMessage.soundElem?.path, isPlaying, VoicePlayHolder.getPlayStateListener())
                    else VoicePlayer.play(it, isPlaying, VoicePlayHolder.getPlayStateListener())
                }

              }
        })
        voice.setViewBackgroundColor(
             getResColor(R.color.transparent)
        )
        // Rounded corners only go on the default bubbles, matching the dark icon set chosen above.
        if (isVoiceBackground(qipaoColor)) voiceViewLayout?.setRoundedCorners(31f)
        voiceViewLayout?.addView(finalVoice)
    }


    /**
     * The adapter calls convert on every bind; all work happens in bindMessage.
     */
    override fun convert(holder: BaseViewHolder, data: IMMsgBean) {
        bindMessage(holder, data)
    }

}
