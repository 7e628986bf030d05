/*
 * Builds the rounded background of a host view from RoundTextView styleable attributes, and
 * rebuilds it whenever a setter changes a value. The constructor only reads the attributes, so
 * nothing is drawn until refresh or a setter runs. refresh fills two reused GradientDrawables, one
 * normal and one pressed, through applyDrawable. It wraps them in a RippleDrawable or a
 * StateListDrawable and assigns the result as the view's background. Int.MAX_VALUE marks press
 * colors that were not set, and an empty gradient array means a flat color.
 */
package roundview

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.jaltavel.baselibrary.R

/**
 * view receives a new background on every refresh. context supplies both the styled attributes and
 * the display density.
 */
class RoundDelegate(private val view: View, private val context: Context, attrs: AttributeSet?) {

    // 基础属性
    private var backgroundColor = 0
    /**
     * Int.MAX_VALUE after reading means no press color was given, and refresh then reuses
     * backgroundColor for the pressed face. strokePressColor and textPressColor use the same
     * sentinel.
     */
    private var backgroundPressColor = 0
    private var cornerRadius = 0
    private var strokeWidth = 0
    private var strokeColor = 0
    private var strokePressColor = 0
    private var textPressColor = 0
    /**
     * Both flags are only stored and exposed through the two accessors below; this class never
     * acts on them itself.
     */
    private var radiusHalfHeight = false
    private var widthHeightEqual = false
    /**
     * When true, refresh ignores the pressed face and the press gradient, and uses a ripple
     * instead.
     */
    private var rippleEnable = false
    private var gradualTopBottom = false
    
    // 圆角单独设置
    private var cornerRadiusTL = 0  // 左上
    private var cornerRadiusTR = 0  // 右上
    private var cornerRadiusBL = 0  // 左下
    private var cornerRadiusBR = 0  // 右下

    // 渐变色
    private var gradientColors = intArrayOf()
    /**
     * The press gradient comes only from XML. setBackgroundColor clears it, and no setter fills it
     * again.
     */
    private var pressGradientColors = intArrayOf()
    /**
     * Null means evenly spaced stops. Below API level Q, the positions are ignored even when they
     * are set.
     */
    private var gradientPositions: FloatArray? = null

    // 缓存数组，避免重复创建
    private val cornerRadii = FloatArray(8) // 对应左上、右上、右下、左下

    // 缓存 Drawable，避免重复创建
    private val normalDrawable = GradientDrawable()
    /**
     * The same two instances are reconfigured in place and wrapped again on every refresh.
     */
    private val pressDrawable = GradientDrawable()

    init {
        readAttributes(context, attrs)
    }

    /**
     * dp 转 px
     */
    private fun dpToPx(dp: Float): Int {
        // The result is rounded to the nearest pixel: at density 2.75, 10dp gives 27.5 + 0.5 =
        // 28px.
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * 创建按压颜色选择器
     */
    private fun createStateColorList(normalColor: Int, pressColor: Int): ColorStateList {
        // The first matching state wins, so the empty wildcard set must stay last as the fallback.
        // Pressed, focused or activated map to the press color.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_activated),
            IntArray(0)
        )
        val colors = intArrayOf(
            pressColor,
            pressColor,
            pressColor,
            normalColor
        )
        return ColorStateList(states, colors)
    }

