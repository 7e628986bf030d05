/*
 * Draws a ring-shaped progress gauge with up to four centred text lines: value, hint, hint1 and
 * unit. Attributes read in the constructor set sizes, colours, angles and the value range.
 * onSizeChanged derives the radius, the arc's bounding box and each text baseline, and onDraw
 * paints the texts and then the background and progress arcs. Progress is never set directly:
 * setValue animates from the current fraction to value / maxValue, and each frame writes
 * animFraction and value back and redraws. A text paint is created only while its show flag is on,
 * so the setShow methods rebuild paints and baselines when a line is switched on.
 */
package com.jaltavel.baselibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.jaltavel.baselibrary.R;

import app.media.AppLog;
import app.media.AppUtil2;
import app.media.MediaFileUtils;

public class HalfCircleView extends View {
    //绘制宽高
    private int viewSize;
    /****** hint ****/
    private boolean showHint;
    private CharSequence hint;                                                                      //提示
    private int hintColor;
    private float hintSize;
    private int defaultHintSize = 24;
    private float hintBaseline;                                                                     //绘制基线 y 坐标
    private boolean showHint1;
    private CharSequence hint1;                                                                      //提示一
    private int hint1Color;
    private float hint1Size;
    private float hint1Baseline;                                                                     //绘制基线 y 坐标
    private TextPaint hintPaint, hint1Paint;                                                        //画笔
    /******unit */
    private boolean showUnit;
    private CharSequence unit;
    private int unitColor;
    private float unitSize;
    private int defaultUnitSize = 24;
    private float unitBaseline;                                                                     //绘制基线 y 坐标
    private TextPaint unitPaint;                                                                    //单位画笔
    /*****value */
    private boolean showValue;
    /**
     * Written only by readAttributes and by each animation frame as animFraction * maxValue;
     * setValue never stores it directly.
     */
    private float value;
    private int valueColor;
    private float valueSize;
    private int defaultValueSize = 24;
    private float maxValue;
    private float valueBaseline;                                                                    //绘制基线 y 坐标
    private String valueFormat;                                                                     //数据格式化
    private TextPaint valuePaint;                                                                    //画笔
    private int precision;
    //弧形范围
    private RectF arcRect;
    //圆心坐标
    private Point center;
    //半径
    private float radius;
    //起始角
    private float startAngle;
    /**
     * In Android's angle system 0 is at three o'clock and angles grow clockwise, so 270 puts the
     * default start at the top.
     */
    private int defaultStartAngle = 270;
    //绘制角度范围
    private float sweepAngle;
    private int defaultSweepAngle = 360;
    private int defaultMaxValue = 100;
    private float defaultValue = 50;
    private float textOffsetPercent;                                                              //文字偏移百分比
    /*弧形进度*/
    private Paint arcPaint;                                                                         //圆弧画笔
    private int arcColors;
    private float arcWidth;                                                                       //圆弧宽度
    private int defaultArcWidth = 15;
    /**
     * Fraction of sweepAngle currently drawn as progress; animateTo starts from it, so a new
     * setValue continues from wherever the arc is.
     */
    private float animFraction;                                                                     //动画运行比例
    private long animTime;                                                                          //动画时间
    private int defaultAnimTime = 1000;                                                             //默认动画时间 1000 毫秒
    private ValueAnimator animator;                                                                 //动画
    private Paint bgArcPaint;                                                                       //背景圆弧画笔
    private int bgArcColor;
    private float bgArcWidth;
    private Context context;

