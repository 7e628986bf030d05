/*
 * An ImageView that, when it has a drawable, takes the full width from the measure spec and a
 * height that keeps the drawable's aspect ratio; with no drawable it measures normally.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {
    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d != null){
            // full width, height follows the drawable's aspect ratio
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Rounded up: at a width of 1000 with a 300x200 drawable, 1000*200/300 is 666.67,
            // which becomes 667.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            // The height measure spec is ignored whenever a drawable is present.
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
