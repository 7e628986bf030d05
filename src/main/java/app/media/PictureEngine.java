package app.media;

import android.content.Context;

import d6.d_2;

import java.io.File;
import java.util.ArrayList;

import t5.e_2;

public class PictureEngine implements q5.a_2 {
    /**
     * Returns the suffix from the last dot, dot included. For example, "a/b.png" gives ".png". A
     * path with no dot falls back to ".jpg".
     */
    private static String getExtSuffix(String path) {
        int pos = path.lastIndexOf(".");
        return pos != -1 ? path.substring(pos) : ".jpg";
    }

    private static String getOutPath(String path) {
        return d_2.c("CMP_") + getExtSuffix(path);
    }

    /**
     * Passed to l() below. When the n check passes and h fails, the answer is true without
     * consulting m.
     */
    private static boolean computeSize(String srcPath) {
        if (n5.d_2.n(srcPath) && !n5.d_2.h(srcPath)) return true;
        return !n5.d_2.m(srcPath);
    }

    /**
     * The listener may be null. Both the success and the failure branch guard against that.
     */
    @Override
    public void a(Context context, ArrayList list, final e_2 listener) {
        vd.f_2.k(context).r(list).m(100)
                .t(PictureEngine::getOutPath)
                .l(PictureEngine::computeSize)
                .s(new vd.i_2() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void a(String srcPath, File compressFile) {
                        if (listener != null) {
                            listener.a(srcPath, compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void b(String srcPath, Throwable e) {
                        // On failure the listener still hears about the source path, but with a
                        // null result path, so receivers must handle null.
                        if (listener != null) {
                            listener.a(srcPath, null);
                        }
                    }
                }).n();
    }
}
