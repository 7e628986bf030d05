/*
 * Pages through the "like" list of dynamic posts and merges each page into dataList, dropping
 * entries whose getA id is already present. Each page is requested on a background thread, and any
 * earlier request is disposed first. Merging runs on a further thread while holding the dataList
 * lock, and refreshPage copies the merged result into updateDataList and hands it to DataCallback
 * on the main thread along with hasMOre. getRefresh resets paging to page 1 and posts a 3-second
 * main-thread check that updates the empty-page view if no response has come back by then; any
 * response cancels it. recycleRes detaches the callbacks, resets paging and cancels the pending
 * request.
 */
package zyxd.ycm.live.data;

import android.text.TextUtils;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.ContentCache;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import io.reactivex.disposables.Disposable;
import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;
import com.jaltavel.baselibrary.callback.CallbackBoolean;

import java.util.ArrayList;
import java.util.List;

public class FDynamicTabLikeAdapterData {
    /** Receives the merged list and whether more pages remain. */
    public interface DataCallback {
        /**
         * The list passed is always the same updateDataList instance, which is refilled before
         * each delivery, so a receiver holding it will see later contents.
         */
        void onDataBack(List<PersonaDynamicRespond> list, boolean hasMore);
    }

    private DataCallback callback;
    /**
     * Stays 0 until getRefresh or recycleRes sets it to 1; after each non-empty response it holds
     * the next page to request.
     */
    public int currentPage = 0;
    private int totalPage = 20;
    private boolean hasMOre = true;
    private List<PersonaDynamicRespond> dataList;
    private Disposable disposable;
    /**
     * When true, an empty dataList still reports "not empty" to updateEmptyCallback. Set by
     * callers, it is cleared by an empty first page and by recycleRes.
     */
    private boolean hasCacheData;
    private List<PersonaDynamicRespond> updateDataList;
    public CallbackBoolean updateEmptyCallback;

    public FDynamicTabLikeAdapterData() {
        dataList = new ArrayList<>();
        updateDataList = new ArrayList<>();
    }

    private void init() {
        // Runs the request on a new thread each time; startRequest disposes the previous request,
        // so only the latest one reaches its handlers.
        Thread t = new Thread(() -> {
            AppLog.logFlow("初始化");
            startRequest();
        });
        t.start();
    }

    public void getRefresh() {
        currentPage = 1;
        hasMOre = true;
        totalPage = 20;
        // Clears under the lock that the merge thread holds, so a refresh cannot clear the list
        // partway through a merge.
        synchronized (dataList) {
            dataList.clear();
        }
        // The check is posted before the request starts, so the empty-page view updates if nothing
        // answers within 3000 ms.
        initCheckTask();
        init();
    }

    private void initCheckTask() {
        removeCheckTask();
        checkTask = () -> {
            if (updateEmptyCallback != null) { // 更新缺省页
                updateEmptyBgView();
            }
        };
        ActivityStack.mainHandler.postDelayed(checkTask,3000);
    }
    private Runnable checkTask;

    /**
     * Requests currentPage, already advanced by the last success; hasMOre is not checked here, so
     * callers decide whether to call it.
     */
    public void getMore() {
        init();
    }

    private void parseData(List<PersonaDynamicRespond> list) {
        // A null or empty batch changes nothing but still triggers a delivery.
        if (list == null || list.size() == 0) {
            refreshPage();
            return;
        }
        // The first batch is stored and cached whole. Later batches keep only unseen ids; for
        // example, existing [1, 2] plus incoming [2, 3] appends just [3].
        if(dataList.size() == 0){
            dataList.addAll(list);
            ContentCache.cacheDynamicList(list, "like");
        }else{
            List<PersonaDynamicRespond> tmp = new ArrayList<>(dataList);
            List<PersonaDynamicRespond> uesAbleList = new ArrayList<>();
            for (PersonaDynamicRespond f : list) {
                boolean isFind = true;
                for (PersonaDynamicRespond c : tmp) {
                    if (TextUtils.equals(f.getA(), c.getA())) {
                        isFind = false;
                        break;
                    }
                }
                if (isFind) {
                    uesAbleList.add(f);
                }
            }
            if (uesAbleList.size() > 0) {
                dataList.addAll(uesAbleList);
                // Only the newly appended entries are passed to the cache, and only when there are
                // more than 10 of them: 11 are cached, 10 are not.
                if(uesAbleList.size() > 10){
                    ContentCache.cacheDynamicList(uesAbleList, "like");
                }
            }
        }
        refreshPage();
    }

