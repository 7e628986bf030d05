/*
 * Loads the recommended online-user list from the server one page at a time and keeps it in a
 * static list that callers read directly. getDataInit, geDataRefresh and init reset the paging
 * state and ask for page 1, while getDataMore asks for currentPage and merges the new users in by
 * uid. Each request arms a 3-second main-thread timeout, and the success and failure handlers
 * cancel it. Results reach the UI on the main thread through updateRecycleView: a waiting
 * initCallback gets them first, otherwise the caller's callback does. Avatars are preloaded on a
 * background thread, one Glide load at a time.
 */
package zyxd.ycm.live.data;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.media.ApplicationHolder;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ContentCache;
import app.media.NetworkChecker;
import app.home.RecommendFraManager;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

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

import callback.DataCallback;

import io.reactivex.disposables.Disposable;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.ToastUtil;

public class FHomeFraRecommendData implements FHomeFraRecommendDataImpl {
    private static final String TAG = "RecommendFraData_";
    /**
     * Shared by all instances because it is static. startInit and initCacheData replace it,
     * removeDuplicate appends to it, and recycle and loginOut clear it; getUserDataList hands out
     * this same reference.
     */
    private static List<OnlineUserInfo> userDataList = new ArrayList<>();//列表数据
    private final static int TAB_ID = 1;//标记tab
    private int totalPage = 1;//接口返回的总页数
    /**
     * Page number that the next load-more sends. After each response it becomes getB() + 1, and
     * recycle sets it back to 0.
     */
    private int currentPage = 0;//当前第几页
    private int lastSize = 0;//上一次刷新数据的长度
    private int currentSize = 0;//当前的长度
    /**
     * Set in parser. For example, with 20 users shown and a page of 15 of which 3 share a uid with
     * shown users, lastSize is 20, currentSize is 32 and addNewCount is 12.
     */
    private int addNewCount = 0;//当前新加入的数据长度
    private boolean noMore = false;//是否没有更多
    private boolean isRefresh;//标记是否需要刷新列表数据
    private boolean isShowBanner;//是否显示 banner

    private OnlineUserInfo userInfoVideo;

    private Disposable disposable = null;

    /**
     * Set in init before the request is posted, and cleared by the response handlers, the timeout
     * or geDataRefresh; while it is set, getDataInit parks its callback instead of sending a
     * request.
     */
    private boolean isInitIng = false;//是否正在初始化
    /**
     * updateRecycleView serves this callback ahead of the one it is given, then clears it, so it
     * is used at most once.
     */
    private DataCallback initCallback = null;//初始化中时等待结果的回调

    /**
     * Used once only: startInit copies it and then clears it, so just the next first-page request
     * carries the age filter.
     */
    private List<Integer> screenAgeList;
    /**
     * Holds at most one pending timeout, because initRequestTask removes the old one before
     * posting a new one.
     */
    private Runnable requestTask;//请求任务

    @Override
    public void preloadIcon(List<OnlineUserInfo> userList) {
        AppLog.logFlow(TAG + "preloadIcon");
        //预加载头像
        new Thread(() -> {
            Application application = ApplicationHolder.Companion.getApplicationProperty();
            if (application == null) return;
            startPreload(application, new ArrayList<>(userList), 0);
        }).start();
    }

