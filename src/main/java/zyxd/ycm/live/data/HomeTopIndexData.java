/*
 * Loads, caches and queries the home screen's top tab list through one shared instance, with the
 * list itself held in a static field. getHomeTab and getTabId answer from that field when it is
 * set; otherwise init checks three login flags, falls back to the disk cache when offline, and
 * otherwise fetches on a new thread through startInit. A successful fetch stores the list, hands
 * it to the callback, writes it to ContentCache and then starts banner initialisation, while a
 * failure reloads the disk cache and retries. getTitle, getNextTabTitle and showScreenAge read the
 * same field, which recycle clears.
 */
package zyxd.ycm.live.data;

import com.jaltavel.baselibrary.bean.HomeTabObject;
import com.jaltavel.baselibrary.bean.HomeTabObjectList;
import com.jaltavel.baselibrary.bean.SiftInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.request.LoginCallbackAdapter;
import app.request.ApiRequests;
import java.util.List;

import app.media.ApplicationHolder;
import app.media.AppLog;
import log.LoginState;
import app.media.ContentCache;
import app.audio.ActivityTracker;
import callback.HomeTabCallback;
import ud.FragmentType;

import zyxd.ycm.live.utils.NetUtil;

// 首页顶部标签数据层
public class HomeTopIndexData implements HomeTopIndexDataImpl {
    private static final String TAG = "HomeTopIndexData_";
    private static HomeTopIndexData ourInstance;
    // 首页本地缓存的标签
    private static HomeTabObjectList homeTabObjectList;

    /**
     * Tab ids as returned by HomeTabObject.getA(), matched against fragment types in parseTabId.
     */
    public static final int TAB_ID_RECOMMEND = 1;//推荐
    public static final int TAB_ID_LOCAL = 2;//同城
    public static final int TAB_ID_NEWCOMER = 3;//新人
    public static final int TAB_ID_ACTIVE = 4;//活跃



    public static HomeTopIndexData getInstance() {
        if (ourInstance == null) {
            synchronized (HomeTopIndexData.class) {
                ourInstance = new HomeTopIndexData();
            }
        }
        return ourInstance;
    }

    private HomeTopIndexData() {
    }

    /**
     * Counts consecutive failed fetches in startInit; it is reset to 0 only when the delayed retry
     * runs.
     */
    private int retryCount = 0;

    /**
     * 获取首页tab
     */
    public void getHomeTab(HomeTabCallback callback) {
        // A loaded list is delivered at once on the caller's thread; otherwise init may deliver
        // later, or never when a login check fails or there is no network and no disk cache.
        if (homeTabObjectList != null) {
            callback.onHomeTab(homeTabObjectList);
        } else {
            init(callback);
        }
    }

    /**
     * A null callback still triggers init when nothing is loaded, but no id is reported.
     */
    public void getTabId(FragmentType type, final CallbackInt callback) {
        if (homeTabObjectList != null) {
            if (callback != null) {
                parseTabId(homeTabObjectList, type, callback);
            }
        } else {
            init(list -> {
                if (callback != null) {
                    parseTabId(list, type, callback);
                }
            });
        }
    }

    /**
     * Reports the first entry matching the type, so for LOCAL_FRA with ids [1, 4, 2] the result is
     * 4. If nothing matches, or the type is another FragmentType, the callback is not called at
     * all.
     */
    private void parseTabId(HomeTabObjectList list, FragmentType type, final CallbackInt callback) {
        List<HomeTabObject> listId = list.getA();
        if (listId == null || listId.size() == 0) {
            // An empty tab list always reports 1, the recommend id, whatever the type.
            callback.onBack(1);
            return;
        }
        for (HomeTabObject hb : listId) {
            if (hb == null) {
                continue;
            }
            int id = hb.getA();
            if (type == FragmentType.RECOMMEND_FRA && (id == TAB_ID_RECOMMEND)) {
                callback.onBack(id);
                break;
            } else if (type == FragmentType.LOCAL_FRA && (id == TAB_ID_LOCAL || id == TAB_ID_ACTIVE)) {
                callback.onBack(id);
                break;
            } else if (type == FragmentType.NEWCOMER && (id == TAB_ID_NEWCOMER)) {
                callback.onBack(id);
                break;
            }
        }
    }

    //根据id获取对应的tab文案
    public String getTitle(int id) {
        // Returns null when no list is loaded or it is empty, and "" when the id is not among the
        // tabs.
        HomeTabObjectList homeTabOb = homeTabObjectList;
        if (homeTabOb == null) {
            return null;
        }
        List<HomeTabObject> listId = homeTabOb.getA();
        if (listId == null || listId.size() <= 0) {
            return null;
        }
        List<HomeTabObject> list = listId;
        for (HomeTabObject hb : list) {
            if (hb.getA() == id) {
                return hb.getB();
            }
        }
        return "";
    }