    /**
     * 读取自定义属性
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Every read uses the RoundTextView styleable, whatever the host view type is. ta is
        // recycled at the end, so no read may come after that.
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView)
        backgroundColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundColor, 0)
        backgroundPressColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundPressColor, Int.MAX_VALUE)

        // These dimensions arrive already in whole pixels, unlike setCornerRadius, which converts
        // from dp.
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0)
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0)
        strokeColor = ta.getColor(R.styleable.RoundTextView_rv_strokeColor, 0)
        strokePressColor = ta.getColor(R.styleable.RoundTextView_rv_strokePressColor, Int.MAX_VALUE)

        textPressColor = ta.getColor(R.styleable.RoundTextView_rv_textPressColor, Int.MAX_VALUE)

        radiusHalfHeight = ta.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, false)
        widthHeightEqual = ta.getBoolean(R.styleable.RoundTextView_rv_isWidthHeightEqual, false)
        
        // 读取圆角单独设置属性
        cornerRadiusTL = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TL, 0)
        cornerRadiusTR = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TR, 0)
        cornerRadiusBL = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BL, 0)
        cornerRadiusBR = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BR, 0)
        
        rippleEnable = ta.getBoolean(R.styleable.RoundTextView_rv_isRippleEnable, false)

        // Here -2 is the default that marks an unset gradient stop.
        val bgColorStart = ta.getColor(R.styleable.RoundTextView_rv_backgroundColorStart, -2)
        val bgColorCenter = ta.getColor(R.styleable.RoundTextView_rv_backgroundColorCenter, -2)
        val bgColorEnd = ta.getColor(R.styleable.RoundTextView_rv_backgroundColorEnd, -2)

        gradualTopBottom = ta.getBoolean(R.styleable.RoundTextView_rv_backgroundGradualTopBottom, false)

        // A gradient is used only when backgroundColor was read as 0. Three stops take priority
        // over two. Start and end without a center give two colors, and a lone start or end leaves
        // the array empty.
        if (backgroundColor == 0 && bgColorStart != -2 && bgColorCenter != -2 && bgColorEnd != -2) {
            gradientColors = intArrayOf(bgColorStart, bgColorCenter, bgColorEnd)
        } else if (backgroundColor == 0 && bgColorStart != -2 && bgColorEnd != -2) {
            gradientColors = intArrayOf(bgColorStart, bgColorEnd)
        }

        val bgPressColorStart = ta.getColor(R.styleable.RoundTextView_rv_backgroundPressColorStart, -1)
        val bgPressColorCenter = ta.getColor(R.styleable.RoundTextView_rv_backgroundPressColorCenter, -1)
        val bgPressColorEnd = ta.getColor(R.styleable.RoundTextView_rv_backgroundPressColorEnd, -1)


        // The press gradient requires backgroundPressColor to have been read as 0 rather than left
        // at its Int.MAX_VALUE default. The press stops use -1 as their unset default and follow
        // the same three-then-two rule.
        if (backgroundPressColor == 0 && (bgPressColorStart != -1 && bgPressColorCenter != -1 && bgPressColorEnd != -1)) {
            pressGradientColors = intArrayOf(bgPressColorStart, bgPressColorCenter, bgPressColorEnd)
        } else if (backgroundPressColor == 0 && (bgPressColorStart != -1 && bgPressColorEnd != -1)) {
            pressGradientColors = intArrayOf(bgPressColorStart, bgPressColorEnd)
        }

        // Example: "0, 0.4, 1" becomes [0.0, 0.4, 1.0]. A part that is not a number makes toFloat
        // throw NumberFormatException out of the constructor.
        val positionsStr = ta.getString(R.styleable.RoundTextView_rv_gradientPositions)
        if (positionsStr != null) {
            val parts = positionsStr.split(",")
            val positions = FloatArray(parts.size)
            for (i in parts.indices) {
                positions[i] = parts[i].trim().toFloat()
            }
            gradientPositions = positions
        }

        ta.recycle()
    }

    /**
     * The caller supplies the fill color, gradient stops and stroke color for one face. Corners,
     * stroke width, orientation and positions come from the shared fields.
     */
    private fun applyDrawable(drawable: GradientDrawable, color: Int, gradientColors: IntArray, strokeColor: Int) {
        // A non-empty gradient replaces the fill color entirely, and color goes unused.
        if (gradientColors.isNotEmpty()) {
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            if (gradualTopBottom) {
                drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            } else {
                drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            }

            gradientPositions?.let {
                // setColors with offsets exists only from API 29, so older devices fall back to
                // evenly spaced stops.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    drawable.setColors(gradientColors, it)
                } else {
                    drawable.setColors(gradientColors)
                }
            } ?: run {
                drawable.setColors(gradientColors)
            }
        } else {
            drawable.setColor(color)
        }
        
