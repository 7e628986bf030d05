/*
 * SeekBar that draws a bitmap badge with the current progress number centred on it, moving along
 * the track. The constructor reads the styled attributes, loads the badge bitmap or a default
 * resource, sets up the text paint and pads the view so the badge has room. On each onDraw,
 * getTextLocation first refreshes the text, its width and its baseline. onDraw then places the
 * badge and the text in proportion to progress. onTouchEvent invalidates before delegating, so the
 * badge follows a drag.
 */
package com.jaltavel.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.jaltavel.baselibrary.R;

import com.blankj.utilcode.util.SizeUtils;

public class MSeekBar extends SeekBar {

    /**
     * Its pixel size, stored in thumbWidth and thumbHeight, drives both the padding and the text
     * placement.
     */
    private Bitmap thumbBitmap;
    private float thumbWidth;
    private float thumbHeight;
    private int textColor;
    private float textSize;
    private Paint textPaint;
    /**
     * A value of 1 pads above the track and any other value pads below it; in onDraw only 2 moves
     * the badge down by thumbHeight + 10.
     */
    private int textOrientation;
    private float textWidth;
    private float textY;
    private String progressText;

    public MSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attributes present in the XML are visited, so unset ones keep Java defaults: colour
        // 0, size 0, orientation 0; an unset bitmap falls back to the default resource below.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MSeekBar, defStyleAttr, 0);
        int n = ta.getIndexCount();
        for(int i = 0; i < n; i++){
            int index = ta.getIndex(i);
            if(index == R.styleable.MSeekBar_m_textColor){
                textColor = ta.getColor(index, 0xFFFFFFFF);
            }else if(index == R.styleable.MSeekBar_m_textSize){
                textSize = ta.getDimension(index, 15f);
            }else if(index == R.styleable.MSeekBar_m_textBackground){
                int resId = ta.getResourceId(index, R.mipmap.fjsl_app_ic_seekbar_bg);
                // thumbBitmap is set here when m_textBackground is given; otherwise the default
                // resource is loaded after the loop.
                thumbBitmap = BitmapFactory.decodeResource(getResources(), resId);
                thumbWidth = thumbBitmap.getWidth();
                thumbHeight = thumbBitmap.getHeight();
            }else if(index == R.styleable.MSeekBar_m_textOrientation){
                textOrientation = ta.getInt(index, 1);
            }
        }
        ta.recycle();
        // Reached when m_textBackground is absent, so a bitmap is always loaded before the padding
        // is computed.
        if(thumbBitmap == null){
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.fjsl_app_ic_seekbar_bg);
            thumbWidth = thumbBitmap.getWidth();
            thumbHeight = thumbBitmap.getHeight();
        }

        // The same paint draws both the bitmap and the text.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        // The cast applies before the integer halving: a 61x40 bitmap gives left and right padding
        // of 30 and a top padding of 45.
        if(textOrientation == 1){
            setPadding((int) Math.ceil(thumbWidth) / 2, (int)Math.ceil(thumbHeight) + 5, (int)Math.ceil(thumbWidth) / 2, 0);
        }else{
            setPadding((int) Math.ceil(thumbWidth) / 2, 0, (int)Math.ceil(thumbWidth) / 2, (int)Math.ceil(thumbHeight) + 5);
        }
    }

    /**
     * Centres the text box vertically within thumbHeight. For example, thumbHeight 40, ascent -14
     * and descent 4 give 20 - 4 + 9 = 25.
     */
    private void getTextLocation() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float desc = fontMetrics.descent;
        float ascent = fontMetrics.ascent;
        progressText = "" + getProgress(); // 先行转为String
        textWidth = textPaint.measureText(progressText);
        textY = thumbHeight / 2 - desc + (desc - ascent) / 2;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Must run before the positions below, because they read progressText, textWidth and
        // textY.
        getTextLocation();

        // 获取 ProgreeBar 动画的圆点的坐标
        float px = getProgress() * (getProgressDrawable().getBounds().width()) / getMax();
        // px above is computed in int before widening, so it truncates: progress 1 of max 3 on a
        // 401 px track gives 401 / 3 = 133.
        float py = 0;
        if (textOrientation == 2) {
            py = thumbHeight + 10;
        }

        // Centres the text over the bitmap; thumbWidth 60 and textWidth 20 put it at px + 20.
        float pointX =  (px  + (thumbWidth - textWidth) / 2);
        // With textY 25, py 0 and thumbHeight 40 this gives 25 + 3.2 - 10 = 18.2, before the
        // further 5 dp lift below.
        float pointY = (float) (textY + py + thumbHeight * 0.16 / 2 - 10);
        // The bitmap's left edge sits at px and its top at py.
        canvas.drawBitmap(thumbBitmap, px, py, textPaint);
        canvas.drawText(progressText, pointX, pointY - SizeUtils.dp2px(5.0f), textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Invalidates first so the badge and number redraw while the progress changes under a
        // touch.
        invalidate();
        return super.onTouchEvent(event);
    }
}
