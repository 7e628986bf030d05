/*
 * Paints the Holo wheel: a solid background and, when lineHeight is nonzero, two horizontal
 * divider lines that bracket the middle row. The background color, divider width and divider color
 * each fall back to a default when config holds -1.
 */
package app.wheel.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

public class HoloWheelDrawable extends WheelDrawable {
    private Paint backgroundPaint;
    private Paint dividerPaint;
    private int lineHeight;
    private int itemHeight;

    public HoloWheelDrawable(int width, int height, WheelView.Style config, int itemHeight, int lineHeight) {
        super(width, height, config);
        this.itemHeight = itemHeight;
        this.lineHeight = lineHeight;
        initPaint();
    }

    private void initPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(config.backgroundColor == -1 ? colors.WheelColors.HOLO_BACKGROUND : config.backgroundColor);
        dividerPaint = new Paint();
        // The stroke width defaults to 3 when dividerWidth is -1.
        dividerPaint.setStrokeWidth(config.dividerWidth == -1 ? 3 : config.dividerWidth);
        dividerPaint.setColor(config.dividerColor == -1 ? colors.WheelColors.HOLO_DIVIDER : config.dividerColor);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        if (lineHeight != 0) {
            // For example, itemHeight 3 and lineHeight 50 give 3/2 = 1, so the lines sit at y 50
            // and y 100 around the second row.
            canvas.drawLine(0, (itemHeight / 2) * lineHeight, width, (itemHeight / 2) * lineHeight, dividerPaint);
            canvas.drawLine(0, (itemHeight / 2 + 1) * lineHeight, width, (itemHeight / 2 + 1) * lineHeight, dividerPaint);
        }
    }
}
