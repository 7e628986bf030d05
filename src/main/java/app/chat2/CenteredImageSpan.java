/*
 * An ImageSpan that centres its drawable vertically on the text line instead of sitting on the
 * baseline.
 */
package app.chat2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 文字和图片居中显示
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // (2y + descent + ascent) / 2 is the text's middle. For example, with y=100, ascent=-40,
        // descent=10 it is 85, and a 30px-high drawable gives 85 - 15 = 70.
        int transY = ((y + y + fm.descent + fm.ascent) / 2 - b.getBounds().bottom / 2); // 计算y方向的位移
        canvas.save();
        canvas.translate(x, transY);  // 绘制图片位移一段距离
        b.draw(canvas);
        canvas.restore();
    }
}
