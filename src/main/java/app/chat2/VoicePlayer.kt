/*
 * Plays one voice clip at a time through one shared MediaPlayer and records through the nested
 * RecorderManager. play first stops any current clip without callbacks, then prepares the new clip
 * asynchronously and hands its start to onReady. Completion or error goes through finishPlay,
 * which releases the player and then notifies the listener. Recording writes an m4a file to the
 * cache directory and stops itself after maxDuration. The file path and whole-second duration stay
 * until the recording is cancelled.
 */
package app.chat2

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.SystemClock
import app.media.AppLog
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * 语音播放（语音消息、语音签名、语音约会）和录音（语音消息、语音签名）。同一时间只播放一段。
 */
class VoicePlayer private constructor() {

    /**
     * Every method has an empty default, so a listener overrides only what it needs.
     */
    interface PlayStateListener {
        /** 播放停止或播完（isPlaying 为 false）；开始播放时不回调 */
        fun onPlayChanged(isPlaying: Boolean) {}

        /** 一段播放结束（播完为 true） */
        fun onPlayResult(isPlaying: Boolean) {}

        /** 播放或录音结束（正常结束为 true） */
        fun onComplete(result: Boolean) {}
    }

    private var player: MediaPlayer? = null
    private var playListener: PlayStateListener? = null
    /**
     * True from prepared until started, and after pause; resume and canResume depend on it.
     */
    private var paused = false
    private val recorder = RecorderManager()

    /**
     * The default onReady starts the clip as soon as it is prepared.
     */
    fun play(url: String?, listener: PlayStateListener?) = play(url, listener) { start -> start() }

