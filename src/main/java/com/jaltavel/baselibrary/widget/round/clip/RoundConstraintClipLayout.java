/*
 * ConstraintLayout that clips its children to a rectangle with separately rounded corners. The
 * radii are read once from the RoundLinearClipLayout styleable during construction. onSizeChanged
 * rebuilds the path to the full view size, ignoring padding. dispatchDraw clips only the children
 * to that path. A hardware layer is requested and drawing is turned on.
 */
package com.jaltavel.baselibrary.widget.round.clip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltavel.baselibrary.R;

public class RoundConstraintClipLayout extends ConstraintLayout {

    /**
     * Holds x,y pairs clockwise from top-left, the order Path.addRoundRect expects; they stay all
     * 0 when attrs is null.
     */
    private final float[] cornerRadii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundConstraintClipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundConstraintClipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLinearClipLayout);
        int leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLinearClipLayout_left_top_radius, 0);
        int rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLinearClipLayout_right_top_radius, 0);
        int rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLinearClipLayout_right_bottom_radius, 0);
        int leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLinearClipLayout_left_bottom_radius, 0);
        typedArray.recycle();

        cornerRadii[0] = cornerRadii[1] = leftTopRadius;
        cornerRadii[2] = cornerRadii[3] = rightTopRadius;
        cornerRadii[4] = cornerRadii[5] = rightBottomRadius;
        cornerRadii[6] = cornerRadii[7] = leftBottomRadius;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The save and restore keep the clip limited to the children instead of leaking into later
        // drawing on the same canvas.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        bounds.set(0, 0, w, h);

        // Resetting first keeps the old rectangle out of the path; a 200x100 view gives a single
        // rounded rect from 0,0 to 200,100.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
    }

}
