/*
 * FrameLayout that rounds its corners in two stages. draw() rebuilds the path from the current
 * size and padding, then clips everything (background, foreground and children) to it.
 * dispatchDraw also renders the children into an offscreen layer and masks it with a DST_IN fill
 * of the same path, which gives the children antialiased curved edges. loadAttributes must create
 * the path, rect and region before onSizeChanged or draw uses them.
 */
package com.jaltavel.baselibrary.widget.round.clip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavel.baselibrary.R;

public class RoundFrameClipLayout extends FrameLayout {

    /**
     * Full view rect 0,0,w,h set in onSizeChanged; saveLayer uses it as the layer size and
     * updateClipPath reads its width and height.
     */
    private RectF bounds;
    private final float[] cornerRadii = new float[8];
    private Paint maskPaint;
    private Path clipPath;
    private Region clipRegion;

    public RoundFrameClipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RoundFrameClipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLinearClipLayout);
        int leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLinearClipLayout_left_top_radius, 0);
        int leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLinearClipLayout_left_bottom_radius, 0);
        int rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLinearClipLayout_right_top_radius, 0);
        int rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLinearClipLayout_right_bottom_radius, 0);
        typedArray.recycle();

        //定义四个角的弧度，每个角的值要对应2个
        cornerRadii[0] = cornerRadii[1] = leftTopRadius;        //第一个圆角的x,y
        cornerRadii[2] = cornerRadii[3] = rightTopRadius;       //第二个圆角的x,y
        cornerRadii[4] = cornerRadii[5] = rightBottomRadius;    //第三个圆角的x,y
        cornerRadii[6] = cornerRadii[7] = leftBottomRadius;     //第四个圆角的x,y

        // These are created here rather than at declaration, so they exist only once the
        // constructor has run loadAttributes.
        clipPath = new Path();
        bounds = new RectF();
        clipRegion = new Region();

        maskPaint = new Paint();
        maskPaint.setColor(0xffffffff);
        maskPaint.setAntiAlias(true);

        // A hardware layer keeps the view rendered offscreen, where the DST_IN compositing is
        // applied.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }



    // 这里对Canvas进行一个离屏缓冲
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer is bounds-sized, so the mask can erase the children's pixels outside the path
        // before restore composites the layer back.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Must come after the children are drawn, because DST_IN keeps only pixels that already
        // exist under the path.
        drawMask(canvas);
        canvas.restore();
    }

    /**
     * 更新Canvas为Path和画笔
     *
     * @param canvas 画布
     */
    @Override
    public void draw(Canvas canvas) {
        // Rebuilt on every draw, so a padding change takes effect without any size change.
        updateClipPath(this);

        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    private void drawMask(Canvas canvas) {
        // With DST_IN, the destination's pixels are kept only where the path is painted, scaled by
        // its alpha, which softens the edges. A new mode object is made on each call.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setColor(0xffffffff);
        maskPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, maskPaint);
    }

    /**
     * 设置Region和Path
     *
     * @param view 控件
     */
    private void updateClipPath(View view) {
        // The sizes come from the field bounds. The local rect below shadows it and is inset by
        // padding: a 200x100 view with padding 10 gives 10,10,190,90.
        int borderViewWidth = (int) bounds.width();
        int borderViewHeight = (int) bounds.height();

        RectF bounds = new RectF();
        bounds.left = view.getPaddingLeft();
        bounds.top = view.getPaddingTop();
        bounds.right = borderViewWidth - view.getPaddingRight();
        bounds.bottom = borderViewHeight - view.getPaddingBottom();

        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        // Limits the region to that inset rectangle, so clipRegion covers the rounded path only
        // inside the padding.
        Region clip = new Region((int) bounds.left, (int) bounds.top, (int) bounds.right,
                (int) bounds.bottom);
        clipRegion.setPath(clipPath, clip);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Must be set before updateClipPath, which reads this rect's width and height.
        bounds.set(0, 0, w, h);
        updateClipPath(this);
    }
}
