/*
 * Process-wide singleton that fetches banner configuration from the server, keeps the latest
 * BannerList in memory, persists it through ContentCache and preloads banner images into a static
 * URL-to-Bitmap map. getBannerInfo answers from memory, from the persisted cache when offline, or
 * with a fresh request. Each answer ends in callbackData, which picks the list belonging to the
 * requested location. Image preloading walks a list one download at a time and can trigger a
 * one-shot loadCallback as each image finishes. loginOut clears the list, the images and the
 * pending callback.
 */
package zyxd.ycm.live.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.media.ImageLoader;
import app.media.AppLog;
import app.media.ApplicationHolder;
import app.media.ContentCache;
import app.media.ImageLoader3;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackListBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zyxd.ycm.live.utils.NetUtil;

/**
 * banner数据初始化类
 */
public class FBannerInitData {

    /**
     * 【banner】各个位置banner相关
     */
    private static final String TAG = "BannerInitData_";
    /**
     * Null until a request succeeds or the persisted cache is read; while null, callbackData
     * answers with an empty list.
     */
    private BannerList bannerDataList;
    /**
     * Static and keyed by image URL; only non-null bitmaps are stored, so a failed download is
     * attempted again on a later preload.
     */
    private static Map<String, Bitmap> imageMap = new HashMap<>();
    private static FBannerInitData ourInstance;
    /**
     * One-shot listener: cleared after the next finished image download and after every
     * callbackData call.
     */
    private Callback loadCallback;

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static FBannerInitData getInstance() {
        if (ourInstance == null) {
            synchronized (FBannerInitData.class) {
                ourInstance = new FBannerInitData();
            }
        }
        return ourInstance;
    }

    private FBannerInitData() {

    }

    /**
     * Returns at once; the callback is answered later from the request's success or failure
     * handler.
     */
    public void init(FBannerLocation location, CallbackListBanner callback) {
        AppLog.logFlow("初始化");
        startInit(location, callback);
    }

