/*
 * Extension and top-level helpers for Android views, text fields, colours and dp-to-pixel
 * conversion. Lookups without a context argument go through the application context from
 * ApplicationHolder. Visibility changes funnel through animateVisible, animateGone and
 * animateInvisible, which set visibility directly, and the switch and fade helpers call into them.
 * Per-view state lives in view tags: a timestamp under a resource id and, in ViewUtils, the last
 * click time under its own key. Colour lookups catch failures and return 0. ViewUtils repeats the
 * top-level functions as JVM-static members under several names.
 */
package app.util

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.media.ApplicationHolder
import app.media.KeyValueStore
import app.media.RoundOutlineProvider
import app.media.SimpleTextWatcher

import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.R
import java.text.DecimalFormat
import java.util.Random

/**
 * Only afterTextChanged forwards to the callback, once per edit, with the resulting text.
 * beforeTextChanged just writes a verbose log line and onTextChanged does nothing. Each call adds
 * another watcher, so calling this twice on one field runs both callbacks.
 */
fun EditText.onTextChanged(onTextChanged: (Editable?) -> Unit) {
    this.addTextChangedListener(object : TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            onTextChanged.invoke(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            LogUtils.v("$s  $start  $after")
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })
}

/**
 * Does nothing for a null view or a NaN target. Otherwise it starts a ViewPropertyAnimator from
 * the current alpha to the target over the given number of milliseconds.
 */
fun View?.animateAlpha(target: Float, duration: Long) {
    //animate 可进行各类动画，如平移、缩放、透明度手动渐变等等
    if(!target.isNaN()
        && this != null ) {
        this.animate()
            ?.alpha(target)
            ?.setDuration(duration)//设置渐变时长
            ?.start()//开始渐变
    }
}

fun appContext(): Context {
    return ApplicationHolder.context
}

/**
 * Adds 0.5 so that a later toInt rounds to the nearest pixel: with density 2.75, 10 dp gives 27.5
 * + 0.5 = 28.0, which truncates to 28. The Float returned here is therefore half a pixel above the
 * exact product.
 */
fun dpToPx(dp: Float): Float {
    return dp * appContext().resources.displayMetrics.density + 0.5f
}

/**
 * Rounds the same way as dpToPx, then truncates: density 1.5 and 3 dp give 4.5 + 0.5 = 5.
 */
fun dpToPxInt(dp: Int): Int {
    return (dp * appContext().resources.displayMetrics.density + 0.5f).toInt()
}

