// Stand-in for the chat-bubble nine-patch builder library (not served): builds a NinePatchDrawable from a plain downloaded PNG.
package app.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class NinePatchBuilder {

    private static final int NO_COLOR = 0x00000001;

    private final Context context;
    private File pngFile;
    private List<?> horizontalStretch = new ArrayList<>();
    private List<?> verticalStretch = new ArrayList<>();
    private int originWidth;
    private int originHeight;
    private Rect padding;
    private int mode;
    private boolean flag;

    public NinePatchBuilder(Context context) {
        this.context = context;
    }

    public NinePatchBuilder setPngFile(File pngFile) {
        this.pngFile = pngFile;
        return this;
    }

    /** Stretch ranges along x, each an int[]{start, end} or a Pair of numbers, in origin-size pixels. */
    public NinePatchBuilder setHorizontalStretchBean(List<?> list) {
        this.horizontalStretch = list == null ? new ArrayList<>() : list;
        return this;
    }

    public NinePatchBuilder setVerticalStretchBean(List<?> list) {
        this.verticalStretch = list == null ? new ArrayList<>() : list;
        return this;
    }

    /** The size the stretch ranges and padding are given in; the image is scaled to it. */
    public NinePatchBuilder setOriginSize(int width, int height) {
        this.originWidth = width;
        this.originHeight = height;
        return this;
    }

    /** The content area (left, top, right, bottom) in origin-size pixels. */
    public NinePatchBuilder setPadding(Rect padding) {
        this.padding = padding;
        return this;
    }

    public NinePatchBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /** true mirrors the bubble horizontally (the image, the ranges and the padding). */
    public NinePatchBuilder setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public Drawable build() {
        Bitmap source = pngFile == null ? null : BitmapFactory.decodeFile(pngFile.getAbsolutePath());
        if (source == null) {
            return new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }
        int w = originWidth > 0 ? originWidth : source.getWidth();
        int h = originHeight > 0 ? originHeight : source.getHeight();
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true);
        if (flag) {
            Matrix m = new Matrix();
            m.setScale(-1f, 1f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        }
        Rect content = padding != null ? new Rect(padding) : new Rect(0, 0, w, h);
        if (flag) {
            content = new Rect(w - content.right, content.top, w - content.left, content.bottom);
        }
        int[] xDivs = divs(horizontalStretch, content.left, content.right, w, flag);
        int[] yDivs = divs(verticalStretch, content.top, content.bottom, h, false);
        Rect pad = new Rect(content.left, content.top, w - content.right, h - content.bottom);
        byte[] chunk = chunk(xDivs, yDivs, pad);
        if (!NinePatch.isNinePatchChunk(chunk)) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, pad, null);
    }

    /** The stretch ranges as sorted div pairs; without ranges the middle of the content area stretches. */
    private static int[] divs(List<?> ranges, int contentStart, int contentEnd, int size, boolean mirror) {
        List<int[]> pairs = new ArrayList<>();
        for (Object o : ranges) {
            int[] r = range(o);
            if (r == null) continue;
            int a = Math.max(0, Math.min(size, r[0]));
            int b = Math.max(0, Math.min(size, r[1]));
            if (mirror) {
                int t = size - b;
                b = size - a;
                a = t;
            }
            if (b > a) pairs.add(new int[]{a, b});
        }
        if (pairs.isEmpty()) {
            int mid = (Math.max(0, contentStart) + Math.min(size, contentEnd)) / 2;
            mid = Math.max(0, Math.min(size - 1, mid));
            pairs.add(new int[]{mid, mid + 1});
        }
        pairs.sort((p, q) -> Integer.compare(p[0], q[0]));
        int[] out = new int[pairs.size() * 2];
        for (int i = 0; i < pairs.size(); i++) {
            out[i * 2] = pairs.get(i)[0];
            out[i * 2 + 1] = pairs.get(i)[1];
        }
        return out;
    }

    private static int[] range(Object o) {
        if (o instanceof int[] && ((int[]) o).length >= 2) return (int[]) o;
        if (o instanceof kotlin.Pair) {
            Object a = ((kotlin.Pair<?, ?>) o).getFirst();
            Object b = ((kotlin.Pair<?, ?>) o).getSecond();
            if (a instanceof Number && b instanceof Number) {
                return new int[]{((Number) a).intValue(), ((Number) b).intValue()};
            }
        }
        return null;
    }

    /** The serialized Res_png_9patch chunk that NinePatch reads. */
    private static byte[] chunk(int[] xDivs, int[] yDivs, Rect pad) {
        int colors = (xDivs.length + 1) * (yDivs.length + 1);
        ByteBuffer buf = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors))
                .order(ByteOrder.nativeOrder());
        buf.put((byte) 1);
        buf.put((byte) xDivs.length);
        buf.put((byte) yDivs.length);
        buf.put((byte) colors);
        buf.putInt(0);
        buf.putInt(0);
        buf.putInt(pad.left);
        buf.putInt(pad.right);
        buf.putInt(pad.top);
        buf.putInt(pad.bottom);
        buf.putInt(0);
        for (int x : xDivs) buf.putInt(x);
        for (int y : yDivs) buf.putInt(y);
        for (int i = 0; i < colors; i++) buf.putInt(NO_COLOR);
        return buf.array();
    }
}