    /**
     * On failure, and on success with a null or non-BannerList result, callbackData answers with
     * whatever bannerDataList already holds.
     */
    private void startInit(FBannerLocation location, CallbackListBanner callback) {
        ApiRequests.loadBanners(new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int time) {
                super.onFail(msg, code, time);
                AppLog.logFlow(TAG + "onFail:" + code + "_" + msg);
                callbackData(location, callback);
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int time) {
                super.onSuccess(result, msg, code, time);
                AppLog.logFlow(TAG + "onSuccess:" + result);
                if (result == null) {
                    callbackData(location, callback);
                    return;
                }
                // A BannerList result replaces the in-memory list and is persisted before any
                // image work or callback.
                if (result instanceof BannerList) {
                    bannerDataList = (BannerList) result;
                    ContentCache.cacheBanner(bannerDataList);
                    // 获取到了集合之后，再对集合进行处理
                    parser(location, callback);
                } else {
                    callbackData(location, callback);
                }
            }
        });
    }

    /**
     * 解析数据，对图片进行下载
     */
    private void parser(FBannerLocation location, CallbackListBanner callback) {
        // Preloads the images of the list that callbackData serves for HOME_TOP, whatever location
        // was requested.
        preloadImage(bannerDataList.getF());
        callbackData(location, callback);
    }


    private void callbackData(FBannerLocation location, CallbackListBanner callback) {
        // INIT, or a null callback, delivers nothing, so init(INIT, null) only refreshes and
        // caches the data and drops any pending loadCallback.
        if (callback == null || location == FBannerLocation.INIT) {
            loadCallback = null;
            return;
        }
        if (bannerDataList == null) {
            // An empty list, not null, is passed when no data is held.
            callback.onBack(new ArrayList<>());
            return;
        }
        // Every location except INIT, which returned above, maps to one list; for example SPLASH
        // gets getD and MINE gets getI. Only DYNAMIC also starts preloading the images of its
        // list.
        switch (location) {
            case DYNAMIC:
                callback.onBack(bannerDataList.getA());
                preloadImage(bannerDataList.getA());
                break;
            case CHAT_PAGE_TOP: // 聊天页的banner
                callback.onBack(bannerDataList.getJ());
                break;
            case CHAT_PAGE_AD: // 聊天页的广告
                callback.onBack(bannerDataList.getC());
                break;
            case CHAT_PAGE_AD_FAMILY: // 聊天页的广告
                callback.onBack(bannerDataList.getL());
                break;
            case SPLASH:
                callback.onBack(bannerDataList.getD());
                break;
            case HOME_DIALOG: // 首页的弹窗
                callback.onBack(bannerDataList.getE());
                break;
            case HOME_TOP:
                callback.onBack(bannerDataList.getF());
                break;
            case HOME_INSERT:
                callback.onBack(bannerDataList.getHomeBanner());
                break;
            case FAMILY_SQUARE:
                callback.onBack(bannerDataList.getK());
                break;
            case MINE:
                callback.onBack(bannerDataList.getI());
                break;
            case TASK_PAGE_TOP:
                callback.onBack(bannerDataList.getTaskBanner());
                break;
        }
        loadCallback = null;
    }

    /**
     * Downloads one image at a time, recursing on the rest of the list after each finishes. A head
     * URL already in imageMap is skipped and the rest of the list continues.
     */
    private void preloadImage(List<BannerBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Removals act on this copy, so the list held in bannerDataList is never shortened.
        List<BannerBean> copyList = new ArrayList<>(list);
        String s = list.get(0).getImg();
        // Example: for [a, b, c] with a already in the map, the call recurses on [b, c] without
        // downloading.
        if (imageMap.containsKey(s)) {
            copyList.remove(0);
            preloadImage(copyList);
            return;
        }
        
        ImageLoader3.preload(s);
        // The next recursion starts only inside this completion callback, so downloads run
        // strictly one after another.
        ImageLoader.getInstance().loadBitmap(s, bitmap -> {
            AppLog.logFlow(TAG + "当前banner下载成功");
            if (bitmap != null) {
                imageMap.put(s, bitmap);
            }
            if (loadCallback != null) {
                loadCallback.callback();
            }
            loadCallback = null;
            if (copyList.size() > 0) { // 取出第一个元素，排除掉再次下载
                // Removes the head just downloaded; for example [a, b] becomes [b], and the walk
                // ends when the list is empty.
                copyList.remove(0);
            }
            preloadImage(copyList);
        });
    }

    public BannerList getBannerDataList() {
        // Falls back to the persisted banner cache when memory is empty; the result can still be
        // null.
        if (bannerDataList == null) {
            bannerDataList = getCacheData();
        }
        return bannerDataList;
    }

    /**
     * The callback runs immediately in both branches. When no image is loaded yet, it is also kept
     * and runs a second time when the next preloaded image finishes, unless callbackData clears it
     * first.
     */
    public void setLoadCallback(Callback callback) {
        if (imageMap.size() > 0) {
            callback.callback();
            loadCallback = null;
            return;
        }
        callback.callback();

        loadCallback = callback;
    }

    /**
     * Looks only at images already downloaded and never starts a download; an unknown URL gives
     * null.
     */
    public Bitmap getImage(String url){
         if (imageMap.containsKey(url)) {
            return imageMap.get(url);
        }
        return null;
    }

    /**
     * On a miss this returns null and starts an asynchronous load. The bitmap becomes available
     * only on a later call, after the load has stored it.
     */
    public Bitmap getLoveStoryImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (imageMap.containsKey(url)) {
            return imageMap.get(url);
        }
        ImageLoader.getInstance().loadBitmap(url, bitmap -> {
            if (bitmap != null) {
                imageMap.put(url, bitmap);
            }
        });
        return null;
    }


    public BannerList getCacheData() {
        return ContentCache.getBanner();
    }

    public void getBannerInfo(FBannerLocation location, CallbackListBanner callback) {
        // CHAT_PAGE_TOP is re-requested on every call while the device is online, even when data
        // is already held.
        if (bannerDataList == null || location == FBannerLocation.CHAT_PAGE_TOP) {
            if (!NetUtil.isConnect(ApplicationHolder.companion.getContextProperty())) {
                bannerDataList = getCacheData();
                // Offline with nothing persisted, the request is still issued, and its failure
                // path answers the callback.
                if(bannerDataList == null){
                    init(location, callback);
                }else{
                    callbackData(location, callback);
                }
            } else {
                init(location, callback);
            }
        } else {
            callbackData(location, callback);
        }

    }

    /**
     * Resets the singleton's state, so the next getBannerInfo must request again or read the
     * persisted cache.
     */
    public void loginOut() {
        if (bannerDataList != null) {
            bannerDataList = null;
        }
        if (imageMap != null) {
            imageMap.clear();
        }
        loadCallback = null;
    }
}
