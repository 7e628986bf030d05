/*
 * Text checks, string and number conversions, resource and screen lookups, and call-rate limits
 * used across the app. Every throttle method goes through passed with a fixed key, so methods that
 * share a key share one timer: after canClick lets a call through, a checkClickInterval within the
 * same interval gets false. Resource, size and colour helpers read through
 * ApplicationHolder.context, so they work without an activity.
 */
package log

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.media.AppUtil2
import app.media.ApplicationHolder
import app.media.SvgaHelper
import com.opensource.svgaplayer.SVGAImageView
import org.json.JSONArray
import org.json.JSONObject
import app.media.UserConfig

/** Text checks and small shared helpers that callers reach as `StringUtils.x(..)`. */
object StringUtils {
    /** The time each named interval check last let a call through. */
    private val lastPassed = HashMap<String, Long>()

    /**
     * Compares the wall-clock time with the last pass for this key; a key never seen compares with
     * 0 and so passes. Example: interval 500, a pass at 1000, a call at 1300 gets false, and a
     * call at 1500 passes and stores 1500.
     */
    private fun passed(key: String, intervalMs: Long): Boolean {
        val now = System.currentTimeMillis()
        // The read and the write happen under one lock, so two threads cannot both pass the same
        // key within one interval.
        synchronized(lastPassed) {
            val last = lastPassed[key] ?: 0L
            // A rejected call leaves the stored time alone, so repeated taps do not push the wait
            // further out.
            if (now - last < intervalMs) return false
            lastPassed[key] = now
            return true
        }
    }

    /** Clears every interval check, so the next call of each goes through. */
    @JvmStatic
    fun reset() = synchronized(lastPassed) { lastPassed.clear() }

    // Each check is true when at least the given time has passed since it last returned true.
    @JvmStatic fun checkClickInterval(ms: Long) = passed("click", ms)
    /**
     * canClick, isFastClick and isNotFastClick share the "click" timer with checkClickInterval, so
     * a pass by any of the four starts the wait for all of them.
     */
    @JvmStatic fun canClick(ms: Long) = passed("click", ms)
    @JvmStatic fun isFastClick(ms: Long) = passed("click", ms)
    @JvmStatic fun isNotFastClick(ms: Long) = passed("click", ms)
    @JvmStatic fun canPlay(ms: Long) = passed("play", ms)
    /**
     * canRefresh and passedRefreshInterval share the "refresh" timer; play, accost, call, reply
     * and interval each have their own.
     */
    @JvmStatic fun canRefresh(ms: Long) = passed("refresh", ms)
    @JvmStatic fun passedRefreshInterval(ms: Long) = passed("refresh", ms)
    @JvmStatic fun checkAccostInterval(ms: Long) = passed("accost", ms)
    @JvmStatic fun checkCallInterval(ms: Long) = passed("call", ms)
    @JvmStatic fun passedReplyInterval(ms: Long) = passed("reply", ms)
    @JvmStatic fun isIntervalPassed(ms: Long) = passed("interval", ms)

    @JvmStatic fun isEmpty(s: CharSequence?) = s == null || s.isEmpty()
    @JvmStatic fun isEmptyText(s: CharSequence?) = s == null || s.isEmpty()
    /**
     * Also counts the four-letter text "null" as empty; only a String with that text matches,
     * since another CharSequence type is not equal to it.
     */
    @JvmStatic fun isEmptyOrNull(s: CharSequence?) = s == null || s.isEmpty() || s == "null"
    @JvmStatic fun isNotEmpty(s: CharSequence?) = !isEmpty(s)
    @JvmStatic fun isNotEmptyOrNull(s: CharSequence?) = !isEmptyOrNull(s)
    /**
     * Unlike isNotEmptyOrNull, this treats the text "null" as not empty.
     */
    @JvmStatic fun isNotNullOrEmpty(s: CharSequence?) = !isEmpty(s)
    /**
     * Text made only of whitespace also counts as blank.
     */
    @JvmStatic fun isBlank(s: CharSequence?) = s == null || s.isBlank()

    @JvmStatic fun safeString(s: String?): String = s ?: ""

    /**
     * An empty string falls back to def just as null does; JvmOverloads lets Java pass only s and
     * get the empty-string default.
     */
    @JvmStatic
    @JvmOverloads
    fun orDefault(s: String?, def: String = ""): String = if (s.isNullOrEmpty()) def else s

    /**
     * Trims surrounding whitespace; null gives the empty string.
     */
    @JvmStatic fun formatTitle(s: String?): String = s?.trim() ?: ""

