/*
 * Static helpers, all callable from Java, that set compound drawables, visibility and fonts on
 * views and find a page's window and content views. Most public methods are aliases that forward
 * to setCompoundDrawable, setVisible, setTypeface or getContentGroup, so a change in behaviour
 * belongs in those four. A null view or activity makes each method do nothing or return null or 0.
 */
package app.media

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Compound drawables, visibility, fonts and the root views of a page. A position is 0 left,
 * 1 top, 2 right, 3 bottom.
 */
object ViewUtil {

    /**
     * Resource id 0 means no drawable, so passing 0 clears the chosen side instead of failing the
     * lookup.
     */
    private fun drawable(view: View, resId: Int): Drawable? =
        if (resId == 0) null else ContextCompat.getDrawable(view.context, resId)

    /** Puts the drawable at one side of a text view, or into an image view. */
    @JvmStatic
    @JvmOverloads
    fun setCompoundDrawable(view: View?, drawable: Drawable?, position: Int = 0) {
        // A null view, or one that is neither a TextView nor an ImageView, matches no branch and
        // is left alone.
        when (view) {
            is TextView -> {
                // setCompoundDrawables draws only drawables whose bounds are already set, so the
                // intrinsic size is applied first.
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                // Each call fills one side and nulls the other three; a position outside 0 to 3
                // clears all four.
                view.setCompoundDrawables(
                    if (position == 0) drawable else null,
                    if (position == 1) drawable else null,
                    if (position == 2) drawable else null,
                    if (position == 3) drawable else null,
                )
            }
            is ImageView -> view.setImageDrawable(drawable)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun setCompoundDrawable(view: View?, resId: Int, position: Int = 0) {
        view ?: return
        setCompoundDrawable(view, drawable(view, resId), position)
    }

    /**
     * The aliases down to setTextIcon all reach the by-id form; the ones without a position always
     * use the left side.
     */
    @JvmStatic
    @JvmOverloads
    fun setTextDrawable(view: View?, resId: Int, position: Int = 0) = setCompoundDrawable(view, resId, position)

    @JvmStatic
    @JvmOverloads
    fun setDrawable(view: View?, resId: Int, position: Int = 0) = setCompoundDrawable(view, resId, position)

    @JvmStatic
    @JvmOverloads
    fun setIconDrawable(view: View?, resId: Int, position: Int = 0) = setCompoundDrawable(view, resId, position)

    @JvmStatic
    fun setDrawableRes(view: View?, resId: Int) = setCompoundDrawable(view, resId, 0)

    @JvmStatic
    fun setIcon(view: View?, resId: Int) = setCompoundDrawable(view, resId, 0)

    @JvmStatic
    fun setTextIcon(view: View?, resId: Int) = setCompoundDrawable(view, resId, 0)

    /** A drawable left of the text, the given dp away from it. */
    @JvmStatic
    @JvmOverloads
    fun setLeftIcon(view: TextView?, resId: Int, paddingDp: Int = 0) {
        view ?: return
        setCompoundDrawable(view, resId, 0)
        // Converts dp to pixels and truncates: 4 dp at density 2.75 gives 11 px, and 3 dp gives 8
        // px.
        view.compoundDrawablePadding = (paddingDp * view.resources.displayMetrics.density).toInt()
    }

    @JvmStatic
    @JvmOverloads
    fun setDrawableLeft(view: TextView?, resId: Int, paddingDp: Int = 0) = setLeftIcon(view, resId, paddingDp)

    /** An image loaded from the url left of the text; no url clears it. */
    @JvmStatic
    fun setLeftIconUrl(view: TextView?, url: String?, paddingDp: Int) {
        view ?: return
        // The padding is set before the url check, so it applies even when the icon is cleared.
        view.compoundDrawablePadding = (paddingDp * view.resources.displayMetrics.density).toInt()
        if (url.isNullOrEmpty()) {
            // A null drawable at position 0 removes all four compound drawables.
            setCompoundDrawable(view, null as Drawable?, 0)
            return
        }
        try {
            // The drawable arrives asynchronously and then, through setCompoundDrawable, replaces
            // whatever compound drawables the view has at that moment.
            Glide.with(view).load(url).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    setCompoundDrawable(view, resource, 0)
                }

                // Nothing is taken off the view when Glide clears this target.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        } catch (e: Exception) {
            // Only exceptions thrown while starting the request are caught here; a failed load is
            // reported to the target, not to this block.
            AppLog.logError("setLeftIconUrl: " + e.message)
        }
    }

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setVisibleState(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun visibleOrGone(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun show(view: View?) = setVisible(view, true)

    @JvmStatic
    fun gone(view: View?) = setVisible(view, false)

    @JvmStatic
    fun hideView(view: View?) = setVisible(view, false)

    /** A font from assets ("name.otf" or "fonts/name.otf"); the view keeps its font if neither loads. */
    @JvmStatic
    fun setTypeface(view: TextView?, fontName: String?) {
        view ?: return
        if (fontName.isNullOrEmpty()) return
        val assets = view.context.assets
        // Tries the name as given, then under fonts/: "a.otf" is looked up as "a.otf" and then as
        // "fonts/a.otf".
        val typeface = try {
            Typeface.createFromAsset(assets, fontName)
        } catch (e: Exception) {
            try {
                Typeface.createFromAsset(assets, "fonts/$fontName")
            } catch (e2: Exception) {
                null
            }
        }
        if (typeface != null) view.typeface = typeface
    }

    @JvmStatic
    fun setFontTypeface(view: TextView?, fontName: String?) = setTypeface(view, fontName)

    /** The given font, or the default one for null. */
    @JvmStatic
    fun applyTextStyle(view: TextView?, fontName: String?) {
        view ?: return
        // Null and empty differ: null resets the font to Typeface.DEFAULT, while an empty name
        // reaches setTypeface and keeps the current font.
        if (fontName == null) view.typeface = Typeface.DEFAULT else setTypeface(view, fontName)
    }

    /**
     * Null when the activity or its window is null, or when the decor view is not a ViewGroup.
     */
    @JvmStatic
    fun getDecorView(activity: Activity?): ViewGroup? = activity?.window?.decorView as? ViewGroup

    /** The page's content container (android.R.id.content). */
    @JvmStatic
    fun getContentGroup(activity: Activity?): FrameLayout? =
        activity?.findViewById(android.R.id.content) as? FrameLayout

    /**
     * All six aliases return the same container as getContentGroup.
     */
    @JvmStatic fun getRootView(activity: Activity?): FrameLayout? = getContentGroup(activity)
    @JvmStatic fun getRootViewGroup(activity: Activity?): FrameLayout? = getContentGroup(activity)
    @JvmStatic fun getRootLayout(activity: Activity?): FrameLayout? = getContentGroup(activity)
    @JvmStatic fun getRootGroup(activity: Activity?): FrameLayout? = getContentGroup(activity)
    @JvmStatic fun findRootLayout(activity: Activity?): FrameLayout? = getContentGroup(activity)
    @JvmStatic fun findContainer(activity: Activity?): FrameLayout? = getContentGroup(activity)

    /** The page's own layout, the first child of its content container. */
    @JvmStatic
    fun getContentView(activity: Activity?): View? = getContentGroup(activity)?.getChildAt(0)

    @JvmStatic
    fun getNavigationBarHeight(window: Window?): Int {
        window ?: return 0
        val res = window.context.resources
        // Reads the system dimension resource rather than the window's insets, so the value does
        // not depend on whether the bar is showing; it is 0 when the resource is absent.
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getContentLayout(activity: Activity?): FrameLayout? = getContentGroup(activity)

    @JvmStatic
    fun bind(view: View?, resId: Int, position: Int = 0) = setCompoundDrawable(view, resId, position)

    @JvmStatic
    fun hide(view: View?) = setVisible(view, false)

    @JvmStatic
    fun showOrHide(view: View?, visible: Boolean) = setVisible(view, visible)

    /** True when the system navigates by gestures (navigation_mode 2) rather than by buttons. */
    @JvmStatic
    fun isGestureNavigation(): Boolean =
        android.provider.Settings.Secure.getInt(app.util.ViewUtils.getAppContext().contentResolver, "navigation_mode", 0) == 2

    @JvmStatic
    fun getScreenHeight(): Int = app.util.ViewUtils.getAppContext().resources.displayMetrics.heightPixels

    /**
     * Sets up a page's top bar (layout fjsl_view_top_layout): the title keeps to one line and
     * scrolls when it is too long.
     */
    @JvmStatic
    fun initTopBar(topView: View?) {
        // Returns when topView is null or holds no view with this id.
        val title = topView?.findViewById<TextView>(com.fjshanlian.yikuo.R.id.topViewTitle) ?: return
        title.setSingleLine(true)
        title.ellipsize = android.text.TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee without end; the marquee scrolls only while the view is selected,
        // which is why the next line sets it.
        title.marqueeRepeatLimit = -1
        title.isSelected = true
    }

    /** Shows the top bar again after its title changed. */
    @JvmStatic
    fun updateTopBar(topView: View?) {
        topView ?: return
        // A new layout pass re-measures the bar, for example for a title of a different length.
        topView.visibility = View.VISIBLE
        topView.requestLayout()
    }
}