    public HalfCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }
    /*用于展示圆弧进度条的形状和进度*/
    private void drawArc(Canvas canvas) {
        canvas.save();
        // After the canvas is rotated by startAngle, angle 0 is the start point. The progress arc
        // runs from 2 to 2 + current sweep. The background arc covers the rest from the current
        // sweep onward, plus 2 degrees. Example: sweepAngle 360 and animFraction 0.25 give
        // progress from 2 to 92 and background from 90 to 362.
        float currentSweepAngle = sweepAngle * animFraction;
        /*旋转画布到起始角度*/
        canvas.rotate(startAngle, center.x, center.y);
        //1.绘制底部圆弧
        /*canvas.drawArc(oval, startAngle, sweepAngle, useCenter, paint)
         * 1.oval 圆弧的外接矩形范围，由 onSizeChanged 计算得出。
         * 2.startAngle 圆弧起始角度。
         * 3.sweepAngle 绘制弧度，360° 为满圆。
         * 4.userCenter 是否用中心点闭合圆弧，true 会增加开始点与结尾点与中心点的连线，false 不会。
         * 5.paint 绘制圆弧的画笔。
         */
        canvas.drawArc(arcRect, currentSweepAngle, sweepAngle - currentSweepAngle+2 /*加两度*/, false, bgArcPaint);
        //2.绘制当前值对应的进度圆弧。
        canvas.drawArc(arcRect, 2, currentSweepAngle, false, arcPaint);
        // Pairs with save above to undo the rotation, which would otherwise stay on the canvas for
        // whatever is drawn next.
        canvas.restore();
    }
    /**
     * 绘制文字，分别绘制 4 个部分：value、hint、hint1、unit
     */
    private void drawTexts(Canvas canvas) {
        //1.绘制当前测试值
        if (showValue) {
            // valueFormat comes from getFormatPattern(precision) and setPrecision rebuilds it;
            // value is the animated one, so the number counts along with the arc.
            String valueText = String.format(valueFormat, value);/*按精度格式化*/
            // Drawing at center.x works because every text paint uses Align.CENTER; each baseline
            // is computed in onSizeChanged.
            canvas.drawText(valueText, center.x, valueBaseline, valuePaint);
        }
        //绘制提示文字
        if (showHint && hint != null) {
            canvas.drawText(hint.toString(), center.x, hintBaseline, hintPaint);
        }
        //绘制文字一
        if (showHint1 && hint1 != null) {
            canvas.drawText(hint1.toString(), center.x, hint1Baseline, hint1Paint);
        }
        //绘制单位
        if (showUnit && unit != null) {
            canvas.drawText(unit.toString(), center.x, unitBaseline, unitPaint);
        }
    }
    /*得到文字高度的一半*/
    private float getHalfTextHeight(Paint paint){
        // Half the height reported by MediaFileUtils.getTextHeight; adding it to a y coordinate
        // pushes the baseline down so the line sits around that y.
        return MediaFileUtils.getTextHeight(paint)/2.0F;
    }
    /*初始化*/
    private void init(Context context, AttributeSet attrs) {
        /*定义控件的大小*/
        viewSize= AppUtil2.dpToPxApp(150.0F);
        // readAttributes must run before initPaints, which needs the sizes and show flags;
        // setValue goes last so the arc animates in from fraction 0.
        animator = new ValueAnimator();
        arcRect = new RectF();
        center = new Point();
        readAttributes(context, attrs);/*读取自定义属性*/
        initPaints();/*初始化画笔*/
        // Example: the default value 50 with maxValue 100 animates from 0 to 0.5 over animTime
        // milliseconds.
        setValue(value);
    }
    /*读取自定义属性*/
    private void readAttributes(Context context, AttributeSet attrs) {
        // On a null array every field keeps its Java default: zero numbers, null texts and false
        // show flags.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HalfCircleView, 0, 0);
        if (ta == null) {
            return;
        }
        /*hint ****/
        /*String类型*/
        hint = ta.getString(R.styleable.HalfCircleView_hint);
        hintColor = ta.getColor(R.styleable.HalfCircleView_hintColor, Color.BLACK);
        // getDimension converts a set attribute to pixels but returns the default (24 or 15)
        // unchanged, so the defaults are raw pixel sizes.
        hintSize = ta.getDimension(R.styleable.HalfCircleView_hintSize, defaultHintSize);
        /*String类型*/
        hint1 = ta.getString(R.styleable.HalfCircleView_hint1);
        hint1Color = ta.getColor(R.styleable.HalfCircleView_hintColor1, Color.BLACK);
        hint1Size = ta.getDimension(R.styleable.HalfCircleView_hintSize1, defaultHintSize);
        /*浮点类型*/
        value = ta.getFloat(R.styleable.HalfCircleView_value, defaultValue);
        valueColor = ta.getColor(R.styleable.HalfCircleView_valueColor, Color.BLACK);
        valueSize = ta.getDimension(R.styleable.HalfCircleView_valueSize, defaultValueSize);
        /*浮点类型*/
        maxValue = ta.getFloat(R.styleable.HalfCircleView_maxValue, defaultMaxValue);
        /*int类型*/
        /*精度的设置*/
        precision = ta.getInt(R.styleable.HalfCircleView_precision, 0);
        /*根据精度进行格式化*/
        valueFormat = MediaFileUtils.getFormatPattern(precision);
        unit = ta.getString(R.styleable.HalfCircleView_unit);
        unitColor = ta.getColor(R.styleable.HalfCircleView_unitColor, Color.BLACK);
        unitSize = ta.getDimension(R.styleable.HalfCircleView_unitSize, defaultUnitSize);
        /*浮点类型*/
        arcWidth = ta.getDimension(R.styleable.HalfCircleView_arcWidth, defaultArcWidth);
        startAngle = ta.getFloat(R.styleable.HalfCircleView_startAngle, defaultStartAngle);
        sweepAngle = ta.getFloat(R.styleable.HalfCircleView_sweepAngle, defaultSweepAngle);
        /*背景色值*/
        bgArcColor = ta.getColor(R.styleable.HalfCircleView_bgArcColor, Color.WHITE);
        bgArcWidth = ta.getDimension(R.styleable.HalfCircleView_bgArcWidth, defaultArcWidth);
        /*文字偏移百分比*/
        textOffsetPercent = ta.getFloat(R.styleable.HalfCircleView_textOffsetPercentInRadius, 0.33f);
        /*动画时间*/
        animTime = ta.getInt(R.styleable.HalfCircleView_animTime, defaultAnimTime);
        /*进度色值*/
        arcColors = ta.getColor(R.styleable.HalfCircleView_arcColors, -1);
        // All four text lines show unless the layout turns them off; initPaints creates paints
        // only for shown lines.
        showHint = ta.getBoolean(R.styleable.HalfCircleView_isShowHint, true);
        showHint1 = ta.getBoolean(R.styleable.HalfCircleView_isShowHint1, true);
        showValue = ta.getBoolean(R.styleable.HalfCircleView_isShowValue, true);
        showUnit = ta.getBoolean(R.styleable.HalfCircleView_isShowUnit, true);
        // The array is returned for reuse here and must not be read afterwards.
        ta.recycle();
    }
    /*初始化画笔*/
    private void initPaints() {
        // A hidden line gets no new paint, so its paint stays null or keeps one from an earlier
        // call; drawTexts and onSizeChanged check the same flags before using them.
        if (showHint) {
            hintPaint = new TextPaint();
            hintPaint.setAntiAlias(true);                                                           //抗锯齿
            hintPaint.setTextSize(hintSize);                                                   //文字大小
            hintPaint.setColor(hintColor);                                   //文字颜色
            hintPaint.setTextAlign(Paint.Align.CENTER);                                             //居中对齐
        }

        if (showHint1) {
            hint1Paint = new TextPaint();
            hint1Paint.setAntiAlias(true);                                                           //抗锯齿
            hint1Paint.setTextSize(hint1Size);                                                   //文字大小
            hint1Paint.setColor(hint1Color);                                   //文字颜色
            hint1Paint.setTextAlign(Paint.Align.CENTER);                                             //居中对齐
        }

        if (showValue) {
            valuePaint = new TextPaint();
            valuePaint.setAntiAlias(true);
            valuePaint.setTextSize(valueSize);
            valuePaint.setColor(valueColor);
            valuePaint.setTypeface(Typeface.DEFAULT_BOLD);                                          //粗体
            valuePaint.setTextAlign(Paint.Align.CENTER);                                             //居中对齐
        }

        if (showUnit) {
            unitPaint = new TextPaint();
            unitPaint.setAntiAlias(true);
            unitPaint.setTextSize(unitSize);
            unitPaint.setColor(unitColor);
            unitPaint.setTextAlign(Paint.Align.CENTER);                                             //居中对齐
        }

        // The arc paints are rebuilt on every call, including from ensureTextPaints; ROUND caps
        // extend each arc end by half the stroke width.
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);                                                                //抗锯齿
        arcPaint.setStyle(Paint.Style.STROKE);                                                      //风格为描边
        arcPaint.setStrokeWidth(arcWidth);                                                          //描边宽度
        arcPaint.setStrokeCap(Paint.Cap.ROUND);                                                     //圆头
        arcPaint.setColor(arcColors);

        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setColor(bgArcColor);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth);
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /*动画更新时会实时更新animFraction 的值并刷新界面完成动画*/
    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The fraction runs from animateTo's begin to its end; example: maxValue 100 and fraction
        // 0.37 show 37.
        animFraction = (float) valueAnimator.getAnimatedValue();
        value = animFraction * maxValue;
        invalidate();
    }
    /*动画方法*/
    private void animateTo(float begin, float end, long time) {
        if (animator == null) {
            animator = new ValueAnimator();
        }
        // Cancel stops the running animation at its current frame, so animFraction holds that
        // value and the new run starts there without a jump.
        animator.cancel();
        // A new animator is built on every call; the cancelled one is simply replaced.
        animator = ValueAnimator.ofFloat(begin, end);
        animator.setDuration(time);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.start();
    }
    public long getAnimTime() {
        return animTime;
    }
    public CharSequence getHint() {
        return hint;
    }
    public CharSequence getHint1() {
        return hint1;
    }
    public float getMaxValue() {
        return maxValue;
    }
    public int getPrecision() {
        return precision;
    }
    public CharSequence getUnit() {
        return unit;
    }
    public float getValue() {
        return value;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // end jumps to the final value and delivers that last update, so value and
            // animFraction hold the target after detaching.
            animator.end();
        }
        super.onDetachedFromWindow();
    }
    /*绘制*/
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        // Texts are drawn first, so an arc that overlaps text is painted on top of it.
        drawTexts(canvas); // 绘制文字
        drawArc(canvas);   // 绘制弧形
    }
    /*设置View的大小*/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each side comes from MediaFileUtils.resolveMeasureSpec with its spec and the 150 dp size
        // from init, overriding what super.onMeasure set.
        int w = MediaFileUtils.resolveMeasureSpec(widthMeasureSpec, viewSize);
        int h = MediaFileUtils.resolveMeasureSpec(heightMeasureSpec, viewSize);
        setMeasuredDimension(w, h);
    }
    /*当View的大小发生变化时候的回调方法【赋值操作】*/
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AppLog.logInfoWithKey("圆弧进度条","onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
        // The thicker stroke is reserved on both sides so neither arc is clipped at the view edge.
        float maxArcWidth = Math.max(arcWidth, bgArcWidth);                                         //取两个弧最大宽度用于最小半径计算
        int dxPadding = getPaddingLeft() + getPaddingRight();                                       //水平方向 Padding 宽度
        // The cast binds before the multiply, so a width of 15.5 is first cut to 15 and then
        // doubled to 30.
        int availableWidth = w - dxPadding - (int) maxArcWidth * 2;                                  //控件水平方向可用宽度
        int dyPadding = getPaddingTop() + getPaddingBottom();                                       //垂直方向 Padding 宽度
        int availableHeight = h - dyPadding - (int) maxArcWidth * 2;                                 //控件垂直方向可用高度
        // Calculate the radius使用长宽中较小一边设置半径
        radius = (Math.min(availableWidth, availableHeight)) / 2;
        // radius came from integer division, so an odd available size loses half a pixel. Example:
        // a 400 x 400 view, no padding and both strokes 15 give available 370 and radius 185. The
        // center is (200, 200) and arcRect spans 7.5 to 392.5, so each stroke's outer edge meets
        // the view edge.
        center.x = w / 2;
        center.y = h / 2;
        arcRect.left = center.x - radius - maxArcWidth / 2;
        arcRect.top = center.y - radius - maxArcWidth / 2;
        arcRect.right = center.x + radius + maxArcWidth / 2;
        arcRect.bottom = center.y + radius + maxArcWidth / 2;
        //计算文字绘制时 baseline 标尺
        if (showValue) {
            // Value and hint1 share the centre baseline; hint sits textOffsetPercent of the radius
            // above and unit the same distance below, e.g. 0.33 of 185 is about 61 px.
            valueBaseline = center.y + getHalfTextHeight(valuePaint);
        }
        if (showHint) {
            hintBaseline = center.y - radius * textOffsetPercent + getHalfTextHeight(hintPaint);
        }
        if (showHint1) {
            hint1Baseline = center.y+ getHalfTextHeight(hint1Paint);
        }
        if (showUnit) {
            unitBaseline = center.y + radius * textOffsetPercent + getHalfTextHeight(unitPaint);
        }
        AppLog.logInfoWithKey("圆弧进度条","onSizeChanged: 控件大小 = (" + w + ", " + h + ")" + "圆心坐标 = " + center.toString() +
                ";" + "圆半径 = " + radius + ";" + "圆的外接矩形 = " + arcRect.toString());
    }
    public void setAnimTime(long time) {
        animTime = time;
    }
    public void setHint(CharSequence hint) {
        this.hint = hint;
    }
    public void setHint1(CharSequence hint) {
        this.hint1 = hint;
    }
    public void setMaxValue(float maxValue) {
        // Neither clamps the current value nor restarts the animation; the new maximum applies
        // from the next frame or setValue.
        this.maxValue = maxValue;
    }
    public void setPrecision(int precision) {
        this.precision = precision;
        this.valueFormat = MediaFileUtils.getFormatPattern(precision);
    }
    private void ensureTextPaints() {
        // Rebuilds every paint for the current flags and, once the view has a size, reruns
        // onSizeChanged so a newly shown line gets a baseline.
        initPaints();
        if (getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }
    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
        // A paint is built only when a line is first switched on; hiding just clears the flag, and
        // neither path calls invalidate.
        if (showHint && hintPaint == null) {
            ensureTextPaints();
        }
    }
    public void setShowHint1(boolean showHint1) {
        this.showHint1 = showHint1;
        if (showHint1 && hint1Paint == null) {
            ensureTextPaints();
        }
    }
    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
        if (showUnit && unitPaint == null) {
            ensureTextPaints();
        }
    }
    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
        if (showValue && valuePaint == null) {
            ensureTextPaints();
        }
    }
    public void setUnit(CharSequence unit) {
        this.unit = unit;
    }
    public void setValue(float value) {
        // Only values above maxValue are clamped; example: with maxValue 100, setValue(150)
        // animates to fraction 1.0 and setValue(40) to 0.4.
        if (value > this.maxValue) {
            value = this.maxValue;
        }
        animateTo(animFraction, value / this.maxValue, animTime);                                   //这里并非直接修改 value 的值，由动画更新。
    }
}
