/*
 * Loads the user list for tab id 3 and keeps it: a first page comes from ContentCache or the
 * network, and later pages are merged in without repeating uids. getDataInit, init and
 * geDataRefresh lead to startInit, which replaces userDataList through parser. getDataMore leads
 * to startGetDataMore, which appends through removeDuplicate. Both requests share one Disposable,
 * one 3-second fallback task and the isInitIng flag. Results reach callers only through
 * updateRecycleView on the main handler, where a callback parked in initCallback takes priority
 * for one answer.
 */
package zyxd.ycm.live.data;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import callback.DataCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

import java.util.ArrayList;
import java.util.List;

import app.home.NewcomerHomeManager;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ApplicationHolder;
import app.media.ContentCache;

import io.reactivex.disposables.Disposable;

import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.ToastUtil;

public class FHomeFraNewcomerData implements FHomeFraNewcomerDataImpl {

    // 新人
    private static final String TAG = "NewcomerFraData_";
    private final static int TAB_ID = 3;
    /**
     * Overwritten from each response's getD(); recycle resets it to 1.
     */
    private int totalPage = 1;              // 总页数
    /**
     * Page number sent by the next getDataMore request; after each response it becomes getC() + 1,
     * and recycle resets it to 0.
     */
    private int currentPage = 0;            // 当前页
    /**
     * lastSize, currentSize and addNewCount are set together only after a non-empty more-page
     * merge, and addNewCount is how many users that merge actually appended.
     */
    private int lastSize = 0;                       // 上一次数据条数
    private int currentSize = 0;                    // 当前数据条数
    private int addNewCount = 0;                    // 额外增长数量
    /**
     * After a first-page load this is true when getD() is 1 or less; after a more-page load it is
     * true when the page just requested is at least getD().
     */
    private boolean noMore = false;                 // 是否没有更多数据
    /**
     * Set by init before its worker thread starts and cleared by either response handler, by the
     * 3-second fallback or by geDataRefresh; while set, init returns at once and getDataInit only
     * parks its callback.
     */
    private boolean isInitIng = false;                // 是否初始化中
    private boolean isShowBanner;
    /**
     * Handed to callbacks by reference; parser swaps in a new list object, while removeDuplicate
     * appends to the current one.
     */
    private List<OnlineUserInfo> userDataList = new ArrayList<>();
    /**
     * One-shot callback that updateRecycleView prefers over the per-call callback and clears after
     * use.
     */
    private DataCallback initCallback;

    /**
     * Optional age filter that startInit sends with a single request and then discards.
     */
    private List<Integer> screenAgeList;

    /**
     * Handle of the running request; every new request and recycle dispose the previous one before
     * going on.
     */
    private Disposable disposable;

    /**
     * Pending 3-second fallback on the main handler; initRequestTask removes the old one before
     * storing a new one, so at most one is held.
     */
    private Runnable requestTask;

    @Override
    public void cacheData(RespondOnlineUserList data) {
    }

    @Override
    public void geDataRefresh(DataCallback callback) {
        AppLog.logFlow(TAG + "geDataRefresh");
        isInitIng = false;
        init(callback, 3);
    }

    public int getAddNewCount() {
        return addNewCount;
    }

