/*
 * Loads the current user's own dynamics page by page through a new FFindPresenter, keeping one
 * request in flight and the latest successful response in userDynamic. The busy flag clears on
 * either response. It also clears on the next call once 10 seconds have passed since the last
 * send.
 */
package app.request;

import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import app.media.AppLog;

import com.jaltavel.baselibrary.utils.http.RequestCallback;

import zyxd.ycm.live.mvp.presenter.FFindPresenter;

public class DynamicMineManager {

    private static DynamicMineManager instance;
    private RequestCallback callback;

    /**
     * Holds the last successful response, cast from the untyped data. It is written only after the
     * caller's callback has already run.
     */
    private PersonaDynamicRespondList userDynamic;

    private long lastLoadTime;
    private static boolean loadingOnline;

    private DynamicMineManager() {

    }

    public static DynamicMineManager getInstance() {
        if (instance == null) {
            synchronized (DynamicMineManager.class) {
                instance = new DynamicMineManager();
            }
        }
        return instance;
    }

    private boolean isCooldownExpired() {
        long now = System.currentTimeMillis();
        // 10 * 1000 = 10000 ms. A call 9 s after an unanswered send is dropped, while one at 10 s
        // sends again.
        return now - lastLoadTime >= 10 * 1000; //  10秒CD
    }

    private void sendMineRequest(DynamicMineRequest request) {
        FFindPresenter findPresenter = new FFindPresenter();
        findPresenter.getDynamicMine(request, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int allBackGift) {
                super.onFail(msg, code, allBackGift);
                loadingOnline = false;
                if (callback != null) {
                    callback.onFail(msg, code, allBackGift);
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int allBackGift) {
                super.onSuccess(data, msg, code, allBackGift);
                AppLog.logInfo("用户动态信息:" + data.toString());
                loadingOnline = false;
                if (callback != null) {
                    callback.onSuccess(data, msg, code, allBackGift);
                }
                userDynamic = (PersonaDynamicRespondList) data;
            }
        });
    }

    public synchronized void loadMineDynamics(long userId, int offset, RequestCallback requestCallback2) {
        synchronized (DynamicMineManager.class) {
            // The callback is swapped before the busy check, so even a dropped call redirects the
            // pending response to the new callback.
            if (requestCallback2 != null) {
                this.callback = requestCallback2;
            }

            if (isCooldownExpired()) {
                loadingOnline = false;
            }

            if (loadingOnline) {
                AppLog.logInfo("正在加载在线用户,请稍后");
                return;
            }

            loadingOnline = true;
            lastLoadTime = System.currentTimeMillis();
            // Only userId and the page offset vary; the remaining three request fields are always
            // sent as 0.
            DynamicMineRequest mineRequest = new DynamicMineRequest(userId, offset, 0, 0, 0);
            sendMineRequest(mineRequest);
        }
    }
}
