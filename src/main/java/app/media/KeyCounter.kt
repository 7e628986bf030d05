package app.media

import app.model.TimeEvent
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap

object KeyCounter {

    private val counters = ConcurrentHashMap<String, Int>()
    private var lastTickTime: Long = 0
    private var dirty = false
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    @JvmStatic
    fun getCounters(): ConcurrentHashMap<String, Int> {
        return counters
    }

    @JvmStatic
    fun setLastTickTime(lastTickTime: Long) {
        this.lastTickTime = lastTickTime
    }

    @JvmStatic
    fun setDirty(dirty: Boolean) {
        this.dirty = dirty
    }

    // Restarts the ticking timer when no tick has happened for more than three seconds
    @JvmStatic
    fun checkTimeout() {
        if (System.currentTimeMillis() - lastTickTime > 3000L) {
            startTimer()
        }
    }

    fun addKey(key: String) {
        counters[key] = 0
    }

    fun reset() {
        timerTask?.cancel()
        counters.clear()
        dirty = true
    }

    fun getCount(key: String): Int {
        // -1 tells an unregistered key apart from one that has not yet ticked.
        return counters[key] ?: -1
    }

    fun removeKey(key: String) {
        counters.remove(key)
    }

    fun startTimer() {
        synchronized(this) {
            timerTask?.cancel()
            dirty = true
            timerTask = object : TimerTask() {
                override fun run() {
                    // Every registered key gains one per tick, so a count is the number of seconds
                    // since addKey set it to 0.
                    counters.keys.forEach { key ->
                        counters.computeIfPresent(key) { _, value -> value.plus(1) }
                    }
                    setDirty(false)
                    setLastTickTime(System.currentTimeMillis())
                    EventBus.getDefault().post(TimeEvent())
                }
            }
            // The first tick runs at once, then every 1000 ms. Each start builds a new Timer, and
            // the old task and Timer are cancelled first so only one task increments the counts.
            timer?.cancel()
            timer = Timer()
            timer!!.scheduleAtFixedRate(timerTask!!, 0, 1000)
        }
    }


}
