/*
 * Keeps the paging state for one list of the user's own dynamics in a few plain fields. getRefresh
 * and getMore change that state on the calling thread, then start a new thread that calls
 * fetchMyDynamic. On success the server's page number and page count replace the local ones, and
 * the merge is posted to the main handler. On failure the page counter is moved back. Every path
 * ends in refreshPage. recycleRes detaches the callback, so replies that arrive later reach no
 * one.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;

import listener.DataCallback3;
/**
 * Pages the user's own dynamics into dataList and hands the whole list to a single DataCallback3.
 * Requests run on worker threads; merging runs on the main thread. refreshPage always delivers the result on the main
 * thread.
 */
public class DynamicSelfPageData {
    private int currentPage = 0;
    /**
     * Starts at 20 and is reset to 20 by getRefresh and recycleRes. Each successful reply replaces
     * it with the server's page count.
     */
    private int totalPage = 20;
    private boolean hasMOre = true;
    private DataCallback3 callback;
    /**
     * refreshPage passes this same instance to the callback, so the receiver holds a live
     * reference. Later merges, clears and deletes change what it sees.
     */
    public final List<PersonaDynamicRespond> dataList = new ArrayList<>();

    private void init(long heightUserId) {
        new Thread(() -> {
            AppLog.logFlow("初始化");
            startRequest(heightUserId);
        }).start();
    }

    /**
     * This runs on the main thread when it is posted from onSuccess. A null or empty batch changes
     * nothing but still sends an update.
     */
    private void parseData(List<PersonaDynamicRespond> list) {
        if (list == null || list.size() == 0) {
            refreshPage();
            return;
        }
        if (dataList.size() == 0) {
            dataList.addAll(list);
        } else {
            // only append entries whose id is not already present
            List<PersonaDynamicRespond> temp = new ArrayList<>(dataList);
            for (PersonaDynamicRespond history : list) {
                boolean isAdd = true;
                for (PersonaDynamicRespond temp2 : temp) {
                    // TextUtils.equals treats two null ids as equal. An incoming entry with a null
                    // id is therefore skipped if any existing entry also has a null id.
                    if (TextUtils.equals(history.getA(), temp2.getA())) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    dataList.add(history);
                }
            }
        }
        refreshPage();
    }

    /**
     * The callback field is read when delivery runs, not when it is posted. So a recycleRes that
     * runs between the post and its execution stops the delivery.
     */
    private void refreshPage() {
        AppLog.logFlow("当前动态用户数据大小：" + dataList.size());
        if (AppUtil2.isMainThread()) {
            if (callback != null) {
                callback.onData(dataList, hasMOre);
            }
        } else {
            ActivityStack.mainHandler.post(() -> {
                if (callback != null) {
                    callback.onData(dataList, hasMOre);
                }
            });
        }
    }

    private void startRequest(long heightUserId) {
        // currentPage is sent as the requested page. The three trailing arguments are always zero.
        DynamicMineRequest request = new DynamicMineRequest(AppUtil2.getCachedServerTime(),
                currentPage, 0, 0, 0);
        ApiRequests.fetchMyDynamic(request, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int allBackGift) {
                super.onFail(msg, code, allBackGift);
                // This undoes the increment from getMore but never drops the page below 1. For
                // example, a failed load of page 3 leaves currentPage at 2, while a failed page 1
                // stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                refreshPage();
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int allBackGift) {
                super.onSuccess(data, msg, code, allBackGift);
                if (data == null) {
                    refreshPage();
                    return;
                }
                PersonaDynamicRespondList info = (PersonaDynamicRespondList) data;
                // The server decides the paging. For example, page 2 of 5 gives hasMOre true, and
                // page 5 of 5 gives false.
                totalPage = info.getC();
                currentPage = info.getB();
                hasMOre = currentPage < totalPage;
                List<PersonaDynamicRespond> result = info.getA();
                AppState.lastUpdateTime = info.getD();
                AppLog.logFlow("当前动态用户数据大小 result：" + result.size());
                if (result.size() > 0) {
                    ActivityStack.mainHandler.post(() -> {
                        // A page 1 reply replaces the list rather than adding to it. This covers a
                        // refresh reply even if other data arrived after getRefresh had cleared
                        // the list.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        parseData(result);
                    });
                } else {
                    refreshPage();
                }
            }
        });
    }

    public void delete(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Only the first entry with a matching id is removed. The method returns right after
        // remove, so the for-each never goes on over the changed list.
        for (PersonaDynamicRespond info : dataList) {
            if (info != null) {
                if (TextUtils.equals(id, info.getA())) {
                    dataList.remove(info);
                    refreshPage();
                    return;
                }
            }
        }
    }

    public DataCallback3 getCallback() {
        return callback;
    }

    /**
     * hasMOre is not checked here. The counter is raised and a request starts on every call.
     */
    public void getMore(long heightUserId) {
        currentPage++;
        init(heightUserId);
    }

    public void getRefresh(long heightUserId) {
        currentPage = 1;
        hasMOre = true;
        totalPage = 20;
        // The list is cleared at once on the calling thread, before the new request starts.
        dataList.clear();
        init(heightUserId);
    }

    /**
     * Resetting here does not cancel a request already in flight. Its reply still updates dataList
     * and the paging fields, but with the callback gone nothing is delivered.
     */
    public void recycleRes() {
        dataList.clear();
        currentPage = 1;
        callback = null;
        hasMOre = true;
        totalPage = 20;
    }

    public void setCallback(DataCallback3 back) {
        callback = back;
    }
}
