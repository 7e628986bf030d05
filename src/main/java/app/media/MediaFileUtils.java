package app.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** File, bitmap and measuring helpers shared by the media code. */
public abstract class MediaFileUtils {

    /** The external cache folder when storage is mounted, else the internal one. */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /** The folder name the app keeps its files under: the last part of its package name. */
    public static String getSystemTag() {
        String pkg = ApplicationHolder.getContextProperty().getPackageName();
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /**
     * The size of the file at path in the given unit (1 bytes, 2 KB, 3 MB, 4 GB), rounded to two
     * places; 0 when there is no such file.
     */
    public static double getFormattedSize(String path, int sizeType) {
        if (TextUtils.isEmpty(path)) return 0;
        File file = new File(path);
        if (!file.isFile()) return 0;
        double size = file.length();
        for (int i = 1; i < sizeType && i < 4; i++) {
            size /= 1024;
        }
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** The file path behind a file: or content: uri, or null. */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Context context = ApplicationHolder.getContextProperty();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Decodes a Base64 image, with or without a "data:image/...;base64," prefix. */
    public static Bitmap base64ToBitmap(String base64Data) {
        if (TextUtils.isEmpty(base64Data)) return null;
        String data = base64Data;
        int comma = data.indexOf("base64,");
        if (comma >= 0) data = data.substring(comma + 7);
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** The height of one line of text drawn with paint. */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** A String.format pattern with the given number of decimals: 2 gives "%.2f". */
    public static String getFormatPattern(int precision) {
        return "%." + Math.max(precision, 0) + "f";
    }

    /** The size a view takes for a measure spec: the exact size, at most the limit, or the default. */
    public static int resolveMeasureSpec(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) return size;
        if (mode == View.MeasureSpec.AT_MOST) return Math.min(defaultSize, size);
        return defaultSize;
    }

}