// 取颜色失败时返回 0
fun getResColor(colorId: Int): Int {
    // This catch also covers a failure in appContext itself. A failed lookup returns 0, which is
    // fully transparent black.
    return try {
        getContextResColor(appContext(), colorId)
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}

/** Callers pass colour resources here and use the result as a colour. */
fun getDimenPx(colorId: Int): Int = getResColor(colorId)

/**
 * Resolves the colour against the given context rather than the application one, and returns 0 if
 * the id cannot be resolved.
 */
fun getContextResColor(context: Context, colorId: Int): Int {
    return try {
        ContextCompat.getColor(context, colorId)
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}

//显示键盘，并聚焦
fun EditText.focusAndShowKeyboard() {
    //必须是可以获取焦点
    this.isFocusable = true
    this.isFocusableInTouchMode = true
    //请求View聚焦获取焦点，会调用onFocusChanged方法，若返回false，则获取焦点失败。
    this.requestFocus()

    //必须要在有焦点时，才可以弹出键盘
    (this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
        this,
        InputMethodManager.SHOW_FORCED
    )
}

fun View?.setClickListener(onClickListener: View.OnClickListener) {
    this?.setOnClickListener(onClickListener)
}

/**
 * Null entries in the vararg are skipped, and one listener instance is shared by every non-null
 * view.
 */
fun setClickListenerAll(vararg view: View?, onClickListener: View.OnClickListener) {
    view.forEach {
        it?.setOnClickListener(onClickListener)
    }
}

/**
 * Sets visibility directly with no animation, so the view keeps its space in the layout.
 */
fun animateInvisible(view: View?) {
    view?.visibility = View.INVISIBLE
}

fun animateVisible(view: View?) {
    // The check skips the setter when the view is already visible. A null view also passes the
    // check, but the safe call then does nothing.
    if (view?.visibility != View.VISIBLE) {
        view?.visibility = View.VISIBLE
    }
}

fun animateGone(view: View?) {
    // GONE removes the view from layout, unlike INVISIBLE.
    if (view?.visibility != View.GONE) {
        view?.visibility = View.GONE
    }
}

/**
 * Runs only when the view is not yet VISIBLE, so calling it on a view that is already shown does
 * not restart the fade.
 */
fun View?.animateFadeIn(duration: Long = 500) {
    this?: return
    if (this.visibility != View.VISIBLE) {
        // Visibility is set before the animation starts so the fade plays on a view that is being
        // drawn.
        this.visibility = View.VISIBLE

        val animation: Animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = duration
        // fillAfter keeps the final alpha of 1 applied after the animation ends.
        animation.fillAfter = true
        this.startAnimation(animation)
    }

}

fun View?.animateFadeOut(duration: Long = 500) {
    this?: return
    if (this.visibility != View.GONE) {
        // Only runs while not already GONE; the view is set GONE once the fade has ended.
        val animation: Animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = duration
        // fillAfter holds the view fully transparent until onAnimationEnd sets it GONE. A second
        // call during the fade starts a new fade, because visibility is still unchanged at that
        // point.
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(a: Animation?) {}
            override fun onAnimationEnd(a: Animation?) {
                // this@animateFadeOut is the view being faded, not the listener object.
                animateGone(this@animateFadeOut)
            }
            override fun onAnimationRepeat(a: Animation?) {}
        })
        this.startAnimation(animation)
    }

}

//添加删除线
fun TextView.addStrikeThrough() {
    // 设置画线
    paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    // The or only adds the strikethrough bit and keeps the other paint flags; anti-aliasing is
    // switched on as well.
    paint.isAntiAlias = true
}

//去掉删除线
fun TextView.removeStrikeThrough() {
    // Only the strikethrough flag is cleared; the next line also turns anti-aliasing on.
    paint.flags = paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()// 取消设置的的划线
    paint.isAntiAlias = true
}

/**
 * Each view goes through animateGone, so null entries are ignored.
 */
fun hideAll(vararg view:View?) {
    view.forEach {
        animateGone(it)
    }
}

/**
 * Alpha is assigned directly, with no animation; null entries are skipped.
 */
fun setAlphaAll(vararg view:View?, alpha:Float) {
    view.forEach {
        it?.alpha = alpha
    }
}

/**
 * Fake bold thickens the stroke of the current typeface instead of switching to a bold face. Pass
 * false to clear it.
 */
fun setFakeBold(vararg view:TextView?, boolean: Boolean = true) {
    view.forEach {
        it?.paint?.isFakeBoldText = boolean
    }
}


fun View.setRoundedCorners(radius:Float) {
    // The radius is given in dp. dpToPx includes the +0.5, so 8 dp at density 2 gives a 16.5 px
    // radius.
    val roundRadius = dpToPx(radius)
    // Without clipToOutline the outline only shapes the shadow, and the content keeps square
    // corners.
    this.clipToOutline = true
    this.outlineProvider = RoundOutlineProvider(roundRadius)
}


fun TextView?.setTextSafely(value:Any?) {
    // Spanned values are passed through unchanged so their styling survives. Anything else becomes
    // plain text through toString (42 becomes "42"), and null clears the view.
    when(value) {
        null -> this?.text = ""
        is SpannableString -> this?.text = value
        is Spanned -> this?.text = value
        else -> this?.text = value.toString()
    }
}


/**
 * 设置view的时间戳
 */