        // 单独设置的圆角优先
        if (cornerRadiusTL > 0 || cornerRadiusTR > 0 || cornerRadiusBR > 0 || cornerRadiusBL > 0) {
            // 如果设置了特定角落的圆角，则使用8个参数的方法
            // 格式: [左上x, 左上y, 右上x, 右上y, 右下x, 右下y, 左下x, 左下y]
            cornerRadii[0] = cornerRadiusTL.toFloat() // 左上x
            cornerRadii[1] = cornerRadiusTL.toFloat() // 左上y
            cornerRadii[2] = cornerRadiusTR.toFloat() // 右上x
            cornerRadii[3] = cornerRadiusTR.toFloat() // 右上y
            cornerRadii[4] = cornerRadiusBR.toFloat() // 右下x
            cornerRadii[5] = cornerRadiusBR.toFloat() // 右下y
            cornerRadii[6] = cornerRadiusBL.toFloat() // 左下x
            cornerRadii[7] = cornerRadiusBL.toFloat() // 左下y
            // A single positive corner switches to per-corner mode, and the remaining corners then
            // stay square instead of using cornerRadius. For example, TL = 12 with cornerRadius =
            // 20 gives only a 12px top-left curve.
            drawable.cornerRadii = cornerRadii
        } else {
            // 否则使用整体圆角半径
            drawable.cornerRadius = cornerRadius.toFloat()
        }

        // The stroke width is shared by both faces; only the stroke color differs between normal
        // and pressed.
        drawable.setStroke(strokeWidth, strokeColor)
    }

    fun isRadiusHalfHeight(): Boolean = radiusHalfHeight
    fun isWidthHeightEqual(): Boolean = widthHeightEqual

    /**
     * Switching to a flat color also drops both gradient arrays. Only setBackgroundColors can
     * bring back a normal gradient.
     */
    fun setBackgroundColor(color: Int) {
        backgroundColor = color
        gradientColors = intArrayOf()
        pressGradientColors = intArrayOf()
        refresh()
    }

    /**
     * Only the normal face takes these colors. An empty array returns the view to backgroundColor.
     */
    fun setBackgroundColors(colors: IntArray) {
        gradientColors = colors
        refresh()
    }

    fun refresh() {
        val stateListDrawable = StateListDrawable()
        // On the ripple path the normal drawable becomes the ripple content with no mask.
        // backgroundPressColor colors the ripple for the pressed, focused and activated states.
        if (rippleEnable) {
            applyDrawable(normalDrawable, backgroundColor, gradientColors, strokeColor)
            val rippleColor = createStateColorList(backgroundColor, backgroundPressColor)
            val ripple = RippleDrawable(rippleColor, normalDrawable, null)
            view.background = ripple
        } else {
            applyDrawable(normalDrawable, backgroundColor, gradientColors, strokeColor)
            // The normal face is registered for "not pressed". A pressed view matches the press
            // entry below when there is one, else the closing wildcard entry with the normal face.
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_pressed), normalDrawable)

            // A missing press value falls back to the normal one. For example, with only
            // strokePressColor set, the pressed face keeps the normal fill and changes only the
            // stroke.
            if (backgroundPressColor != Int.MAX_VALUE || pressGradientColors.isNotEmpty() || strokePressColor != Int.MAX_VALUE) {
                applyDrawable(
                    pressDrawable,
                    if (backgroundPressColor != Int.MAX_VALUE) backgroundPressColor else backgroundColor,
                    pressGradientColors,
                    if (strokePressColor != Int.MAX_VALUE) strokePressColor else strokeColor
                )
                stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressDrawable)
            }
            stateListDrawable.addState(IntArray(0), normalDrawable)

            view.setBackground(stateListDrawable)
        }

        // The default color of the current text colors is taken as the normal text color on each
        // call.
        if (view is TextView && textPressColor != Int.MAX_VALUE) {
            val tv = view
            val normalColor = tv.getTextColors()
            val states = arrayOf<IntArray>(
                intArrayOf(-android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_pressed)
            )
            val colors = intArrayOf(normalColor.defaultColor, textPressColor)
            val colorList = ColorStateList(states, colors)
            tv.setTextColor(colorList)
        }
    }

    fun setCornerRadius(radius: Int) {
        // This setter converts its dp argument to pixels. It changes nothing on screen while any
        // per-corner radius is positive.
        cornerRadius = dpToPx(radius.toFloat())
        refresh()
    }

    fun setCornerRadiusTL(radius: Int) {
        // The value is stored as pixels without conversion. The bottom corners have no setters
        // here.
        cornerRadiusTL = radius
        refresh()
    }

    fun setCornerRadiusTR(radius: Int) {
        cornerRadiusTR = radius
        refresh()
    }

    fun setStrokeColor(color: Int) {
        // Only the normal stroke changes; a pressed face built from strokePressColor keeps that
        // color.
        strokeColor = color
        refresh()
    }
}
