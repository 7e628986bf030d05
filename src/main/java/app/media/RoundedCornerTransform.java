/*
 * A Glide bitmap transformation that centre-crops to the target size and then rounds only the
 * chosen corners. The constructor turns a CornerPosition into four flags and converts the radius
 * from dp to pixels using the system display density. applyRoundCorners draws the whole picture as
 * a rounded rectangle through a bitmap shader. It then paints square patches back over each corner
 * that should stay sharp.
 */
package app.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class RoundedCornerTransform extends BitmapTransformation {

    /**
     * The radius in pixels, set once by the constructor.
     */
    private float radius = 0f;
    /**
     * Each flag marks a corner that keeps its rounding; all start false.
     */
    private boolean roundTopLeft = false;
    private boolean roundTopRight = false;
    private boolean roundBottomLeft = false;
    private boolean roundBottomRight = false;

    public RoundedCornerTransform(CornerPosition position, int radiusDp) {
        // TOP_HOME_ICON has no case, so all four flags stay false and every corner is squared off
        // again.
        switch (position) {
            case TOP:
                roundTopLeft = true;
                roundTopRight = true;
                roundBottomLeft = false;
                roundBottomRight = false;
                break;
            case BOTTOM:
                roundTopLeft = false;
                roundTopRight = false;
                roundBottomLeft = true;
                roundBottomRight = true;
                break;
            case LEFT:
                roundTopLeft = true;
                roundTopRight = false;
                roundBottomLeft = true;
                roundBottomRight = false;
                break;
            case RIGHT:
                roundTopLeft = false;
                roundTopRight = true;
                roundBottomLeft = false;
                roundBottomRight = true;
                break;
            case TOP_LEFT:
                roundTopLeft = true;
                roundTopRight = false;
                roundBottomLeft = false;
                roundBottomRight = false;
                break;
            case TOP_RIGHT:
                roundTopLeft = false;
                roundTopRight = true;
                roundBottomLeft = false;
                roundBottomRight = false;
                break;
            case BOTTOM_LEFT:
                roundTopLeft = false;
                roundTopRight = false;
                roundBottomLeft = true;
                roundBottomRight = false;
                break;
            case BOTTOM_RIGHT:
                roundTopLeft = false;
                roundTopRight = false;
                roundBottomLeft = false;
                roundBottomRight = true;
                break;
            case ALL:
                roundTopLeft = true;
                roundTopRight = true;
                roundBottomLeft = true;
                roundBottomRight = true;
                break;
        }
        // Example: 8 dp at density 3.0 gives a 24-pixel radius. The density comes from the system
        // resources, not from a context.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        this.radius = radiusDp * scale;
    }

    private Bitmap applyRoundCorners(RoundedCornerTransform transform, BitmapPool pool, Bitmap source) {
        // A null input is returned as null.
        if (source == null) return null;

        // 创建 Bitmap
        Bitmap result = pool.get(
                source.getWidth(),
                source.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(result);

        // 创建 Paint
        Paint paint = new Paint();
        // With CLAMP and a rect that matches the bitmap, the shader maps pixel for pixel, so the
        // patches drawn later show the same picture.
        paint.setShader(new BitmapShader(
                source,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        ));
        paint.setAntiAlias(true);

        RectF rect = new RectF(
                0f,
                0f,
                source.getWidth(),
                source.getHeight()
        );

        // 绘制全圆角
        canvas.drawRoundRect(rect, transform.radius, transform.radius, paint);

        // 覆盖不需要圆角的部分
        if (!transform.roundTopLeft) {
            // A square patch, radius by radius, at this corner restores the pixels the arc cut
            // away, which makes the corner sharp again.
            canvas.drawRect(
                    0f,
                    0f,
                    transform.radius,
                    transform.radius,
                    paint
            );
        }
        if (!transform.roundTopRight) {
            // Example: a width of 300 and a radius of 24 put this patch at x 276 to 300 and y 0 to
            // 24.
            canvas.drawRect(
                    rect.right - transform.radius,
                    0f,
                    rect.right,
                    transform.radius,
                    paint
            );
        }
        if (!transform.roundBottomLeft) {
            canvas.drawRect(
                    0f,
                    rect.bottom - transform.radius,
                    transform.radius,
                    rect.bottom,
                    paint
            );
        }
        if (!transform.roundBottomRight) {
            canvas.drawRect(
                    rect.right - transform.radius,
                    rect.bottom - transform.radius,
                    rect.right,
                    rect.bottom,
                    paint
            );
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The crop happens first, so the radius applies at the output size.
        Bitmap croppedBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);

        // 应用圆角
        return applyRoundCorners(this, pool, croppedBitmap);
    }

    // 实现 equals() 和 hashCode()
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
