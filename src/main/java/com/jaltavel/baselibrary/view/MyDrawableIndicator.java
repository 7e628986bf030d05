/*
 * A banner indicator that draws one bitmap per page in a row instead of shapes. The two images
 * come from drawable resources converted once in the constructor. onMeasure sizes the row from the
 * bitmap widths and configured spacing. onDraw paints each slot left to right, choosing the shared
 * paint's colour by whether the slot is the current page.
 */
package com.jaltavel.baselibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.youth.banner.indicator.BaseIndicator;

public class MyDrawableIndicator extends BaseIndicator {
    private Bitmap selectedBitmap;
    private Bitmap normalBitmap;
    private int selectedColor;
    private int normalColor;
    public MyDrawableIndicator(Context context, int selectedResId, int normalResId) {
        super(context);
        this.selectedBitmap = drawableToBitmap(getResources().getDrawable(selectedResId));
        this.normalBitmap = drawableToBitmap(getResources().getDrawable(normalResId));
        this.selectedColor = Color.WHITE; // 默认选中颜色
        this.normalColor = Color.parseColor("#bfffffff"); // 默认未选中颜色
    }

    // 将 Drawable 转换为 Bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable returns its own bitmap; any other drawable is rendered once at its
        // intrinsic size, which must be positive for createBitmap, while a colour drawable reports
        // -1.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = config.getIndicatorSize();
        // 如果指示器不超过一个或 Bitmap 为空，则直接返回
        if (count <= 1 || this.selectedBitmap == null || this.normalBitmap == null) {
            return;
        }

        // Slots are packed from x 0, each advance being the width of the bitmap just drawn plus
        // config.getIndicatorSpace().
        float left = 0;

        for (int index = 0; index < count; index++) {
            // 设置选中和未选中的颜色
            if (this.selectedColor == 0) this.selectedColor = config.getSelectedColor();
            if (this.normalColor == 0) this.normalColor = config.getNormalColor();

            mPaint.setColor(config.getCurrentPosition() == index ? selectedColor : normalColor);

            // 绘制 Bitmap
            Bitmap bitmapToDraw = (config.getCurrentPosition() == index) ? this.normalBitmap : selectedBitmap;
            canvas.drawBitmap(bitmapToDraw, left, 0, mPaint);

            // 更新 left 位置
            left += bitmapToDraw.getWidth() + config.getIndicatorSpace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = config.getIndicatorSize();
        // With one page or none the size from super.onMeasure stands, and onDraw draws nothing.
        if (count <= 1) {
            return;
        }

        // 使用 Bitmap 的宽度和高度
        int bitmapWidth = this.selectedBitmap.getWidth();
        int bitmapHeight = Math.max(this.selectedBitmap.getHeight(), this.normalBitmap.getHeight());
        // count - 1 slots use the selected bitmap's width and one uses the normal bitmap's, plus
        // count - 1 gaps, mirroring onDraw. Example: 3 pages, widths 20 and 10, spacing 8 give
        // 20*2 + 10 + 8*2 = 66.
        int width = bitmapWidth * (count - 1) + this.normalBitmap.getWidth() + config.getIndicatorSpace() * (count - 1);
        setMeasuredDimension(width, bitmapHeight);
    }
}
