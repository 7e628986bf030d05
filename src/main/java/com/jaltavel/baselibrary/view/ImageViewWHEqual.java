/*
 * Keeps the frame square by passing the width spec as the height spec, so its measured height
 * always follows the width.
 */
package com.jaltavel.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ImageViewWHEqual extends FrameLayout {
    public ImageViewWHEqual(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /*指定宽的高度*/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*指定一个宽高都相等的值*/
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
