// Stand-in for uCrop (not served): the stand-in's crop: the largest centred part of a bitmap with the wanted aspect
// ratio, written as an image file.
package com.yalantis.ucrop;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CropMath {
    private CropMath() {
    }

    public static Bitmap centerCrop(Bitmap src, float ratio) {
        if (ratio <= 0) return src;
        int w = src.getWidth(), h = src.getHeight();
        int cw = w, ch = Math.round(w / ratio);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * ratio);
        }
        return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
    }

    public static void write(Bitmap bmp, Bitmap.CompressFormat format, int quality, File out) throws IOException {
        File dir = out.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bmp.compress(format, quality, os)) throw new IOException("cannot encode image");
        }
    }
}
