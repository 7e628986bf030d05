/*
 * Keeps one in-memory set of banner lists, fetched from the server or from `ContentCache`, and
 * delivers the list for a given screen location through a callback. `getBannerInfo` serves memory
 * first, falls back to the offline cache when there is no network, and otherwise calls `init`,
 * which requests the lists. A successful reply replaces `bannerDataList`, is saved to
 * `ContentCache`, and goes through `parser`, which starts preloading home-top images before
 * delivering. Downloaded bitmaps go into a static URL-keyed map shared by all callers.
 * `loadCallback` is a listener that fires when a preload finishes and is cleared after each
 * delivery or image. `loginOut` resets memory state.
 */
package zyxd.ycm.live.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackListBanner;

import app.media.ImageLoader;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.ApplicationHolder;
import app.media.ContentCache;
import app.media.ImageLoader3;
import app.media.AppLog;
import zyxd.ycm.live.utils.NetUtil;

public class BannerInitData {

    /**
     * Created on first call to getInstance.
     */
    private static BannerInitData ourInstance;

    private BannerInitData() {
    }

    /**
     * Null until loaded from the server or cache, and reset to null by loginOut.
     */
    private BannerList bannerDataList;

    private Callback loadCallback;
    /**
     * Static, so cached bitmaps are shared by every caller; filled by preloadImage and
     * getLoveStoryImage and emptied by loginOut.
     */
    private static Map<String, Bitmap> imageMap = new HashMap<>();
    private static final String TAG = "BannerInitData_";

    public static BannerInitData getInstance() {
        if (ourInstance == null) {
            synchronized (BannerInitData.class) {
                ourInstance = new BannerInitData();
            }
        }
        return ourInstance;
    }

    /**
     * With a null callback or the INIT location, nothing is delivered and only loadCallback is
     * cleared. With no data loaded, an empty list is delivered. Every other enum value maps to
     * exactly one list of bannerDataList.
     */
    private void callbackData(BannerLocation location, CallbackListBanner callback) {
        if (callback == null || location == BannerLocation.INIT) {
            loadCallback = null;
            return;
        }
        List<BannerBean> list;
        if (bannerDataList == null) {
            list = new ArrayList<>();
            callback.onBack(list);
            return;
        }
        switch (location) {
            case DYNAMIC:
                list = bannerDataList.getA();
                callback.onBack(list);
                // DYNAMIC also starts preloading its own images after handing the list over.
                preloadImage(bannerDataList.getA());
                break;
            case CHAT_PAGE_TOP:
                list = bannerDataList.getJ();
                callback.onBack(list);
                break;
            case CHAT_PAGE_AD:
                list = bannerDataList.getC();
                callback.onBack(list);
                break;
            case CHAT_PAGE_AD_FAMILY:
                list = bannerDataList.getL();
                callback.onBack(list);
                break;
            case SPLASH:
                list = bannerDataList.getD();
                callback.onBack(list);
                break;
            case HOME_DIALOG:
                list = bannerDataList.getE();
                callback.onBack(list);
                break;
            case HOME_TOP:
                list = bannerDataList.getF();
                callback.onBack(list);
                break;
            case FAMILY_SQUARE:
                list = bannerDataList.getK();
                callback.onBack(list);
                break;
            case MINE:
                list = bannerDataList.getI();
                callback.onBack(list);
                break;
            case HOME_INSERT:
                list = bannerDataList.getHomeBanner();
                callback.onBack(list);
                break;
            case TASK_PAGE_TOP:
                list = bannerDataList.getTaskBanner();
                callback.onBack(list);
                break;
            case RECHARGE:
                list = bannerDataList.getN();
                callback.onBack(list);
                break;
        }
        loadCallback = null;
    }

    private void parser(BannerLocation from, CallbackListBanner callback) {
        // Home-top images are preloaded after every successful fetch, whatever location asked for
        // the data.
        preloadImage(bannerDataList.getF());
        callbackData(from, callback);
    }