fun View.setViewTimestamp(time: Long) {
    // Stored as a view tag under a resource id, so it stays on this view instance until it is
    // overwritten.
    setTag(R.id.view_timestamp, time)
}

fun View.getViewTimestamp(): Long {
    // Returns 0 when no timestamp was set or when the tag holds something other than a Long.
    return getTag(R.id.view_timestamp) as? Long ?: 0L
}

// 状态栏高度有效时，把控件高度设为该值
fun fitStatusBarHeight(view: View?) {
    // A height of 0 or less leaves the layout params untouched.
    val barHeight = com.blankj.utilcode.util.BarUtils.getStatusBarHeight()
    val layoutParams: ViewGroup.LayoutParams? = view?.layoutParams
    if (barHeight > 0) {
        layoutParams?.height = barHeight
        // Reassigning layoutParams makes the view lay itself out again with the new height;
        // changing the field alone would not.
        view?.layoutParams = layoutParams
    }
}


fun setNearbyUserText(pairTv:TextView) {
    try{
        // The count is cached in KeyValueStore, so every later call shows the same number.
        var nearbyUserCount = KeyValueStore.getLong("key_cache_login_nearby_user")
        // 首次时生成 1000~9999 的随机人数并缓存
        if (nearbyUserCount <= 0L) {
            nearbyUserCount = Random().nextInt(9000) + 1000L
            KeyValueStore.putLong("key_cache_login_nearby_user",nearbyUserCount)
        }
        // The #### pattern prints no grouping separator, so 4521 stays "4521" and matches the
        // keyword highlighted below.
        val formatNearbyUserCount = DecimalFormat("####").format(nearbyUserCount)
        val text = "已匹配到附近 $formatNearbyUserCount 位在线异性用户"
        val word1 = formatNearbyUserCount
        // The formatted count is passed as the keyword to highlight, together with a colour
        // resource.
        val nearbyUserText = text.highlightKeywords(word1, colorRes = R.color.color_FF1473)
        pairTv.text = nearbyUserText
    }catch (e:Exception) {
        e.printStackTrace()
    }

}


/**
 * gone=true hides the view with GONE and false shows it; a null receiver does nothing.
 */
fun <T : View> T?.switchGone(gone:Boolean) {
    this?.apply {
        if (gone) {
            animateGone(this)
        } else {
            animateVisible(this)
        }
    }
}
/**
 * Like switchGone, but hides with INVISIBLE, so the view keeps its space.
 */
fun <T : View> T?.switchInvisible(invisible:Boolean) {
    this?.apply {
        if (invisible) {
            animateInvisible(this)
        } else {
            animateVisible(this)
        }
    }
}
/**
 * Takes the opposite flag from switchGone: visible=true shows the view and false sets it GONE.
 */
fun <T : View> T?.switchVisible(visible:Boolean) {
    this?.apply {
        if (visible) {
            animateVisible(this)
        } else {
            animateGone(this)
        }
    }
}

/**
 * The callback fires after every edit with whether the length is at least minLength. For example,
 * minLength 6 and "abc" gives false. It is not called for text already in the field when the
 * watcher is added.
 */
fun EditText.addMinLengthWatcher(minLength:Int,valueOk:(ok:Boolean) -> Unit) {
    addTextChangedListener(object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            val currentString = s.toString()
            val ok = currentString.length >= minLength
            valueOk(ok)
        }
    })

}

/**
 * The helpers above as one static holder, for callers that write `ViewUtils.show(v)`. Each member
 * does what the top-level function of the same role does.
 */
object ViewUtils {
    /**
     * Tag key shared by getLastClickTime and setLastClickTime, so both read and write the same
     * slot on a view.
     */
    private const val CLICK_TIME_KEY = 0x7f0f1001

    /**
     * The getter is renamed on the JVM because its default name, getAppContext, would clash with
     * the getAppContext() function below.
     */
    @JvmStatic
    @get:JvmName("appContextValue")
    val appContext: Context
        get() = app.util.appContext()

