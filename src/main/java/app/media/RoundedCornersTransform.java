/*
 * Glide transformation that centre-crops a bitmap to the aspect ratio of the requested output size
 * and draws it with rounded corners into a pooled bitmap. transform first picks the largest
 * centred source region with that ratio and scales the radius from output to source pixels. It
 * then paints the region through a shader and squares off corners according to the four flags from
 * setSquareCorners. The result keeps source resolution, not the output size.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class RoundedCornersTransform implements Transformation<Bitmap> {
    /**
     * Supplies the reusable target bitmap and takes back the returned resource.
     */
    private BitmapPool bitmapPool;
    private float radius;
    /**
     * All four flags start false, so every corner gets the square overlay unless setSquareCorners
     * changes them.
     */
    private boolean topLeftSquare;
    private boolean topRightSquare;
    private boolean bottomLeftSquare;
    private boolean bottomRightSquare;

    public RoundedCornersTransform(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> inResource, int outWidth, int outHeight) {
        Bitmap source = inResource.get();

        int targetWidth;
        int targetHeight;

        // Example: output 200x100 on a 1000x800 source gives target 1000x500. On a 1000x400 source
        // the height 500 would overflow, so the target becomes 800x400. A radius of 10 then scales
        // by 400/100 to 40 source pixels.
        if (outWidth > outHeight) {
            targetWidth = source.getWidth();
            targetHeight = (int) (source.getWidth() * ((float) outHeight / (float) outWidth));
            if (targetHeight > source.getHeight()) {
                targetHeight = source.getHeight();
                targetWidth = (int) (source.getHeight() * ((float) outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            targetHeight = source.getHeight();
            targetWidth = (int) (source.getHeight() * ((float) outWidth / (float) outHeight));
            if (targetWidth > source.getWidth()) {
                targetWidth = source.getWidth();
                targetHeight = (int) (source.getWidth() * ((float) outHeight / (float) outWidth));
            }
        } else {
            // Equal output sides use the shorter source side for both target sides.
            targetHeight = targetWidth = Math.min(source.getWidth(), source.getHeight());
        }

        //按输出尺寸缩放圆角
        float radius = this.radius * ((float) targetHeight / (float) outHeight);

        // Falls back to a freshly created bitmap when the pool has none of this size and config.
        Bitmap bitmap = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifts the shader by half the unused width and height so the kept region is centred. For
        // example, a 1000x800 source with a 1000x500 target is shifted up by 150.
        int dx = (source.getWidth() - targetWidth) / 2;
        int dy = (source.getHeight() - targetHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        //标志为 false 的角用矩形覆盖成直角
        if (!topLeftSquare) {
            // Same shader, so this square repaints the source pixels over the rounded-off corner.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!topRightSquare) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!bottomLeftSquare) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!bottomRightSquare) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        // Ties the new bitmap to the pool, so it returns there when Glide releases the resource.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    /**
     * Passing true leaves that corner rounded; false covers it with a square in transform.
     */
    public void setSquareCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        topLeftSquare = topLeft;
        topRightSquare = topRight;
        bottomLeftSquare = bottomLeft;
        bottomRightSquare = bottomRight;
    }
}
