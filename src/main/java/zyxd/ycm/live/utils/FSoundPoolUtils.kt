package zyxd.ycm.live.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.fjshanlian.yikuo.R

/**
 * The short feedback after a hello or a pat (dynamics, visitors, home cards): a sound, a vibration
 * wave, or both, as the instance was asked for.
 */
class FSoundPoolUtils private constructor(
    context: Context?,
    private val isVibrate: Boolean,
    private val isSound: Boolean
) {
    private val appContext: Context? = context?.applicationContext ?: context
    private var soundPool: SoundPool? = null
    private var soundId = 0
    private var loaded = false
    private var playWhenLoaded = false

    init {
        if (isSound && appContext != null) {
            val pool = SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                .build()
            pool.setOnLoadCompleteListener { p, id, status ->
                loaded = status == 0
                if (loaded && playWhenLoaded) {
                    playWhenLoaded = false
                    p.play(id, 1f, 1f, 1, 0, 1f)
                }
            }
            soundId = pool.load(appContext, R.raw.message_voice, 1)
            soundPool = pool
        }
    }

    /** Plays the sound and/or vibrates in a short wave. */
    fun startVibratorWave() {
        val pool = soundPool
        if (isSound && pool != null) {
            if (loaded) pool.play(soundId, 1f, 1f, 1, 0, 1f) else playWhenLoaded = true
        }
        if (isVibrate) {
            val vibrator = appContext?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            if (vibrator != null && vibrator.hasVibrator()) {
                val wave = longArrayOf(0, 100, 80, 100)
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator.vibrate(VibrationEffect.createWaveform(wave, -1))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(wave, -1)
                }
            }
        }
    }

    /** Frees the sound; the next getInstance builds a new one. */
    fun release() {
        soundPool?.release()
        soundPool = null
        loaded = false
        if (instance === this) instance = null
    }

    companion object {
        private var instance: FSoundPoolUtils? = null

        /** The shared instance; rebuilt when asked for another sound/vibration mode or when it has no context yet. */
        @JvmStatic
        fun getInstance(context: Context?, isVibrate: Boolean, isSound: Boolean): FSoundPoolUtils {
            val current = instance
            if (current != null && current.isVibrate == isVibrate && current.isSound == isSound
                && (current.appContext != null || context == null)) return current
            current?.release()
            return FSoundPoolUtils(context, isVibrate, isSound).also { instance = it }
        }
    }
}
