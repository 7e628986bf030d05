/*
 * Draws a two-thumb range slider over the fixed values 18 to 60 and turns touches into values. toX
 * and toValue map linearly between a value and an x position on the track. The track runs from the
 * left padding plus one thumb radius to the width less the right padding and one radius, so the
 * thumbs stay inside the view. On down, a touch picks the nearer thumb, and moveTo drags it
 * without passing the other. Each change, whether from a touch or from setProgress, goes to the
 * listener.
 */
package com.jaltavel.baselibrary.widget.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with two thumbs picking a range between MIN and MAX (the age filter, 18 to 60):
 * the part between the thumbs is highlighted, dragging a thumb moves its value and tells the
 * listener. getRangeSeekBarState gives the left and the right value.
 */
public class RangeSeekBar extends View {

    private static final float MIN = 18f;
    private static final float MAX = 60f;

    /** One thumb's value. */
    public static class SeekBarState {
        public float value;

        SeekBarState(float value) {
            this.value = value;
        }
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float leftValue = MIN;
    private float rightValue = MAX;
    private boolean draggingLeft;
    private boolean dragging;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every size derives from the 10dp thumb radius: the track stroke is a third of it, the
        // shadow a quarter, and the view height three times it.
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        trackPaint.setColor(0xFFE6E6E6);
        trackPaint.setStrokeWidth(thumbRadius / 3);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(0xFFFF6A7D);
        rangePaint.setStrokeWidth(thumbRadius / 3);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(thumbRadius / 4, 0, 0, 0x33000000);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Puts the thumbs at the two values (kept within the bar, left not past right). */
    public void setProgress(float left, float right) {
        // Swapped arguments are accepted: setProgress(40, 25) gives left 25 and right 40. Values
        // outside the range are clamped, so (10, 70) gives 18 and 60.
        leftValue = clamp(Math.min(left, right));
        rightValue = clamp(Math.max(left, right));
        invalidate();
        if (listener != null) {
            // isFromUser is false here and true from moveTo.
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    public void setRange(float left, float right) {
        setProgress(left, right);
    }

    public SeekBarState[] getRangeSeekBarState() {
        // New objects are built on each call, so changing their value does not move the thumbs.
        return new SeekBarState[]{new SeekBarState(leftValue), new SeekBarState(rightValue)};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for three thumb radii of height; the width takes what the parent's spec gives.
        int height = resolveSize((int) (thumbRadius * 3), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float start = getPaddingLeft() + thumbRadius;
        float end = getWidth() - getPaddingRight() - thumbRadius;
        canvas.drawLine(start, cy, end, cy, trackPaint);
        float lx = toX(leftValue);
        float rx = toX(rightValue);
        canvas.drawLine(lx, cy, rx, cy, rangePaint);
        canvas.drawCircle(lx, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(rx, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the left thumb. When both thumbs sit at the same value, a touch there
                // moves the left one, which can then only go down, since moveTo keeps left at or
                // below right.
                draggingLeft = Math.abs(x - toX(leftValue)) <= Math.abs(x - toX(rightValue));
                dragging = true;
                // Stops a scrolling parent from taking the drag away mid-move.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                    listener.onStartTouch(this, draggingLeft);
                }
                // The down event itself moves the chosen thumb to the finger, so a tap makes a
                // thumb jump.
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, draggingLeft);
                        listener.onStopTouch(this, draggingLeft);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = clamp(toValue(x));
        if (draggingLeft) {
            // A thumb dragged past the other stops at that thumb's value rather than swapping
            // roles.
            leftValue = Math.min(value, rightValue);
        } else {
            rightValue = Math.max(value, leftValue);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }

    private float toX(float value) {
        float start = getPaddingLeft() + thumbRadius;
        float end = getWidth() - getPaddingRight() - thumbRadius;
        // With padding 0, width 460 and radius 30, start is 30 and end is 430; value 39 maps to 30
        // + 400 * 21 / 42 = 230.
        return start + (end - start) * (value - MIN) / (MAX - MIN);
    }

    private float toValue(float x) {
        float start = getPaddingLeft() + thumbRadius;
        float end = getWidth() - getPaddingRight() - thumbRadius;
        // A view narrower than two radii gives a zero or negative track length, which cannot be
        // divided by; such a view reads as MIN.
        if (end <= start) {
            return MIN;
        }
        // This is the inverse of toX. An x left of start or right of end gives a value outside
        // 18..60, which moveTo clamps.
        return MIN + (x - start) / (end - start) * (MAX - MIN);
    }

    private static float clamp(float value) {
        return Math.max(MIN, Math.min(MAX, value));
    }
}
