/*
 * Sends a dynamic-delete request through a new FFindPresenter and forwards the result to the
 * caller's RequestCallback, letting only one request run at a time. The busy flag is cleared by
 * either response. It is also cleared by the next call once 10 seconds have passed since the last
 * send, so a lost response cannot block deletes for good.
 */
package app.request;

import com.jaltavel.baselibrary.bean.DynamicDeleteRequest;

import app.media.AppLog;

import com.jaltavel.baselibrary.utils.http.RequestCallback;

import zyxd.ycm.live.mvp.presenter.FFindPresenter;

public class DynamicDeleteManager {

    private static DynamicDeleteManager instance;
    /**
     * Replaced only by a non-null argument, so passing null reuses the previous caller's callback.
     */
    private RequestCallback callback;

    private long lastDeleteTime;
    private static boolean deleting;

    private DynamicDeleteManager() {

    }

    public static DynamicDeleteManager getInstance() {
        if (instance == null) {
            synchronized (DynamicDeleteManager.class) {
                instance = new DynamicDeleteManager();
            }
        }
        return instance;
    }

    private boolean isCooldownExpired() {
        long now = System.currentTimeMillis();
        // 10 * 1000 = 10000 ms. With lastDeleteTime at 0 before any send, the first call passes. A
        // request sent at t=0 with no reply blocks further calls until t=10 s.
        return now - lastDeleteTime >= 10 * 1000; //  10秒CD
    }

    private void sendDeleteRequest(DynamicDeleteRequest request) {
        FFindPresenter findPresenter = new FFindPresenter();
        findPresenter.deleteDynamic(request, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int allBackGift) {
                super.onFail(msg, code, allBackGift);
                deleting = false;
                if (callback != null) {
                    callback.onFail(msg, code, allBackGift);
                }
            }

            @Override
            public void onSuccess(Object data,String msg, int code, int allBackGift) {
                super.onSuccess(data,msg, code, allBackGift);
                deleting = false;
                if (callback != null) {
                    callback.onSuccess(data,msg, code, allBackGift);
                }

            }
        });
    }

    public synchronized void deleteDynamic(long userId,String dynamicId, RequestCallback requestCallback2) {
        synchronized (DynamicDeleteManager.class) {
            if (isCooldownExpired()) {
                deleting = false;
            }

            // A blocked call returns without sending anything and without notifying the callback.
            if (deleting) {
                AppLog.logInfo("正在删除动态,请稍后");
                return;
            }

            if (requestCallback2 != null) {
                this.callback = requestCallback2;
            }
            deleting = true;
            lastDeleteTime = System.currentTimeMillis();
            DynamicDeleteRequest dynamicDeleteRequest = new DynamicDeleteRequest(userId,dynamicId);
            sendDeleteRequest(dynamicDeleteRequest);
        }
    }
}
