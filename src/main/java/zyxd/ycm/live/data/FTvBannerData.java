package zyxd.ycm.live.data;

import com.jaltavel.baselibrary.bean.TvResInfo;
import com.jaltavel.baselibrary.bean.TvResInfoItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.AppLog;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

/**
 * The items of the TV banner on the home page (core/getTVNotifyContent). isPlayEnd turns true when
 * every item has had its turn and false again when a new set arrives.
 */
public class FTvBannerData {
    private static final long REQUEST_INTERVAL_MS = 60_000L;

    private static final CopyOnWriteArrayList<TvResInfoItem> dataList = new CopyOnWriteArrayList<>();
    public static boolean isPlayEnd;
    private static boolean requesting;
    private static long requestTime;

    public static boolean isIsPlayEnd() {
        return isPlayEnd;
    }

    /** The items to show; asks the server for new ones when there are none or all have played. */
    public static List<TvResInfoItem> getData() {
        if (dataList.isEmpty() || isPlayEnd) {
            request();
        }
        return dataList;
    }

    /** All items have played: the last one stays on show until a new set arrives. */
    public static void clear() {
        isPlayEnd = true;
        request();
    }

    private static void request() {
        long now = System.currentTimeMillis();
        if (requesting || now - requestTime < REQUEST_INTERVAL_MS) {
            return;
        }
        requesting = true;
        requestTime = now;
        if (ApiRequests.getTvNotifyContent(new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                requesting = false;
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                requesting = false;
                if (data instanceof TvResInfo) {
                    List<TvResInfoItem> items = ((TvResInfo) data).getA();
                    if (items != null && !items.isEmpty()) {
                        AppLog.logInfo("电视墙数据更新：" + items.size());
                        dataList.clear();
                        dataList.addAll(items);
                        isPlayEnd = false;
                    }
                }
            }
        }) == null) {
            requesting = false;
        }
    }
}