    @Override
    public RespondOnlineUserList getCacheData() {
        return ContentCache.getNewcomer();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Reads the live list size, not the currentSize field.
     */
    public int getCurrentSize() {
        return userDataList.size();
    }

    public static int getTabId() {
        return TAB_ID;
    }

    @Override
    public void getDataInit(DataCallback callback) {
        AppLog.logFlow(TAG + "getDataInit");
        if (isInitIng) {
            AppLog.logFlow(TAG + "正在初始化中");
            initCallback = callback;
            return;
        }
        if (userDataList.size() > 0) {
            AppLog.logFlow(TAG + "getDataInit cache");
            updateRecycleView(callback, 0, 12);
            return;
        }
        RespondOnlineUserList data = getCacheData();
        if (data != null) {
            AppLog.logFlow(TAG + "getDataInit getCache");
            parser(data, 0, callback);
        }
        AppLog.logFlow(TAG + "getDataInit request");
        init(callback, 2);
    }

    @Override
    public void getDataMore(DataCallback callback) {
        if (initCallback != null) {
            initCallback = null;
        }
        startGetDataMore(callback);
    }

    public int getLastSize() {
        return lastSize;
    }

    public List<OnlineUserInfo> getUserDataList() {
        return userDataList;
    }

    @Override
    public void init(DataCallback callback, int flag) {
        AppLog.logFlow(TAG + "init tag:" + flag);
        if (isInitIng) {
            AppLog.logFlow(TAG + "init 正在初始化中");
            return;
        }
        if (flag == 1) {
            RespondOnlineUserList data = getCacheData();
            if (data != null) {
                // 走 getCache 的逻辑
                parser(data, 0, callback);
                return;
            }
            // With no cached copy to show, a callback parked earlier is dropped so the coming
            // result goes to this call's callback.
            initCallback = null;
        }
        isInitIng = true;
        new Thread(() -> {
            // The size is read before recycle; recycle resets the counters and cancels the
            // previous request but keeps the list, so old users can still be shown while the new
            // page loads.
            int currentSize = userDataList.size();
            recycle();
            if (callback != null && currentSize != 0) {
                if (flag != 3) {
                    updateRecycleView(callback, 0, 1);
                }
            }
            startInit(callback);
        }).start();
    }

    @Override
    public void initRequestTask(final DataCallback callback) {
        removeRequestTask();
        requestTask = () -> {
            if (isInitIng) {
                isInitIng = false;
                updateRecycleView(callback, -1, 2);
            }
            removeRequestTask();
        };
        ActivityStack.mainHandler.postDelayed(requestTask, 3000);
    }

    public boolean isNoMore() {
        return noMore;
    }

    public boolean isShowBanner() {
        return isShowBanner;
    }

    @Override
    public void loginOut() {
        // Beyond recycle this empties the user list and drops the age filter, so the next
        // getDataInit cannot answer from memory.
        recycle();
        userDataList.clear();
        if (screenAgeList != null) {
            screenAgeList.clear();
            screenAgeList = null;
        }
    }

    /**
     * A null user list leaves userDataList as it was and still answers the callback; otherwise the
     * list is replaced wholesale by DataUtil.randomUserData's result, not merged.
     */
    private void parser(RespondOnlineUserList data, int offset, DataCallback callback) {
        // 处理数据
        List<OnlineUserInfo> newUserList = data.getA();
        if (newUserList == null) {
            updateRecycleView(callback, offset, 10);
        } else {
            preloadIcon(newUserList);
            userDataList = DataUtil.randomUserData(newUserList);
            AppLog.logFlow(TAG + "startInit size:" + userDataList.size());
            updateRecycleView(callback, offset, 5);
        }
    }

    @Override
    public void preloadIcon(List<OnlineUserInfo> newUserList) {
        AppLog.logFlow(TAG + "preloadIcon");
        new Thread(() -> {
            Application applicationProperty = ApplicationHolder.Companion.getApplicationProperty();
            if (applicationProperty == null) {
                return;
            }
            startPreload(applicationProperty, new ArrayList<>(newUserList), 0);
        }).start();
    }

    /**
     * Returns paging to a first-page start and cancels the running request, but leaves
     * userDataList and isInitIng as they are.
     */
    public void recycle() {
        totalPage = 1;              // 总页数
        noMore = false;                 // 是否没有更多数据
        lastSize = 0;                       // 上一次数据条数
        currentSize = 0;                    // 当前数据条数
        addNewCount = 0;
        currentPage = 0;            // 当前页
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void removeDuplicate(List<OnlineUserInfo> netUserList) {
        AppLog.logFlow(TAG + "removeDuplicate");
        if (netUserList == null || netUserList.size() <= 0) {
            return;
        }
        if (userDataList.size() == 0) {
            userDataList.addAll(netUserList);
            return;
        }
        List<OnlineUserInfo> toAdd = new ArrayList<>();
        for (OnlineUserInfo user : netUserList) {
            if (user == null) {
                continue;
            }
            AppLog.logFlow(TAG + "getDataMore 新增的用户名称：" + user.getNickname());
            boolean isContain = false;
            long uid = user.getUid();
            // A fresh copy is made for every incoming user, so each check costs one copy and one
            // pass over the local list.
            List<OnlineUserInfo> userLocal = new ArrayList<>(userDataList);
            for (OnlineUserInfo userInfo : userLocal) {
                if (userInfo == null) {
                    continue;
                }
                if (userInfo.getUid() == uid) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                toAdd.add(user);
            }
        }
        if (toAdd.size() > 0) {
            userDataList.addAll(toAdd);
        }
    }

    @Override
    public void removeRequestTask() {
        if (requestTask != null) {
            ActivityStack.mainHandler.removeCallbacks(requestTask);
            requestTask = null;
        }
    }

    /**
     * Stores the caller's list object itself, and startInit later clears that same object.
     */
    public void setScreenAgeList(List<Integer> screenAgeList) {
        this.screenAgeList = screenAgeList;
    }

    public void setShowBanner(boolean showBanner) {
        isShowBanner = showBanner;
    }

    @Override
    public void updateRecycleView(DataCallback callback, int offset, int flag) {
        ActivityStack.mainHandler.post(() -> {
            if (initCallback != null) {
                AppLog.logFlow(TAG + "updateRecycleView initCallback flag:" + flag);
                initCallback.onResult(userDataList, offset);
                NewcomerHomeManager.getInstance().refreshBackground();
                initCallback = null;
            } else if (callback != null) {
                AppLog.logFlow(TAG + "updateRecycleView callback flag:" + flag);
                callback.onResult(userDataList, offset);
                NewcomerHomeManager.getInstance().refreshBackground();
            }
        });
    }

    private void startGetDataMore(DataCallback callback) {
        // Requests page currentPage with no age filter; the fallback is armed before the previous
        // request is disposed and the new one is sent.
        long currentTimeMillis = AppUtil2.getCachedServerTime();
        RequestOnlineUserBean requestBean = new RequestOnlineUserBean(currentTimeMillis, 3, currentPage, null, false);

        initRequestTask(callback);

        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiRequests.getOnlineUserList(requestBean, 2, new LoginCallbackAdapter() {

            @Override
            public void onSuccess(Object data, String msg, int code, int offset) {
                super.onSuccess(data, msg, code, offset);
                removeRequestTask();
                isInitIng = false;
                AppLog.logFlow(TAG + "getDataMore onSuccess");
                if (data == null) {
                    updateRecycleView(callback, code, 8);
                    return;
                }

                if (data instanceof RespondOnlineUserList) {
                    RespondOnlineUserList respond = (RespondOnlineUserList) data;

                    // 处理总页码
                    totalPage = respond.getD();
                    // Evaluated before currentPage advances, so it tests the page just requested:
                    // requesting page 2 with a getD() of 2 sets noMore.
                    noMore = currentPage >= totalPage;

                    // 处理下一页
                    currentPage = respond.getC() + 1;

                    // 处理数据
                    List<OnlineUserInfo> newUserList = respond.getA();
                    // A null list keeps the users and answers with flag 10; an empty one answers
                    // with flag 9 below without merging.
                    if (newUserList == null) {
                        updateRecycleView(callback, code, 10);
                        return;
                    }

                    AppLog.logFlow(TAG + "getDataMore cache size:" + userDataList.size());
                    AppLog.logFlow(TAG + "getDataMore new size:" + newUserList.size());

                    if (newUserList.size() > 0) {
                        // The merge and the counters run on the main thread, where the list is
                        // read.
                        ActivityStack.mainHandler.post(() -> {
                            preloadIcon(newUserList);

                            // Example: 20 users before and 10 incoming, 3 of which share a uid
                            // already shown, gives lastSize 20, currentSize 27 and addNewCount 7.
                            lastSize = userDataList.size();
                            removeDuplicate(newUserList);
                            currentSize = userDataList.size();
                            addNewCount = currentSize - lastSize;
                            AppLog.logFlow(TAG + "getDataMore current size:" + userDataList.size());

                            updateRecycleView(callback, code, 11);
                        });
                    } else {
                        updateRecycleView(callback, code, 9);
                    }
                }
            }

            @Override
            public void onFail(String msg, int code, int offset) {
                // A failure still answers the callback with the unchanged list, then shows the
                // server message as a toast.
                super.onFail(msg, code, offset);
                removeRequestTask();
                isInitIng = false;
                AppLog.logFlow(TAG + "getDataMore onFail");
                updateRecycleView(callback, code, 7);
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Always asks for page 1, which is why noMore below tests 1 rather than currentPage.
     */
    private void startInit(DataCallback callback) {
        AppLog.logFlow(TAG + "startInit");
        long currentTimeMillis = AppUtil2.getCachedServerTime();

        RequestOnlineUserBean requestBean;
        if (screenAgeList != null && screenAgeList.size() > 0) {
            // The filter is copied and the stored list cleared and nulled, so it applies to this
            // one request; later loads send no filter until setScreenAgeList is called again.
            ArrayList<Integer> temp = new ArrayList<>(screenAgeList);
            screenAgeList.clear();
            screenAgeList = null;
            requestBean = new RequestOnlineUserBean(currentTimeMillis, 3, 1, temp, true);
        } else {
            requestBean = new RequestOnlineUserBean(currentTimeMillis, 3, 1, null, false);
        }

        AppLog.logFlow(TAG + "request:" + requestBean);
        initRequestTask(callback);
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiRequests.getOnlineUserList(requestBean, 1, new LoginCallbackAdapter() {

            @Override
            public void onSuccess(Object data, String msg, int code, int offset) {
                super.onSuccess(data, msg, code, offset);
                removeRequestTask();
                isInitIng = false;
                AppLog.logFlow(TAG + "startInit onSuccess:" + data);
                if (data == null) {
                    updateRecycleView(callback, code, 3);
                    return;
                }

                if (data instanceof RespondOnlineUserList) {
                    RespondOnlineUserList respond = (RespondOnlineUserList) data;

                    // 处理总页码
                    totalPage = respond.getD();
                    noMore = 1 >= totalPage;

                    // 处理下一页
                    currentPage = respond.getC() + 1;

                    // 处理数据
                    List<OnlineUserInfo> newUserList = respond.getA();
                    // An empty or null first page keeps the old list and the old ContentCache
                    // entry.
                    if (newUserList == null || newUserList.size() == 0) {
                        updateRecycleView(callback, code, 4);
                        return;
                    }

                    // Only non-empty first pages are cached; getDataInit and init with flag 1 read
                    // this copy back.
                    ContentCache.cacheNewcomer(respond);

                    parser(respond, code, callback);
                }
            }

            @Override
            public void onFail(String msg, int code, int offset) {
                super.onFail(msg, code, offset);
                removeRequestTask();
                isInitIng = false;
                AppLog.logFlow(TAG + "startInit onFail");
                updateRecycleView(callback, code, 2);
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Preloads avatars one at a time: each Glide preload starts the next position from its
     * listener, whether it fails or succeeds, and null users or empty URLs are skipped at once.
     * Example: for a user without an avatar followed by user B, position 0 is skipped, B is
     * preloaded, and B's listener calls position 2, which ends the chain. The Glide request uses
     * ApplicationHolder's context, not the context parameter.
     */
    private void startPreload(Context context, List<OnlineUserInfo> newUserList, int position) {
        if (position >= newUserList.size()) {
            return;
        }
        final int nextPosition = position + 1;
        OnlineUserInfo user = newUserList.get(position);
        if (user == null) {
            startPreload(context, newUserList, nextPosition);
            return;
        }
        String url = user.getAvatar();
        if (TextUtils.isEmpty(url)) {
            startPreload(context, newUserList, nextPosition);
            return;
        }

        Glide.with(ApplicationHolder.Companion.getContextProperty())
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        startPreload(context, newUserList, nextPosition);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        startPreload(context, newUserList, nextPosition);
                        return true;
                    }
                })
                .preload();
    }
}
