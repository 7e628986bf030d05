/*
 * Paints the view's text by hand, without the normal TextView drawing, using a
 * red-to-pink-to-orange horizontal gradient across the measured width. The text is centered in
 * both directions. When a positive maxEms is set, longer text is trimmed to that many characters
 * followed by "..." and stored back through setText.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.media.AppLog;

public class TextViewVip2 extends AppCompatTextView {

    private int measuredWidth = 0;
    private Paint paint;
    private LinearGradient gradient;
    private Rect textBounds = new Rect();

    public TextViewVip2(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Centering is done by hand: x = width/2 - textWidth/2 and baseline = height/2 +
            // textHeight/2. For example, a 300-wide view and 120-wide text start drawing at x =
            // 90.
            measuredWidth = getMeasuredWidth();
            paint = getPaint();
            String text = getText().toString();

            if (!TextUtils.isEmpty(text)) {
                int maxLen = getMaxEms();
                AppLog.logInfo("文案长度:" + maxLen + " " + text);
                // A maxEms of 0 or less means no trimming. For example, with maxEms 3, "hello"
                // becomes "hel..."; the next draw trims that to the same string, the equality
                // check sees no change and skips setText, so the text stops being reset.
                if (text.length() > maxLen && maxLen > 0) {
                    try {
                        text = text.substring(0, maxLen) + "...";
                        if (!text.equals(getText().toString())) {
                            setText(text);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //获得文字的高度
            paint.getTextBounds(text, 0, text.length(), textBounds);
            //设置文字对齐方式
            paint.setTextAlign(Paint.Align.LEFT);
            int GA = Color.parseColor("#D4373E");
            int GB = Color.parseColor("#FF8E94");
            int GC = Color.parseColor("#FFA451");
            // The gradient is rebuilt on each draw so it follows the current width, and REPEAT
            // tiles it beyond that width.
            gradient = new LinearGradient(0, 0, measuredWidth, 0, new int[]{GA, GB, GC}, null, Shader.TileMode.REPEAT);
            paint.setShader(gradient);//给画笔设置渐变实例
            //画文字
            canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2, getMeasuredHeight() / 2 + textBounds.height() / 2, paint);
        } catch (Exception e) {
            // On any exception the trace is printed and nothing is drawn for this frame.
            e.printStackTrace();
        }
    }
}
