/*
 * Loads one page of a user's dynamic list for a given year through
 * FFindPresenter.getPersonaDynamic, delivering responses to one stored callback. Each started
 * request is recorded in pendingRequest, and the response handlers compare by reference, so only
 * the reply to the newest request clears loading and reaches the callback; replies to superseded
 * requests are dropped. A repeat with the same user, year and page is ignored while loading,
 * unless 10 seconds have passed since the last request began.
 */
package app.request;

import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import app.media.AppLog;

import com.jaltavel.baselibrary.utils.http.RequestCallback;
import zyxd.ycm.live.mvp.presenter.FFindPresenter;

public class PersonaDynamicLoader {

    private long lastRequestTime;
    /**
     * Shared by all requests; a call with a null callback keeps the previous one, which then
     * receives the newer request's result.
     */
    private RequestCallback callback;
    /**
     * Static, so one flag covers every request; it only blocks a repeat of the same user, year and
     * page.
     */
    private static boolean loading;
    private static PersonaDynamicLoader instance;
    private PersonaDynamicRespondList dynamicList;
    private long requestUserId;
    private long requestYear;
    private int requestPage;
    /**
     * Newest request object, written under the class lock and read in the response handlers.
     */
    private volatile PersonaDynamicRequest pendingRequest;

    private PersonaDynamicLoader() {
    }

    public static PersonaDynamicLoader getInstance() {
        if (instance == null) {
            synchronized (PersonaDynamicLoader.class) {
                instance = new PersonaDynamicLoader();
            }
        }
        return instance;
    }

    private boolean isExpired() {
        return (System.currentTimeMillis() - lastRequestTime) >= 10 * 1000;
    }

    private void requestDynamic(PersonaDynamicRequest request) {
        FFindPresenter presenter = new FFindPresenter();
        presenter.getPersonaDynamic(request, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int payStatus) {
                super.onFail(msg, code, payStatus);
                // Example: page 1 is requested, then page 2; page 1's reply finds its request is
                // no longer pendingRequest and returns here, leaving loading set for page 2.
                if (request != pendingRequest) {
                    return;
                }
                loading = false;
                if (callback != null) {
                    callback.onFail(msg, code, payStatus);
                }
            }

            @Override
            public void onSuccess(Object o, String msg, int code, int payStatus) {
                super.onSuccess(o, msg, code, payStatus);
                if (request != pendingRequest) {
                    return;
                }
                AppLog.logInfo("用户动态信息:" + o.toString());
                loading = false;
                if (callback != null) {
                    callback.onSuccess(o, msg, code, payStatus);
                }
                // The list is stored only after the callback has run.
                dynamicList = (PersonaDynamicRespondList) o;

            }
        });
    }

    /**
     * While loading the same userId, year and page, the new call is dropped and the stored callback
     * receives that request's response. A different userId, year or page starts a new request.
     */
    public synchronized void loadDynamic(long userId, long year, int page, RequestCallback callback) {
        synchronized (PersonaDynamicLoader.class) {
            if (callback != null) {
                this.callback = callback;
            }
            if (isExpired()) {
                loading = false;
            }
            // Any change of user, year or page bypasses the flag, so requests can overlap; only
            // the newest is delivered.
            if (loading && userId == requestUserId && year == requestYear && page == requestPage) {
                AppLog.logInfo("正在加载在线用户,请稍后");
                return;
            }
            loading = true;
            lastRequestTime = System.currentTimeMillis();
            requestUserId = userId;
            requestYear = year;
            requestPage = page;
            PersonaDynamicRequest request = new PersonaDynamicRequest(userId, year, page);
            pendingRequest = request;
            requestDynamic(request);
        }
    }

}
