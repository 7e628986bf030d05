/*
 * Draws a centred horizontal row of 6dp round dots, one per page, with 3dp on each side.
 * setPageCount rebuilds the dots and hides the row for fewer than two pages, then calls
 * setSelectedPage. setSelectedPage recolours every dot: white for the selected page, translucent
 * white for the rest. The selected index survives a rebuild.
 */
package com.jaltavel.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, the selected page's dot lit.
 */
public class PageIndicatorView extends LinearLayout {

    private int selected;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setPageCount(int count) {
        removeAllViews();
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            addView(dot, params);
        }
        setVisibility(count > 1 ? VISIBLE : GONE);
        // Keeps the old selection within the new count; with 0 pages this gives 0, and the
        // recolour loop finds no dots.
        setSelectedPage(Math.min(selected, Math.max(0, count - 1)));
    }

    public void setSelectedPage(int page) {
        selected = page;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? Color.WHITE : 0x66FFFFFF);
            getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
