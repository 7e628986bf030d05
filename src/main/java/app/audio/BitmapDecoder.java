/*
 * Decodes images downsampled toward half the screen size, and reads the pixel size of online
 * images without decoding them. decodeStream reads the whole stream into memory and decodes the
 * bounds only. It then picks a power-of-two inSampleSize against half the screen width and height
 * and decodes again. decodeStreamSafe wraps it and returns null on any exception.
 */
package app.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.media.ApplicationHolder;
import app.media.AppLog;
import app.media.AppUtil2;

public abstract class BitmapDecoder {
    /**
     * Keeps doubling while both halved dimensions divided by the factor still reach the request.
     * Example: a 4000x3000 image with a 540x1170 request gives halves 2000 and 1500. Factor 1
     * passes, since 1500 ≥ 1170 and 2000 ≥ 540, so the factor becomes 2. Then 1500/2 = 750 < 1170
     * stops it, and the method returns 2. The result is 1 when the image already fits.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        AppLog.logFlow("calculateInSampleSize: out width and height is " + width + " height " + height);
        int inSampleWidth = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleWidth >= reqHeight && halfWidth / inSampleWidth >= reqWidth) {
                inSampleWidth *= 2;
            }
        }
        AppLog.logFlow("calculateInSampleSize: inSampleWidth is " + inSampleWidth);
        return inSampleWidth;
    }

    public static Bitmap decodeStreamSafe(InputStream inputStream) {
        Bitmap bitmap;
        try {
            bitmap = decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * The stream is buffered into a byte array because it can be read only once, and the data is
     * decoded twice.
     */
    public static Bitmap decodeStream(InputStream inputStream) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        byte[] byteArray = readAllBytes(inputStream);

        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
        ApplicationHolder.HolderAccessor accessor = ApplicationHolder.companion;
        // Half the screen in each direction: a 1080x2340 screen gives a 540x1170 request.
        int reqWidth = AppUtil2.getScreenWidth(accessor.getContext()) / 2;
        int reqHeight = AppUtil2.getScreenHeight(accessor.getContext()) / 2;
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
    }

    /**
     * Returns null for an empty URL or an IOException. Otherwise it returns options whose outWidth
     * and outHeight hold the image size read from the URL content.
     */
    public static BitmapFactory.Options getOnlineImageSize(String urlString) {
        AppLog.logPrint("获取在线图片长宽--链接= " + urlString);
        if (TextUtils.isEmpty(urlString)) {
            return null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                options.inJustDecodeBounds = true;
                URL url = new URL(urlString);
                try (InputStream inputStream = (InputStream) url.getContent()) {
                    BitmapFactory.decodeStream(inputStream, null, options);
                }
                return options;
            } catch (IOException e) {
                e.printStackTrace();
                AppLog.logPrint("获取在线图片长宽异常= " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It then closes the caller's input stream
     * as well as its own buffer.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] byteBuffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(byteBuffer)) != -1) {
            outputStream.write(byteBuffer, 0, bytesRead);
        }
        outputStream.close();
        inputStream.close();
        return outputStream.toByteArray();
    }
}