    /**
     * A null view or null text gives the empty string; otherwise the text is trimmed.
     */
    @JvmStatic fun getText(view: TextView?): String = view?.text?.toString()?.trim() ?: ""

    /**
     * Trims first, so " 42 " gives 42; null, blank, non-numeric or out-of-range text gives 0.
     */
    @JvmStatic fun toLongOrZero(s: String?): Long = s?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic fun getString(id: Int): String = ApplicationHolder.context.getString(id)

    /** A resource id gives its string; anything else its text. */
    @JvmStatic
    fun resolveString(value: Any?): String = when (value) {
        is Int -> getString(value)
        // Null gives the empty string; because of the Int branch above, a number is always
        // resolved as a resource id and never printed.
        null -> ""
        else -> value.toString()
    }

    @JvmStatic fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(ApplicationHolder.context, id)

    @JvmStatic fun getUserId(): Long = UserConfig.mUserId

    /** The signed-in user's gender as the server gives it (0 or 1). */
    @JvmStatic fun getUserRole(): Int = UserConfig.mSex

    /**
     * A thread without a Looper gets null here, so it counts as not main.
     */
    @JvmStatic fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Adds 0.5 before truncating, to round to the nearest pixel: 3dp at density 2.625 is 7.875,
     * plus 0.5 is 8.375, giving 8.
     */
    @JvmStatic fun dpToPx(dp: Float): Int = (dp * ApplicationHolder.context.resources.displayMetrics.density + 0.5f).toInt()
    @JvmStatic fun dp2px(dp: Float): Int = dpToPx(dp)

    @JvmStatic fun getStatusBarHeight(): Int = AppUtil2.getStatusBarHeight()
    @JvmStatic fun getScreenWidth(context: Context): Int = AppUtil2.getScreenWidth(context)
    @JvmStatic fun getScreenHeight(context: Context): Int = AppUtil2.getScreenHeight(context)

    /**
     * Prefers the external cache directory and falls back to the internal one when
     * externalCacheDir is null.
     */
    @JvmStatic
    fun getCacheDir(context: Context): String =
        (context.externalCacheDir ?: context.cacheDir).absolutePath

    /** A path the server gives without a host is put under the file host. */
    @JvmStatic
    fun getFullUrl(path: String?): String {
        // Any path starting with "http", https included, is treated as complete; otherwise
        // mOssPath is prefixed as is, with no slash added between them.
        if (path.isNullOrEmpty()) return ""
        if (path.startsWith("http")) return path
        return UserConfig.mOssPath + path
    }

    @JvmStatic
    fun toLocalPath(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return if (path.startsWith("file://")) path.substring(7) else path
    }

    @JvmStatic
    fun isJsonString(s: String?): Boolean {
        if (s.isNullOrBlank()) return false
        // Checks by parsing rather than by pattern: text starting with "[" must parse as an array,
        // anything else as an object, and any parse failure gives false.
        return try {
            val t = s.trim()
            if (t.startsWith("[")) JSONArray(t) else JSONObject(t)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Opens the page a home menu item names. */
    @JvmStatic
    fun jumpByParam(param: String?, refresh: Boolean) {
        // A null or empty param does nothing.
        if (TextUtils.isEmpty(param)) return
        AppUtil2.openWebPageSimple(param, refresh)
    }

    @JvmStatic
    fun loadSvga(view: SVGAImageView?, name: String) {
        // A null view ends the call before the helper is reached.
        view ?: return
        SvgaHelper.loadSvga(view, name)
    }

    /** Gives each keyword of the text its own size (sp) and colour. */
    @JvmStatic
    @JvmOverloads
    fun toSpannable(
        text: String?,
        keywords: Array<String>,
        size: Int = 0,
        sizeIndex: Int = 0,
        colorResId: Int = 0,
    ): CharSequence {
        // Null text gives an empty spannable; every occurrence of each keyword is marked, not just
        // the first.
        val src = text ?: ""
        val span = SpannableString(src)
        for (word in keywords) {
            // An empty keyword is skipped because indexOf("") matches at the search start itself,
            // so the loop would never move on.
            if (word.isEmpty()) continue
            var start = src.indexOf(word)
            while (start >= 0) {
                val end = start + word.length
                // A size of 0 or less leaves sizes unchanged.
                if (size > 0) {
                    span.setSpan(AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // A colour id of 0 leaves colours unchanged; the colour is resolved again for each
                // match.
                if (colorResId != 0) {
                    val color = ContextCompat.getColor(ApplicationHolder.context, colorResId)
                    span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Searching again from end, not start + 1, skips overlapping matches: "aa" in
                // "aaa" marks only the first two characters.
                start = src.indexOf(word, end)
            }
        }
        return span
    }
}
