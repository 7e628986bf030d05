/*
 * Draws a rounded track across the whole view and a rounded fill over it. The width of the fill
 * follows the percent given to setCurrent.
 */
package com.jaltavel.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An upload progress bar: a rounded track filled to the current percent (0 to 100).
 */
public class ProgressCustomView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int current;

    public ProgressCustomView(Context context) {
        this(context, null);
    }

    public ProgressCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0xFFEEEEEE);
        fillPaint.setColor(0xFFFF6A7D);
    }

    public void setCurrent(int percent) {
        // Input outside 0 to 100 is clamped, so 130 fills the bar fully and -5 leaves the fill
        // empty.
        current = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The fill width is computed in float: 40 percent of a 250 px view is 100 px. One RectF is
        // reused, so drawing allocates nothing.
        rect.set(0, 0, getWidth() * current / 100f, getHeight());
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