    /**
     * Downloads one image at a time, each step taking the head of a copied list and recursing on
     * the rest. For [a, b] with a already cached, a is skipped at once, b is downloaded, and the
     * recursion ends on the empty list.
     */
    private void preloadImage(List<BannerBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Works on a copy, so removing heads never changes the list held in bannerDataList.
        List<BannerBean> tempList = new ArrayList<>(list);
        String imgUrl = tempList.get(0).getImg();
        // Skips a URL already cached and continues with the rest of the chain.
        if (imageMap.containsKey(imgUrl)) {
            tempList.remove(0);
            preloadImage(tempList);
            return;
        }
        ImageLoader3.preload(imgUrl);
        ImageLoader.getInstance().loadBitmap(imgUrl, (bitmap) -> {
            AppLog.i(TAG + "当前banner下载成功");
            if (bitmap != null) {
                imageMap.put(imgUrl, bitmap);
            }
            // The pending listener fires after the first finished download only, because it is
            // cleared right after.
            if (loadCallback != null) {
                loadCallback.callback();
            }
            loadCallback = null;
            if (tempList.size() > 0) {
                tempList.remove(0);
            }
            preloadImage(tempList);
        });
    }


    /**
     * Every outcome ends in callbackData. Only a reply of type BannerList replaces the held data
     * and is saved. A failure, null body or other type delivers whatever data is already held.
     */
    private void startInit(BannerLocation location, CallbackListBanner callback) {
        ApiRequests.loadBanners(new LoginCallbackAdapter() {

            @Override
            public void onFail(String msg, int code, int jumpStatus) {
                super.onFail(msg, code, jumpStatus);
                AppLog.i(TAG + "onFail:" + code + "_" + msg);
                callbackData(location, callback);
            }

            @Override
            public void onSuccess(Object t, String msg, int code, int jumpStatus) {
                super.onSuccess(t, msg, code, jumpStatus);
                AppLog.i(TAG + "onSuccess:" + t);
                // A null body calls back with whatever data is already held.
                if (t == null) {
                    callbackData(location, callback);
                    return;
                }
                if (t instanceof BannerList) {
                    bannerDataList = (BannerList) t;
                    ContentCache.cacheBanner(bannerDataList);
                    parser(location, callback);
                } else {
                    callbackData(location, callback);
                }
            }
        });
    }

    public BannerList getBannerDataList() {
        // Lazily falls back to the persisted copy when nothing is in memory.
        if (bannerDataList == null) {
            bannerDataList = getCacheData();
        }
        return bannerDataList;
    }

    public void getBannerInfo(BannerLocation from, CallbackListBanner callback) {
        // Held data is served directly for all locations except CHAT_PAGE_TOP, which always goes
        // on to the network unless it is offline with a non-empty cache.
        if (bannerDataList != null && from != BannerLocation.CHAT_PAGE_TOP) {
            callbackData(from, callback);
            return;
        }
        // When offline, the persisted copy replaces memory. If that copy is empty too, a network
        // request is still attempted.
        if (!NetUtil.isConnect(ApplicationHolder.Companion.getAppContext())) {
            bannerDataList = getCacheData();
            if (bannerDataList != null) {
                callbackData(from, callback);
                return;
            }
        }
        init(from, callback);
    }

    public BannerList getCacheData() {
        return ContentCache.getBanner();
    }


    public Bitmap getImage(String url) {
        if (imageMap.containsKey(url)) {
            return imageMap.get(url);
        }
        return null;
    }

    /**
     * Returns the cached bitmap, or null while starting a background download, so a later call
     * with the same URL can return it.
     */
    public Bitmap getLoveStoryImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        if (imageMap.containsKey(imgUrl)) {
            return imageMap.get(imgUrl);
        }
        ImageLoader.getInstance().loadBitmap(imgUrl, (bitmap) -> {
            if (bitmap != null) {
                imageMap.put(imgUrl, bitmap);
            }
        });
        return null;
    }

    /**
     * 初始化Banner数据
     */
    public void init(BannerLocation from, CallbackListBanner callback) {
        AppLog.i("初始化");
        startInit(from, callback);
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        // Clears the in-memory lists and every cached bitmap, but leaves the copy in ContentCache
        // untouched.
        if (bannerDataList != null) {
            bannerDataList = null;
        }
        if (imageMap != null) {
            imageMap.clear();
        }
        loadCallback = null;
    }

    public void setLoadCallback(Callback loadCallback) {
        // The given callback is always run right away. It is kept for a second run only when no
        // bitmap is cached yet, so it fires again when the first preload finishes.
        if (imageMap.size() > 0) {
            loadCallback.callback();
            this.loadCallback = null;
            return;
        }
        loadCallback.callback();
        this.loadCallback = loadCallback;
    }
}