    /**
     * Returns the title of the first tab whose id differs, so ids [1, 2, 3] give tab 2's title for
     * id 1 and tab 1's title for id 2; "" only when every tab has this id.
     */
    public String getNextTabTitle(int id) {
        HomeTabObjectList homeTabOb = homeTabObjectList;
        if (homeTabOb == null) {
            return null;
        }
        List<HomeTabObject> listId = homeTabOb.getA();
        if (listId == null || listId.size() <= 0) {
            return null;
        }
        List<HomeTabObject> list = listId;
        for (HomeTabObject hb : list) {
            if (hb.getA() != id) {
                return hb.getB();
            }
        }
        return "";
    }

    /**
     * 初始化请求
     */
    public void init(final HomeTabCallback callback) {
        // Each of the three login checks logs and returns without calling the callback.
        if (CacheData.INSTANCE.getMUserId() == 0) {
            AppLog.record(TAG + "不是登录态1");
            return;
        }

        if (!CacheData.INSTANCE.isLogin()) {
            AppLog.record(TAG + "不是登录态2");
            return;
        }

        if (!LoginState.INSTANCE.isLoginState()) {
            AppLog.record(TAG + "不是登录态3");
            return;
        }

        if (!NetUtil.isConnect(ApplicationHolder.INSTANCE.getContext())) {
            // The static list is replaced by the disk copy even when that copy is null; the
            // callback is called synchronously only if a copy exists.
            homeTabObjectList = ContentCache.getHomeTopIndex();
            if (homeTabObjectList != null && callback != null) {
                AppLog.record(TAG + "初始化 使用缓存");
                callback.onHomeTab(homeTabObjectList);
            }
            return;
        }
        new Thread(() -> {
            AppLog.record(TAG + "初始化");
            startInit(callback);
        }).start();
    }

    private void startInit(final HomeTabCallback callback) {
        long userId = CacheData.INSTANCE.getMUserId();
        // The user id is read again because this also runs on each retry; a non-positive id ends
        // the retry chain.
        if (userId <= 0) {
            return;
        }
        ApiRequests.loadHomeTabs(userId, null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int t) {
                super.onFail(msg, code, t);
                AppLog.record(TAG + "onFail：" + code + "_msg:" + msg);
                // Every failure delivers the disk copy, if any, on the main thread before
                // retrying.
                homeTabObjectList = ContentCache.getHomeTopIndex();
                if (homeTabObjectList != null) {
                    ActivityTracker.mainHandler.post(() -> {
                        if (callback != null && homeTabObjectList != null) {
                            callback.onHomeTab(homeTabObjectList);
                        }
                    });
                }
                // Counts 0 to 3 retry immediately and increment, so the first four failures retry
                // at once; the fifth sees 4, waits 3000 ms, resets the count and retries.
                if (retryCount > 3) {
                    ActivityTracker.mainHandler.postDelayed(
                            () -> {
                                retryCount = 0;
                                startInit(callback);
                            }, 3000);
                } else {
                    retryCount++;
                    startInit(callback);
                }

            }

            @Override
            public void onSuccess(Object o, String msg, int code, int t) {
                super.onSuccess(o, msg, code, t);
                AppLog.record(TAG + "onSuccess：" + o);
                // A result of any other type is ignored too, leaving the callback uncalled.
                if (o == null) {
                    return;
                }
                if (o instanceof HomeTabObjectList) {
                    homeTabObjectList = (HomeTabObjectList) o;

                    // Called on whichever thread delivers onSuccess, unlike onFail, which posts to
                    // the main handler.
                    if (callback != null) {
                        callback.onHomeTab(homeTabObjectList);
                    }

                    //缓存
                    ContentCache.cacheHomeTopIndex(homeTabObjectList);

                    // Banner loading is chained after the tabs have loaded.
                    BannerInitData.getInstance().init(BannerLocation.INIT, null);

                    preloadHomeData();
                }

            }
        });
    }


    /***
     * 缓存首页数据
     */
    private void preloadHomeData() {
        if (homeTabObjectList == null) {
            return;
        }
        List<HomeTabObject> homeTabList = homeTabObjectList.getA();
        if (homeTabList == null || homeTabList.size() == 0) {
            return;
        }
        for (HomeTabObject object : homeTabList) {
            if (object.getC() == 1) {
                int id = object.getA();
                break;
            }
        }
    }

    /**
     * 回收数据
     */
    public void recycle() {
        // The next getHomeTab or getTabId call refetches through init, and showScreenAge returns
        // true until then.
        homeTabObjectList = null;
    }

    /**
     * 是否显示筛选年龄段流程
     */
    @Override
    public boolean showScreenAge() {
        // True while no list is loaded; once loaded, true only when the list's getB() filter
        // entries are non-empty.
        if (HomeTopIndexData.homeTabObjectList != null) {
            List<SiftInfo> list = HomeTopIndexData.homeTabObjectList.getB();
            return list != null && list.size() != 0;
        }
        return true;
    }
}
