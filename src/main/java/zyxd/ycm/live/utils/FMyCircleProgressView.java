/*
 * The two shorter constructors pass through to the three-argument one, which sets up two stroke
 * paints of equal width. The setters keep the total positive and the progress within range, then
 * redraw. onDraw first draws a faint full ring, then the progress arc over it.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Ring that fills clockwise from the top as progress runs from 0 to the total (100 unless set). */
public class FMyCircleProgressView extends View {

    private int totalProgress = 100;
    private int progress = 0;
    private final float strokeWidthPx;
    private final RectF arcBounds = new RectF();
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FMyCircleProgressView(Context context) {
        this(context, null);
    }

    public FMyCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMyCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 4dp, for example 8px at density 2.
        strokeWidthPx = 4f * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidthPx);
        backgroundPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidthPx);
        // A round cap is set only on the progress paint, so only the moving arc has rounded ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF5C8D"));
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    /** A total of 0 or less falls back to 100. */
    public void setTotalProgress(int total) {
        totalProgress = total > 0 ? total : 100;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        // With a total of 100, a value of 150 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(value, totalProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so the bounds are inset by half its width. For
        // example, an 8px stroke is inset 4px and stays inside the view.
        float half = strokeWidthPx / 2;
        arcBounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(arcBounds, 0f, 360f, false, backgroundPaint);
        // The arc starts at -90°, which is the top of the ring. The sweep is computed in float: 25
        // of 100 gives 90°, ending at the right side.
        canvas.drawArc(arcBounds, -90f, 360f * progress / totalProgress, false, progressPaint);
    }
}
