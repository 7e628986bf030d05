/*
 * Holds the floating banner items in a static list fetched from the server, and tracks which ones
 * have been shown. request guards against overlapping fetches with the requesting flag, and a
 * successful fetch replaces the list with the server's items. setShowPosition marks one item as
 * shown and records its position, scrollIng flags that one rotation has passed, and getChatData
 * and getData rebuild the list from unshown items. While requesting is true, both getters return
 * null and setShowPosition does nothing.
 */
package zyxd.ycm.live.data;

import android.app.Activity;
import android.util.Log;

import com.jaltavel.baselibrary.bean.TvResInfo;
import com.jaltavel.baselibrary.bean.TvResInfoItem;

import app.request.LoginCallbackAdapter;
import app.request.ApiRequests;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.AppLog;
import app.audio.ActivityTracker;
import zyxd.ycm.live.utils.AppUtil;

public class ScreenBannerData {
    /**
     * Set in request and cleared by either callback; it gates every reader.
     */
    private static boolean requesting = false;
    public static CopyOnWriteArrayList<TvResInfoItem> dataList;
    /**
     * Set by scrollIng and cleared only by setShowPosition; while it is true, each getChatData
     * call advances showPosition by one.
     */
    private static boolean isScroll;//是否被轮播过一次了
    private static int showPosition;
    /**
     * Set when a fetch starts and reset to 0 on failure.
     */
    private static long requestTime;

    /**
     * Empties the list but keeps the object, so getData then returns that empty list and
     * getChatData returns null.
     */
    public static void clear() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    //滚动
    public static void scrollIng() {
        isScroll = true;
    }

    //记录最后的位置
    public static void setShowPosition(int position) {
        if (requesting) {
            AppLog.debug("飘屏正在更新");
            return;
        }
        // Negative positions clamp to 0; a position past the end marks nothing but is still
        // stored.
        if (position < 0) {
            position = 0;
        }
        isScroll = false;
        try {
            if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
                // The copy holds the same item objects, so setHasShow marks the item shared with
                // dataList.
                CopyOnWriteArrayList<TvResInfoItem> copyList = new CopyOnWriteArrayList<>(dataList);
                if (copyList.size() > 0) {
                    TvResInfoItem tv = copyList.get(position);
                    AppLog.debug("飘屏正在展示：" + tv.getS1());
                    tv.setHasShow(true);
                    if (dataList != null) {
                        dataList = null;
                    }
                    dataList = new CopyOnWriteArrayList<>(copyList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showPosition = position;
    }

    /**
     * 获取数据
     * hasShow:是否已经显示过
     */
    public static CopyOnWriteArrayList<TvResInfoItem> getChatData() {
        // Example: with 5 items, showPosition 2 and isScroll true, the position becomes 3 and only
        // unshown items 3 and 4 are kept. dataList becomes that list, or null if none remain, and
        // the position resets to 0. When the position is at or past the size, nothing changes and
        // null is returned, but the incremented position stays.
        if (requesting) {
            AppLog.debug("飘屏正在更新 getChatData");
            return null;
        }
        if (dataList != null && dataList.size() > 0) {
            CopyOnWriteArrayList<TvResInfoItem> copyList = new CopyOnWriteArrayList<>(dataList);
            if (isScroll) {
                //滚动过一次了
                showPosition++;
            }
            //数据个数必须大于当前位置才可以开始拦截
            if (showPosition < copyList.size()) {
                CopyOnWriteArrayList<TvResInfoItem> listData = new CopyOnWriteArrayList<TvResInfoItem>();
                for (int i = showPosition; i < copyList.size(); i++) {//跳跃一些数据
                    TvResInfoItem tv = null;
                    try {
                        tv = copyList.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ScreenBannerData", "ScreenBannerData getChatData数组越界");
                        break;
                    }

                    if (tv != null) {
                        AppLog.debug("飘屏正在展示 飘屏状态：" + tv.getS1() + " hasShow:" + tv.getHasShow());
                        if (!tv.getHasShow()) {
                            listData.add(tv);
                        }
                    }
                }
                // Items before showPosition are dropped for good here.
                if (dataList != null) {
                    dataList.clear();
                    dataList = null;
                }
                showPosition = 0;
                if (listData.size() > 0) {
                    //重新读新数据
                    dataList = new CopyOnWriteArrayList<>(listData);
                }
                return dataList;
            }
        }
        return null;
    }


    /**
     * 获取数据
     * hasShow:是否已经显示过
     */
    public static CopyOnWriteArrayList<TvResInfoItem> getData() {
        // Example: with A shown and B, C unshown, it returns a new list [B, C] and empties
        // dataList, so a second call returns that empty list. If every item is shown, the emptied
        // dataList is returned, and null if it was never set.
        if (requesting) {
            AppLog.debug("飘屏正在更新 getData");
            return null;
        }
        if (dataList != null && dataList.size() > 0) {
            CopyOnWriteArrayList<TvResInfoItem> copyList = new CopyOnWriteArrayList<>(dataList);
            CopyOnWriteArrayList<TvResInfoItem> listData = new CopyOnWriteArrayList<TvResInfoItem>();
            for (TvResInfoItem si : copyList) {
                if (si != null) {
                    if (!si.getHasShow()) {
                        AppLog.debug("飘屏正在展示 飘屏状态：" + si.getS1() + " hasShow:" + si.getHasShow());
                        listData.add(si);
                    }
                }
            }
            if (listData.size() > 0) {
                dataList.clear();
                return listData;
            } else {
                dataList.clear();
            }
        }
        return dataList;
    }


    public static void request(Activity activity) {
        // Nothing is fetched when the activity is not running or a fetch is in flight; the flag is
        // set before the call so that repeated calls skip.
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        if (requesting) {
            AppLog.debug("飘屏正在更新 request");
            return;
        }
        requesting = true;
        startRequest(activity);
    }

    private static void startRequest(Activity activity) {
        requestTime = System.currentTimeMillis();
        ApiRequests.requestBarrageNotice(activity, CacheData.INSTANCE.getMUserId(), null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int p) {
                super.onFail(msg, code, p);
                // On failure the previous dataList is kept and later requests are allowed again.
                requestTime = 0;
                requesting = false;
            }

            @Override
            public void onSuccess(Object o, String msg, int code, int p) {
                super.onSuccess(o, msg, code, p);
                requesting = false;
                TvResInfo screenBannerInfo = (TvResInfo) o;
                // A null or empty item list leaves the existing dataList untouched; otherwise it
                // is replaced by the server's items.
                if (screenBannerInfo.getA() != null && screenBannerInfo.getA().size() > 0) {
                    if (dataList != null) {
                        dataList.clear();
                        dataList = null;
                    }
                    dataList = new CopyOnWriteArrayList<TvResInfoItem>();
                    dataList.addAll(screenBannerInfo.getA());
                    ActivityTracker.mainHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                }
                            }
                    );
                }
                AppLog.debug("飘屏消息:" + screenBannerInfo.toString());
            }
        });
    }
}
