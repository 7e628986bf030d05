// Stand-in for uCrop (not served): the image being cropped; saving writes its centred part with the target aspect
// ratio to the output uri.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.yalantis.ucrop.CropMath;
import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.InputStream;

public class GestureCropImageView extends ImageView {
    private Uri outputUri;
    private float targetAspectRatio;
    private boolean rotateEnabled = true;

    public GestureCropImageView(Context context) {
        super(context);
    }

    public void setImageUri(Uri imageUri, Uri outputUri, boolean isUseCustomBitmap) {
        this.outputUri = outputUri;
        if (isUseCustomBitmap || imageUri == null) return;
        // Decodes on the calling thread, and any failure is swallowed, leaving the previous image.
        // The library loads asynchronously and reports load failures to its listener.
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            Bitmap bmp = BitmapFactory.decodeStream(in);
            if (bmp != null) setImageBitmap(bmp);
        } catch (Exception ignored) {
        }
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    /**
     * The crop area comes from the target ratio alone, not from gestures. Decoding and writing run
     * on the calling thread, and only the callback is posted to the main thread.
     */
    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, final BitmapCropCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Drawable d = getDrawable();
        try {
            if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
                throw new IllegalStateException("no image to crop");
            }
            if (outputUri == null || outputUri.getPath() == null) throw new IllegalStateException("no output uri");
            Bitmap src = ((BitmapDrawable) d).getBitmap();
            final Bitmap out = CropMath.centerCrop(src, targetAspectRatio);
            CropMath.write(out, format, quality, new File(outputUri.getPath()));
            final int offX = (src.getWidth() - out.getWidth()) / 2, offY = (src.getHeight() - out.getHeight()) / 2;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBitmapCropped(outputUri, offX, offY, out.getWidth(), out.getHeight());
                }
            });
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCropFailure(e);
                }
            });
        }
    }
}
