/*
 * Paints the Common wheel background. It fills the whole area, then, only when shadowHeight is
 * nonzero, adds a highlighted band for the selected row framed by two divider lines, top and
 * bottom fading gradients, and vertical border lines at both edges. The paints are built once in
 * the constructor, after the superclass has stored width, height and config, so draw() only reads
 * them. The band's position is derived from itemHeight and shadowHeight.
 */
package app.wheel.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

public class CommonWheelDrawable extends WheelDrawable {
    /**
     * Runs from an opaque dark color to transparent. The top shadow uses TOP_BOTTOM so it fades
     * downward, and the bottom shadow uses BOTTOM_TOP so it fades upward.
     */
    private static final int[] gradientColors = new int[]{0xff111111, 0x00AAAAAA, 0x00AAAAAA};
    private GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
    private GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
    private Paint backgroundPaint;
    private Paint selectedPaint;
    private Paint dividerPaint;
    private Paint borderPaint;
    private int itemHeight;
    private int shadowHeight;


    public CommonWheelDrawable(int width, int height, WheelView.Style config, int itemH, int shadowH) {
        super(width, height, config);
        itemHeight = itemH;
        shadowHeight = shadowH;
        initPaint();
    }

    private void initPaint() {
        backgroundPaint = new Paint();
        // A configured background of -1 falls back to the skin's default color.
        backgroundPaint.setColor(config.backgroundColor == -1 ? colors.WheelColors.COMMON_BACKGROUND : config.backgroundColor);
        selectedPaint = new Paint();
        selectedPaint.setColor(colors.WheelColors.COMMON_SELECTED);
        dividerPaint = new Paint();
        dividerPaint.setColor(colors.WheelColors.COMMON_DIVIDER);
        dividerPaint.setStrokeWidth(2);
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(colors.WheelColors.COMMON_BORDER);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        // With shadowHeight 0, only the background is drawn.
        if (shadowHeight != 0) {
            // draw select item
            canvas.drawRect(0, (itemHeight / 2) * shadowHeight, width, (itemHeight / 2 + 1) * shadowHeight, selectedPaint);
            canvas.drawLine(0, (itemHeight / 2) * shadowHeight, width, (itemHeight / 2) * shadowHeight, dividerPaint);
            canvas.drawLine(0, (itemHeight / 2 + 1) * shadowHeight, width, (itemHeight / 2 + 1) * shadowHeight, dividerPaint);

            // draw shadow
            topShadow.setBounds(0, 0, width, shadowHeight);
            topShadow.draw(canvas);
            // Anchored to the bottom edge, so it needs height to be at least shadowHeight to stay
            // in bounds.
            bottomShadow.setBounds(0, height - shadowHeight, width, height);
            bottomShadow.draw(canvas);

            // draw border
            canvas.drawLine(0, 0, 0, height, borderPaint);
            canvas.drawLine(width, 0, width, height, borderPaint);
        }
    }
}
