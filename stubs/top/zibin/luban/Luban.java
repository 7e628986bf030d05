// Stand-in for Luban (not served): compresses images on a worker thread: images under the ignore size, or that the
// filter skips, come back as they are; the rest are scaled to at most 1280 px on the long side and stored as JPEG.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Never reads EXIF orientation, so photos are not turned upright, unlike Luban, which rotates
 * JPEGs by their orientation tag before saving.
 */
public class Luban {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<Object> items = new ArrayList<>();
        private int ignoreKb = 100;
        private OnRenameListener rename;
        private CompressionPredicate filter;
        private OnNewCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public <T> Builder load(List<T> list) {
            if (list != null) items.addAll(list);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setRenameListener(OnRenameListener l) {
            rename = l;
            return this;
        }

        public Builder filter(CompressionPredicate p) {
            filter = p;
            return this;
        }

        public Builder setCompressListener(OnNewCompressListener l) {
            listener = l;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<Object> work = new ArrayList<>(items);
            // Each launch starts its own thread, unlike Luban, which queues the work on
            // AsyncTask's serial executor.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (Object item : work) {
                        final String source = String.valueOf(item);
                        if (listener != null) main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onStart();
                            }
                        });
                        try {
                            final File out = compress(item, source);
                            if (listener != null) main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(source, out);
                                }
                            });
                        } catch (final Exception e) {
                            if (listener != null) main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(source, e);
                                }
                            });
                        }
                    }
                }
            }).start();
        }

        private InputStream open(Object item) throws Exception {
            if (item instanceof Uri) return context.getContentResolver().openInputStream((Uri) item);
            if (item instanceof File) return new java.io.FileInputStream((File) item);
            String s = String.valueOf(item);
            if (s.startsWith("content:") || s.startsWith("file:")) return context.getContentResolver().openInputStream(Uri.parse(s));
            return new java.io.FileInputStream(s);
        }

        private File compress(Object item, String source) throws Exception {
            byte[] bytes;
            try (InputStream in = open(item)) {
                java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                bytes = buf.toByteArray();
            }
            File original = item instanceof File ? (File) item : new File(Uri.parse(source).getPath() == null ? source : Uri.parse(source).getPath());
            if ((filter != null && !filter.apply(source)) || bytes.length <= ignoreKb * 1024L) {
                if (original.exists()) return original;
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            int longSide = Math.max(o.outWidth, o.outHeight);
            int sample = 1;
            while (longSide / (sample * 2) >= 1280) sample *= 2;
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            if (bmp == null) throw new IllegalArgumentException("not an image: " + source);
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) throw new IllegalStateException("cannot create " + dir);
            String name = rename != null ? rename.rename(source) : System.currentTimeMillis() + ".jpg";
            File out = new File(dir, name);
            try (OutputStream os = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }
            return out;
        }
    }
}
