package app.media

import android.annotation.SuppressLint
import android.content.Context
import android.os.PowerManager
import app.util.runDelayed
import app.util.ViewUtils
import io.reactivex.disposables.Disposable

/**
 * Keeps one app-wide screen-bright wake lock. Acquiring creates the lock with a timeout, and
 * scheduleRelease releases it one second later unless a new acquire disposes that pending release
 * first. released records whether the scheduled release has run.
 */
object WakeLockHolder {
    private var wakeLock: PowerManager.WakeLock? = null

    private var released: Boolean = false
    private var pendingRelease: Disposable? = null

    @SuppressLint("InvalidWakeLockTag")
    fun acquireWakeLock(timeout: Long) {
        try {
            // Disposing here lets an acquire made within the release delay cancel the pending
            // release and keep the lock.
            pendingRelease?.dispose()
            // A lock that is already held is kept as is, with its original timeout.
            if (wakeLock?.isHeld == true) {
                return
            }
            val powerManager = ViewUtils.getAppContext()
                .getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                ViewUtils.getAppContext().javaClass.canonicalName
            )

            // 设置WakeLock有超时时间，否则如果异常导致无法释放，将会一直亮屏
            if (0L == timeout) wakeLock?.acquire(3600000L) else wakeLock?.acquire(timeout)

            released = false
            // With reference counting off, a single release frees the lock however many acquire
            // calls preceded it.
            wakeLock?.setReferenceCounted(false)
        } catch (e: Exception) {
            // An exception part way through leaves the fields as far as they had been updated.
            e.printStackTrace()
        }

    }

    /** 保持一小时亮屏  */
    fun acquireWakeLockHour() {
        acquireWakeLock(0L)
    }

    @JvmStatic
    fun getWakeLock(): PowerManager.WakeLock? {
        return wakeLock
    }

    @JvmStatic
    fun setWakeLock(mWakeLock: PowerManager.WakeLock?) {
        wakeLock = mWakeLock
    }

    fun isReleased(): Boolean {
        return released
    }

    fun setReleased(released: Boolean) {
        WakeLockHolder.released = released
    }

    fun scheduleRelease() {
        pendingRelease?.dispose()
        // After 1000 ms the lock is released and the reference cleared, so the next acquire builds
        // a new lock.
        pendingRelease = runDelayed(1000L) {
            setReleased(true)
            wakeLock?.release()
            setWakeLock(null)
        }
    }
}