    /**
     * Starts the next load only from the listener of the current one, so avatars load strictly one
     * after another; null users and empty avatar strings are skipped by moving straight to the
     * next index.
     */
    private void startPreload(Context context, List<OnlineUserInfo> userInfoList, int position) {
        if (position >= userInfoList.size()) {
            return;
        }
        int nextPos = position + 1;
        OnlineUserInfo userInfo = userInfoList.get(position);
        if (userInfo == null) {
            startPreload(context, userInfoList, nextPos);
            return;
        }
        String img = userInfo.getAvatar();
        if (TextUtils.isEmpty(img)) {
            startPreload(context, userInfoList, nextPos);
            return;
        }
        Glide.with(ApplicationHolder.Companion.getContextProperty())
                .load(img).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Failure and success both move on to the next entry, so one broken avatar does
                // not stop the rest from loading.
                startPreload(context, userInfoList, nextPos);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                startPreload(context, userInfoList, nextPos);
                return true;
            }
        }).preload();
    }

    /**
     * 获取缓存的数据
     */
    @Override
    public List<OnlineUserInfo> initCacheData() {
        // When there is no cache, the current list is returned unchanged.
        RespondOnlineUserList girlList = getCacheData();
        if (girlList != null) {
            userDataList = girlList.getA();
        }
        return userDataList;
    }

    /**
     * 移除重复的数据
     */
    @Override
    public void removeDuplicate(List<OnlineUserInfo> userInfoList) {
        AppLog.logFlow(TAG + "removeDuplicate");
        if (userInfoList != null && userInfoList.size() > 0) {
            List<OnlineUserInfo> addList;
            // When the list is empty, the whole batch is added with no null or uid check.
            // Otherwise each non-null incoming user is compared by uid against a snapshot of
            // userDataList. Users in the batch that share a uid with each other are all kept,
            // because they are checked only against the existing list.
            if (userDataList.size() == 0) {
                //如果第一次进来是空，就直接添加刷新
                userDataList.addAll(userInfoList);
            } else {
                addList = new ArrayList<>();
                for (OnlineUserInfo userInfo : userInfoList) {
                    if (userInfo == null) continue;
                    boolean needAdd = true;
                    long userId = userInfo.getUid();
                    for (OnlineUserInfo userInfoRaw : new ArrayList<>(userDataList)) {
                        if (userInfoRaw == null) continue;
                        if (userInfoRaw.getUid() == userId) {
                            needAdd = false;
                            break;
                        }
                    }
                    if (needAdd) {
                        addList.add(userInfo);
                    }
                }
                if (addList.size() > 0) {
                    userDataList.addAll(addList);
                }
            }
        }
    }

    /**
     * 更新视图了
     */
    @Override
    public void updateRecycleView(final DataCallback dataCallback, final int tag, final int flag) {
        // Runs on the main thread. tag becomes the second argument of onResult (callers pass
        // errorCode, or -1 on timeout), and flag only appears in the log to show which path made
        // the call. When initCallback is set, dataCallback is not called.
        ActivityStack.mainHandler.post(() -> {
            if (initCallback != null) {
                AppLog.logFlow(TAG + "updateRecycleView initCallback flag:" + flag);
                initCallback.onResult(userDataList, tag);
                initCallback = null;
                RecommendFraManager.getInstance().onHide();
            } else {
                if (dataCallback != null) {
                    AppLog.logFlow(TAG + "updateRecycleView callback flag:" + flag + "_size:" + userDataList.size());
                    dataCallback.onResult(userDataList, tag);
                    RecommendFraManager.getInstance().onHide();
                }
            }
        });
    }

    @Override
    public void loginOut() {
        // recycle empties the list and disposes any running request; the age filter is dropped so
        // that the next load is unfiltered.
        recycle();
        isRefresh = false;
        userDataList.clear();
        if (screenAgeList != null) {
            screenAgeList.clear();
            screenAgeList = null;
        }
    }

    @Override
    public void geDataRefresh(DataCallback dataCallback) {
        AppLog.logFlow(TAG + "geDataRefresh");
        // Clears the flag first so that init's guard lets a new page-1 request through even while
        // one is running; recycle then disposes the old request.
        isInitIng = false;
        init(dataCallback, 3);
    }

    @Override
    public void getDataInit(DataCallback dataCallback) {
        AppLog.logFlow(TAG + "getDataInit");
        AppLog.logFlow(TAG + "HomeFraRecommend_getDataInit");
        if (isInitIng) {
            AppLog.logFlow(TAG + "正在初始化中");
            initCallback = dataCallback;
        } else {
            AppLog.logFlow(TAG + "getDataInit request");
            init(dataCallback, 2);
        }
    }

    @Override
    public void init(final DataCallback dataCallback, final int tag) {
        AppLog.logFlow(TAG + "init" + " tag:" + tag);

        // When offline with data already loaded, the request is skipped and the list is kept. When
        // offline with an empty list, the request still goes ahead.
        if (!NetworkChecker.isOnline() && !userDataList.isEmpty()) {

            AppUtil.showToast("网络异常，请稍后重试！");
            return;
        }

        if (isInitIng) {
            AppLog.logFlow(TAG + "init 正在初始化中");
        } else {
            // Tag 1 drops a parked callback so that the result goes to dataCallback. The callers
            // shown here pass 2 (first load) or 3 (refresh).
            if (tag == 1) {
                initCallback = null;
            }
            // Set before the post, so a second init that arrives before the posted runnable runs
            // is already rejected.
            isInitIng = true;
            ActivityStack.mainHandler.post(() -> {
                recycle();
                startInit(dataCallback);
            });
        }
    }

    @Override
    public void getDataMore(DataCallback dataCallback) {
        // A parked first-load callback is dropped so that this caller receives the result.
        // startGetDataMore also disposes any request still running, including a first-page
        // request.
        if (initCallback != null) {
            initCallback = null;
        }
        //进行更新
        AppLog.logFlow(TAG + "getDataMore");
        startGetDataMore(dataCallback);
    }

    /**
     * 初始化数据化
     */
    private void startInit(final DataCallback dataCallback) {
        AppLog.logFlow(TAG + "startInit");
        // Always asks for page 1 with sex 1, using the cached server time as version.
        long version = AppUtil2.getCachedServerTime();
        int sex = 1;
        int pageNum = 1;//当前页数
        RequestOnlineUserBean bean;
        if (screenAgeList != null && screenAgeList.size() > 0) {
            List<Integer> ageList = new ArrayList<>(screenAgeList);
            screenAgeList.clear();
            screenAgeList = null;
            bean = new RequestOnlineUserBean(version, sex, pageNum, ageList, true);
        } else {
            bean = new RequestOnlineUserBean(version, sex, pageNum, null, false);
        }
        AppLog.logFlow(TAG + "request:" + bean);
        // The timeout is armed before the request, and the previous request is disposed so that
        // only one stays in flight.
        initRequestTask(dataCallback);
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiRequests.getOnlineUserList(bean, 1, new LoginCallbackAdapter() {

            @Override
            public void onFail(String msg, int errorCode, int flag) {
                super.onFail(msg, errorCode, flag);
                // Cancels the timeout, clears the flag, delivers the current list with errorCode
                // as tag, and then shows the server message.
                removeRequestTask();
                isInitIng = false;
                AppLog.logFlow(TAG + "startInit onFail");
                updateRecycleView(dataCallback, errorCode, 2);
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int errorCode, int flag) {
                super.onSuccess(obj, msg, errorCode, flag);
                removeRequestTask();
                isInitIng = false;
                AppLog.logFlow(TAG + "startInit onSuccess:" + obj);

                // A null response (flag 3) or an empty page (flag 4) delivers the list as recycle
                // left it, which is empty.
                if (obj == null) {
                    updateRecycleView(dataCallback, errorCode, 3);
                    return;
                }

                if (obj instanceof RespondOnlineUserList) {
                    RespondOnlineUserList data = (RespondOnlineUserList) obj;
                    //记录页数
                    totalPage = data.getC();
                    // Compares the page just requested with the total, as load-more does.
                    noMore = pageNum >= totalPage;
                    //接口返回了当前第几页的数据
                    currentPage = data.getB() + 1;
                    List<OnlineUserInfo> mdata = data.getA();
                    int length = mdata.size();
                    if (length == 0) {
                        updateRecycleView(dataCallback, errorCode, 4);
                        return;
                    }
                    // Only non-empty first pages are cached.
                    cacheData(data);
                    preloadIcon(mdata);
                    //随机排列
                    userDataList = mdata;
                    // The field now points to a new list, so a caller that kept the old reference
                    // from getUserDataList still holds the old list.
                    userDataList = DataUtil.randomUserData(userDataList);
                    AppLog.logFlow(TAG + "startInit size:" + userDataList.size());
                    updateRecycleView(dataCallback, errorCode, 5);
                }
            }
        });
    }

    /**
     * 初始化请求任务
     */
    @Override
    public void initRequestTask(DataCallback dataCallback) {
        // After 3000 ms, if isInitIng is still set, it clears the flag and reports with tag -1 and
        // flag 2. getDataMore does not set the flag, so a load-more timeout reports only when a
        // first-page load is also pending.
        removeRequestTask();
        requestTask = () -> {
            if (isInitIng) {
                isInitIng = false;
                updateRecycleView(dataCallback, -1, 2);
            }
            removeRequestTask();
        };
        ActivityStack.mainHandler.postDelayed(requestTask, 3000);
    }

    /**
     * 移除请求任务
     */
    @Override
    public void removeRequestTask() {
        // The reference is set to null, so calling this again, or after the task has fired, does
        // nothing.
        if (requestTask != null) {
            ActivityStack.mainHandler.removeCallbacks(requestTask);
            requestTask = null;
        }
    }

    /**
     * 加载更多数据
     */
    private void startGetDataMore(final DataCallback dataCallback) {
        long version = AppUtil2.getCachedServerTime();
        int sex = 1;
        // Sends no age filter, so a filter only ever applies to page 1.
        RequestOnlineUserBean bean = new RequestOnlineUserBean(version, sex, currentPage, null, false);
        initRequestTask(dataCallback);

        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiRequests.getOnlineUserList(bean, 2, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int errorCode, int flag) {
                super.onFail(msg, errorCode, flag);
                removeRequestTask();
                isInitIng = false;
                AppLog.logFlow(TAG + "getDataMore onFail");
                updateRecycleView(dataCallback, errorCode, 7);
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int errorCode, int flag) {
                super.onSuccess(obj, msg, errorCode, flag);
                removeRequestTask();
                isInitIng = false;
                AppLog.logFlow(TAG + "getDataMore onSuccess");
                if (obj == null) {
                    updateRecycleView(dataCallback, errorCode, 8);
                    return;
                }
                if (obj instanceof RespondOnlineUserList) {
                    RespondOnlineUserList data = (RespondOnlineUserList) obj;
                    //有数据时缓存
                    if (data.getA() != null && data.getA().size() > 0) {
                        ContentCache.cacheRecommend(data);
                    }

                    //记录页数
                    totalPage = data.getC();
                    // Compares the page just requested with the total before currentPage moves on.
                    // For example, with currentPage 3 and totalPage 3, noMore becomes true.
                    noMore = currentPage >= totalPage;
                    //接口返回了当前第几页的数据
                    currentPage = data.getB() + 1;
                    parser(data, errorCode, dataCallback);
                }
            }
        });
    }

    /**
     * A null page delivers with flag 10 and an empty page with flag 9; both leave the list
     * untouched.
     */
    private void parser(RespondOnlineUserList data, int errorCode, DataCallback dataCallback) {
        List<OnlineUserInfo> mdata = data.getA();
        if (mdata == null) {
            updateRecycleView(dataCallback, errorCode, 10);
            return;
        }
        AppLog.logFlow(TAG + "getDataMore size:" + mdata.size());
        if (mdata.size() <= 0) {
            updateRecycleView(dataCallback, errorCode, 9);
        } else {
            // The merge and count run on the main thread, where the adapter reads the list.
            ActivityStack.mainHandler.post(() -> {
                preloadIcon(mdata);
                // The size is read just before the merge, so that addNewCount counts only the
                // users the merge actually added.
                lastSize = userDataList.size();
                //移除重复的
                removeDuplicate(mdata);
                currentSize = userDataList.size();
                addNewCount = currentSize - lastSize;//更新新的item增量
                //更新列表
                updateRecycleView(dataCallback, errorCode, 11);
            });
        }
    }

    //回收
    public void recycle() {
        // Puts paging back to its first-page state; isInitIng, initCallback and the timeout are
        // left untouched.
        totalPage = 1;//接口返回的总页数默认至少是1
        noMore = false;
        lastSize = 0;
        currentSize = 0;
        addNewCount = 0;
        currentPage = 0;
        userDataList.clear();

        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public RespondOnlineUserList getCacheData() {
        return ContentCache.getRecommend();
    }

    @Override
    public void cacheData(RespondOnlineUserList data) {
        AppLog.logFlow(TAG + "RecommendFraManager_缓存数据");
        ContentCache.cacheRecommend(data);
    }

    public void setScreenAgeList(List<Integer> list) {
        screenAgeList = list;
    }

    /**
     * Returns the live static list, not a copy.
     */
    public static List<OnlineUserInfo> getUserDataList() {
        return userDataList;
    }

    public static int getTabId() {
        return TAB_ID;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentSize() {
        // Reads the live list size rather than the currentSize field, so it also reflects a list
        // replaced by init or cleared by recycle.
        return userDataList.size();
    }

    public int getLastSize() {
        return lastSize;
    }

    public int getAddNewCount() {
        return addNewCount;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void setNoMore(boolean isNoMore) {
        noMore = isNoMore;
    }

    public void setRefresh(boolean refresh) {
        AppLog.logFlow(TAG + "notifyGirlAdapter，setRefresh：" + refresh);
        // This flag is only stored here; loginOut resets it to false.
        isRefresh = refresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean isShowBanner() {
        return isShowBanner;
    }

    public void setShowBanner(boolean showBanner) {
        isShowBanner = showBanner;
    }

    public void setUserInfoVideo(OnlineUserInfo userInfoVideo) {
        // Only stored and returned in this class.
        this.userInfoVideo = userInfoVideo;
    }

    public OnlineUserInfo getUserInfoVideo() {
        return userInfoVideo;
    }
}
