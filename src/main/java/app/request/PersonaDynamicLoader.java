package app.request;

import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import app.media.AppLog;

import com.jaltavel.baselibrary.utils.http.RequestCallback;
import zyxd.ycm.live.mvp.presenter.FFindPresenter;

public class PersonaDynamicLoader {

    private long lastRequestTime;
    /**
     * The latest non-null callback receives the result. It may belong to a call whose own request
     * was dropped.
     */
    private RequestCallback callback;
    /**
     * Static, so one flag covers every request regardless of user, year or page.
     */
    private static boolean loading;
    private static PersonaDynamicLoader instance;
    /**
     * The last successful response.
     */
    private PersonaDynamicRespondList dynamicList;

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
        // 10 * 1000 = 10000 ms. A request older than this no longer blocks.
        return (System.currentTimeMillis() - lastRequestTime) >= 10 * 1000;
    }

    private void requestDynamic(PersonaDynamicRequest request) {
        FFindPresenter presenter = new FFindPresenter();
        presenter.getPersonaDynamic(request, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int payStatus) {
                super.onFail(msg, code, payStatus);
                // Cleared before the callback, so the callback can request the next page.
                loading = false;
                if (callback != null) {
                    callback.onFail(msg, code, payStatus);
                }
            }

            @Override
            public void onSuccess(Object o, String msg, int code, int payStatus) {
                super.onSuccess(o, msg, code, payStatus);
                AppLog.logInfo("用户动态信息:" + o.toString());
                loading = false;
                if (callback != null) {
                    callback.onSuccess(o, msg, code, payStatus);
                }
                // Assigned after the callback, so during the callback dynamicList still holds the
                // previous response.
                dynamicList = (PersonaDynamicRespondList) o;

            }
        });
    }

    /**
     * While loading, the new userId, year and page are dropped. The stored callback then receives
     * the earlier request's response.
     */
    public synchronized void loadDynamic(long userId, long year, int page, RequestCallback callback) {
        synchronized (PersonaDynamicLoader.class) {
            if (callback != null) {
                this.callback = callback;
            }
            if (isExpired()) {
                loading = false;
            }
            if (loading) {
                AppLog.logInfo("正在加载在线用户,请稍后");
                return;
            }
            loading = true;
            lastRequestTime = System.currentTimeMillis();
            requestDynamic(new PersonaDynamicRequest(userId, year, page));
        }
    }

}
