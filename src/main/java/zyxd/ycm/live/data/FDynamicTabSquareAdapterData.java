/*
 * getRefresh asks for the first plaza page, disposing any request still running. On success it
 * writes the result to the disk cache, then posts it to the callback on the main thread. On
 * failure it posts an empty list and leaves the cache alone. getCache reads what the last
 * non-empty refresh stored. Here hasCacheData is only ever set to false, on an empty result;
 * otherwise it keeps what the caller set.
 */
package zyxd.ycm.live.data;

import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ContentCache;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import io.reactivex.disposables.Disposable;

/**
 * Loader for the dynamic square (the plaza list, type 0): the first page from the server, kept on
 * disk as the "square" cache, handed to the callback on the main thread.
 */
public class FDynamicTabSquareAdapterData {
    /** Receives the list and whether more pages remain. */
    public interface DataCallback {
        void onDataBack(List<PersonaDynamicRespond> list, boolean hasMore);
    }

    /**
     * The same key serves the read in getCache and the writes in getRefresh.
     */
    private static final String CACHE_KEY = "square";

    private DataCallback callback;
    private boolean hasCacheData;
    private Disposable disposable;

    public DataCallback getCallback() {
        return callback;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    public boolean isHasCacheData() {
        return hasCacheData;
    }

    public void setHasCacheData(boolean hasCacheData) {
        this.hasCacheData = hasCacheData;
    }

    public List<PersonaDynamicRespond> getCache() {
        return ContentCache.getDynamicList(CACHE_KEY);
    }

    /** Loads the first page again; an empty first page also empties the cache. */
    public void getRefresh() {
        // Disposing the previous request keeps its reply from reaching deliver after a newer
        // refresh has started.
        if (disposable != null) {
            disposable.dispose();
        }
        // Built from the cached server time and fixed numbers only, so every refresh asks for the
        // same first page.
        DynamicMineRequest request = new DynamicMineRequest(AppUtil2.getCachedServerTime(), 1, 0, 0, 0);
        disposable = ApiRequests.getDynamicPlaza(request, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int time) {
                super.onFail(msg, code, time);
                AppLog.logFlow("动态广场 请求失败：" + msg);
                // Failure posts an empty list with hasMore true, and the cache is left as it was.
                deliver(new ArrayList<>(), true);
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int time) {
                super.onSuccess(result, msg, code, time);
                List<PersonaDynamicRespond> list = new ArrayList<>();
                boolean hasMore = false;
                // A result of any other type falls through as an empty list with hasMore false.
                if (result instanceof PersonaDynamicRespondList) {
                    PersonaDynamicRespondList respond = (PersonaDynamicRespondList) result;
                    if (respond.getA() != null) list.addAll(respond.getA());
                    // For example, getB 1 and getC 3 give true, while 3 and 3 give false.
                    hasMore = respond.getB() < respond.getC();
                }
                // An empty page clears the stored cache by writing null and sets hasCacheData
                // false; a non-empty page replaces the cache.
                if (list.isEmpty()) {
                    hasCacheData = false;
                    ContentCache.cacheDynamicList(null, CACHE_KEY);
                } else {
                    ContentCache.cacheDynamicList(list, CACHE_KEY);
                }
                deliver(list, hasMore);
            }
        });
    }

    private void deliver(List<PersonaDynamicRespond> list, boolean hasMore) {
        // The callback runs on the main thread whatever thread the reply came on. The field is
        // read when the post runs, so a callback set or cleared in between is the one used.
        ActivityStack.mainHandler.post(() -> {
            // With no callback the result is dropped, though the cache write has already happened.
            if (callback != null) callback.onDataBack(list, hasMore);
        });
    }
}
