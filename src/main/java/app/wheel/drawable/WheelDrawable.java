/*
 * Base wheel drawable that fills its width by height rectangle with a single background color.
 * Subclasses reuse the protected width, height and config fields and override draw. setAlpha and
 * setColorFilter ignore their arguments.
 */
package app.wheel.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

public class WheelDrawable extends Drawable {

    /**
     * Used only by this class's draw; subclasses paint with their own fields.
     */
    private Paint paint;
    protected int width, height;
    protected WheelView.Style config;

    public WheelDrawable(int width, int height, WheelView.Style config) {
        this.width = width;
        this.height = height;
        this.config = config;
        // initPaint is private, so subclass methods of the same name do not override it, and this
        // call always builds the base paint.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // -1 means no custom color was configured
        paint.setColor(config.backgroundColor == -1 ? colors.WheelColors.DEFAULT_BACKGROUND : config.backgroundColor);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