    @JvmStatic
    fun getAppContext(): Context = app.util.appContext()

    /**
     * Calls to appContext() inside this object, such as in dp2pxF, resolve to this member, which
     * delegates to the top-level function.
     */
    @JvmStatic
    fun appContext(): Context = app.util.appContext()

    @JvmStatic
    fun show(view: View?) = animateVisible(view)

    @JvmStatic
    fun visible(view: View?) = animateVisible(view)

    @JvmStatic
    fun hide(view: View?) = animateGone(view)

    @JvmStatic
    fun gone(view: View?) = animateGone(view)

    @JvmStatic
    fun setInvisible(view: View?) = animateInvisible(view)

    @JvmStatic
    fun hideAll(vararg views: View?) = app.util.hideAll(*views)

    /**
     * Hides every view with GONE, the same as hideAll.
     */
    @JvmStatic
    fun switchGoneAll(vararg views: View?) = app.util.hideAll(*views)

    @JvmStatic
    fun setAlphaAll(views: Array<out View?>, alpha: Float) = app.util.setAlphaAll(*views, alpha = alpha)

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) = view.switchVisible(visible)

    @JvmStatic
    fun switchVisible(view: View?, visible: Boolean) = view.switchVisible(visible)

    @JvmStatic
    fun setGone(view: View?, gone: Boolean) = view.switchGone(gone)

    @JvmStatic
    fun switchGone(view: View?, gone: Boolean) = view.switchGone(gone)

    @JvmStatic
    fun switchInvisible(view: View?, invisible: Boolean) = view.switchInvisible(invisible)

    /**
     * The flag is inverted because switchInvisible takes "invisible": visible=false gives
     * INVISIBLE.
     */
    @JvmStatic
    fun setVisibleOrInvisible(view: View?, visible: Boolean) = view.switchInvisible(!visible)

    @JvmStatic
    fun showDelayed(view: View?) {
        // post queues the change on the UI thread to run after the work already queued. Nothing
        // happens for a null view.
        view?.post { animateVisible(view) }
    }

    @JvmStatic
    fun hideDelayed(view: View?) {
        view?.post { animateGone(view) }
    }

    @JvmStatic
    fun setTextSafely(view: TextView?, value: Any?) = view.setTextSafely(value)

    @JvmStatic
    fun setTextSafe(view: TextView?, value: Any?) = view.setTextSafely(value)

    @JvmStatic
    fun setText(view: TextView?, value: Any?) = view.setTextSafely(value)

    @JvmStatic
    fun setTextValue(view: TextView?, value: Any?) = view.setTextSafely(value)

    @JvmStatic
    fun setInputText(view: EditText?, value: String?) {
        view ?: return
        // A null value clears the field; the cursor is then moved to the end of the new text.
        view.setText(value ?: "")
        view.setSelection(view.text?.length ?: 0)
    }

    @JvmStatic
    fun getColor(colorId: Int): Int = getResColor(colorId)

    @JvmStatic
    fun colorOf(colorId: Int): Int = getResColor(colorId)

    /** Callers pass colour resources here and use the result as a colour. */
    @JvmStatic
    fun getDimenPx(colorId: Int): Int = getResColor(colorId)

    /**
     * Falls back to the application context when none is given; both paths return 0 on failure.
     */
    @JvmStatic
    fun getDimenPxInContext(context: Context?, colorId: Int): Int =
        if (context == null) getResColor(colorId) else getContextResColor(context, colorId)

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPxInt(dp)

    /**
     * app.util.dpToPx adds 0.5 before the truncation here, so the result is rounded to the nearest
     * pixel.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (app.util.dpToPx(dp)).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPxInt(dp)

    @JvmStatic
    fun dp2px(dp: Float): Int = (app.util.dpToPx(dp)).toInt()

    @JvmStatic
    fun dp(dp: Int): Int = dpToPxInt(dp)

    /**
     * Unlike dpToPx, this and dpToPxFloat return the exact product with no rounding offset: 10 dp
     * at density 2.75 gives 27.5.
     */
    @JvmStatic
    fun dp2pxF(dp: Float): Float = dp * appContext().resources.displayMetrics.density

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dp * appContext().resources.displayMetrics.density

    @JvmStatic
    fun setClickListener(view: View?, listener: View.OnClickListener) = view.setClickListener(listener)

    @JvmStatic
    fun setOnClick(view: View?, listener: View.OnClickListener) = view.setClickListener(listener)

    @JvmStatic
    fun click(view: View?, listener: View.OnClickListener) = view.setClickListener(listener)

    @JvmStatic
    fun setOnClickListeners(views: Array<out View?>, listener: View.OnClickListener) =
        setClickListenerAll(*views, onClickListener = listener)

    /** Ignores a second tap that comes within 500 ms of the last one on the same view. */
    @JvmStatic
    fun setOnSingleClick(view: View?, listener: View.OnClickListener) {
        // Replaces any listener the view already has.
        view?.setOnClickListener {
            val now = System.currentTimeMillis()
            // The first tap always passes because the stored time defaults to 0. With taps at t
            // and t+300 ms, the second is dropped and does not update the stored time, so a third
            // tap at t+600 ms passes.
            if (now - getLastClickTime(it) > 500L) {
                setLastClickTime(it, now)
                listener.onClick(it)
            }
        }
    }

    @JvmStatic
    fun getLastClickTime(view: View?): Long = view?.getTag(CLICK_TIME_KEY) as? Long ?: 0L

    @JvmStatic
    fun setLastClickTime(view: View?, time: Long) {
        view?.setTag(CLICK_TIME_KEY, time)
    }

    @JvmStatic
    fun getViewTimestamp(view: View): Long = view.getViewTimestamp()

    @JvmStatic
    fun setViewTimestamp(view: View, time: Long) = view.setViewTimestamp(time)

    @JvmStatic
    fun setRoundedCorners(view: View?, radius: Float) {
        view?.setRoundedCorners(radius)
    }

    @JvmStatic
    fun setRoundCorner(view: View?, radius: Float) {
        view?.setRoundedCorners(radius)
    }

    @JvmStatic
    fun setFakeBold(views: Array<out TextView?>, bold: Boolean = true) =
        app.util.setFakeBold(*views, boolean = bold)

    @JvmStatic
    fun setBold(views: Array<out TextView?>) = app.util.setFakeBold(*views, boolean = true)

    @JvmStatic
    fun addStrikeThrough(view: TextView?) {
        view?.addStrikeThrough()
    }

    @JvmStatic
    fun removeStrikeThrough(view: TextView?) {
        view?.removeStrikeThrough()
    }

    /** Puts a status-bar-high spacer at the top of the layout. */
    @JvmStatic
    fun addTopView(layout: ViewGroup?) {
        layout ?: return
        val bar = View(layout.context)
        // The spacer is added at index 0 with zero height; fitStatusBarHeight then sets the real
        // height. It stays zero-high when no positive status bar height is reported.
        layout.addView(bar, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0))
        fitStatusBarHeight(bar)
    }

    @JvmStatic
    fun animateAlpha(view: View?, target: Float, duration: Long) = view.animateAlpha(target, duration)

    @JvmStatic
    fun focusAndShowKeyboard(view: EditText?) {
        view?.focusAndShowKeyboard()
    }

    @JvmStatic
    fun onTextChanged(view: EditText?, listener: (CharSequence?) -> Unit) = addOnTextChanged(view, listener)

    @JvmStatic
    fun addOnTextChanged(view: EditText?, listener: (CharSequence?) -> Unit) {
        // The Editable is handed on as a CharSequence, and each call adds a new watcher.
        view?.onTextChanged { listener(it) }
    }

    @JvmStatic
    fun addMinLengthWatcher(view: EditText?, minLength: Int, valueOk: (Boolean) -> Unit) {
        view?.addMinLengthWatcher(minLength, valueOk)
    }
}
