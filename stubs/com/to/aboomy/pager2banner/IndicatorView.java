// Stand-in for pager2banner (not served): the dots under a Banner; draws one dot a page, the current one in the
// selector colour.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.GRAY;
    private int selectorColor = Color.WHITE;
    private int count;
    private int selected;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        this.selectorColor = color;
        invalidate();
        return this;
    }

    void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1) return;
        // The dot radius (3dp) and spacing (four radii) are fixed here. The library lets callers
        // set them.
        float r = getResources().getDisplayMetrics().density * 3;
        float step = r * 4;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? selectorColor : color);
            canvas.drawCircle(start + i * step, getHeight() / 2f, r, paint);
        }
    }
}
