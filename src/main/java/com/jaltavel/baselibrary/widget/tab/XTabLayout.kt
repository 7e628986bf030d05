package com.jaltavel.baselibrary.widget.tab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.jaltavel.baselibrary.R

/**
 * A row of text tabs bound to a ViewPager: tapping a tab turns the pager, turning the pager selects
 * the tab, and an indicator line is drawn under the selected one. Each tab view holds a TextView with
 * id `tv_tab_title` and a dot (showDot/setBadge). On every selection each tab goes through
 * [updateTabView], which colours it and then hands it to the style listeners, which receive
 * (selected, selected position, tab view, tab count, tab width).
 */
open class XTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val tabStrip = LinearLayout(context)
    private val dots = mutableListOf<View>()
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewPager: ViewPager? = null
    private var viewPager2: ViewPager2? = null
    private var selectedPosition = 0
    private var textSelectColor = Color.BLACK
    private var textUnselectColor = Color.GRAY
    private val textSizePx = sp(16f)
    private val indicatorHeight = dp(3f)
    private val indicatorWidth = dp(16f)

    /** Style hooks, all called the same way for every tab after each selection. */
    var onTabStyle: ((Boolean, Int, View?, Int, Int) -> Unit)? = null
    var tabSelectListener: ((Boolean, Int, View?, Int, Int) -> Unit)? = null
    var tabStateListener: ((Boolean, Int, View?, Int, Int) -> Unit)? = null

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            select(position)
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        setWillNotDraw(false)
        indicatorPaint.color = Color.BLACK
        addView(tabStrip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setupWithViewPager(pager: ViewPager?, titles: List<String>?) {
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager = pager
        pager?.addOnPageChangeListener(pageListener)
        tabStrip.removeAllViews()
        dots.clear()
        titles.orEmpty().forEachIndexed { index, title -> tabStrip.addView(createTab(index, title)) }
        select(pager?.currentItem ?: 0)
    }

    fun setupWithViewPager(pager: ViewPager?, titles: Array<String>?) = setupWithViewPager(pager, titles?.toList())

    /**
     * The same binding for a ViewPager2 (the home tabs). Java calls it setupWithViewPager; Kotlin
     * sees another name, so findViewById(...) arguments stay unambiguous.
     */
    @JvmName("setupWithViewPager")
    fun setupWithViewPager2(pager: ViewPager2?, titles: List<String>?) {
        viewPager2?.unregisterOnPageChangeCallback(page2Callback)
        viewPager2 = pager
        pager?.registerOnPageChangeCallback(page2Callback)
        tabStrip.removeAllViews()
        dots.clear()
        titles.orEmpty().forEachIndexed { index, title -> tabStrip.addView(createTab(index, title)) }
        select(pager?.currentItem ?: 0)
    }

    private val page2Callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            select(position)
        }
    }

    fun setupWithTitles(pager: ViewPager?, titles: List<String>?) = setupWithViewPager(pager, titles)

    fun setupWithTitles(pager: ViewPager?, titles: Array<String>?) = setupWithViewPager(pager, titles)

    fun setTitles(pager: ViewPager?, titles: List<String>?) = setupWithViewPager(pager, titles)

    fun setTitles(pager: ViewPager?, titles: Array<String>?) = setupWithViewPager(pager, titles)

    fun bindViewPager(pager: ViewPager?, titles: List<String>?) = setupWithViewPager(pager, titles)

    fun bindViewPager(pager: ViewPager?, titles: Array<String>?) = setupWithViewPager(pager, titles)

    fun setTextSelectColor(color: Int) {
        textSelectColor = color
        recolourTitles()
    }

    fun setTextUnselectColor(color: Int) {
        textUnselectColor = color
        recolourTitles()
    }

    /** Colours the titles as they stand; not through [updateTabView], which subclasses may have call these setters. */
    private fun recolourTitles() {
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(if (i == selectedPosition) textSelectColor else textUnselectColor)
        }
    }

    fun setIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    /** Shows or hides the dot on tab [index]. */
    fun showDot(index: Int, show: Boolean) {
        dots.getOrNull(index)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setBadge(index: Int, show: Boolean) = showDot(index, show)

    fun setBackpackerIndex(index: Int, show: Boolean) = showDot(index, show)

    /**
     * Styles one tab: [isSelected] for the tab at [tabPosition], [position] being the selected one
     * and [textViewSize] the title's text size in px.
     */
    open fun updateTabView(isSelected: Boolean, textViewSize: Int, tabView: View, position: Int, tabPosition: Int) {
        tabView.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(if (isSelected) textSelectColor else textUnselectColor)
    }

    /** With false the tabs ignore taps, so the page cannot be switched from them. */
    fun setCanEnabled(enabled: Boolean) {
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).isEnabled = enabled
        }
    }

    private fun createTab(index: Int, title: String): View {
        val tab = FrameLayout(context)
        val text = TextView(context).apply {
            id = R.id.tv_tab_title
            text = title
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx.toFloat())
            setPadding(dp(12f), 0, dp(12f), 0)
        }
        tab.addView(text, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        val dot = View(context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.RED)
            }
            visibility = View.GONE
        }
        tab.addView(dot, FrameLayout.LayoutParams(dp(6f), dp(6f), Gravity.TOP or Gravity.END).apply { topMargin = dp(8f) })
        dots.add(dot)
        tab.setOnClickListener { viewPager?.currentItem = index; viewPager2?.currentItem = index; select(index) }
        return tab
    }

    private fun select(position: Int) {
        selectedPosition = position
        refreshTabs()
        tabStrip.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        invalidate()
    }

    private fun refreshTabs() {
        val count = tabStrip.childCount
        for (i in 0 until count) {
            val tab = tabStrip.getChildAt(i)
            val selected = i == selectedPosition
            updateTabView(selected, textSizePx, tab, selectedPosition, i)
            onTabStyle?.invoke(selected, selectedPosition, tab, count, tab.width)
            tabSelectListener?.invoke(selected, selectedPosition, tab, count, tab.width)
            tabStateListener?.invoke(selected, selectedPosition, tab, count, tab.width)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabStrip.getChildAt(selectedPosition) ?: return
        val center = tab.left + tab.width / 2f
        val bottom = height.toFloat() - paddingBottom
        canvas.drawRect(center - indicatorWidth / 2f, bottom - indicatorHeight, center + indicatorWidth / 2f, bottom, indicatorPaint)
    }

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private fun sp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics).toInt()
}