    private void refreshPage() {
        // The copy is made under the lock, so the delivered list is never read while a merge is
        // changing dataList.
        synchronized (dataList) {
            updateDataList.clear();
            if (dataList.size() > 0) {
                updateDataList.addAll(dataList);
            }
        }
        AppLog.logFlow("当前动态喜欢数据大小：" + dataList.size());
        // The empty-page update always comes before the data callback; off the main thread, both
        // are posted to the main handler together.
        if (AppUtil2.isMainThread()) {
            updateEmptyBgView();
            if (callback != null) {
                callback.onDataBack(updateDataList, hasMOre);
            }
            return;
        }

        ActivityStack.mainHandler.post(() -> {
            updateEmptyBgView();
            if (callback != null) {
                callback.onDataBack(updateDataList, hasMOre);
            }
        });
    }

    private void removeCheckTask() {
        if (checkTask != null) {
            ActivityStack.mainHandler.removeCallbacks(checkTask);
            checkTask = null;
        }
    }

    private void startRequest() {
        if (disposable != null) {
            disposable.dispose();
        }

        // Requests page currentPage, stamped with the cached server time.
        disposable = ApiRequests.getDynamicPlaza(new DynamicMineRequest(AppUtil2.getCachedServerTime(), currentPage, 1, 0, 0), new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int time) {
                super.onFail(msg, code, time);
                // Any response, failed or successful, cancels the pending 3-second check, because
                // the delivery that follows updates the empty view itself.
                removeCheckTask();
                refreshPage();
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int time) {
                super.onSuccess(result, msg, code, time);
                removeCheckTask();
                if (result == null) {
                    refreshPage();
                    return;
                }
                PersonaDynamicRespondList personaDynamicRespondList = (PersonaDynamicRespondList) result;
                totalPage = personaDynamicRespondList.getC();
                // Computed before currentPage advances: page 1 of 3 gives true, and page 3 of 3
                // gives false.
                hasMOre = currentPage < totalPage;
                List<PersonaDynamicRespond> recordList = personaDynamicRespondList.getA();//返回的内容记录列表
                AppState.lastUpdateTime = personaDynamicRespondList.getD();
                // An empty first page clears the cached "like" list and hasCacheData, so the
                // empty-page view is shown.
                if (currentPage == 1 && (recordList == null || recordList.size() == 0)) { //第一页，请求到空集合， 数据为空
                    hasCacheData = false;
                    AppLog.logFlow("当前动态喜欢数据大小 清理缓存："+ (recordList == null ? 0 : recordList.size()));
                    ContentCache.cacheDynamicList(null,"like");
                    refreshPage();
                    return;
                }
                // Next page is the server's page plus one; if the server reports page 2, the next
                // request asks for page 3.
                currentPage = personaDynamicRespondList.getB() + 1;
                AppLog.logFlow("当前动态喜欢数据大小 result："+(recordList == null ? 0 : recordList.size()));
                if (recordList != null && recordList.size() > 0) {
                    Thread thread = new Thread(() -> {
                        synchronized (dataList) {
                            // Because currentPage was already advanced, this is true only when the
                            // server reported page 0, and in that case old entries are dropped
                            // before the merge.
                            if (currentPage == 1) {
                                dataList.clear();
                            }

                            parseData(recordList);
                        }
                    });
                    thread.start();
                } else {
                    refreshPage();
                }
            }
        });
    }


    public DataCallback getCallback() {
        return callback;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * Reflects the last successful response, or true after a refresh or reset.
     */
    public boolean hasMOre() {
        return hasMOre;
    }

    /**
     * Disposing the request stops its handlers, and with callback cleared, any delivery still
     * running reaches no one.
     */
    public void recycleRes() {
        callback = null;
        synchronized (dataList) {
            dataList.clear();
        }
        hasMOre = true;
        currentPage = 1;
        totalPage = 20;
        hasCacheData = false;
        updateEmptyCallback = null;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void setHasCacheData(boolean hasCacheData) {
        this.hasCacheData = hasCacheData;
    }

    public boolean isHasCacheData() {
        return hasCacheData;
    }

    /**
     * Reads the persisted "like" list that parseData writes.
     */
    public List<PersonaDynamicRespond> getCache() {
        return ContentCache.getDynamicList("like");
    }

    private void updateEmptyBgView() {
        AppLog.logFlow("刷新空页面，hasCache:" + hasCacheData);
        // Empty data reports true only when updateEmptyCallback is set and hasCacheData is false;
        // empty data with hasCacheData true reports false.
        if (dataList == null || dataList.size() == 0) {
            if (updateEmptyCallback != null && !hasCacheData) {
                AppLog.logFlow("刷新空页面，无数据");
                updateEmptyCallback.onBack(true);
                return;
            }
        }
        if (updateEmptyCallback != null) {
            AppLog.logFlow("刷新空页面，有数据");
            updateEmptyCallback.onBack(false);
        }
    }

    public void setUpdateEmptyCallback(CallbackBoolean updateEmptyCallback) {
        this.updateEmptyCallback = updateEmptyCallback;
    }
}
