/*
 * Downloads a url through Glide's download-only path and returns the cached file, blocking until
 * it is done; any failure is printed and returns null.
 */
package app.media;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

public abstract class CacheFileLoader {

    public static File loadCachedFile(Context context, String url) {
        try {
            return Glide.with(context)
                    .downloadOnly()
                    .load(url)
                    .submit()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
