/*
 * Keeps one user's post list and page cursor and loads pages from the server. getRefresh and
 * getMore set currentPage, then start a thread that calls startRequest. On success, the server's
 * page numbers replace the local ones and new posts are merged into dataList on the main handler.
 * refreshPage then passes dataList and hasMOre to the callback on the main thread. Starting a
 * request disposes the previous one, and recycleRes resets the paging fields, clears the list and
 * drops the callback.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;

import listener.DataCallback3;
import io.reactivex.disposables.Disposable;

import loading.LoadingManager;

public class DynamicOtherPageData {

    /**
     * Starts at 0; getRefresh and recycleRes set it to 1, and each successful response overwrites
     * it with the server's page number.
     */
    private int currentPage = 0;
    /**
     * Default of 20 until a response reports the real total through getC.
     */
    private int totalPage = 20;
    private boolean hasMOre = true;
    public final List<PersonaDynamicRespond> dataList = new ArrayList<>();
    /**
     * Receives every list update; once recycleRes sets it to null, later results are still merged
     * but nobody is notified.
     */
    private DataCallback3 callback;
    private Disposable disposable;

    private void init(long userId, boolean extracted) {
        // The thread only issues the request; the success path posts the merge back to the main
        // handler.
        new Thread(() -> {
            AppLog.logFlow("初始化");
            startRequest(userId, extracted);
        }).start();
    }

    /**
     * Runs on the main thread, posted from onSuccess, so dataList is changed from one thread
     * there.
     */
    private void parseData(List<PersonaDynamicRespond> result) {
        if (result != null && result.size() != 0) {
            if (dataList.size() == 0) {
                dataList.addAll(result);
            } else {
                // 只追加列表中尚不存在的动态
                List<PersonaDynamicRespond> originalList = new ArrayList<>(dataList);
                for (PersonaDynamicRespond respond : result) {
                    boolean add = true;
                    for (PersonaDynamicRespond respond1 : originalList) {
                        // Posts are matched by getA(); with ids a and b already listed and a
                        // result of b and c, only c is appended.
                        if (TextUtils.equals(respond.getA(), respond1.getA())) {
                            add = false;
                            break;
                        }
                    }
                    if (add) {
                        dataList.add(respond);
                    }
                }
            }
            refreshPage();
        } else {
            refreshPage();
        }
    }

    private void refreshPage() {
        AppLog.logFlow("当前动态用户数据大小：" + dataList.size());
        // Either branch ends with the callback running on the main thread.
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

    private void startRequest(long userId, boolean extracted) {
        // extracted only controls the loading dialog; every path through the request callbacks
        // dismisses it.
        if (extracted) {
            LoadingManager.getInstance().show(ActivityUtils.getTopActivity());
        }

        // Requests whatever page currentPage holds at this moment, after getMore or getRefresh
        // changed it.
        PersonaDynamicRequest request = new PersonaDynamicRequest(AppUtil2.getCachedServerTime(), userId, currentPage);
        // Disposes the previous request's subscription before starting a new one.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiRequests.requestPersonaDynamic2(request, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int tip) {
                super.onFail(msg, code, tip);
                // Rolls back the increment made by getMore but never goes below 1: if a move from
                // 3 to 4 fails, currentPage returns to 3.
                if (currentPage > 1) {
                    currentPage--;
                }
                refreshPage();
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int ts) {
                super.onSuccess(data, msg, code, ts);
                LoadingManager.getInstance().dismiss();
                if (data == null) {
                    refreshPage();
                } else {
                    PersonaDynamicRespondList respondList = (PersonaDynamicRespondList) data;
                    totalPage = respondList.getC();
                    currentPage = respondList.getB();
                    // For example, page 2 of 5 gives true, while page 5 of 5 gives false.
                    hasMOre = currentPage < totalPage;
                    List<PersonaDynamicRespond> result = respondList.getA();
                    AppState.lastUpdateTime = respondList.getD();
                    AppLog.logFlow("当前动态用户数据大小 result：" + result.size());
                    if (result.size() > 0) {
                        ActivityStack.mainHandler.post(() -> {
                            // Page 1 replaces the list; the clear happens inside the same post as
                            // the merge, so both run together on the main thread.
                            if (currentPage == 1) {
                                dataList.clear();
                            }
                            parseData(result);
                        });
                    } else {
                        // An empty page still notifies the callback, so the UI can finish its
                        // refresh state.
                        refreshPage();
                    }
                }
            }
        });
    }

    public DataCallback3 getCallback() {
        return callback;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void getMore(long userId) {
        // Advanced before the request; onFail undoes this if the load fails.
        currentPage++;
        init(userId, false);
    }

    public void getRefresh(long userId, boolean extracted) {
        currentPage = 1;
        hasMOre = true;
        totalPage = 20;
        // The list is emptied now, but the callback only sees the change when the response or
        // failure arrives.
        dataList.clear();
        init(userId, extracted);
    }

    public void recycleRes() {
        dataList.clear();
        currentPage = 1;
        // Setting callback to null here stops any response still arriving from reaching the old
        // page.
        callback = null;
        hasMOre = true;
        totalPage = 20;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void setCallback(DataCallback3 callback) {
        this.callback = callback;
    }
}
