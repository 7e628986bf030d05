/*
 * Loads images as bitmaps with Glide and keeps each one in a static map keyed by the object that
 * was requested. loadBanner starts the load; when Glide delivers the bitmap, it is stored and
 * passed to the callback. After that, getCachedBitmap can return it without another load.
 */
package app.audio;

import android.graphics.Bitmap;

import com.jaltavel.baselibrary.callback.CallbackBitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.media.ApplicationHolder;
import app.media.AppLog;

public abstract class BannerImageLoader {
    /**
     * Entries are only added, never removed, in this class.
     */
    private static HashMap bitmapCache = new HashMap<String, Bitmap>();
    private static HashMap requestCache = new HashMap();
    private static List pendingPaths = new ArrayList<String>();

    public static Bitmap getCachedBitmap(String path) {
        // Returns null until loadBanner's delivery for an equal key has run.
        return bitmapCache.containsKey(path) ? (Bitmap) bitmapCache.get(path) : null;
    }

    /**
     * The same path object is passed to load and used as the cache key. getCachedBitmap therefore
     * only hits when its String equals that key.
     */
    public static void loadBanner(final Object path, final CallbackBitmap callback) {
        AppLog.logFlow("下载图片成功啊banner,path:" + path);

        // Memory cache stays enabled, and DiskCacheStrategy.ALL keeps both the source and the
        // decoded result on disk.
        com.bumptech.glide.Glide.with(ApplicationHolder.companion.getContext())
                .asBitmap()
                .load(path)
                .skipMemoryCache(false).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(new com.bumptech.glide.request.target.SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                        // asBitmap makes Glide deliver a Bitmap, which is why the raw Object can
                        // be cast.
                        onLoaded((Bitmap) resource, transition);
                    }

                    public void onLoaded(Bitmap resource, com.bumptech.glide.request.transition.Transition transition) {
                        AppLog.logFlow("下载图片成功啊banner,onSuccess" + Thread.currentThread().getName());
                        // A later load of the same path replaces the earlier bitmap under that
                        // key.
                        bitmapCache.put(path, resource);
                        if (callback != null) {
                            callback.onBack(resource);
                        }
                    }
                });
    }
}
