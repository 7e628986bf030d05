/*
 * Fetches a user's home-page profile for an id and userId through FFindPresenter.getPersona, one
 * request at a time. The loading flag is static and shared by all instances, while lastRequestTime
 * belongs to each instance; either response clears the flag and passes the result on with
 * payStatus replaced by 0.
 */
package app.request;

import com.jaltavel.baselibrary.bean.PersonaRequest;

import app.media.AppLog;

import com.jaltavel.baselibrary.utils.http.RequestCallback;
import zyxd.ycm.live.mvp.presenter.FFindPresenter;

public class PersonaHomeLoader {
    private static boolean loading;
    private long lastRequestTime;

    private boolean isExpired() {
        return (System.currentTimeMillis() - lastRequestTime) >= 10 * 1000;
    }

    private void requestPersona(long id, long userId, RequestCallback callback) {
        FFindPresenter presenter = new FFindPresenter();
        PersonaRequest request = new PersonaRequest(id, userId);
        presenter.getPersona(request, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int payStatus) {
                super.onFail(msg, code, payStatus);
                loading = false;
                if (callback != null) {
                    callback.onFail(msg, code, 0);
                }
            }

            @Override
            public void onSuccess(Object o, String msg, int code, int payStatus) {
                super.onSuccess(o, msg, code, payStatus);
                loading = false;
                if (callback != null) {
                    callback.onSuccess(o, msg, code, 0);
                }
            }
        });
    }

    public synchronized void loadPersona(long id, long userId, RequestCallback callback) {
        synchronized (LocationManager2.class) {
            // Non-positive ids end the call without a request, and the callback is never invoked.
            if (id <= 0 || userId <= 0) {
                return;
            }
            // A new instance has lastRequestTime 0, so its first call counts as expired and clears
            // the shared flag; otherwise the flag clears 10 seconds after this instance last
            // started a request.
            if (isExpired()) {
                loading = false;
            }
            if (loading) {
                AppLog.logInfo("正在获取个人主页信息");
                return;
            }
            lastRequestTime = System.currentTimeMillis();
            loading = true;
            requestPersona(id, userId, callback);
        }
    }
}
