package app.media;

import android.content.Context;

import com.bumptech.glide.b_2;

import java.io.File;

public abstract class CacheFileLoader {

    /**
     * Returns null if the request throws anything.
     */
    public static File loadCachedFile(Context context, String url) {
        try {
            return (File) b_2.v(context)
                    .o()
                    .C0(url)
                    .H0()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
