/*
 * Keeps one in-memory list for the tab and feeds it from three entry points: init, refresh and
 * load-more all go through request, which disposes any call still in flight so only the newest
 * response updates the list. Page 1 replaces the list and, when it is non-empty, is saved for the
 * next start; later pages append only unseen uids. Every outcome, including a request that could
 * not start, ends in deliver, which hands the same live list object to the callback on the main
 * handler.
 */
package zyxd.ycm.live.data;

import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ContentCache;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import callback.DataCallback;
import io.reactivex.disposables.Disposable;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * Data source for the nearby tab (core/getIndexTabUserList, tab 2): the user list, its paging,
 * the first page cached on disk, and the user whose cover video plays. Results reach callers on
 * the main thread as (list, code).
 */
public class FHomeFraLocalData {
    private static final String TAG = "LocalFraData_";
    private static final int TAB_ID = 2;

    /**
     * Returned and delivered as-is, never copied, so a caller holding it sees each later clear and
     * append.
     */
    private final List<OnlineUserInfo> userDataList = new ArrayList<>();
    /**
     * Set to the response's getC() plus one: a getC() of 2 makes the next load-more ask for page
     * 3. It stays 0 until the first reply.
     */
    private int currentPage = 0;
    private int totalPage = 1;
    /**
     * True once getC() reaches getD(): c = 3, d = 3 gives true, while c = 2, d = 3 gives false.
     */
    private boolean noMore = false;
    private boolean showBanner;
    private OnlineUserInfo userInfoVideo;
    private Disposable disposable;

    public List<OnlineUserInfo> getUserDataList() {
        return userDataList;
    }

    /** The page the next load-more asks for. */
    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public OnlineUserInfo getUserInfoVideo() {
        return userInfoVideo;
    }

    public void setUserInfoVideo(OnlineUserInfo userInfo) {
        userInfoVideo = userInfo;
    }

    /** The list in memory, else the cached first page shown at once, then the first page. */
    public void getDataInit(DataCallback callback) {
        // A list already loaded is delivered as-is with code 0 and no request is made, so
        // returning to the tab does not reload it.
        if (!userDataList.isEmpty()) {
            deliver(callback, 0);
            return;
        }
        // With a cached page the callback fires twice: first with the cached users and code 0,
        // then again when the page 1 reply or failure arrives. A page 1 success clears the cached
        // entries before adding the fresh ones.
        RespondOnlineUserList cache = ContentCache.getNearby();
        if (cache != null && cache.getA() != null) {
            userDataList.addAll(cache.getA());
            deliver(callback, 0);
        }
        request(1, callback);
    }

    /** Reloads from the first page. */
    public void geDataRefresh(DataCallback callback) {
        request(1, callback);
    }

    public void getDataMore(DataCallback callback) {
        // Before any reply currentPage is 0, so the max turns that into page 1.
        request(Math.max(currentPage, 1), callback);
    }

    private void request(int page, DataCallback callback) {
        long version = AppUtil2.getCachedServerTime();
        RequestOnlineUserBean bean = new RequestOnlineUserBean(version, TAB_ID, page, null, false);
        AppLog.logFlow(TAG + "request:" + bean);
        // Disposing the earlier call keeps a slow, stale reply from writing into the list, for
        // example an old load-more landing after a refresh.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiRequests.getOnlineUserList(bean, page == 1 ? 1 : 2, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int offset) {
                super.onSuccess(data, msg, code, offset);
                if (data instanceof RespondOnlineUserList) {
                    RespondOnlineUserList respond = (RespondOnlineUserList) data;
                    totalPage = respond.getD();
                    currentPage = respond.getC() + 1;
                    noMore = respond.getC() >= totalPage;
                    List<OnlineUserInfo> users = respond.getA();
                    if (page == 1) {
                        userDataList.clear();
                        if (users != null && !users.isEmpty()) {
                            // Only a non-empty first page replaces the disk copy, so an empty
                            // reply leaves the last good list for the next start.
                            ContentCache.cacheNearby(respond);
                        }
                    }
                    addNew(users);
                }
                deliver(callback, code);
            }

            @Override
            public void onFail(String msg, int code, int offset) {
                super.onFail(msg, code, offset);
                AppLog.logFlow(TAG + "request onFail " + msg);
                ToastUtil.showToast(msg);
                deliver(callback, code);
            }
        });
        // A null disposable means the request never started. The caller still gets one result,
        // with code -1, so its loading state can end.
        if (disposable == null) {
            deliver(callback, -1);
        }
    }

    /** Appends the users not in the list yet (by uid). */
    private void addNew(List<OnlineUserInfo> users) {
        if (users == null) return;
        for (OnlineUserInfo user : users) {
            if (user == null) continue;
            boolean known = false;
            // Linear scan for each incoming user. Null entries and users whose uid is already in
            // the list are skipped.
            for (OnlineUserInfo old : userDataList) {
                if (old != null && old.getUid() == user.getUid()) {
                    known = true;
                    break;
                }
            }
            if (!known) userDataList.add(user);
        }
    }

    private void deliver(DataCallback callback, int code) {
        if (callback == null) return;
        // Posting rather than calling directly runs the callback on the main thread, and it reads
        // the list as it stands when the post runs.
        ActivityStack.mainHandler.post(() -> callback.onResult(userDataList, code));
    }
}
