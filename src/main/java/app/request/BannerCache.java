/*
 * Lazily created singleton whose clearBanners drops the cached banner list. bannerList is static,
 * so the list is shared by the class rather than held per instance.
 */
package app.request;

import com.jaltavel.baselibrary.bean.BannerList;

public class BannerCache {

    private static BannerCache instance;

    private static BannerList bannerList;

    private BannerCache() {

    }

    public static BannerCache getInstance() {
        if (instance == null) {
            synchronized (BannerCache.class) {
                instance = new BannerCache();
            }
        }
        return instance;
    }

    public synchronized void clearBanners() {
        if (bannerList != null) {
            bannerList = null;
        }
    }
}
