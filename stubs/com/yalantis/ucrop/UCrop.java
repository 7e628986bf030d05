// Stand-in for uCrop (PictureSelector's fork, not served): no crop screen; "cropping" writes the centred part of
// the source with the asked aspect ratio to the destination and reports it to the fragment as the crop result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class UCrop {
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final int RESULT_ERROR = 96;

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        if (options != null) this.options = options;
        return this;
    }

    /**
     * The engine is kept but never used, since no crop screen loads images.
     */
    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    /**
     * Instead of starting the crop activity and returning, this decodes, crops and writes the
     * image on the calling thread. It delivers the result straight to fragment.onActivityResult
     * before it returns. Only the aspect ratio among the options affects the output, which is
     * always JPEG at quality 90.
     */
    public void start(Context context, Fragment fragment, int requestCode) {
        Intent data = new Intent();
        int code;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            Bitmap src = BitmapFactory.decodeStream(in);
            if (src == null) throw new IllegalArgumentException("not an image: " + source);
            Bitmap out = CropMath.centerCrop(src, options.aspectRatio());
            File dest = destination.getPath() == null ? null : new File(destination.getPath());
            if (dest == null) throw new IllegalArgumentException("no destination");
            CropMath.write(out, Bitmap.CompressFormat.JPEG, 90, dest);
            // Only the output uri goes into the result. The library's crop screen also reports the
            // aspect ratio, the cropped size and its offsets.
            data.putExtra(EXTRA_OUTPUT_URI, destination);
            code = Activity.RESULT_OK;
        } catch (Exception e) {
            data.putExtra(EXTRA_ERROR, e);
            code = RESULT_ERROR;
        }
        fragment.onActivityResult(requestCode, code, data);
    }

    public static class Options {
        private float ratioX;
        private float ratioY;
        private boolean hideBottomControls;
        private boolean freeStyleCropEnabled;
        private boolean showCropFrame = true;
        private boolean showCropGrid = true;
        private boolean circleDimmedLayer;
        private String cropOutputPathDir;
        private boolean dragSmoothToCenter;
        private String[] skipCropMimeType;
        private boolean forbidCropGifWebp;
        private boolean forbidSkipMultipleCrop;
        private float maxScaleMultiplier = 10;
        private boolean darkStatusBarBlack;
        private int statusBarColor;
        private int toolbarColor;
        private int toolbarWidgetColor;

        float aspectRatio() {
            return ratioX > 0 && ratioY > 0 ? ratioX / ratioY : 0;
        }

        public void withAspectRatio(float x, float y) { ratioX = x; ratioY = y; }
        public void setHideBottomControls(boolean v) { hideBottomControls = v; }
        public void setFreeStyleCropEnabled(boolean v) { freeStyleCropEnabled = v; }
        public void setShowCropFrame(boolean v) { showCropFrame = v; }
        public void setShowCropGrid(boolean v) { showCropGrid = v; }
        public void setCircleDimmedLayer(boolean v) { circleDimmedLayer = v; }
        public void setCropOutputPathDir(String dir) { cropOutputPathDir = dir; }
        public void isCropDragSmoothToCenter(boolean v) { dragSmoothToCenter = v; }
        public void setSkipCropMimeType(String... types) { skipCropMimeType = types; }
        public void isForbidCropGifWebp(boolean v) { forbidCropGifWebp = v; }
        public void isForbidSkipMultipleCrop(boolean v) { forbidSkipMultipleCrop = v; }
        public void setMaxScaleMultiplier(float v) { maxScaleMultiplier = v; }
        public void isDarkStatusBarBlack(boolean v) { darkStatusBarBlack = v; }
        public void setStatusBarColor(int color) { statusBarColor = color; }
        public void setToolbarColor(int color) { toolbarColor = color; }
        public void setToolbarWidgetColor(int color) { toolbarWidgetColor = color; }
    }
}
