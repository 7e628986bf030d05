/*
 * Draws a track, a fill from the zero point to the value, and a round thumb. Values map to x and
 * back over one span, inset by the thumb radius from the padded edges. toX and toProgress are
 * inverse maps over that span. clamp, with min, keeps every stored value in range, whether it
 * comes from setProgress, setNegativeable or a touch. Touches tell one optional listener when a
 * drag starts, each time the value changes, and when it ends.
 */
package com.jaltavel.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A draggable horizontal bar for a value from 0 to 1 (from -1 to 1 when negative values are
 * allowed, filled from the middle). The listener hears the drag start, each change and the end.
 */
public class ProgressBar extends View {

    /** Each call has a do-nothing default, so a listener picks what it needs. */
    public interface OnProgressChangedListener {
        default void onProgressStart(ProgressBar progressBar, float progress, boolean trackingTouch) {
        }

        default void onProgressChanged(ProgressBar progressBar, float progress, boolean fromUser) {
        }

        default void onProgressChangeFinished(ProgressBar progressBar, float progress, boolean fromUser) {
        }
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float progress;
    private boolean negativeable;
    private OnProgressChangedListener listener;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp converted to px. The track and fill strokes are half of this, and the wanted height
        // is three times it.
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        trackPaint.setColor(0x33FFFFFF);
        trackPaint.setStrokeWidth(thumbRadius / 2);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFF6A7D);
        progressPaint.setStrokeWidth(thumbRadius / 2);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setNegativeable(boolean negativeable) {
        this.negativeable = negativeable;
        // Changing the range clamps the current value again, so turning negatives off moves a
        // value such as -0.4 to 0.
        progress = clamp(progress);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for three thumb radii but gives way to an exact or smaller spec. The
        // width takes the size the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // Both ends are inset by the thumb radius, so the thumb stays whole inside the view at
        // either end.
        float start = getPaddingLeft() + thumbRadius;
        float end = getWidth() - getPaddingRight() - thumbRadius;
        canvas.drawLine(start, cy, end, cy, trackPaint);
        float x = toX(progress);
        // The fill starts at value 0. That is the left end normally and the middle when negatives
        // are allowed, so a negative value fills leftward from the centre.
        canvas.drawLine(toX(0), cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent views from intercepting the rest of this gesture, so a drag is not
                // taken over by a scrolling container.
                getParent().requestDisallowInterceptTouchEvent(true);
                progress = toProgress(event.getX());
                invalidate();
                if (listener != null) {
                    // A press both starts a drag and changes the value, so the listener sees the
                    // jump to the touched point.
                    listener.onProgressStart(this, progress, true);
                    listener.onProgressChanged(this, progress, true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                progress = toProgress(event.getX());
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(this, progress, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finish reports the last value from down or move. The x of the up event itself is
                // not read.
                if (listener != null) {
                    listener.onProgressChangeFinished(this, progress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float min() {
        return negativeable ? -1f : 0f;
    }

    private float clamp(float value) {
        return Math.max(min(), Math.min(1f, value));
    }

    private float toX(float value) {
        float start = getPaddingLeft() + thumbRadius;
        float end = getWidth() - getPaddingRight() - thumbRadius;
        // A linear map from [min, 1] to [start, end]. With negatives, start 20 and end 220, value
        // 0 gives 20 + 200 * 1 / 2 = 120, the middle.
        return start + (end - start) * (value - min()) / (1f - min());
    }

    private float toProgress(float x) {
        float start = getPaddingLeft() + thumbRadius;
        float end = getWidth() - getPaddingRight() - thumbRadius;
        // Before layout, or when the padding leaves no room, the span is empty. A touch then gives
        // the minimum instead of dividing by zero.
        if (end <= start) {
            return min();
        }
        // The inverse of toX. In the same span, x = 170 gives -1 + 150 / 200 * 2 = 0.5, and
        // touches past either end are clamped.
        return clamp(min() + (x - start) / (end - start) * (1f - min()));
    }
}