    /**
     * Like play, but once the sound is ready onReady is handed the start: it starts it now or
     * leaves it paused, to be started later by resume.
     */
    fun play(url: String?, listener: PlayStateListener?, onReady: (() -> Unit) -> Unit) {
        // stopPlay clears the old listener first, so the replaced clip gets no end callbacks.
        stopPlay()
        if (url.isNullOrEmpty()) {
            // An empty url reports only onComplete(false), not onPlayChanged or onPlayResult.
            listener?.onComplete(false)
            return
        }
        playListener = listener
        paused = false
        try {
            // also stores the player before setDataSource runs, so if configuration throws,
            // finishPlay can still release it.
            player = MediaPlayer().also { player = it }.apply {
                setDataSource(url)
                setOnCompletionListener { finishPlay(true) }
                setOnErrorListener { _, _, _ ->
                    finishPlay(false)
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and finish twice.
                    true
                }
                setOnPreparedListener { mp ->
                    paused = true
                    onReady {
                        mp.start()
                        paused = false
                    }
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            AppLog.logError("语音播放失败：" + e.message)
            finishPlay(false)
        }
    }

    private fun finishPlay(completed: Boolean) {
        val listener = playListener
        // The listener is cleared before the callbacks run. A callback that calls play installs
        // its own listener, and nothing here overwrites it afterwards.
        playListener = null
        paused = false
        player?.release()
        player = null
        listener?.onPlayChanged(false)
        listener?.onPlayResult(completed)
        listener?.onComplete(completed)
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun isPaused(): Boolean = paused

    /** A sound is loaded and paused, so resume can go on with it. */
    fun canResume(): Boolean = paused && player != null

    fun pause() {
        val p = player ?: return
        // Only a started clip is paused; during preparation this does nothing.
        if (p.isPlaying) {
            p.pause()
            paused = true
        }
    }

    fun resume() {
        val p = player ?: return
        if (paused) {
            p.start()
            paused = false
        }
    }

    /**
     * 停止播放，不回调结束
     */
    fun stopPlay() {
        playListener = null
        paused = false
        try {
            // stop can throw in some player states; the exception is only printed and release
            // still runs.
            player?.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        player?.release()
        player = null
    }

    fun stop() = stopPlay()

    /**
     * 开始录音，到 maxDuration（毫秒）自动结束并回调 onComplete
     */
    fun startRecord(listener: PlayStateListener?, maxDuration: Long) {
        // The end of a recording is reported only through onComplete.
        recorder.startRecording(maxDuration) { listener?.onComplete(it) }
    }

    fun stopRecord() {
        recorder.stopRecording()
    }

    fun getRecordPath(): String? = recorder.filePath

    /** 录音时长（秒） */
    fun getRecordDuration(): Int = recorder.duration

    fun clearRecord() {
        recorder.cancelRecording()
    }

    fun release() {
        stopPlay()
        recorder.cancelRecording()
    }

    /**
     * 录音：文件写在应用缓存目录，时长按秒计
     */
    class RecorderManager {
        private var mediaRecorder: MediaRecorder? = null
        private var startTime = 0L
        private var onFinish: ((Boolean) -> Unit)? = null
        private val handler = android.os.Handler(android.os.Looper.getMainLooper())
        private val timeout = Runnable { stopRecording() }

        var filePath: String? = null
            private set

        var duration: Int = 0
            private set

        /**
         * cancelRecording runs first and deletes any earlier file, so only one recording file is
         * kept.
         */
        fun startRecording(maxDuration: Long = 60_000, onFinish: ((Boolean) -> Unit)? = null) {
            cancelRecording()
            this.onFinish = onFinish
            val file = File(Utils.getApp().cacheDir, "voice_" + System.currentTimeMillis() + ".m4a")
            filePath = file.absolutePath
            duration = 0
            try {
                // The same also pattern stores the recorder before prepare, so a failure can
                // release it.
                mediaRecorder = MediaRecorder().also { mediaRecorder = it }.apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setOutputFile(file.absolutePath)
                    prepare()
                    start()
                }
                startTime = SystemClock.elapsedRealtime()
                // The timeout runs stopRecording on the main looper; the default 60_000 ends
                // recording after 60 s.
                handler.postDelayed(timeout, maxDuration)
            } catch (e: Exception) {
                AppLog.logError("录音失败：" + e.message)
                mediaRecorder?.release()
                mediaRecorder = null
                finish(false)
            }
        }

        fun isRecording(): Boolean = mediaRecorder != null

        /**
         * 结束录音，保留文件和时长
         */
        fun stopRecording() {
            // The timeout is removed first, so a manual stop is not repeated by it; a second call
            // returns early with no callback.
            handler.removeCallbacks(timeout)
            val r = mediaRecorder ?: return
            mediaRecorder = null
            // Integer division truncates, so 2,900 ms elapsed gives a duration of 2.
            duration = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
            try {
                // A failing stop is only printed; finish still reports true.
                r.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            r.release()
            finish(true)
        }

        /**
         * 放弃录音，删除文件
         */
        fun cancelRecording() {
            // Unlike stopRecording, this drops onFinish without invoking it.
            handler.removeCallbacks(timeout)
            mediaRecorder?.let {
                try {
                    it.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                it.release()
            }
            mediaRecorder = null
            filePath?.let { File(it).delete() }
            filePath = null
            duration = 0
            onFinish = null
        }

        private fun finish(success: Boolean) {
            val callback = onFinish
            // The callback is cleared before it is invoked, so each recording reports at most
            // once.
            onFinish = null
            callback?.invoke(success)
        }
    }

    companion object {
        /**
         * JvmField lets Java read instance as a static field of the shared player.
         */
        @JvmField
        val instance = VoicePlayer()

        fun getInstance(): VoicePlayer = instance

        fun getRecorderManager(): RecorderManager = instance.recorder

        /**
         * isPlaying 为播放键的新状态：true 播放 path，false 停止
         */
        fun play(path: String?, isPlaying: Boolean, listener: PlayStateListener?) {
            if (!isPlaying) {
                // stopPlay drops the current listener silently; only the listener passed here
                // hears onPlayChanged(false).
                instance.stopPlay()
                listener?.onPlayChanged(false)
                return
            }
            instance.play(path, listener)
        }
    }
}
