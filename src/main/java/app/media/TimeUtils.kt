/*
 * Time helpers that compare millisecond timestamps against the device clock, plus a countdown
 * formatter that first converts millisecond values to seconds.
 */
package app.media

import android.text.TextUtils
import java.util.Calendar
import java.util.concurrent.TimeUnit

object TimeUtils {

    private val todayStartMillis: Long
        get() {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }

    fun isExpired(targetTime: Long, day: Int = 1): Boolean {
        return System.currentTimeMillis() > targetTime + (day * 24L * 60 * 60 * 1000)
    }

    fun formatDaysLeft(targetTime: Long): String {
        val diff = targetTime - System.currentTimeMillis()
        // toDays truncates toward zero and the sign is dropped, so 36 hours ahead and 36 hours
        // past both give "1".
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        return when {
            days > 0 -> days.toString()
            days == 0L -> "0"
            else -> (-days).toString()
        }
    }

    fun formatCountdown(targetTime: Long): String {
        val normalized = normalizeTimestamp(targetTime)
        // Minutes are not capped at 59 or at two digits: 125 seconds gives "02:05", and 6000 gives
        // "100:00".
        var min = (normalized / 60).toString()
        if (min.length == 1) min = "0$min"
        var sec = (normalized % 60).toString()
        if (sec.length == 1) sec = "0$sec"
        return "$min:$sec"
    }

    fun normalizeTimestamp(targetTime: Long): Long {
        var result = targetTime
        val current = Calendar.getInstance().timeInMillis
        // A value with as many digits as the current millisecond time is taken as milliseconds and
        // divided by 1000; any other value is returned unchanged as seconds.
        if (!TextUtils.isEmpty(current.toString())
            && current.toString().length == targetTime.toString().length
        ) {
            result = targetTime / 1000
        }
        return result
    }

    fun isToday(targetTime: Long): Boolean {
        val start = todayStartMillis
        val end = start + 24 * 60 * 60 * 1000
        return targetTime >= start && targetTime < end
    }

    fun isWithinFirstTwoDays(): Boolean {
        val firstLoginTime = app.media.CacheStore.getLong("key_first_login_time")
        // True once more than two days (172,800,000 ms) have passed since the stored first-login
        // time.
        return System.currentTimeMillis() > firstLoginTime + (2 * 24 * 60 * 60 * 1000)
    }
}
