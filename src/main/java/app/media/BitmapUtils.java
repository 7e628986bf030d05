/*
 * Decodes pictures from a Uri at reduced size and turns them upright. decodeSampledBitmap first
 * reads only the bounds. It then picks a sample size against a 480x800 box, which it swaps for
 * sideways EXIF orientations, decodes again, and rotates the result by readRotation's angle
 * through rotateBitmap. compressBitmap re-encodes a bitmap as JPEG until it fits in about 100 KB.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapUtils {

    public static Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass at quality 100 only measures the size. The loop then re-encodes at 100,
        // 90, 80 and so on until the size in whole kilobytes is 100 or less; for example, 103423
        // bytes counts as 100 and stops the loop.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    public static int readRotation(Uri uri) {
        int rotation = 0;
        try {
            // The path comes from MediaFileUtils.getPathFromUri. An IOException is printed and the
            // angle stays 0.
            ExifInterface exifInterface = new ExifInterface(MediaFileUtils.getPathFromUri(uri));
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Any orientation other than the three rotations, including the mirrored ones, gives
            // 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public static Bitmap decodeSampledBitmap(Uri fileUri) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = ApplicationHolder.Companion.getContextProperty().getContentResolver().openInputStream(fileUri);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // In this pass nothing is allocated; only outWidth and outHeight are filled. They stay
            // -1 when the stream cannot be decoded, and the method then returns null.
            options.inJustDecodeBounds = true;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;

            if (outWidth != -1 && outHeight != -1) {
                float maxWidth = 480, maxHeight = 800;
                final int orientation = readRotation(fileUri);
                // Sideways photos swap the box to 800x480. Example: a 1080x1920 stream tagged 90
                // is checked by its height against 480, giving 4; untagged, it would give 1920 /
                // 800 = 2.
                if (orientation == 90 || orientation == 270) {
                    float temp = maxWidth;
                    maxWidth = maxHeight;
                    maxHeight = temp;
                }
                int widthScale = 1;
                int heightScale = 1;
                int scale = 1;
                // Only the longer side is checked; a square image is checked by its height.
                // Example: 1920x1080 with no rotation gives 1920 / 480 = 4, so inSampleSize is 4.
                if (outWidth > outHeight) {
                    if (outWidth > maxWidth) {
                        widthScale = (int) (outWidth / maxWidth);
                    }
                } else {
                    if (outHeight > maxHeight) {
                        heightScale = (int) (outHeight / maxHeight);
                    }
                }
                scale = Math.max(widthScale, heightScale);
                scale = (scale <= 0) ? 1 : scale;
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                // The decoder rounds this down to a power of two, so a scale of 3 samples by 2.
                sampleOptions.inSampleSize = scale;
                sampleOptions.inDither = true;
                sampleOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A fresh stream is opened because the bounds pass consumed and closed the first
                // one.
                inputStream = ApplicationHolder.Companion.getContextProperty().getContentResolver().openInputStream(fileUri);
                bitmap = BitmapFactory.decodeStream(inputStream, null, sampleOptions);
                inputStream.close();
                compressBitmap(bitmap);
                // Rotation runs last, on the sampled bitmap, and rotateBitmap may recycle that
                // bitmap.
                bitmap = rotateBitmap(bitmap, orientation);
            }
        } catch (Exception e) {
            // Returns the bitmap as far as it got: null before the second decode, otherwise the
            // sampled one.
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // An empty or null path gives null without touching the content resolver.
        return decodeSampledBitmap(Uri.fromFile(new File(path)));
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap bmp = null;
        try {
            // Example: a 480x800 bitmap with rotation 90 comes back as 800x480; filter set to true
            // smooths the resampling.
            bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        } catch (OutOfMemoryError oom) {
            // 内存不足时保留原图
        }
        bmp = bmp != null ? bmp : bitmap;
        // The source is recycled only when a different bitmap came back, so the caller never
        // receives a recycled bitmap.
        if (bitmap != bmp) {
            bitmap.recycle();
        }
        return bmp;
    }
}
