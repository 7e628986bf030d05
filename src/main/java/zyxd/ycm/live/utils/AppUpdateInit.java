/*
 * Fetches version-update information from the server, retries failed requests, and keeps the
 * latest successful VersionInfo in memory. init starts a request on a new thread unless the cached
 * server time is 0; in that case nothing happens and no callback fires. getCheckVersion answers
 * from the stored result when present and otherwise starts a fetch. updateCheckVersion and
 * clearInfo drop the stored result.
 */
package zyxd.ycm.live.utils;

import app.request.LoginCallbackAdapter;
import app.request.ApiRequests;

import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;

import app.media.AppUtil2;
import app.media.AppLog;
public class AppUpdateInit {
    private static final String TAG = "AppUpdateInit_";

    private static AppUpdateInit ourInstance;

    private AppUpdateInit() {
    }

    public static AppUpdateInit getInstance() {
        if (ourInstance == null) {
            synchronized (AppUpdateInit.class) {
                ourInstance = new AppUpdateInit();
            }
        }
        return ourInstance;
    }

    private VersionInfo versionInfo;
    private int retryCount = 0;

    public void init(CallBackObj callBack) {
        if (AppUtil2.getCachedServerTime() == 0) {
            return;
        }
        new Thread(() -> {
            // Reset on every init so each fetch gets a fresh retry budget; the counter is shared
            // by all requests of this instance.
            retryCount = 0;
            AppLog.logFlow(TAG + "初始化");
            startInit(callBack);
        }).start();

    }

    private void startInit(CallBackObj callBack) {
        ApiRequests.checkVersionAsync(new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                super.onFail(msg, code, requestCode);
                AppLog.logFlow(TAG + "code:" + code + "_" + msg);
                //超过5次连接服务端版本更新失败，则退出
                if (retryCount > 5) {
                    if (callBack != null) {
                        callBack.onBack(null);
                    }
                    return;
                }
                retryCount++;
                startInit(callBack);
            }

            @Override
            public void onSuccess(Object obj, String msg, int serialNo, int requestCode) {
                super.onSuccess(obj, msg, serialNo, requestCode);
                //非法响应检测
                if (obj == null) {
                    if (callBack != null) {
                        callBack.onBack(null);
                    }
                    return;
                }
                // A non-null result of another type is neither stored nor reported, so the
                // callback is not called in that case.
                if (obj instanceof VersionInfo) {
                    versionInfo = (VersionInfo) obj;
                    if (callBack != null) {
                        callBack.onBack(obj);
                    }
                }
            }
        });
    }

    public void clearInfo() {
        versionInfo = null;
    }

    public void updateCheckVersion() {
        versionInfo = null;
        // Refreshes in the background with no callback; the new result becomes visible through
        // getCheckVersion only once it has been stored.
        init(null);
    }

    public void getCheckVersion(CallBackObj callBack) {
        if (versionInfo != null) {
            if (callBack != null) {
                callBack.onBack(versionInfo);
            }
        } else {
            init(callBack);
        }
    }

    public VersionInfo getCheckVersion() {
        if (versionInfo != null) {
            return versionInfo;
        }
        return null;
    }
}
